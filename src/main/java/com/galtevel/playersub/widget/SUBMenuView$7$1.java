package com.galtevel.playersub.widget;

import android.app.Dialog;

import com.galtevel.playersub.d.AppLog;

class SUBMenuView$7$1 implements LockPasswordView.OnPasswordEntered {
    final SUBMenuView$7 this$1;
    final Dialog val$dialog;

    SUBMenuView$7$1(final SUBMenuView$7 listener, final Dialog dialog) {
        this.this$1 = listener;
        this.val$dialog=dialog;
    }

    /**
     * The lock is removed only after the password. The list is then redrawn to show it.
     */
    @Override
    public void onPasswordEntered() {
        AppLog.info("on enter");
        this.val$dialog.dismiss();
        this.this$1.container.setIsLock(false);
        this.this$1.val$menuView.refresh();
    }
}
