package com.galtevel.playersub.model;

/**
 * Asks the player to play a live channel (type 0) or a VOD item (type 1).
 */
public class ChanAndVodMessage {
    private final int type;
    private final Chan chan;
    private final VodChan vodChan;

    public ChanAndVodMessage(int type, Chan chan, VodChan vodChan) {
        this.type = type;
        this.chan = chan;
        this.vodChan = vodChan;
    }

    public int getType() {
        return type;
    }

    public Chan getChan() {
        return chan;
    }

    public VodChan getVodChan() {
        return vodChan;
    }
}
