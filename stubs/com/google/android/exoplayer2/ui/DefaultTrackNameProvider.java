// Stand-in for ExoPlayer's DefaultTrackNameProvider: names a track by its label when it has one, else by its language (in the display locale) and sample mime type.
package com.google.android.exoplayer2.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

import java.util.Locale;

public class DefaultTrackNameProvider {
    private final Resources resources;

    public DefaultTrackNameProvider(Resources resources) {
        this.resources = resources;
    }

    public String getTrackName(Format format) {
        if (!TextUtils.isEmpty(format.label)) {
            return format.label;
        }
        String name = format.sampleMimeType == null ? "" : format.sampleMimeType;
        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            String language = new Locale(format.language).getDisplayLanguage(resources.getConfiguration().locale);
            name = name.isEmpty() ? language : language + ", " + name;
        }
        return name.isEmpty() ? "Unknown" : name;
    }
}
