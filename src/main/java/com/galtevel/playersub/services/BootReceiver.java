package com.galtevel.playersub.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.playersub.LoginActivity;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * Opens the launcher screen (LoginActivity, which does the activation check) after boot when the
 * "auto_start" setting is "1".
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && "1".equals(PrefsUtil.getString("auto_start", "0"))) {
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
