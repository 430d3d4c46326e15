package scheduling;

import android.database.sqlite.SQLiteDatabase;

import java.util.logging.Logger;

import app.backend.BackendRegistry;
import persistence.EventStore;
import sync.TaskQueue;
import upload.UploadInitializer;

/**
 * Hands events to their backend and stores them for upload (the work is AlbumActionRunnable's
 * default case): backendRegistry finds the backend, guard runs the store's work in one
 * transaction, workScheduler plans the context's next upload.
 */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");
    public final BackendRegistry backendRegistry;
    public final EventStore store;
    public final UploadInitializer.Scheduler workScheduler;
    public final Guard guard;

    public EventScheduler(BackendRegistry backendRegistry, EventStore store, UploadInitializer.Scheduler workScheduler) {
        this.backendRegistry = backendRegistry;
        this.store = store;
        this.workScheduler = workScheduler;
        this.guard = new Guard(store);
    }

    /** Runs a task inside one transaction of the event store. */
    public static final class Guard {
        private final EventStore store;

        public Guard(EventStore store) {
            this.store = store;
        }

        public Object runGuarded(TaskQueue.Task2 task) {
            SQLiteDatabase database = store.getDatabase();
            database.beginTransaction();
            try {
                Object result = task.execute();
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        }
    }
}
