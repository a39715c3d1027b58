// Stand-in for ExoPlayer's AnalyticsListener: receives the same events as a Player.EventListener.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;

public interface AnalyticsListener extends Player.EventListener {
}
