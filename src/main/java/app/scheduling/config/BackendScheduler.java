package app.scheduling.config;

import persistence.EventStore;

/** Schedules the uploads of the stored events; store is where they wait. */
public final class BackendScheduler {
    public final EventStore store;

    public BackendScheduler(EventStore store) {
        this.store = store;
    }
}
