/*
 * Wrapper holding a list of live channels in channels.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class Chans {
    public List<Chan> channels;
}
