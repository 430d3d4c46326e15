package pool;

import cache.SizedCache;

/**
 * The least-recently-used pool set up over a sized cache, bounded by maxSize bytes: the cache's
 * released entries are evicted oldest first once its total passes that size.
 */
public final class LruPool {
    public final SizedCache<?, ?> cache;
    public final long maxSize;

    public LruPool(SizedCache<?, ?> cache, long maxSize) {
        this.cache = cache;
        this.maxSize = maxSize;
    }
}
