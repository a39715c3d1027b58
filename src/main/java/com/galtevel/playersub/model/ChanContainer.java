/*
 * Wraps a live channel, a VOD item or a category in one row type, so a single list can mix all
 * three. Each getter and setter branches on the runtime type of the wrapped item, testing Chan
 * first, then VodChan, and otherwise treating the item as a Cat. Any category is held as a
 * CatSeries. Each setter changes the wrapped object first and then passes that same object, with
 * the new value, to ChanStore.
 */
package com.galtevel.playersub.model;

import com.galtevel.playersub.d.ChanStore;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a mixed list: a live channel ("chan"), a VOD item ("movie") or a series category
 * ("cat"). Flag changes are written to the item and kept by the store.
 */
public class ChanContainer {
    /**
     * Set once by a constructor; one of Chan, VodChan or CatSeries, and it decides every branch
     * below.
     */
    private final Object item;

    public ChanContainer(Chan chan) {
        item = chan;
    }

    public ChanContainer(VodChan vodChan) {
        item = vodChan;
    }

    public ChanContainer(Cat cat) {
        // A plain Cat is copied into a new CatSeries, so later flag changes through this row reach
        // the copy and not the caller's Cat object.
        item = cat instanceof CatSeries ? cat : CatUtils.Cat2CatSeries(cat);
    }

    /**
     * Keeps the input order, one row per channel.
     */
    public static List<ChanContainer> convertChannel(List<Chan> chans) {
        List<ChanContainer> list = new ArrayList<>();
        for (Chan chan : chans) {
            list.add(new ChanContainer(chan));
        }
        return list;
    }

    /**
     * Every category goes through the Cat constructor, so each row ends up holding a CatSeries.
     */
    public static List<ChanContainer> convertPackage(List<Cat> cats) {
        List<ChanContainer> list = new ArrayList<>();
        for (Cat cat : cats) {
            list.add(new ChanContainer(cat));
        }
        return list;
    }

    public static List<ChanContainer> convertVodChan(List<VodChan> vodChans) {
        List<ChanContainer> list = new ArrayList<>();
        for (VodChan vodChan : vodChans) {
            list.add(new ChanContainer(vodChan));
        }
        return list;
    }

    public Object getChanOrCat() {
        return item;
    }

    /**
     * Anything that is neither Chan nor VodChan reads as "cat"; a null passed to a constructor
     * lands here too, and the Cat casts below would then throw.
     */
    public String getType() {
        return item instanceof Chan ? "chan" : item instanceof VodChan ? "movie" : "cat";
    }

    public Chan getChannel() {
        return item instanceof Chan ? (Chan) item : null;
    }

    public VodChan getVodChan() {
        return item instanceof VodChan ? (VodChan) item : null;
    }

    /**
     * Always a CatSeries when non-null, because the Cat constructor converts plain categories.
     */
    public Cat getPack() {
        return item instanceof Cat ? (Cat) item : null;
    }

    public String getTitle() {
        if (item instanceof Chan) return ((Chan) item).channelTitle;
        if (item instanceof VodChan) return ((VodChan) item).channelTitle;
        return ((Cat) item).categoryName;
    }

    public boolean isFavorite() {
        if (item instanceof Chan) return ((Chan) item).isFavorite;
        if (item instanceof VodChan) return ((VodChan) item).isFavorite;
        return ((Cat) item).isFavorite;
    }

    public boolean isLock() {
        if (item instanceof Chan) return ((Chan) item).isLock;
        if (item instanceof VodChan) return ((VodChan) item).isLock;
        return ((Cat) item).isLock;
    }

    public void setIsFavorite(boolean isFavorite) {
        if (item instanceof Chan) ((Chan) item).isFavorite = isFavorite;
        else if (item instanceof VodChan) ((VodChan) item).isFavorite = isFavorite;
        else ((Cat) item).isFavorite = isFavorite;
        // The store is called after the field is written, so it receives an object that already
        // carries the new value.
        ChanStore.setFavorite(item, isFavorite);
    }

    public void setIsLock(boolean isLock) {
        if (item instanceof Chan) ((Chan) item).isLock = isLock;
        else if (item instanceof VodChan) ((VodChan) item).isLock = isLock;
        else ((Cat) item).isLock = isLock;
        // Same order as setIsFavorite: the field is written first, then the object goes to
        // ChanStore.
        ChanStore.setLock(item, isLock);
    }
}
