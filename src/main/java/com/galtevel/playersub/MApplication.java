/*
 * Holds the process-wide Application instance for static helpers such as PrefsUtil, DisplayUtil
 * and ApiClient. It also builds ExoPlayer data sources with a user agent made from the app name,
 * and hands out one shared DownloadTracker. getInstance and both builders depend on onCreate
 * having run first.
 */
package com.galtevel.playersub;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

public class MApplication extends Application {

    private static MApplication instance;

    // no extension renderers in this build
    private final boolean useExtensionRenderers = false;
    private String userAgent;
    private DownloadTracker downloadTracker;

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        downloadTracker = new DownloadTracker();
    }

    public boolean useExtensionRenderers() {
        return useExtensionRenderers;
    }

    /**
     * DefaultDataSourceFactory uses the HTTP factory for network URIs and handles local URIs
     * itself. The listener receives transfer events from both.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        return new DefaultDataSourceFactory(this, listener, new DefaultHttpDataSourceFactory(userAgent, listener));
    }

    public DownloadTracker getDownloadTracker() {
        return downloadTracker;
    }
}
