/*
 * Gathers, for each video, the sync-frame times sampled every half second, through a background
 * worker and a blocking lookup. getSampleTimes answers from timestampsByMedia when it can.
 * Otherwise it queues the media on pendingQueue, makes sure a worker is running, and waits on lock
 * until the media appears in timestampsByMedia or readyItems. probeSampleTimes does the reading
 * with MediaExtractor and returns null on any failure. The shared singleton is built with a worker
 * already submitted to a single-thread executor.
 */
package app.export;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.enhance.dialog.TaskRunnable;
import app.media.MediaMetadata;
import common.DateFormatUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import threading.ThreadUtils;
import util.uri.UriUtils;

public final class VideoTimestampCache {
    public static final VideoTimestampCache instance = new VideoTimestampCache();
    /**
     * Media waiting to be probed, added by getSampleTimes.
     */
    public final LinkedBlockingQueue pendingQueue;
    public final List<MediaMetadata> pendingItems;
    public final Object lock = new Object();
    public final HashMap<MediaMetadata, ArrayList<Long>> timestampsByMedia = new HashMap<>();
    /**
     * Read before enqueueing; when it is false, getSampleTimes submits another worker task.
     */
    public volatile boolean workerRunning = false;
    /**
     * Media in this list make getSampleTimes return an empty list, both on entry and after
     * waiting.
     */
    public final List<MediaMetadata> readyItems = Collections.synchronizedList(new ArrayList());

    public VideoTimestampCache() {
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        this.pendingQueue = linkedBlockingQueue;
        this.pendingItems = Collections.synchronizedList(new ArrayList());
        // A worker task is submitted at construction, so the singleton's worker starts as soon as
        // the class is initialised.
        Executors.newSingleThreadExecutor(ThreadUtils.threadFactory).execute(new TaskRunnable(this, 17));
    }

    /**
     * Returns cached times, or blocks until another thread publishes the result for this media. An
     * empty path or a readyItems entry gives an empty list.
     */
    public final ArrayList<Long> getSampleTimes(MediaMetadata metadata) {
        if (TextUtils.isEmpty(metadata.filePath)) {
            return new ArrayList<>();
        }
        if (this.readyItems.contains(metadata)) {
            return new ArrayList<>();
        }
        if (this.timestampsByMedia.keySet().contains(metadata)) {
            // A cache hit here returns the stored list itself, while the path after waiting
            // returns a clone.
            return this.timestampsByMedia.get(metadata);
        }
        // Enqueues only media not already queued, in progress, ready or cached, so repeated calls
        // for one file queue it once.
        if (!this.pendingQueue.contains(metadata) && !this.pendingItems.contains(metadata) && !this.readyItems.contains(metadata) && !this.timestampsByMedia.keySet().contains(metadata) && !TextUtils.isEmpty(metadata.filePath) && !this.timestampsByMedia.keySet().contains(metadata)) {
            if (!this.workerRunning) {
                // A new single-thread executor is created for the worker whenever workerRunning
                // reads false.
                Executors.newSingleThreadExecutor(ThreadUtils.threadFactory).execute(new TaskRunnable(this, 17));
            }
            this.pendingQueue.add(metadata);
        }
        synchronized (this.lock) {
            // The 300 ms timed wait rechecks the condition even without a notify. An interrupt is
            // logged, the interrupt flag is restored and an empty list is returned.
            while (!this.readyItems.contains(metadata) && !this.timestampsByMedia.keySet().contains(metadata)) {
                try {
                    this.lock.wait(300L, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return new ArrayList<>();
                }
            }
            // After the wait, a readyItems entry wins over a cached entry, and only a cached entry
            // yields data.
            if (this.readyItems.contains(metadata) || !this.timestampsByMedia.keySet().contains(metadata)) {
                return new ArrayList<>();
            }
            return (ArrayList) this.timestampsByMedia.get(metadata).clone();
        }
    }

    /**
     * Reads sync-frame times straight from the file. It returns null for an empty path or any
     * failure, the cached list when one exists, and otherwise a fresh list ending in durationUs.
     */
    public final ArrayList<Long> probeSampleTimes(MediaMetadata metadata) {
        if (TextUtils.isEmpty(metadata.filePath)) {
            return null;
        }
        if (this.timestampsByMedia.keySet().contains(metadata)) {
            return this.timestampsByMedia.get(metadata);
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            // fileFrom 1 opens through AssetOpener, content URIs go through the content resolver
            // in read mode, and anything else is passed as a path.
            if (metadata.fileFrom == 1) {
                AssetFileDescriptor openAssetFd = AssetOpener.INSTANCE.openAssetFd(metadata.filePath);
                try {
                    mediaExtractor.setDataSource(openAssetFd.getFileDescriptor(), openAssetFd.getStartOffset(), openAssetFd.getLength());
                } finally {
                    // Each descriptor is closed once setDataSource has returned.
                    openAssetFd.close();
                }
            } else if (UriUtils.isContentUri(metadata.filePath)) {
                Uri parse = Uri.parse(metadata.filePath);
                ParcelFileDescriptor openFileDescriptor = DateFormatUtils.context.getContentResolver().openFileDescriptor(parse, "r");
                if (openFileDescriptor == null) {
                    return null;
                }
                try {
                    mediaExtractor.setDataSource(openFileDescriptor.getFileDescriptor());
                } finally {
                    openFileDescriptor.close();
                }
            } else {
                mediaExtractor.setDataSource(metadata.filePath);
            }
            int trackIndex = 0;
            // Picks the first track whose mime type starts with "video". If none does, trackIndex
            // stays at -1, and the thrown exception becomes a null return.
            while (true) {
                if (trackIndex < mediaExtractor.getTrackCount()) {
                    if (mediaExtractor.getTrackFormat(trackIndex).getString("mime").startsWith("video")) {
                        break;
                    }
                    trackIndex++;
                } else {
                    trackIndex = -1;
                    break;
                }
            }
            if (trackIndex < 0) {
                throw new Exception("No track found for video");
            }
            mediaExtractor.selectTrack(trackIndex);
            long durationUs = mediaExtractor.getTrackFormat(trackIndex).getLong("durationUs");
            // Past the last sync frame getSampleTime gives -1,
            // and the contains check stores it once. Example: 10 s, sync every 2 s → 0, 2e6, 4e6,
            // 6e6, 8e6, -1.
            ArrayList<Long> arrayList = new ArrayList<>();
            // Sample the sync frame times every half second
            for (long seekTimeUs = 0; seekTimeUs < durationUs; seekTimeUs += 500000) {
                mediaExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long sampleTime = mediaExtractor.getSampleTime();
                if (!arrayList.contains(Long.valueOf(sampleTime))) {
                    arrayList.add(Long.valueOf(sampleTime));
                }
            }
            // Once past the last sync frame, every later seek gives -1 and contains keeps one
            // copy, so a -1 can only be the last entry. That entry is replaced by durationUs;
            // otherwise durationUs is appended, so the example ends 8e6, 10e6. A non-positive
            // duration leaves the list empty, get(-1) throws, and null is returned.
            int size = arrayList.size() - 1;
            if (arrayList.get(size).longValue() < 0) {
                arrayList.set(size, Long.valueOf(durationUs));
            } else {
                arrayList.add(Long.valueOf(durationUs));
            }
            return arrayList;
        } catch (Exception e) {
            return null;
        } finally {
            // The extractor is released on every path, including the early null and error returns.
            mediaExtractor.release();
        }
    }
}
