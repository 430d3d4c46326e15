package app.pool;

import androidx.core.util.Supplier;

import java.util.ArrayDeque;

/**
 * Reuses objects: acquire hands out a released one, or a new one from the factory when none is
 * free; release keeps an object for reuse while fewer than capacity are kept. Thread-safe.
 */
public final class ObjectPool<T> {
    public final int capacity;
    public final Supplier<T> factory;
    public final ArrayDeque<T> free = new ArrayDeque<>();

    public ObjectPool(int capacity, Supplier<T> factory) {
        this.capacity = capacity;
        this.factory = factory;
    }

    public synchronized T acquire() {
        T item = free.poll();
        return item != null ? item : factory.get();
    }

    public synchronized void release(T item) {
        if (item != null && free.size() < capacity) {
            free.push(item);
        }
    }

    public T obtain() {
        return acquire();
    }

    public void recycle(T item) {
        release(item);
    }

    /** Drops every kept object. */
    public synchronized void clear() {
        free.clear();
    }
}
