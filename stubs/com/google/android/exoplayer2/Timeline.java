// Stand-in for ExoPlayer's Timeline: only its window and period counts (one period per window).
package com.google.android.exoplayer2;

public final class Timeline {
    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public int getPeriodCount() {
        return windowCount;
    }

    @Override
    public String toString() {
        return "Timeline[windows=" + windowCount + "]";
    }
}
