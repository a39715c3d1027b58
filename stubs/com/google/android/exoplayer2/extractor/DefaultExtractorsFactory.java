// Stand-in for ExoPlayer's DefaultExtractorsFactory: takes the extractor flags; nothing is extracted here.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    public DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        return this;
    }

    public DefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        return this;
    }

    public DefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        return this;
    }

    public DefaultExtractorsFactory setFragmentedMp4ExtractorFlags(int flags) {
        return this;
    }
}
