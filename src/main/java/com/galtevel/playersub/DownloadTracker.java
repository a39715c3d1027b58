package com.galtevel.playersub;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

// Offline downloads are not part of this app: no stream has tracks stored offline.
public class DownloadTracker {

    public <K> List<K> getOfflineTrackKeys(Uri uri) {
        return Collections.emptyList();
    }
}
