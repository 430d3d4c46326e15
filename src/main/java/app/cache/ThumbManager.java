/*
 * Sets up, on the calling thread's Looper, a handler, a thumb executor and a bitmap cache with a
 * fixed byte limit, then hands out frame sampler requests, posts work to that Looper and sends
 * recycled thumbs to the executor. initialize must succeed once, on a thread that has a Looper,
 * before post or recycleThumb can do their work. isInitialized checks only that the looper field
 * is set. post keeps pendingCount in step with the work accepted by the handler, guarded by the
 * lock array.
 */
package app.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Supplier;

import app.bitmap.BitmapCache;
import video.frames.FrameExtractor;
import app.concurrent.PriorityRunnable;
import app.enhance.dialog.InitTask;
import filter.ProviderSupplier;
import app.media.MediaMetadata;
import app.video.player.TaskRunnable;
import pool.LruPool;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ThumbManager {
    public static final int MODE_DEFAULT = 0;
    public static final long ONE_MINUTE_MS = TimeUnit.MINUTES.toMillis(1L);
    public Looper looper;
    public BitmapCache thumbLoader;
    public ThumbExecutor executor;
    public FrameExtractor extractor;
    public int thumbArea;

    /**
     * newRequest appends every request it creates here, and nothing in this class ever removes
     * one.
     */
    public final LinkedList<FrameSampler> pendingRequests = new LinkedList<>();
    public final RangeCache callbacks = new RangeCache();

    /**
     * A zero-length array used only as the monitor that guards pendingCount and as the object
     * waiters are notified on.
     */
    public final int[] lock = new int[0];
    /**
     * Counts runnables handed to the handler. post raises it before posting and lowers it again
     * when the handler refuses the runnable.
     */
    public int pendingCount = 0;

    public Handler handler;

    public final FrameSampler newRequest(MediaMetadata metadata) {
        String filePath = metadata.filePath;
        // Both suppliers are built from the same metadata, with tags 1 and 2, and reach the
        // sampler in that order.
        Supplier[] suppliers = {new LazyValueSupplier(metadata, 1), new ProviderSupplier(metadata, 2)};
        Looper.myLooper();
        Objects.requireNonNull(filePath);
        FrameSampler request = new FrameSampler(this, filePath, Arrays.asList(suppliers), thumbArea);
        this.pendingRequests.add(request);
        return request;
    }

    /**
     * Returns false before initialize has run, without touching pendingCount.
     */
    public final boolean post(Runnable runnable) {
        if (!this.isInitialized()) {
            return false;
        } else {
            synchronized (this.lock) {
                ++this.pendingCount;
            }
            // Handler.post returns false when its Looper is quitting. In that case the increment
            // is undone and notifyAll wakes any thread waiting on the lock so it sees the
            // corrected count.
            if (!this.handler.post(new TaskRunnable(this, runnable, 8))) {
                synchronized (this.lock) {
                    --this.pendingCount;
                    this.lock.notifyAll();
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Checks run in order: not yet initialized, caller has a Looper, nThreads > 0, thumbArea > 0.
     * A failed check throws before any field is written.
     */
    public final void initialize(int nThreads, int thumbArea) {
        Looper currentLooper = Looper.myLooper();
        if (this.isInitialized()) {
            throw new IllegalStateException("has initialized.");
        } else if (currentLooper == null) {
            throw new IllegalArgumentException("looper null.");
        } else if (nThreads <= 0) {
            throw new IllegalArgumentException(AppUtils.concatInt("nThreads->", nThreads));
        } else if (thumbArea <= 0) {
            throw new IllegalArgumentException(AppUtils.concatInt("thumbArea->", thumbArea));
        } else {
            this.thumbArea = thumbArea;
            this.looper = currentLooper;
            this.handler = new Handler(this.looper);
            this.executor = new ThumbExecutor(nThreads);
            BitmapCache cache = new BitmapCache();
            this.thumbLoader = cache;
            try {
                cache.lock();
                if (cache.initialized) {
                    throw new IllegalStateException("has initialized before.");
                } else {
                    // The limit is 52428800 bytes, which is 50 × 1024 × 1024.
                    cache.maxSize = 52428800;
                    cache.cache = new LruPool(cache, cache.maxSize);
                    cache.initialized = true;
                }
            } finally {
                // Unlocking in finally releases the cache lock even when the cache reports it was
                // already initialized.
                cache.unlock();
            }

            Log.e("ThumbManager", "init: ");
        }
    }

    public final void recycleThumb(Thumb thumb) {
        Looper.myLooper();
        if (thumb != null) {
            this.executor.execute(new PriorityRunnable(new InitTask(thumb, 19),
                    Integer.MAX_VALUE, System.currentTimeMillis(), "ThumbManager_recycleThumb " + thumb));
        }
    }

    /**
     * The looper is assigned only after every argument check passes, but before the executor and
     * cache exist, so a true result comes slightly before setup is complete.
     */
    public final boolean isInitialized() {
        return this.looper != null;
    }
}
