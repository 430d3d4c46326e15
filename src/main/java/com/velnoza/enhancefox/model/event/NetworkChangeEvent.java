package com.velnoza.enhancefox.model.event;

/** The network came up (connected) or went down. */
public class NetworkChangeEvent {
    public final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }
}
