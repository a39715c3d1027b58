/*
 * Dialog that starts three check boxes from the caller's favourite and lock states and from the
 * stored "epg_show" preference, which defaults to on. It sends every toggle through one shared
 * listener that dispatches on the view id. The dialog writes nothing itself: each change,
 * including EPG, is only passed on.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * Favourite, lock and EPG switches for one item. Each toggle is reported to the listener, which
 * applies it (unlocking asks the password there).
 */
public class FavoriteLockDialog extends Dialog {
    private OnFavoriteLockListener listener;

    public FavoriteLockDialog(Context context, boolean isFavorite, boolean isLock) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_favorite_lock);
        CheckBox cbFavorite = findViewById(R.id.menu_cb_favorite);
        CheckBox cbLock = findViewById(R.id.menu_cb_lock);
        CheckBox cbEpg = findViewById(R.id.menu_cb_epg);
        cbFavorite.setChecked(isFavorite);
        cbLock.setChecked(isLock);
        // The EPG box is on unless the stored value is something other than "1".
        cbEpg.setChecked(PrefsUtil.getString("epg_show", "1").equals("1"));
        // A single listener serves all three boxes; the button's id tells which box changed.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // With no listener registered, a toggle changes only the check box.
                if (listener == null) return;
                if (button.getId() == R.id.menu_cb_favorite) {
                    listener.onFavoriteChanged(checked);
                } else if (button.getId() == R.id.menu_cb_lock) {
                    listener.onLockChanged(checked);
                } else {
                    listener.onEpgShowChanged(checked);
                }
            }
        };
        // The listeners are attached after the initial states are set, so opening the dialog
        // reports nothing.
        cbFavorite.setOnCheckedChangeListener(checkListener);
        cbLock.setOnCheckedChangeListener(checkListener);
        cbEpg.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Can be called after construction; only toggles made after this call are reported.
     */
    public void setOnFavoriteLockListener(OnFavoriteLockListener listener) {
        this.listener = listener;
    }

    public interface OnFavoriteLockListener {
        void onFavoriteChanged(boolean isFavorite);

        void onLockChanged(boolean isLock);

        void onEpgShowChanged(boolean isEPGShow);
    }
}
