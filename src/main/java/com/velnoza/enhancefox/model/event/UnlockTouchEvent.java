package com.velnoza.enhancefox.model.event;

/** Lets a screen take touches again; message says who released it. */
public class UnlockTouchEvent {
    public final String message;

    public UnlockTouchEvent(String message) {
        this.message = message;
    }
}
