package com.galtevel.playersub.model;

/**
 * A film ("movie") or a series episode ("series"); series is the season and sets the episode
 * number, both as text. Two items are the same when their ids match.
 */
public class VodChan {
    public Integer channelId;
    public String channelTitle;
    public String channelUrl;
    public String channelType;
    public String series;
    public String sets;
    public Long catId;
    public boolean isFavorite;
    public boolean isLock;

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getSeries() {
        return series;
    }

    public String getSets() {
        return sets;
    }

    public Long getCatId() {
        return catId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VodChan && channelId != null && channelId.equals(((VodChan) o).channelId);
    }

    @Override
    public int hashCode() {
        return channelId == null ? 0 : channelId;
    }
}
