package com.galtevel.playersub.model;

/**
 * A live channel as the panel lists it. Two channels are the same when their ids match.
 */
public class Chan {
    public Integer channelId;
    public String channelTitle;
    public String channelUrl;
    public Long catId;
    public boolean isFavorite;
    public boolean isLock;

    public Long getCatId() {
        return catId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chan && channelId != null && channelId.equals(((Chan) o).channelId);
    }

    @Override
    public int hashCode() {
        return channelId == null ? 0 : channelId;
    }
}
