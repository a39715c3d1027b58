package com.galtevel.playersub.widget;

import android.content.Context;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * Decoders 0 ExoPlayer, 1 ijk hardware, 2 ijk software, the stored "decode_type" checked. Storing
 * and applying a choice is MainActivity.changeDecoding's job (through SUBMenuView).
 */
public class DecodeSetView extends CheckListView {
    public DecodeSetView(Context context) {
        super(context, R.layout.view_decode_set,
                new int[]{R.id.settings_decode_btn0, R.id.settings_decode_btn1, R.id.settings_decode_btn2},
                new int[]{R.id.settings_decode_row0, R.id.settings_decode_row1, R.id.settings_decode_row2},
                PrefsUtil.getInt("decode_type", 0));
    }

    public interface OnDecodeItemClick extends OnItemClick {
    }
}
