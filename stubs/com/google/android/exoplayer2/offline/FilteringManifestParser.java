// Stand-in for ExoPlayer's FilteringManifestParser: takes a manifest parser and the offline stream keys; no manifest is parsed here.
package com.google.android.exoplayer2.offline;

import java.util.List;

public final class FilteringManifestParser<T> {
    public FilteringManifestParser(T parser, List<?> streamKeys) {
    }
}
