/*
 * An LRU cache of up to 10000 entries for RangeCache, with each entry counting as one by
 * LruCache's default size, that returns evicted key and value objects to the owner's pools.
 */
package app.cache;

import androidx.collection.LruCache;

public final class TrackingLruCache extends LruCache<RangeCache.KeyTime, RangeCache.TimeKey> {
    public final RangeCache owner;

    public TrackingLruCache(final RangeCache owner) {
        super(10000);
        this.owner = owner;
    }

    // Evicted entries are handed back to the owner's pools.
    @Override public final void entryRemoved(boolean evicted, @androidx.annotation.NonNull RangeCache.KeyTime key, @androidx.annotation.NonNull RangeCache.TimeKey oldValue,
                                          @androidx.annotation.Nullable RangeCache.TimeKey newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only capacity evictions release the objects; removals and replacements pass evicted as
        // false and leave them with the caller.
        if (evicted) {
            owner.keyPool.release(key);
            owner.valuePool.release(oldValue);
        }
    }
}
