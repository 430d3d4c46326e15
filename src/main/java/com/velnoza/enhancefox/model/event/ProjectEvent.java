package com.velnoza.enhancefox.model.event;

/** A change to the saved projects, named by message. */
public class ProjectEvent {
    public final String message;

    public ProjectEvent(String message) {
        this.message = message;
    }
}
