// Stand-in for ExoPlayer's HlsPlaylistParser: a type only; no playlist is fetched or parsed here.
package com.google.android.exoplayer2.source.hls.playlist;

public final class HlsPlaylistParser {
}
