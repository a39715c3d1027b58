/*
 * Drives the side menu's channel search with typed queries and key events, and reads private
 * fields of the activity and menus by reflection to see what plays. openSearch builds the activity
 * and focuses the search box. Each test then types a query, waits for the result list to fill in
 * the background, and steps through it with down(). The fields hold the current test's activity
 * and views, and openSearch sets them again for each test.
 */
package com.galtevel.playersub;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.widget.MenuView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VodSeriesView;
import com.galtevel.playersub.widget.media.LeftMenuView;
import com.galtevel.playersub.widget.media.SearchChanView;
import com.google.android.exoplayer2.source.MediaSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class SearchTest extends AppTest {
    MainActivity a;
    SUBMenuView sub;
    SearchChanView search;
    EditText query;

    private void openSearch() throws Exception {
        activateAndLoad();
        a = startMain();
        sub = a.findViewById(R.id.system_menu);
        // The menu inside the LeftMenuView is also a field named leftMenu. Focusing its entry at
        // index 4 places the search view at child 1 of the left view.
        LeftMenuView left = ReflectionHelpers.getField(sub, "leftMenu");
        ((MenuView) ReflectionHelpers.getField(left, "leftMenu")).getChildAt(4).requestFocus();
        search = (SearchChanView) left.getChildAt(1);
        search.getFocus();
        // getFocus hands focus to the query box, so the focused view inside the search view is the
        // EditText the tests type into.
        query = (EditText) search.findFocus();
    }

    private void down() {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    // Search: a found channel, selected, plays with its category's channel list.
    @Test
    public void foundChannelPlays() throws Exception {
        openSearch();
        query.setText("sport");
        // Only one channel matches "sport", so down() moves onto that single row, which plays it
        // and hides the menu.
        waitFor(() -> search.getDataChans().size() == 1);
        down();
        waitFor(() -> sub.getVisibility() == View.GONE);
        assertEquals("Sport One", ((Chan) ReflectionHelpers.getField(a, "currentChan")).channelTitle);
        assertTrue(((MediaSource) ReflectionHelpers.getField(a, "mediaSource")).getUri().toString().endsWith("sport1/index.m3u8"));
        // The channel list behind the player becomes the whole of category 22, the found channel's
        // category, not the search results.
        assertEquals(ChanStore.getChansByCategory(22), ReflectionHelpers.getField(sub, "channels"));
    }

    // Search: off the main thread, channels then categories then VOD; category click loads episodes, film row opens details; short queries empty the list.
    @Test
    public void orderRowActionsAndShortQuery() throws Exception {
        openSearch();
        query.setText("bo");
        // The list is still empty right after typing, because the results arrive from another
        // thread. Nine rows follow: one channel, then categories, then VOD.
        assertTrue(search.getDataChans().isEmpty());
        waitFor(() -> search.getDataChans().size() == 9);
        List<ChanContainer> rows = search.getDataChans();
        assertEquals("Music Box", rows.get(0).getTitle());
        assertEquals("cat", rows.get(1).getType());
        assertEquals("Harbour Lights", rows.get(1).getTitle());
        assertEquals("Iron Harbour", rows.get(2).getTitle());
        assertEquals("movie", rows.get(8).getType());
        // Row 1 is a category, and clicking it opens a VodSeriesView as the second child of the
        // sub menu, with three episodes.
        search.searchContent.performItemClick(null, 1, 1);
        waitFor(() -> sub.getChildCount() == 2 && sub.getChildAt(1) instanceof VodSeriesView);
        assertEquals(3, ((GridView) sub.getChildAt(1).findViewById(R.id.menu_series_episodes)).getCount());
        // Down moves on to row 2, which should be a film, and the wait below expects that film's
        // details dialog naming its director.
        down();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(R.id.menu_movie_details);
            return t != null && t.getText().toString().contains("K. Marsh");
        });
        search.getFocus();
        query.setText("Box");
        // Cutting "Box" to one letter must empty the list at once, and keep it empty after the
        // search for "Box" could have finished.
        query.setText("b");
        assertTrue(search.getDataChans().isEmpty());
        int[] n = {0};
        // The condition first holds on its eleventh check, so this only lets waitFor run ten more
        // rounds before the list is checked again.
        waitFor(() -> ++n[0] > 10);
        assertTrue(search.getDataChans().isEmpty());
    }
}
