package com.velnoza.enhancefox.model.event;

/** Download progress (percent) of the asset pack of this type. */
public class AssetDownloadProgressEvent {
    public final int type;
    public final int progress;

    public AssetDownloadProgressEvent(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }
}
