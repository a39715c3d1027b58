// Stand-in for ExoPlayer's Format: the id, label (a rendition's name), sample mime type and language of a track.
package com.google.android.exoplayer2;

public final class Format {
    public final String id;
    public final String label;
    public final String sampleMimeType;
    public final String language;

    public Format(String id, String label, String sampleMimeType, String language) {
        this.id = id;
        this.label = label;
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }
}
