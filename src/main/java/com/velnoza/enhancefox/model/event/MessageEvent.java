package com.velnoza.enhancefox.model.event;

/** A notice between screens, told apart by its message text. */
public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
