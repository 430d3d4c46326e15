package com.velnoza.enhancefox.model.event;

/** The asset pack of this type is downloaded. */
public class AssetDownloadedEvent {
    public final int type;

    public AssetDownloadedEvent(int type) {
        this.type = type;
    }
}
