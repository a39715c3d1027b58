package com.galtevel.playersub.model.event;

/**
 * Network change: state 1 when a connection is up, 0 when it is gone.
 */
public class NetEvent {
    public int state;

    public NetEvent(int state) {
        this.state = state;
    }
}
