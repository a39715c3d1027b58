/*
 * One instance keeps the previous sample between calls, so polling it repeatedly gives a rate for
 * each interval.
 */
package com.galtevel.playersub.util;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

// Download speed: bytes received since the previous call over the time elapsed.
public class SpeedCalculator {

    /**
     * -1 means there is no previous sample yet, so the first call reports 0 KB/s.
     */
    private long lastBytes = -1;
    private long lastTime;

    public String getSpeed(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        // Falls back to the device-wide received count when per-uid stats are unsupported.
        if (bytes == TrafficStats.UNSUPPORTED) {
            bytes = TrafficStats.getTotalRxBytes();
        }
        long now = SystemClock.elapsedRealtime();
        long bytesPerSecond = 0;
        // A counter that went down, or no elapsed time, gives 0 rather than a negative rate or a
        // division by zero.
        if (lastBytes >= 0 && bytes >= lastBytes && now > lastTime) {
            bytesPerSecond = (bytes - lastBytes) * 1000 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        // For example, 3,145,728 bytes in 2000 ms gives 1,572,864 B/s, which is "1.5 MB/s".
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
        }
        // Integer division, so 512,000 B/s shows "500 KB/s" and anything under 1024 B/s shows "0
        // KB/s".
        return bytesPerSecond / 1024 + " KB/s";
    }
}
