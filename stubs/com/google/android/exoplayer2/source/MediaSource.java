// Stand-in for ExoPlayer's MediaSource: the uri to play and its length (C.TIME_UNSET when unknown, as for live streams); nothing is loaded.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class MediaSource {
    private final Uri uri;
    private final long durationMs;

    protected MediaSource(Uri uri, long durationMs) {
        this.uri = uri;
        this.durationMs = durationMs;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
