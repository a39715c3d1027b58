/*
 * Checks MainActivity's start after activation: it plays the stored last channel, hides the
 * loading view and shows the menu.
 */
package com.galtevel.playersub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galtevel.playersub.d.PrefsUtil;
import com.google.android.exoplayer2.source.MediaSource;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {

    @Test
    public void startsBehindActivationPlaysLastChannelAndShowsMenu() throws Exception {
        activateAndLoad();
        // "Sport One" is stored as the last channel before the activity starts, so it is the
        // channel the start must pick up.
        PrefsUtil.putString("last_channel", "Sport One");
        MainActivity activity = startMain();

        MediaSource source = ReflectionHelpers.getField(activity, "mediaSource");
        // Only the URL suffix of the media source is checked; the channel identity is checked by
        // title on the next line.
        assertTrue(source.getUri().toString().endsWith(".m3u8"));
        assertEquals("Sport One", ((com.galtevel.playersub.model.Chan) ReflectionHelpers.getField(activity, "currentChan")).channelTitle);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.system_menu).getVisibility());
    }
}
