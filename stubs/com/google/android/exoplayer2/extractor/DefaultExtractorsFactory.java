// Stand-in for ExoPlayer's DefaultExtractorsFactory: keeps the extractor flags (nothing is extracted here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    private int tsFlags;
    private int mp3Flags;
    private int mp4Flags;
    private int fragmentedMp4Flags;

    public DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        tsFlags = flags;
        return this;
    }

    public DefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        mp3Flags = flags;
        return this;
    }

    public DefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        mp4Flags = flags;
        return this;
    }

    public DefaultExtractorsFactory setFragmentedMp4ExtractorFlags(int flags) {
        fragmentedMp4Flags = flags;
        return this;
    }
}
