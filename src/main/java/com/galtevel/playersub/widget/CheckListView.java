package com.galtevel.playersub.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;

/**
 * A settings panel of rows with one check mark: the stored choice checked, a click checks the row
 * and reports its index, the focused row is highlighted.
 */
public class CheckListView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Focusable {
    private final ImageButton[] buttons;
    private final View[] rows;
    private int checkedIndex;
    private OnItemClick listener;

    protected CheckListView(Context context, int[] labels, int checked) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        buttons = new ImageButton[labels.length];
        rows = new View[labels.length];
        for (int i = 0; i < labels.length; i++) {
            rows[i] = LayoutInflater.from(context).inflate(R.layout.view_check_row, list, false);
            ((TextView) rows[i].findViewById(R.id.check_label)).setText(labels[i]);
            list.addView(rows[i]);
            buttons[i] = rows[i].findViewById(R.id.check_button);
            buttons[i].setOnClickListener(this);
            buttons[i].setOnFocusChangeListener(this);
        }
        setChecked(checked);
    }

    public void setOnitemClick(OnItemClick listener) {
        this.listener = listener;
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

    /** Focuses the checked row (the first when none is). */
    @Override
    public void getFocus() {
        buttons[checkedIndex >= 0 && checkedIndex < buttons.length ? checkedIndex : 0].requestFocus();
    }

    /** Told the index of the row the user chose. */
    public interface OnItemClick {
        void onItemClick(int position);
    }
}
