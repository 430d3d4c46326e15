package app.scheduling.config;

import persistence.EventStore;
import upload.UploadInitializer;

/**
 * Schedules the uploads of the stored events: store is where they wait, scheduler runs a context's
 * next upload attempt, clock times the back-off.
 */
public final class BackendScheduler {
    public final EventStore store;
    public final UploadInitializer.Scheduler scheduler;
    public final EventStore.Clock clock;

    public BackendScheduler(EventStore store, UploadInitializer.Scheduler scheduler, EventStore.Clock clock) {
        this.store = store;
        this.scheduler = scheduler;
        this.clock = clock;
    }
}
