/*
 * Records one end time per key and start time in an LRU cache of pooled key and value objects.
 * Callers go through add, which takes a key object from keyPool and, only when the pair is new, a
 * value from valuePool before storing both. When the cache evicts an entry it hands both objects
 * back to these same pools, so the cache and the pools share ownership of the objects in turn.
 */
package app.cache;

import java.util.Arrays;
import java.util.Objects;

import app.export.BufferFactory;
import app.pool.ObjectPool;

/**
 * Maps a key and a start time to an end time.
 */
public final class RangeCache {

    public final TrackingLruCache cache = new TrackingLruCache(this);

    public final ObjectPool<KeyTime> keyPool = new ObjectPool<>(10_000, BufferFactory.textureFactory);
    public final ObjectPool<TimeKey> valuePool = new ObjectPool<>(10_000, TimeKey::new);

    /**
     * Stores the end time unless an entry for the key and start time already exists.
     *
     * @param key   key
     * @param start start time
     * @param end   end time
     */
    public synchronized void add(Object key, long start, long end) {
        // The pooled key is filled before the lookup because KeyTime equality and hashing use key
        // and time, so a fresh object can match a stored one.
        final KeyTime aKey = keyPool.acquire();
        aKey.key = key;
        aKey.time = start;

        // The first end time wins: add(k, 100, 200) then add(k, 100, 300) keeps 200, and the
        // second key object goes straight back to the pool since the cache never took it.
        if (cache.get(aKey) == null) {
            final TimeKey value = valuePool.acquire();
            value.time = end;
            cache.put(aKey, value);
        } else {
            keyPool.release(aKey);
        }
    }

    public final static class KeyTime {
        public Object key;
        public long time;

        @Override public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            KeyTime keyTime1 = (KeyTime) object;
            return time == keyTime1.time &&
                    Objects.equals(key, keyTime1.key);
        }

        @Override public int hashCode() {
            return Arrays.hashCode(new Object[] {key, time});
        }
    }

    public final static class TimeKey {
        public long time;

        @Override public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            TimeKey timeKey1 = (TimeKey) object;
            return time == timeKey1.time;
        }

        @Override public int hashCode() {
            return Arrays.hashCode(new Object[] {time});
        }
    }
}
