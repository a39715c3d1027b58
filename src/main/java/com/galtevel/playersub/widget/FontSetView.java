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
 * Font sizes 0-3 (small, normal, large, extra large), the stored "tv_size" checked. Storing and
 * applying a choice is MainActivity.refashActivity's job (through SUBMenuView).
 */
public class FontSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Focusable {
    private static final int[] BUTTONS = {R.id.settings_font_btn0, R.id.settings_font_btn1, R.id.settings_font_btn2, R.id.settings_font_btn3};
    private static final int[] ROWS = {R.id.settings_font_row0, R.id.settings_font_row1, R.id.settings_font_row2, R.id.settings_font_row3};
    private ImageButton[] buttons = new ImageButton[BUTTONS.length];
    private RelativeLayout[] rows = new RelativeLayout[ROWS.length];
    private int checkedIndex;
    private OnFontItemClick listener;

    public FontSetView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_font_set, this);
        for (int i = 0; i < BUTTONS.length; i++) {
            buttons[i] = findViewById(BUTTONS[i]);
            rows[i] = findViewById(ROWS[i]);
            buttons[i].setOnClickListener(this);
            buttons[i].setOnFocusChangeListener(this);
        }
        setChecked(Integer.parseInt(PrefsUtil.getString("tv_size", "1")));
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

    /** Focuses the checked size (the first when none is). */
    @Override
    public void getFocus() {
        buttons[checkedIndex >= 0 && checkedIndex < buttons.length ? checkedIndex : 0].requestFocus();
    }

    public void setOnitemClick(OnFontItemClick listener) {
        this.listener = listener;
    }

    public interface OnFontItemClick {
        void onItemClick(int position);
    }
}
