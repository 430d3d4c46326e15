package com.velnoza.enhancefox.model.event;

/** The network came up (connected) or went down. */
public class NetworkEvent {
    public final boolean connected;

    public NetworkEvent(boolean connected) {
        this.connected = connected;
    }
}
