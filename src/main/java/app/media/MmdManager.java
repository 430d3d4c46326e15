/*
 * Caches MediaMetadata per type, path and source kind, and reads it on one worker. getMetadata
 * either posts the cached value or queues a Waiter under the shared lock and notifies.
 * processRequests then builds the metadata outside the lock, caches it and posts a fresh copy to
 * each waiting caller's handler. Callers block for at most two seconds and get null on timeout.
 * One instance is shared through SingletonHolder.
 */
package app.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.util.Log;

import com.applovin.exoplayer2.a.v_2;

import app.dispatch3.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.enhance.dialog.InitTask;

import app.video.player.NamedThreadFactory;

public final class MmdManager {
    /**
     * Unlike MediaMetadata.equals, this key includes the media type; fileFrom starts at 0 and no
     * constructor sets it.
     */
    public static final class CacheKey {
        public MediaType2 mediaType;
        public String path;
        public int fileFrom = 0;

        public CacheKey(MediaType2 type, String inner) {
            mediaType = type;
            path = inner;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey cacheKey = (CacheKey) o;
            return fileFrom == cacheKey.fileFrom
                    && mediaType == cacheKey.mediaType
                    && Objects.equals(path, cacheKey.path);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(mediaType, path, fileFrom);
        }
    }

    // Lock guarding the cache and the waiter lists
    public final int[] emptyArray = {};
    /**
     * Entries are only ever added, so a path is read once and later calls reuse the result.
     */
    public final HashMap<CacheKey, MediaMetadata> cache = new HashMap<>();
    /**
     * ArrayMap orders keys by hash code, so keyAt(0) in processRequests is the smallest hash, not
     * the oldest request.
     */
    public final ArrayMap<CacheKey, List<Waiter>> waiters = new ArrayMap<>();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(NamedThreadFactory.MMD_THREAD_FACTORY);
    /**
     * Callbacks run on this "HT_MmdManager" looper, not on the calling thread.
     */
    public final Handler handler;

    public MmdManager() {
        executor.execute(new InitTask(this, 20));
        HandlerThread handlerThread = new HandlerThread("HT_MmdManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Must not be called on the handler's own thread: the posted callback could not run until
     * await returns, so the call would always wait two seconds and return null.
     */
    public final MediaMetadata getMetadata(MediaType2 mediaType, String filePath) {
        System.currentTimeMillis();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MmdManager.CacheKey cacheKey = new MmdManager.CacheKey(mediaType, filePath);
        // A one-element array, so the callback can write the result for this thread to read.
        final MediaMetadata[] result = {null};
        v_2 cb
                = new v_2(result, countDownLatch, 9);
        Handler handler = this.handler;
        if (handler == null) {
            throw new RuntimeException("???");
        }
        synchronized (emptyArray) {
            MediaMetadata metadata = cache.get(cacheKey);
            if (metadata != null) {
                handler.post(new TaskDispatcher(cb, metadata, 16));
            } else {
                Log.e("MmdManager", "7777: ");
                // Requests for the same key share one list, so one read serves them all.
                List<MmdManager.Waiter> hashSet = waiters.get(cacheKey);
                if (hashSet == null) {
                    hashSet = new ArrayList<>();
                    Log.e("MmdManager", "88888: ");
                    waiters.put(cacheKey, hashSet);
                }
                hashSet.add(new MmdManager.Waiter(handler, cb));
                // Wakes processRequests if it is waiting for work.
                emptyArray.notifyAll();
            }
        }
        try {
            // On timeout the read keeps running and is still cached, so a later call can get the
            // value.
            return countDownLatch.await(2, TimeUnit.SECONDS) ? result[0] : null;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static final class Waiter {
        public Handler handler;
        public MmdManager.MetadataCallback callback;

        public Waiter(Handler handler, MmdManager.MetadataCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }
    }

    public interface MetadataCallback {
        void storeResult(MediaMetadata metadata);
    }

    /**
     * The worker loop on the executor's one thread: waits on the lock for a key with waiters, reads
     * its metadata outside the lock, caches it and hands each waiter its own copy on the waiter's
     * handler.
     */
    public final void processRequests() {
        while (true) {
            CacheKey key;
            synchronized (emptyArray) {
                // Looping rather than checking once keeps spurious wake-ups from reading an empty
                // map.
                while (waiters.isEmpty()) {
                    try {
                        emptyArray.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker loop for good.
                        return;
                    }
                }
                key = waiters.keyAt(0);
            }
            // Built outside the lock so new requests can queue during slow I/O; the key's path is
            // used both as the path read and as absPath.
            MediaMetadata metadata = new MediaMetadata(key.mediaType, key.path, key.path, key.fileFrom);
            List<Waiter> list;
            // Caching and removing the waiters in one lock block means a concurrent getMetadata
            // sees either the pending list or the cached value, never neither.
            synchronized (emptyArray) {
                cache.put(key, metadata);
                list = waiters.remove(key);
            }
            for (Waiter waiter : list) {
                // Each waiter gets its own copy, so changes by one caller do not reach the cache
                // or other callers.
                waiter.handler.post(() -> waiter.callback.storeResult(new MediaMetadata(metadata)));
            }
        }
    }

    /**
     * The instance, with its worker and handler thread, is created on first access to this holder
     * class.
     */
    public static final class SingletonHolder {
        public static final MmdManager instance = new MmdManager();
    }
}
