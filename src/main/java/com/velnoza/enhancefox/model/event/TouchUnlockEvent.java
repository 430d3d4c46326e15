package com.velnoza.enhancefox.model.event;

/** Lets the editor of this mode take touches again. */
public class TouchUnlockEvent {
    public final int mode;

    public TouchUnlockEvent(int mode) {
        this.mode = mode;
    }
}
