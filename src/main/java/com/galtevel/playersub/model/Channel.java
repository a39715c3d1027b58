package com.galtevel.playersub.model;

import java.util.List;

/**
 * Everything the panel lists for one activation code: live and film categories, series
 * categories, live channels and VOD items (films and episodes).
 */
public class Channel {
    public List<Cat> category;
    public List<CatSeries> series;
    public List<Chan> channels;
    public List<VodChan> vods;
}
