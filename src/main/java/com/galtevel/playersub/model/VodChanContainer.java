/*
 * Gives each film row its own object, with the film in a public field. convertVodChannel builds
 * one container per item, keeping the input order.
 */
package com.galtevel.playersub.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the film list beside the menu.
 */
public class VodChanContainer {
    public VodChan vodChan;

    public VodChanContainer(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    /**
     * An empty input gives an empty list.
     */
    public static List<VodChanContainer> convertVodChannel(List<VodChan> vodChans) {
        List<VodChanContainer> list = new ArrayList<>();
        for (VodChan vodChan : vodChans) {
            list.add(new VodChanContainer(vodChan));
        }
        return list;
    }
}
