package com.velnoza.enhancefox.model.event;

/** Asks the project lists to reload; message says why. */
public class UpdateProjectsEvent {
    public final String message;

    public UpdateProjectsEvent(String message) {
        this.message = message;
    }
}
