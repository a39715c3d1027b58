/*
 * Turns connectivity broadcasts into NetEvent posts on the default EventBus, so subscribers need
 * no receiver of their own.
 */
package com.galtevel.playersub.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galtevel.playersub.model.event.NetEvent;
import com.galtevel.playersub.util.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts NetEvent(1) when the connection comes up and NetEvent(0) when it is gone.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The state comes from NetUtil at delivery time, not from the intent's extras.
            EventBus.getDefault().post(new NetEvent(NetUtil.isConnected() ? 1 : 0));
        }
    }
}
