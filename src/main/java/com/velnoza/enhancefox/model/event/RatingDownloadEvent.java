package com.velnoza.enhancefox.model.event;

/** The rating reward download ended; state 0 is success. */
public class RatingDownloadEvent {
    public final int state;

    public RatingDownloadEvent(int state) {
        this.state = state;
    }
}
