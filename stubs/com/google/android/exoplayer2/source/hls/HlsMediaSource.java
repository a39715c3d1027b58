// Stand-in for ExoPlayer's HlsMediaSource: an HLS stream, taken as live (its length is unknown). A master playlist
// that is a file or served on this machine is read for its audio and subtitle renditions; no other playlist is fetched.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HlsMediaSource extends MediaSource {
    private HlsMediaSource(Uri uri) {
        super(uri, C.TIME_UNSET);
    }

    // an existing file, or http(s) on this machine
    public boolean hasReadablePlaylist() {
        Uri uri = getUri();
        if ("file".equals(uri.getScheme())) {
            return new File(String.valueOf(uri.getPath())).exists();
        }
        String host = uri.getHost();
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && ("localhost".equals(host) || (host != null && host.startsWith("127.")));
    }

    // Blocks while reading: call it off the main thread. Empty when the playlist can't be read.
    public Map<Integer, List<Format>> readRenditions() {
        Uri uri = getUri();
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : new URL(uri.toString()).openStream()) {
            return new HlsPlaylistParser().parseRenditions(in);
        } catch (IOException e) {
            return Collections.emptyMap();
        }
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public Factory setPlaylistParser(FilteringManifestParser<HlsPlaylistParser> playlistParser) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
