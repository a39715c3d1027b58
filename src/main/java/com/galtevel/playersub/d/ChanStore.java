/*
 * Serves the panel load from a lazily read in-memory cache, filtering it by category, type, title
 * or search text. save and fetchChannel replace the load, and setFavorite and setLock change flags
 * in place. Each change rewrites the JSON file. Every method that touches the cache is
 * synchronized on the class, and fetchChannel merges the stored flags into each fresh load before
 * saving it.
 */
package com.galtevel.playersub.d;

import com.galtevel.playersub.MApplication;
import com.galtevel.playersub.api.ApiClient;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.CatUtils;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VodChan;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * The panel load (categories, series categories, live channels, VOD items) kept in memory and in
 * one JSON file in the app's files dir, so lists and favourite/lock flags survive restarts.
 * Lists handed out are new lists of the stored instances (searchCats: copies).
 */
public class ChanStore {
    /**
     * A synthetic category id: getCategories(100) yields only the Favourites row, and
     * getChansByCategory(100) filters by isFavorite instead of catId.
     */
    private static final long FAVORITE_CAT_ID = 100L;
    private static final Gson GSON = new Gson();
    private static Channel store;
    /**
     * Records which file the cache came from; data re-reads when file() points elsewhere.
     */
    private static File storeFile;

    private static File file() {
        return new File(MApplication.getInstance().getFilesDir(), "chanstore.json");
    }

    /**
     * Fills the object in place and returns it, so callers can iterate every list without null
     * checks, even after a partial JSON file.
     */
    private static Channel orEmpty(Channel channel) {
        if (channel == null) channel = new Channel();
        if (channel.category == null) channel.category = new ArrayList<>();
        if (channel.series == null) channel.series = new ArrayList<>();
        if (channel.channels == null) channel.channels = new ArrayList<>();
        if (channel.vods == null) channel.vods = new ArrayList<>();
        return channel;
    }

    /** The stored load, read from the file on first use. */
    private static Channel data() {
        File file = file();
        if (store == null || !file.equals(storeFile)) {
            Channel channel = null;
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    channel = GSON.fromJson(reader, Channel.class);
                } catch (Exception e) {
                    AppLog.error(e, "ChanStore: cannot read " + file);
                }
            }
            store = orEmpty(channel);
            storeFile = file;
        }
        return store;
    }

    /**
     * Writes the whole load each time. A failure is only logged, and the in-memory changes remain.
     */
    private static void write() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file()), "UTF-8")) {
            GSON.toJson(store, writer);
        } catch (Exception e) {
            AppLog.error(e, "ChanStore: cannot write " + file());
        }
    }

    public static synchronized void save(Channel channel) {
        store = orEmpty(channel);
        // Setting storeFile keeps the next data() call from re-reading the file just written.
        storeFile = file();
        write();
    }

    /** Live (200) or film (202) categories; 100 gives the one favourites category. */
    public static synchronized List<Cat> getCategories(long parent) {
        List<Cat> list = new ArrayList<>();
        if (parent == FAVORITE_CAT_ID) {
            list.add(new Cat(FAVORITE_CAT_ID, "Favourites", FAVORITE_CAT_ID, false, false));
            return list;
        }
        for (Cat cat : data().category) {
            // parentId is unboxed for the comparison, so a row without a parent never matches.
            if (cat.parentId != null && cat.parentId == parent) list.add(cat);
        }
        return list;
    }

    public static synchronized List<CatSeries> getCatSeriesList(long parent) {
        List<CatSeries> list = new ArrayList<>();
        for (CatSeries cat : data().series) {
            if (cat.parentId != null && cat.parentId == parent) list.add(cat);
        }
        return list;
    }

    public static synchronized Cat getCat(long id) {
        for (Cat cat : data().category) {
            if (cat.categoryId != null && cat.categoryId == id) return cat;
        }
        return null;
    }

    public static synchronized CatSeries getCatSeries(long id) {
        for (CatSeries cat : data().series) {
            if (cat.categoryId != null && cat.categoryId == id) return cat;
        }
        return null;
    }

    /** The live channels of a category; the favourites category gives every favourite channel. */
    public static synchronized List<Chan> getChansByCategory(long catId) {
        List<Chan> list = new ArrayList<>();
        for (Chan chan : data().channels) {
            // In the favourites case catId is ignored, so a favourite channel appears whatever its
            // category.
            if (catId == FAVORITE_CAT_ID ? chan.isFavorite : chan.catId != null && chan.catId == catId) list.add(chan);
        }
        return list;
    }

    /** Films ("movie") or episodes ("series") of a category. */
    public static synchronized List<VodChan> getVodChannels(long catId, String type) {
        List<VodChan> list = new ArrayList<>();
        for (VodChan vod : data().vods) {
            // type must match channelType exactly, such as AppConfig.TYPE_FILM or TYPE_SERIES.
            if (vod.catId != null && vod.catId == catId && type.equals(vod.channelType)) list.add(vod);
        }
        return list;
    }

    public static synchronized Chan getFirstChan() {
        List<Chan> channels = data().channels;
        // Gives null when no live channel is stored, for example before the first load or after
        // clearAll.
        return channels.isEmpty() ? null : channels.get(0);
    }

    /**
     * Gives the first exact, case-sensitive title match, the same form saveLastChannel stores.
     */
    public static synchronized Chan findChan(String title) {
        for (Chan chan : data().channels) {
            if (chan.channelTitle != null && chan.channelTitle.equals(title)) return chan;
        }
        return null;
    }

    public static synchronized VodChan findVodChan(String title) {
        for (VodChan vod : data().vods) {
            if (vod.channelTitle != null && vod.channelTitle.equals(title)) return vod;
        }
        return null;
    }

    public static void saveLastChannel(Chan chan) {
        PrefsUtil.putString("last_channel", chan.channelTitle);
    }

    public static long getFavoriteCatId() {
        return FAVORITE_CAT_ID;
    }

    /**
     * Matches a case-insensitive substring, so "news" matches "World NEWS 24". An empty query
     * matches every non-null title.
     */
    private static boolean matches(String title, String query) {
        return title != null && title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    public static synchronized List<Chan> searchChans(String query) {
        List<Chan> list = new ArrayList<>();
        for (Chan chan : data().channels) {
            if (matches(chan.channelTitle, query)) list.add(chan);
        }
        return list;
    }

    public static synchronized List<VodChan> searchVodChans(String query) {
        List<VodChan> list = new ArrayList<>();
        for (VodChan vod : data().vods) {
            if (matches(vod.channelTitle, query)) list.add(vod);
        }
        return list;
    }

    /** Series categories whose name matches, as Cat rows. */
    public static synchronized List<Cat> searchCats(String query) {
        List<CatSeries> list = new ArrayList<>();
        for (CatSeries cat : data().series) {
            if (matches(cat.categoryName, query)) list.add(cat);
        }
        // Only series categories are searched; the result is converted copies, so flags set on
        // these rows do not reach the store directly.
        return CatUtils.CatSeries2Cat(list);
    }

    public static UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        // activeCode is "" when the app has not been activated.
        userInfo.activeCode = PrefsUtil.getString("active_code");
        return userInfo;
    }

    /** Factory reset: empties the store and its file and forgets the activation. */
    public static synchronized void clearAll() {
        // The cache is replaced before the file is deleted, so later reads see an empty load
        // without touching the disk.
        store = orEmpty(null);
        storeFile = file();
        storeFile.delete();
        PrefsUtil.remove("active_code");
        PrefsUtil.remove("active_msg");
        PrefsUtil.remove("last_channel");
    }

    public static void setFavorite(Object item, boolean favorite) {
        setFlag(item, true, favorite);
    }

    public static void setLock(Object item, boolean lock) {
        setFlag(item, false, lock);
    }

    /** Sets the flag on the stored Chan, VodChan, Cat or CatSeries with the item's id, and saves. */
    private static synchronized void setFlag(Object item, boolean favorite, boolean value) {
        // Every matching entry is changed, duplicates included. An item of another type changes
        // nothing, but the file is still rewritten.
        Channel data = data();
        if (item instanceof Chan) {
            for (Chan chan : data.channels) {
                if (chan.equals(item)) {
                    if (favorite) chan.isFavorite = value; else chan.isLock = value;
                }
            }
        } else if (item instanceof VodChan) {
            for (VodChan vod : data.vods) {
                if (vod.equals(item)) {
                    if (favorite) vod.isFavorite = value; else vod.isLock = value;
                }
            }
        } else if (item instanceof Cat) {
            // a series category may come as a Cat row (search), so match by id in both lists
            List<Cat> cats = new ArrayList<>(data.category);
            cats.addAll(data.series);
            // Cat.equals also compares classes, which is why this loop compares categoryId
            // directly.
            for (Cat cat : cats) {
                if (cat.categoryId != null && cat.categoryId.equals(((Cat) item).categoryId)) {
                    if (favorite) cat.isFavorite = value; else cat.isLock = value;
                }
            }
        }
        write();
    }

    /** Items already stored keep their favourite/lock flags in a fresh load. */
    private static synchronized void keepFlags(Channel fresh) {
        // This must run before save: data() still returns the previous load here, and save
        // replaces it.
        Channel old = data();
        for (Chan chan : fresh.channels) {
            // indexOf uses each model's equals. An item not found keeps the flags parsed from the
            // panel answer.
            int i = old.channels.indexOf(chan);
            if (i >= 0) {
                chan.isFavorite = old.channels.get(i).isFavorite;
                chan.isLock = old.channels.get(i).isLock;
            }
        }
        for (VodChan vod : fresh.vods) {
            int i = old.vods.indexOf(vod);
            if (i >= 0) {
                vod.isFavorite = old.vods.get(i).isFavorite;
                vod.isLock = old.vods.get(i).isLock;
            }
        }
        keepCatFlags(fresh.category, old.category);
        keepCatFlags(fresh.series, old.series);
    }

    private static <T extends Cat> void keepCatFlags(List<T> fresh, List<T> old) {
        for (T cat : fresh) {
            int i = old.indexOf(cat);
            if (i >= 0) {
                cat.isFavorite = old.get(i).isFavorite;
                cat.isLock = old.get(i).isLock;
            }
        }
    }

    /** Loads every list for the stored active_code from the panel, keeps the stored flags, saves. */
    public static Observable<Channel> fetchChannel() {
        // getChannel does not switch threads, so this map, including the file write, runs on the
        // io thread. Only the subscriber is moved to the main thread.
        return ApiClient.getChannel(getUserInfo()).map(new Function<Channel, Channel>() {
            @Override
            public Channel apply(Channel fresh) {
                orEmpty(fresh);
                keepFlags(fresh);
                save(fresh);
                return fresh;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
