package com.velnoza.enhancefox.model.event;

/** An asset pack download ended; state 0 is success. */
public class AssetDownloadDoneEvent {
    public final int state;

    public AssetDownloadDoneEvent(int state) {
        this.state = state;
    }
}
