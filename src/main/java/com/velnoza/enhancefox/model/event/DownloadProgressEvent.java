package com.velnoza.enhancefox.model.event;

/** Download progress (percent) of the file of this type. */
public class DownloadProgressEvent {
    public final int type;
    public final int progress;

    public DownloadProgressEvent(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }
}
