// Stand-in for ExoPlayer's SsMediaSource: a SmoothStreaming stream, taken as live (no manifest is fetched, so its length is unknown).
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The factory ignores its arguments and parser, unlike ExoPlayer's, which loads the manifest and
 * chunks with them.
 */
public final class SsMediaSource extends MediaSource {
    private SsMediaSource(Uri uri) {
        super(uri, C.TIME_UNSET);
    }

    public static final class Factory {
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public Factory setManifestParser(FilteringManifestParser<SsManifestParser> manifestParser) {
            return this;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri);
        }
    }
}
