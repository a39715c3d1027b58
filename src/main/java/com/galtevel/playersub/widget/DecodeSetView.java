package com.galtevel.playersub.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * Decoders 0 ExoPlayer, 1 ijk hardware, 2 ijk software, the stored "decode_type" checked. Storing
 * and applying a choice is MainActivity.changeDecoding's job (through SUBMenuView).
 */
public class DecodeSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Focusable {
    private static final int[] BUTTONS = {R.id.settings_decode_btn0, R.id.settings_decode_btn1, R.id.settings_decode_btn2};
    private static final int[] ROWS = {R.id.settings_decode_row0, R.id.settings_decode_row1, R.id.settings_decode_row2};
    private ImageButton[] buttons = new ImageButton[BUTTONS.length];
    private RelativeLayout[] rows = new RelativeLayout[ROWS.length];
    private int checkedIndex;
    private OnDecodeItemClick listener;

    public DecodeSetView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_decode_set, this);
        for (int i = 0; i < BUTTONS.length; i++) {
            buttons[i] = findViewById(BUTTONS[i]);
            rows[i] = findViewById(ROWS[i]);
            buttons[i].setOnClickListener(this);
            buttons[i].setOnFocusChangeListener(this);
        }
        setChecked(PrefsUtil.getInt("decode_type", 0));
    }

    private int indexOf(View v) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == v) return i;
        }
        return -1;
    }

    private void setChecked(int index) {
        checkedIndex = index;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setImageResource(i == index ? R.drawable.cb_bg_f : R.drawable.cb_bg_n);
        }
    }

    @Override
    public void onClick(View v) {
        setChecked(indexOf(v));
        if (listener != null) {
            listener.onItemClick(checkedIndex);
        }
    }

    /** Only the focused row is highlighted. */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        rows[indexOf(v)].setBackgroundResource(hasFocus ? R.drawable.item_chan_shape : 0);
    }

    /** Focuses the checked decoder (the first when none is). */
    @Override
    public void getFocus() {
        buttons[checkedIndex >= 0 && checkedIndex < buttons.length ? checkedIndex : 0].requestFocus();
    }

    public void setOnitemClick(OnDecodeItemClick listener) {
        this.listener = listener;
    }

    public interface OnDecodeItemClick {
        void onItemClick(int position);
    }
}
