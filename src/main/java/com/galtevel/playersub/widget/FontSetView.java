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
        super(context, new int[]{R.string.settings_font_small, R.string.settings_font_normal,
                        R.string.settings_font_large, R.string.settings_font_extra_large},
                Integer.parseInt(PrefsUtil.getString("tv_size", "1")));
    }

    public interface OnFontItemClick extends OnItemClick {
    }
}
