// Stand-in for ExoPlayer's DataSource: types only; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
