package cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A cache bounded by the total size of its values. An entry in use (retained) sits in
 * usedEntries; once released it moves to freeEntries, where it may be reused or, least recently
 * used first, evicted and recycled when the total passes maxSize. Callers hold lock() around
 * changes; the lock is reentrant.
 */
public abstract class SizedCache<K, V> {
    public final ReentrantLock mainLock = new ReentrantLock();
    public final LinkedHashMap<K, Entry> usedEntries = new LinkedHashMap<>();
    /** Access-ordered, so iteration starts at the least recently used entry. */
    public final LinkedHashMap<K, Entry> freeEntries = new LinkedHashMap<>(16, 0.75f, true);
    public long maxSize;
    public long totalSize;
    public int entryCount;
    public boolean active = true;

    /** A cache bounded by an eighth of the heap. */
    public SizedCache() {
        this(Runtime.getRuntime().maxMemory() / 8);
    }

    public SizedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public abstract int sizeOf(K key, V value);

    public final void lock() {
        mainLock.lock();
    }

    public final void unlock() {
        mainLock.unlock();
    }

    /** Evicts released entries, least recently used first, until the total fits maxSize. */
    public final void trimToSize() {
        try {
            lock();
            Iterator<Map.Entry<K, Entry>> it = freeEntries.entrySet().iterator();
            while (totalSize > maxSize && it.hasNext()) {
                Entry entry = it.next().getValue();
                it.remove();
                totalSize -= sizeOf(entry.key, entry.value);
                entryCount--;
                entry.recycle();
            }
        } finally {
            unlock();
        }
    }

    /** Recycles every released entry; entries still in use stay. */
    public void clear() {
        try {
            lock();
            for (Entry entry : freeEntries.values()) {
                totalSize -= sizeOf(entry.key, entry.value);
                entryCount--;
                entry.recycle();
            }
            freeEntries.clear();
        } finally {
            unlock();
        }
    }

    /** After a release: an entry no one holds any more becomes free (and evictable). */
    public static <K, V> void releaseEntry(SizedCache<K, V> cache, SizedCache<K, V>.Entry entry) {
        try {
            cache.lock();
            if (entry.refCount <= 0) {
                entry.refCount = 0;
                cache.usedEntries.remove(entry.key);
                cache.freeEntries.put(entry.key, entry);
                cache.trimToSize();
            }
        } finally {
            cache.unlock();
        }
    }

    /** A cached value with a count of its holders. */
    public class Entry {
        public final K key;
        public final V value;
        public int refCount;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        /** Takes a hold on the entry; the first hold moves it from the free to the used entries. */
        public void retain() {
            try {
                lock();
                refCount++;
                if (refCount == 1) {
                    freeEntries.remove(key);
                    usedEntries.put(key, this);
                }
            } finally {
                unlock();
            }
        }

        /** Takes a released entry back into use. */
        public void reuse() {
            retain();
        }

        /** Frees the value once the entry is evicted. */
        public void recycle() {
        }
    }
}
