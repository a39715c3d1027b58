// Stand-in for ExoPlayer's ExoPlayerFactory: builds the stand-in SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Accepts only a MappingTrackSelector, where ExoPlayer takes any TrackSelector.
     */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, MappingTrackSelector trackSelector) {
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}
