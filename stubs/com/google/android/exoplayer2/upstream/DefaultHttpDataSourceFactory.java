// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: takes the user agent and listener; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }
}
