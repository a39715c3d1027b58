// Stand-in for ExoPlayer's DashMediaSource: a DASH stream, taken as live (no manifest is fetched, so its length is unknown).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The factory ignores its arguments and parser, unlike ExoPlayer's, which loads the manifest and
 * chunks with them.
 */
public final class DashMediaSource extends MediaSource {
    private DashMediaSource(Uri uri) {
        super(uri, C.TIME_UNSET);
    }

    public static final class Factory {
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public Factory setManifestParser(FilteringManifestParser<DashManifestParser> manifestParser) {
            return this;
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
