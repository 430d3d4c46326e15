package app.cache;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.util.Supplier;

import app.bitmap.BitmapCache;
import app.bitmap.BitmapKey;
import app.concurrent.PriorityRunnable;
import bitmaputil.BitmapUtil;
import video.frames.FrameExtractor;
import video.frames.FrameSource;
import video.frames.KeyframeIndex;
import video.frames.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Samples thumbnails of one video for a ThumbManager. sampleFrames fills a strip (one thumb per
 * step, showing the keyframe at or before it) and hands each new thumb to the listener;
 * setTimeRange and start decode the exact frames of a range and hand them all to the result
 * callback at once. Decoding runs on the manager's executor, and both callbacks run on the
 * manager's looper. Bitmaps live in the manager's cache; each thumb holds one reference, given
 * back through ThumbManager.recycleThumb.
 */
public final class FrameSampler {
    public final ThumbManager manager;
    /** The video's path; it also keys the cached bitmaps. */
    public final String tag;
    public final int thumbArea;
    public final VideoReader videoReader;
    public Callback listener;
    public ResultCallback resultCallback;
    public volatile boolean released;
    public ProgressTask stripTask, resultTask;
    public long rangeStart, rangeEnd, rangeGap;

    /** sources: a supplier of a FrameExtractor, then one of a KeyframeIndex, for this video. */
    public FrameSampler(ThumbManager manager, String tag, List<Supplier> sources, int thumbArea) {
        this.manager = manager;
        this.tag = tag;
        this.thumbArea = thumbArea;
        this.videoReader = new VideoReader(sources);
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    /** Starts a new strip from startUs to endUs, one thumb every gapUs; an earlier strip stops. */
    public final void sampleFrames(long startUs, long endUs, long gapUs) {
        if (released) {
            return;
        }
        if (stripTask != null) {
            stripTask.cancelled = true;
        }
        stripTask = new ProgressTask(this, startUs, endUs, gapUs, false);
        submit(stripTask);
    }

    public final void decode(long startUs, long endUs, long gapUs) {
        sampleFrames(startUs, endUs, gapUs);
    }

    /** The range start reads: frames at startUs, startUs + gapUs, ... before endUs. */
    public final void setTimeRange(long startUs, long endUs, long gapUs) {
        this.rangeStart = startUs;
        this.rangeEnd = endUs;
        this.rangeGap = gapUs;
    }

    public final void start(ResultCallback callback) {
        if (released) {
            return;
        }
        this.resultCallback = callback;
        if (resultTask != null) {
            resultTask.cancelled = true;
        }
        resultTask = new ProgressTask(this, rangeStart, rangeEnd, rangeGap, true);
        submit(resultTask);
    }

    private void submit(ProgressTask task) {
        manager.executor.execute(new PriorityRunnable(task, 0, System.currentTimeMillis(), "FrameSampler " + tag));
    }

    /** Stops the running tasks; thumbs already handed out stay valid. */
    public final void stop() {
        if (stripTask != null) {
            stripTask.cancelled = true;
        }
        if (resultTask != null) {
            resultTask.cancelled = true;
        }
    }

    public final void release() {
        stop();
        released = true;
        manager.pendingRequests.remove(this);
        videoReader.release();
    }

    /**
     * The thumb for timeUs showing the frame decoded at frameUs. The cached bitmap of that frame is
     * reused when there is one; otherwise bitmap (scaled to thumbArea) is cached. Null when neither
     * exists.
     */
    final Thumb toThumb(long timeUs, long gapUs, long frameUs, Bitmap bitmap, float ratio) {
        BitmapCache cache = manager.thumbLoader;
        BitmapCache.BitmapEntry entry;
        try {
            cache.lock();
            entry = cache.remove(tag, thumbArea, frameUs);
            if (entry == null && bitmap != null) {
                entry = cache.put(tag, thumbArea, frameUs, scale(bitmap));
            }
        } finally {
            cache.unlock();
        }
        if (entry == null) {
            return null;
        }
        Thumb thumb = new Thumb(timeUs, gapUs);
        thumb.set(entry, frameUs, ratio);
        return thumb;
    }

    final boolean isCached(long frameUs) {
        BitmapCache cache = manager.thumbLoader;
        BitmapKey key = new BitmapKey();
        key.path = tag;
        key.area = thumbArea;
        key.pts = frameUs;
        try {
            cache.lock();
            return cache.usedEntries.containsKey(key) || cache.freeEntries.containsKey(key);
        } finally {
            cache.unlock();
        }
    }

    /** A copy whose pixel count is at most thumbArea; the source itself when already that small. */
    final Bitmap scale(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        if ((long) w * h <= thumbArea) {
            return source;
        }
        double s = Math.sqrt((double) thumbArea / ((double) w * h));
        return Bitmap.createScaledBitmap(source, Math.max(1, (int) (w * s)), Math.max(1, (int) (h * s)), true);
    }

    /** Hears the thumbs of a strip as they come, in time order. */
    public interface Callback {
        void addItems(List list);
    }

    /** Hears every thumb of a range at once. */
    public interface ResultCallback {
        void onResultReady(List<Thumb> frames);
    }

    /** The video's two decoders, each opened on first use from its supplier. */
    public static final class VideoReader {
        public final List<Supplier> sources;
        public FrameExtractor extractor;
        public KeyframeIndex keyframes;

        public VideoReader(List<Supplier> sources) {
            this.sources = sources;
        }

        public synchronized FrameExtractor extractor() {
            if (extractor == null) {
                extractor = (FrameExtractor) sources.get(0).get();
            }
            return extractor;
        }

        public synchronized KeyframeIndex keyframes() {
            if (keyframes == null) {
                keyframes = (KeyframeIndex) sources.get(1).get();
            }
            return keyframes;
        }

        public synchronized void release() {
            if (extractor != null) {
                extractor.release();
            }
            if (keyframes != null) {
                keyframes.release();
            }
        }
    }

    /** One sampling run over [start, end) every gap: a strip, or the exact frames of a range. */
    public static final class ProgressTask implements Runnable {
        public final FrameSampler sampler;
        public final long start, end, gap;
        /** The same step as gap. */
        public final long interval;
        /** The time of the last thumb made. */
        public long position;
        public final boolean exact;
        public final List<Thumb> thumbs = Collections.synchronizedList(new ArrayList<>());
        public volatile boolean cancelled;

        public ProgressTask(FrameSampler sampler, long start, long end, long gap, boolean exact) {
            this.sampler = sampler;
            this.start = start;
            this.end = end;
            this.gap = gap;
            this.interval = gap;
            this.position = start;
            this.exact = exact;
            if (!(Boolean) new RangeCoverageCheck(this, 0).get() || gap <= 0) {
                throw new IllegalArgumentException("s->" + start + " e->" + end + " g->" + gap);
            }
        }

        /** timeUs rounded down to a whole number of steps. */
        public final long alignTo(long timeUs) {
            return timeUs / gap * gap;
        }

        final boolean isCancelled() {
            return cancelled || sampler.released;
        }

        @Override
        public final void run() {
            synchronized (sampler.videoReader) {
                if (isCancelled()) {
                    return;
                }
                try {
                    if (exact) {
                        readRange();
                    } else {
                        ResultTask segments = new ResultTask(this);
                        sampler.videoReader.keyframes().fillFramesDense(new ArrayList(), start, end, gap, segments);
                        segments.recycleLast();
                    }
                } catch (Exception e) {
                    Log.e("FrameSampler", "sample " + sampler.tag, e);
                }
            }
        }

        private void readRange() {
            FrameExtractor extractor = sampler.videoReader.extractor();
            List<Thumb> out = new ArrayList<>();
            for (long t = start; t < end && !isCancelled(); t += gap) {
                Bitmap frame = sampler.isCached(t) ? null : extractor.decodeFrame(t);
                Thumb thumb = sampler.toThumb(t, gap, t, frame, 0.0F);
                if (frame != null && (thumb == null || thumb.getBitmap() != frame)) {
                    BitmapUtil.recycleBitmap(frame);
                }
                if (thumb != null) {
                    out.add(thumb);
                    position = t;
                }
            }
            thumbs.addAll(out);
            if (!(Boolean) new SortedThumbsCheck(this, out).get()) {
                Collections.sort(out, (a, b) -> Long.compare(a.timeKey, b.timeKey));
            }
            deliver(out, () -> sampler.resultCallback.onResultReady(out));
        }

        /** Runs r on the manager's looper unless this task was stopped; else the thumbs go back. */
        final void deliver(List<Thumb> made, Runnable r) {
            boolean posted = sampler.manager.post(() -> {
                if (isCancelled()) {
                    recycle(made);
                } else {
                    r.run();
                }
            });
            if (!posted) {
                recycle(made);
            }
        }

        final void recycle(List<Thumb> made) {
            for (Thumb thumb : made) {
                if (thumb.entry != null) {
                    thumb.entry.release();
                    thumb.entry = null;
                }
            }
        }

        /** Hands the listener every thumb of this strip made so far. */
        public final void notifyProgress() {
            Callback listener = sampler.listener;
            if (listener != null && !isCancelled()) {
                listener.addItems(new ArrayList<>(thumbs));
            }
        }

        /** Hears the frame source while a strip fills: turns its segments into thumbs. */
        public static final class ResultTask implements DenseProgress {
            public final ProgressTask parent;
            /** The decoded frame the last segments showed; recycled once no later segment shows it. */
            private Bitmap lastFrame;

            public ResultTask(ProgressTask parent) {
                this.parent = parent;
            }

            @Override
            public boolean isCancelled() {
                return parent.isCancelled();
            }

            /** A frame already cached needs no copy of its own. */
            @Override
            public boolean isSkipped(long timeUs, long keyFrameUs) {
                return parent.sampler.isCached(keyFrameUs);
            }

            @Override
            public void onSegment(List out, int from, int count) {
                List<Thumb> made = new ArrayList<>();
                for (int i = from; i < from + count; i++) {
                    Segment segment = (Segment) out.get(i);
                    if (segment.bitmap != lastFrame) {
                        recycleLast();
                        lastFrame = segment.bitmap;
                    }
                    Thumb thumb = parent.sampler.toThumb(segment.timeUs, parent.gap, segment.keyFrameUs, segment.bitmap, segment.ratio);
                    if (thumb != null) {
                        made.add(thumb);
                        parent.thumbs.add(thumb);
                        parent.position = segment.timeUs;
                    }
                }
                if (made.isEmpty()) {
                    return;
                }
                parent.deliver(made, () -> {
                    Callback listener = parent.sampler.listener;
                    if (listener != null) {
                        listener.addItems(made);
                    } else {
                        parent.recycle(made);
                    }
                });
            }

            /** Called when a new frame comes and at the end of the fill. */
            final void recycleLast() {
                // The cache holds a scaled copy, unless the frame was small enough to keep; then
                // the last thumb made shows it.
                List<Thumb> thumbs = parent.thumbs;
                boolean kept;
                synchronized (thumbs) {
                    kept = !thumbs.isEmpty() && thumbs.get(thumbs.size() - 1).getBitmap() == lastFrame;
                }
                if (lastFrame != null && !kept) {
                    BitmapUtil.recycleBitmap(lastFrame);
                }
                lastFrame = null;
            }
        }

        /** The callbacks a sparse fill makes: one frame per keyframe. */
        public interface SparseCallback extends FrameSource.SparseListener {
            boolean isCancelled();

            boolean isSkipped(long timeUs);

            void onSegment(List out, int from, int count, boolean last);

            void onFrame(video.frames.Frame frame);
        }

        public interface DenseCallback extends FrameSource.DenseListener {
            boolean isCancelled();
        }

        /** The callbacks a dense fill makes: one segment every step. */
        public interface DenseProgress extends DenseCallback {
            boolean isSkipped(long timeUs, long keyFrameUs);

            void onSegment(List out, int from, int count);
        }
    }
}
