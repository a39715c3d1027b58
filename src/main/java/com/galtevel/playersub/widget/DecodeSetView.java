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
        super(context, new int[]{R.string.settings_decode_exo, R.string.settings_decode_ijk_hw,
                        R.string.settings_decode_ijk_sw},
                PrefsUtil.getInt("decode_type", 0));
    }

    public interface OnDecodeItemClick extends OnItemClick {
    }
}
