package com.galtevel.playersub.widget;

import android.content.Context;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * Font sizes 0-3 (small, normal, large, extra large), the stored "tv_size" checked. Storing and
 * applying a choice is MainActivity.refashActivity's job (through SUBMenuView).
 */
public class FontSetView extends CheckListView {
    public FontSetView(Context context) {
        super(context, R.layout.view_font_set,
                new int[]{R.id.settings_font_btn0, R.id.settings_font_btn1, R.id.settings_font_btn2, R.id.settings_font_btn3},
                new int[]{R.id.settings_font_row0, R.id.settings_font_row1, R.id.settings_font_row2, R.id.settings_font_row3},
                Integer.parseInt(PrefsUtil.getString("tv_size", "1")));
    }

    public interface OnFontItemClick extends OnItemClick {
    }
}
