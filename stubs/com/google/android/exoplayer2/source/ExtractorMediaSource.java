// Stand-in for ExoPlayer's ExtractorMediaSource: a plain media file; nothing is demuxed, so it has a nominal length of one hour.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends MediaSource {
    private static final long NOMINAL_DURATION_MS = 3_600_000L;

    private ExtractorMediaSource(Uri uri) {
        super(uri, NOMINAL_DURATION_MS);
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
