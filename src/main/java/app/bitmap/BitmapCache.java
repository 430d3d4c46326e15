/*
 * Holds video thumbnail bitmaps keyed by path, area and presentation time, and charges each entry
 * its bitmap's byte count against the size limit kept by SizedCache. put builds a key from keyPool
 * and wraps the bitmap in a retained BitmapEntry. remove looks a key up among used or free entries
 * and retains what it finds. BitmapEntry.release hands an entry back to SizedCache.releaseEntry.
 * Each shown change to the maps and counters happens between lock() and unlock(), and the
 * path/area/pts overloads take the lock and then call code that takes it again.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import bitmaputil.BitmapUtil;
import cache.SizedCache;
import app.pool.ObjectPool;

/**
 * 视频封面缩略图缓存
 */
public final class BitmapCache extends SizedCache<BitmapKey, Bitmap> {
    /**
     * Pool built with a size of 200 and BitmapKey::new as its factory. put hands a pooled key to
     * the entry it creates, while remove returns its probe key to the pool after the lookup.
     */
    public final ObjectPool<BitmapKey> keyPool = new ObjectPool<>(200, BitmapKey::new);
    /** Set once by ThumbManager.initialize, with the LRU pool it sets up over this cache. */
    public boolean initialized;
    public Object cache;

    /**
     * Charges an entry its bitmap's byte count, so totalSize is in bytes; a 100x100 ARGB_8888
     * bitmap counts 40000. A null bitmap counts 0.
     */
    @Override public final int sizeOf(BitmapKey k, Bitmap v) {
        return v == null ? 0 : v.getByteCount();
    }
    /**
     * Recycling this entry frees its bitmap through BitmapUtil, while both reuse and retain just
     * take another reference through the superclass.
     */
    public final class BitmapEntry extends SizedCache<BitmapKey, Bitmap>.Entry {
        public Object payload;
        public BitmapEntry(@NonNull BitmapKey k, Bitmap v) {
            super(k, v);
        }
        @Override public final void recycle() {
            BitmapUtil.recycleBitmap(value);
        }
        @Override
        public final void reuse() {
            super.retain();
        }
        @Override public final void retain() {
            super.retain();
        }

        /**
         * Drops one reference under the cache lock and passes the entry to
         * SizedCache.releaseEntry; once the cache is no longer active, the call changes nothing.
         */
        public final void release() {
            final BitmapCache outer = BitmapCache.this;
            try {
                outer.lock();
                if (outer.active) {
                    refCount--;
                    SizedCache.releaseEntry(outer, this);
                }
            } finally {
                outer.unlock();
            }
        }
    }

    /**
     * Returns the new entry already retained, so the caller holds one reference and must release
     * it. totalSize and entryCount are updated before trimToSize runs, so trimming already counts
     * the new bitmap's bytes.
     */
    public final BitmapCache.BitmapEntry put(BitmapKey key, Bitmap bm) {
        SizedCache<BitmapKey, Bitmap>.Entry entry;
        try {
            lock();
            // A key already in use is an error. A key found among the free entries has that
            // entry dropped and replaced by a new one holding the new bitmap.
            if (usedEntries.containsKey(key)) {
                throw new IllegalStateException("key: " + key + " already existed!");
            }
            // A free entry for the same key gives up its size and its count. Its bitmap is
            // recycled only when it differs from bm, so putting the same bitmap again does not
            // destroy it.
            entry = freeEntries.remove(key);
            if (entry != null) {
                final Bitmap old = entry.value;
                totalSize -= sizeOf(key, old);
                entryCount--;
                if (old != bm) {
                    entry.recycle();
                }
            }
            entry = new BitmapEntry(key, bm);
            entry.retain();
            totalSize += sizeOf(key, bm);
            entryCount++;
            trimToSize();
        } finally {
            unlock();
        }
        return (BitmapEntry) entry;
    }

    /**
     * The pooled key is not returned to the pool here, because it becomes the new entry's key.
     */
    public final BitmapCache.BitmapEntry put(Object path, int area, long pts, Bitmap bm) {
        try {
            lock();
            BitmapKey k = keyPool.obtain();
            k.path = path;
            k.area = area;
            k.pts = pts;
            return put(k, bm);
        } finally {
            unlock();
        }
    }

    /**
     * Retains the entry for the caller. A used entry stays in usedEntries, while a free entry is
     * taken out of freeEntries. Returns null when neither map holds the key.
     */
    public final BitmapCache.BitmapEntry remove(Object path, int area, long pts) {
        try {
            lock();
            BitmapKey k = keyPool.obtain();
            k.path = path;
            k.area = area;
            k.pts = pts;
            SizedCache<BitmapKey, Bitmap>.Entry entry;
            try {
                lock();
                entry = usedEntries.get(k);
                if (entry == null) {
                    entry = freeEntries.remove(k);
                }
                if (entry != null) {
                    entry.reuse();
                }
            } finally {
                unlock();
            }
            BitmapEntry removedEntry = (BitmapEntry) entry;
            // The probe key was only needed for the lookup, so it goes back to the pool; the found
            // entry keeps its own key.
            keyPool.recycle(k);
            return removedEntry;
        } finally {
            unlock();
        }
    }


    /**
     * Empties the cache through the superclass, then drops the pooled keys, both under one lock.
     */
    @Override public final void clear() {
        try {
            lock();
            super.clear();
            keyPool.clear();
        } finally {
            unlock();
        }
    }
}
