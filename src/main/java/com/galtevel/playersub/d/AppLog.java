/*
 * Thin wrappers over android.util.Log that write every message under the one tag "playersub". log
 * writes at verbose level.
 */
package com.galtevel.playersub.d;

import android.util.Log;

public class AppLog {
    private static final String TAG = "playersub";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void error(Throwable error, String msg) {
        Log.e(TAG, msg, error);
    }
}
