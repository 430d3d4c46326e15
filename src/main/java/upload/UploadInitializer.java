package upload;

import events.TransportContext;
import persistence.EventStore;

/** At start, schedules an upload for every context that has events waiting (x_2's execute). */
public final class UploadInitializer {
    public final EventStore eventStore;
    public final Scheduler scheduler;

    public UploadInitializer(EventStore eventStore, Scheduler scheduler) {
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }

    /** Runs a context's upload later; attempt counts the tries so far. */
    public interface Scheduler {
        void schedule(TransportContext context, int attempt);
    }
}
