/*
 * Reads the current display size in pixels from the application's resources, so
 * MApplication.onCreate must have run.
 */
package com.galtevel.playersub.d;

import android.util.DisplayMetrics;

import com.galtevel.playersub.MApplication;

public class DisplayUtil {
    private static DisplayMetrics metrics() {
        return MApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
