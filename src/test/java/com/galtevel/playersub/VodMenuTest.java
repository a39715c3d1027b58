/*
 * Drives the VOD part of the side menu: film categories and their films, the Films/Series switch,
 * series seasons and episodes, and locking. openVod builds the activity and opens the VOD entry.
 * films() waits for the film list to appear beside the categories. details and password act on the
 * latest Robolectric dialog, and assertPlaying checks the hidden menu, the stored last channel,
 * the current VOD and the media URI together.
 */
package com.galtevel.playersub;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.widget.MenuView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VodSeriesView;
import com.galtevel.playersub.widget.media.ChanViewNew;
import com.galtevel.playersub.widget.media.ChannelMenuView;
import com.galtevel.playersub.widget.media.LeftMenuView;
import com.google.android.exoplayer2.source.MediaSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class VodMenuTest extends AppTest {
    MainActivity a;
    SUBMenuView sub;
    LeftMenuView left;

    private ChanViewNew openVod() throws Exception {
        activateAndLoad();
        a = startMain();
        sub = a.findViewById(R.id.system_menu);
        left = ReflectionHelpers.getField(sub, "leftMenu");
        ((MenuView) ReflectionHelpers.getField(left, "leftMenu")).getChildAt(1).requestFocus();
        waitFor(() -> left.getChildCount() == 3);
        return (ChanViewNew) left.getChildAt(2);
    }

    private Adapter films() throws Exception {
        // The film panel is the second child of the sub menu, and its first child is the film
        // list.
        waitFor(() -> sub.getChildCount() == 2);
        return ((ChanViewNew) ((ChannelMenuView) sub.getChildAt(1)).getChildAt(0)).getAdapter();
    }

    private String title(Adapter ad, int i) {
        Object o = ad.getItem(i);
        // Rows are either categories or films. Any other item type would throw a
        // ClassCastException here.
        return o instanceof Cat ? ((Cat) o).categoryName : ((VodChan) o).channelTitle;
    }

    private Dialog details(String director) throws Exception {
        // Waits until the newest dialog is showing and its details text names the expected
        // director, so the details have arrived.
        waitFor(() -> { Dialog d = ShadowDialog.getLatestDialog(); TextView t = d.findViewById(R.id.menu_movie_details);
            return d.isShowing() && t != null && t.getText().toString().contains(director); });
        return ShadowDialog.getLatestDialog();
    }

    private void password(String code) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.menu_password_input)).setText(code);
        // Enters the code into the newest dialog, which must be a password prompt, then presses
        // OK.
        d.findViewById(R.id.menu_password_ok).performClick();
    }

    private void assertPlaying(String title, String url) {
        assertEquals(View.GONE, sub.getVisibility());
        assertEquals(title, PrefsUtil.getString("last_channel"));
        assertEquals(title, ((VodChan) ReflectionHelpers.getField(a, "currentVod")).channelTitle);
        assertEquals(url, ((MediaSource) ReflectionHelpers.getField(a, "mediaSource")).getUri().toString());
    }

    // Films: categories, newest films of the category moved onto, details from the panel, play button plays.
    @Test
    public void filmDetailsFromPanelThenPlayed() throws Exception {
        ChanViewNew cats = openVod();
        assertEquals("Films", ((TextView) left.getChildAt(1).findViewById(R.id.option_content)).getText().toString());
        assertEquals("Action", title(cats.getAdapter(), 0));
        // Focusing the category list loads films of the first category, newest first.
        cats.getFocus();
        assertEquals("Iron Harbour", title(films(), 0));
        // Moving down to the next category replaces the list: Summer Mix-up, then Laugh Track.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> "Summer Mix-up".equals(title(films(), 0)));
        assertEquals("Laugh Track", title(films(), 1));
        ChanViewNew list = (ChanViewNew) ((ChannelMenuView) sub.getChildAt(1)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        Dialog d = details("E. Hart");
        assertEquals("Summer Mix-up", ((TextView) d.findViewById(R.id.menu_movie_title)).getText().toString());
        // Play closes the dialog and starts the film's DASH URL.
        d.findViewById(R.id.menu_movie_play).performClick();
        assertFalse(d.isShowing());
        assertPlaying("Summer Mix-up", "http://vod.example/films/summer-mixup.mpd");
    }

    // Series: the Films/Series switch clears the film panel; a series category shows seasons and episodes; an episode plays.
    @Test
    public void switchToSeriesAndPlayEpisode() throws Exception {
        openVod().getFocus();
        films();
        View opt = left.getChildAt(1).findViewById(R.id.right_option);
        opt.requestFocus();
        // Switching to Series removes the film panel at once, leaving one child. The category list
        // is then rebuilt with series categories.
        opt.performClick();
        assertEquals(1, sub.getChildCount());
        waitFor(() -> left.getChildCount() == 3 && "Harbour Lights".equals(title(((ChanViewNew) left.getChildAt(2)).getAdapter(), 0)));
        assertEquals("Series", ((TextView) left.getChildAt(1).findViewById(R.id.option_content)).getText().toString());
        ((ChanViewNew) left.getChildAt(2)).getFocus();
        waitFor(() -> sub.getChildCount() == 2);
        VodSeriesView series = (VodSeriesView) sub.getChildAt(1);
        LinearLayout seasons = series.findViewById(R.id.menu_series_seasons);
        GridView episodes = series.findViewById(R.id.menu_series_episodes);
        // The first season shown has three episodes. Focusing season 2 swaps them, so position 1
        // becomes S2 E2.
        assertEquals(2, seasons.getChildCount());
        assertEquals(3, episodes.getCount());
        seasons.getChildAt(1).requestFocus();
        assertEquals("Harbour Lights S2 E2", ((VodChan) episodes.getItemAtPosition(1)).channelTitle);
        episodes.performItemClick(null, 1, 1);
        assertPlaying("Harbour Lights S2 E2", "http://vod.example/series/hl/s2e2.mp4");
    }

    // Locked film: long press locks it (saved, row redrawn); details and play each ask the password; Enter plays.
    @Test
    public void lockedFilmNeedsPassword() throws Exception {
        openVod().getFocus();
        films();
        ChanViewNew list = (ChanViewNew) ((ChannelMenuView) sub.getChildAt(1)).getChildAt(0);
        // The long-click listener is called directly for row 1. It opens a dialog with the lock
        // box.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog fav = ShadowDialog.getLatestDialog();
        ((CheckBox) fav.findViewById(R.id.menu_cb_lock)).performClick();
        fav.dismiss();
        // The lock is saved in the store, and after a short idle the row shows its lock icon.
        assertTrue(ChanStore.findVodChan("The Long Road").isLock);
        idle(100);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.menu_row_lock).getVisibility());
        list.performItemClick(null, 1, 1);
        // A wrong code keeps the prompt open. TEST-CODE, the same value the factory-reset test
        // reads as active_code, closes it and opens the details.
        password("WRONG");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        password("TEST-CODE");
        assertFalse(prompt.isShowing());
        Dialog d = details("A. Walker");
        // Enter in the details dialog asks for the password again before the film plays.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        password("TEST-CODE");
        assertPlaying("The Long Road", "http://vod.example/films/long-road.mp4");
    }
}
