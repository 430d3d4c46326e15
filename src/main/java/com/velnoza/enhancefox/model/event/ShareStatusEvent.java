package com.velnoza.enhancefox.model.event;

/** The share flow reached the step of this type. */
public class ShareStatusEvent {
    public final int type;

    public ShareStatusEvent(int type) {
        this.type = type;
    }
}
