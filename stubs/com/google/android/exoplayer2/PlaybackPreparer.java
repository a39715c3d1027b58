// Stand-in for ExoPlayer's PlaybackPreparer: asked to prepare playback again (e.g. after an error).
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
