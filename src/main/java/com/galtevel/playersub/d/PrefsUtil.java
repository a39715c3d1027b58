/*
 * Reads and writes string and int settings in the application's default shared preferences, found
 * through MApplication.getInstance. Writes use apply, so later reads in the process see the new
 * value at once while the disk write happens in the background.
 */
package com.galtevel.playersub.d;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galtevel.playersub.MApplication;

/**
 * The app's settings, in the default shared preferences.
 */
public class PrefsUtil {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance());
    }

    /**
     * A missing key gives "", which callers such as LoginActivity treat as not set.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
