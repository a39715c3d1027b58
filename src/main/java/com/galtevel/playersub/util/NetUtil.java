/*
 * Reports whether the active network is connected, using the application instance's
 * ConnectivityManager.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtevel.playersub.MApplication;

public class NetUtil {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
