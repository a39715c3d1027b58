// Stand-in for ExoPlayer's DashManifestParser: a type only; no manifest is fetched or parsed here.
package com.google.android.exoplayer2.source.dash.manifest;

public final class DashManifestParser {
}
