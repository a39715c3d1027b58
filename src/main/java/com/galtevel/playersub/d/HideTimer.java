package com.galtevel.playersub.d;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds at most one pending task on the main thread; a new one replaces it.
 */
public class HideTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void postDelayed(Runnable task, long delayMs) {
        cancel();
        pending = task;
        handler.postDelayed(task, delayMs);
    }

    public void schedule(Runnable task, long delayMs) {
        postDelayed(task, delayMs);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
