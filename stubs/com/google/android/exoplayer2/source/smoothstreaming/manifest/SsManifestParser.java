// Stand-in for ExoPlayer's SsManifestParser: a type only; no manifest is fetched or parsed here.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

public final class SsManifestParser {
}
