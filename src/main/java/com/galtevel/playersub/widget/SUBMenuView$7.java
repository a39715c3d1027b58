package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.text.TextUtils;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.widget.media.ChannelMenuView;

/**
 * Callbacks of the favorite/lock dialog for one VOD channel. Changes go through a ChanContainer
 * built from it, and menuView is redrawn after each.
 */
class SUBMenuView$7 implements FavoriteLockDialog.OnFavoriteLockListener {
    final SUBMenuView this$0;
    final VodChan val$vodChan;
    final ChannelMenuView val$menuView;
    ChanContainer container;

    SUBMenuView$7(final SUBMenuView outer, final VodChan vodChan, final ChannelMenuView menuView) {

        container = new ChanContainer(vodChan);
        this.this$0 = outer;
        this.val$vodChan=vodChan;
        this.val$menuView=menuView;
    }

    @Override
    public void onFavoriteChanged(boolean favorite) {
        this.container.setIsFavorite(favorite);
        this.val$menuView.refresh();
    }

    @Override
    public void onLockChanged(boolean lock) {
        // Locking applies at once. Unlocking first asks for the password, and SUBMenuView$7$1
        // applies it.
        if (lock) {
            this.container.setIsLock(lock);
            this.val$menuView.refresh();
        } else {
            final Dialog dialog = new Dialog(this$0.getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(this$0.getContext());
            dialog.setContentView(passwordView);
            dialog.show();
            passwordView.setAction(new SUBMenuView$7$1(this,dialog));
        }
    }

    @Override
    public void onEpgShowChanged(boolean open) {
        // Flips "epg_show" regardless of open. "0" becomes "1", and any other value, including the
        // default "1", becomes "0". An empty string is left unchanged.
        String epgUrl = PrefsUtil.getString("epg_show", "1");
        if (TextUtils.isEmpty(epgUrl)) {
        } else {
            PrefsUtil.putString("epg_show", epgUrl.equals("0") ? "1" : "0");
        }
    }
}
