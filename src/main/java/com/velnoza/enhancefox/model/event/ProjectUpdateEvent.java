package com.velnoza.enhancefox.model.event;

/** Asks the project lists to reload; message says why. */
public class ProjectUpdateEvent {
    public final String message;

    public ProjectUpdateEvent(String message) {
        this.message = message;
    }
}
