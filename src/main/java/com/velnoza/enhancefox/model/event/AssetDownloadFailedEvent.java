package com.velnoza.enhancefox.model.event;

/** The asset pack of this type failed to download. */
public class AssetDownloadFailedEvent {
    public final int type;

    public AssetDownloadFailedEvent(int type) {
        this.type = type;
    }
}
