/*
 * Wrapper holding a list of VOD items in channels.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class VodChans {
    public List<VodChan> channels;
}
