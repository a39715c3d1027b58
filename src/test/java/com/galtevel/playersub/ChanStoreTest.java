/*
 * Checks the channel store against the lists that the test panel serves: queries by parent,
 * category and title, the three kinds of search, and favourite and lock flags that must outlive
 * the in-memory store. The static helper restart() drops ChanStore's cached instance, so each
 * assertion after it reads what was persisted and not what is held in memory. The last test drives
 * MainActivity through a connectivity broadcast, so it depends on the activity wiring as well as
 * on the store.
 */
package com.galtevel.playersub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.google.android.exoplayer2.source.MediaSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class ChanStoreTest extends AppTest {

    /**
     * Maps each item to its display name. Cat items give categoryName; every other item is cast to
     * Chan, so a list holding anything else throws ClassCastException.
     */
    private static List<String> titles(List<?> items) {
        List<String> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item instanceof Cat ? ((Cat) item).categoryName : ((Chan) item).channelTitle);
        }
        return list;
    }

    private static void restart() {
        // Nulls the private static field "store" by reflection, so the next ChanStore call cannot
        // reuse the previous instance.
        ReflectionHelpers.setStaticField(ChanStore.class, "store", null);
    }

    // Data load: fetchChannel stores the panel's lists; categories by parent kind, channels/VOD by category, lookups.
    @Test
    public void loadsPanelListsAndAnswersQueries() throws Exception {
        activateAndLoad();
        restart();
        // Parent 200 has three categories in panel order. Parent 201 returns none from
        // getCategories but one entry from getCatSeriesList, so series categories are kept apart
        // from ordinary ones.
        assertEquals("[News, Sports, Music]", titles(ChanStore.getCategories(200)).toString());
        assertEquals("[Action, Comedy]", titles(ChanStore.getCategories(202)).toString());
        assertTrue(ChanStore.getCategories(201).isEmpty());
        assertEquals("Harbour Lights", ChanStore.getCatSeriesList(201).get(0).categoryName);
        assertEquals(202L, (long) ChanStore.getCat(31).parentId);
        assertEquals(201L, (long) ChanStore.getCatSeries(41).parentId);
        assertEquals("[Sport One, Match Replay]", titles(ChanStore.getChansByCategory(22)).toString());
        // Category 31 has two movie items. Category 41 has six items of kind "series" and none of
        // kind "movie", so the kind argument filters and does not just label.
        assertEquals(2, ChanStore.getVodChannels(31, "movie").size());
        assertEquals(6, ChanStore.getVodChannels(41, "series").size());
        assertTrue(ChanStore.getVodChannels(41, "movie").isEmpty());
        assertEquals("News 24", ChanStore.getFirstChan().channelTitle);
        assertTrue(ChanStore.findChan("Late Club").isLock);
        assertEquals(203, (int) ChanStore.findVodChan("Laugh Track").channelId);
        ChanStore.saveLastChannel(ChanStore.findChan("Music Box"));
        // saveLastChannel stores a value under "last_channel" that findChan accepts. Feeding that
        // value back into findChan must return Music Box, id 105.
        assertEquals(105, (int) ChanStore.findChan(PrefsUtil.getString("last_channel")).channelId);
        // "TEST-CODE" is the activation code that the later password tests enter.
        assertEquals("TEST-CODE", ChanStore.getUserInfo().activeCode);
    }

    // Search: case-insensitive title match over live channels, VOD items and series categories only.
    @Test
    public void searchMatchesAcrossKinds() throws Exception {
        activateAndLoad();
        assertEquals("[Sport One]", titles(ChanStore.searchChans("SPORT")).toString());
        assertEquals(7, ChanStore.searchVodChans("harbour").size());
        assertEquals("[Harbour Lights]", titles(ChanStore.searchCats("hArBoUr")).toString());
        assertTrue(ChanStore.searchCats("news").isEmpty());
        assertTrue(ChanStore.searchChans("nothing").isEmpty());
    }

    // Flags: favourite/lock set through ChanContainer survive a restart and a fresh load; clearAll empties all.
    @Test
    public void flagsSurviveRestartAndClearAllForgets() throws Exception {
        activateAndLoad();
        // Each flag is set through a ChanContainer wrapper, on a live channel, a VOD item and a
        // series category, so all three stored kinds get checked.
        new ChanContainer(ChanStore.findChan("Sport One")).setIsFavorite(true);
        new ChanContainer(ChanStore.findChan("Late Club")).setIsLock(false);
        new ChanContainer(ChanStore.findVodChan("Iron Harbour")).setIsLock(true);
        new ChanContainer(ChanStore.searchCats("harbour").get(0)).setIsLock(true);
        // The first pass checks the flags after restart() alone. The activateAndLoad at the end of
        // that pass means the second pass checks them after a fresh load of the panel lists, which
        // must not overwrite the stored flags.
        for (int i = 0; i < 2; i++) {
            restart();
            List<Chan> favourites = ChanStore.getChansByCategory(ChanStore.getFavoriteCatId());
            assertEquals("[Sport One]", titles(favourites).toString());
            // The favourite keeps its own catId of 22 and is not moved to the favourite category
            // id.
            assertEquals(22L, (long) favourites.get(0).catId);
            assertEquals(1, ChanStore.getCategories(ChanStore.getFavoriteCatId()).size());
            assertFalse(ChanStore.findChan("Late Club").isLock);
            assertTrue(ChanStore.findVodChan("Iron Harbour").isLock);
            assertTrue(ChanStore.getCatSeries(41).isLock);
            activateAndLoad();
        }
        // clearAll runs after the loop's final reload. After a restart the channels, the
        // categories and both activation preferences must be empty.
        ChanStore.clearAll();
        restart();
        assertNull(ChanStore.getFirstChan());
        assertTrue(ChanStore.getCategories(200).isEmpty());
        assertEquals("", PrefsUtil.getString("active_code"));
        assertEquals("", PrefsUtil.getString("active_msg"));
    }

    // Network: after a start without network, the connection coming back (NetChangeReceiver -> onNetChange) loads the lists
    // and plays the first channel.
    @Test
    public void loadsWhenNetworkReturns() throws Exception {
        activate();
        ConnectivityManager manager = (ConnectivityManager) MApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity start as if offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast reaches the app's network receiver. The test then waits until the
        // activity's private channelInfo field is set before it checks that the lists are loaded
        // and that the first channel's URL is the one being played.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ReflectionHelpers.getField(activity, "channelInfo") != null);
        assertNotNull(ChanStore.findChan("Sport One"));
        assertEquals(ChanStore.getFirstChan().channelUrl, ((MediaSource) ReflectionHelpers.getField(activity, "mediaSource")).getUri().toString());
    }
}
