// Stand-in for ExoPlayer's FilteringManifestParser: pairs a manifest parser with the offline stream keys to keep (no manifest is parsed here).
package com.google.android.exoplayer2.offline;

import java.util.List;

public final class FilteringManifestParser<T> {
    private final T parser;
    private final List<?> streamKeys;

    public FilteringManifestParser(T parser, List<?> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}
