package com.velnoza.enhancefox.model.event;

/** A line for the on-screen debug log. */
public class LogEvent {
    public final String message;

    public LogEvent(String message) {
        this.message = message;
    }
}
