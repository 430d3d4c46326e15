/*
 * Keeps string entries in buckets, each holding a CacheMap in a markable reference whose mark
 * flags unsaved changes, and hands flushing to the executor. putEntry writes into the small
 * bucket, marks it and asks it to schedule a flush. scheduleFlush submits a FlushTask only when
 * none is already recorded in flushTask.
 */
package app.store;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import crashreport.AppConfig;
import storage.ValueFactory;

/**
 * A thread-safe key-value store whose changes are flushed asynchronously.
 */
public final class ValueStore {

    private static final int MAX_BATCH_SMALL = 1024;
    private static final int MAX_BATCH_LARGE = 8192;

    public final String namespace;
    public final ExecutorWorker worker;
    public final AppConfig executor;

    public final AtomicMarkableReference<String> pendingKey = new AtomicMarkableReference<>(null, false);

    public final Bucket smallBucket = new Bucket(false);
    public final Bucket largeBucket = new Bucket(true);

    public ValueStore(String namespace, ValueFactory loader, AppConfig executor) {
        this.namespace = namespace;
        this.worker = new ExecutorWorker(loader);
        this.executor = executor;
    }

    public final boolean putEntry(String key, String value) {
        synchronized (smallBucket) {
            CacheMap content = smallBucket.cache.getReference();
            // A rejected put reports false and leaves both the mark and the flush schedule
            // untouched.
            if (!content.put(key, value)) return false;
            // mark the bucket as changed
            smallBucket.cache.set(smallBucket.cache.getReference(), true);
        }
        // Called after leaving the lock; the compareAndSet inside keeps concurrent callers from
        // submitting more than one task.
        smallBucket.scheduleFlush();
        return true;
    }

    /**
     * Bucket of entries that is flushed by a background task.
     */
    public final class Bucket {
        public final AtomicMarkableReference<CacheMap> cache;
        public final boolean large;
        public final AtomicReference<Callable<Void>> flushTask = new AtomicReference<>(null);

        public Bucket(boolean isLarge) {
            this.large = isLarge;
            CacheMap map = new CacheMap(large ? MAX_BATCH_LARGE : MAX_BATCH_SMALL);
            this.cache = new AtomicMarkableReference<>(map, false);
        }

        public final Map<String, String> snapshot() {
            CacheMap current = cache.getReference();
            synchronized (current) {
                // The copy is made under the CacheMap's own monitor, so later writes do not appear
                // in the returned map.
                return Collections.unmodifiableMap(new HashMap<>(current.entries));
            }
        }

        public final void scheduleFlush() {
            FlushTask task = new FlushTask(this);
            // While flushTask is non-null, later calls still build a FlushTask but submit nothing.
            if (flushTask.compareAndSet(null, task)) {
                executor.submit(task);
            }
        }
    }
}
