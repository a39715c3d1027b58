package com.galtevel.playersub.util;

import android.os.SystemClock;

/**
 * Tells whether a key or tap follows the previous one within a given time.
 */
public class TapTimer {
    private static long lastClick;
    private long last;

    /** True when the previous call was less than intervalMs ago; every call counts as a tap. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClick != 0 && now - lastClick < intervalMs;
        lastClick = now;
        return fast;
    }

    /** True when the previous key or mark() was less than intervalMs ago; every call counts. */
    public boolean isContinuous(long intervalMs) {
        long now = SystemClock.uptimeMillis();
        boolean continuous = last != 0 && now - last < intervalMs;
        last = now;
        return continuous;
    }

    public void mark() {
        last = SystemClock.uptimeMillis();
    }
}
