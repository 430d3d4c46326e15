/*
 * Base for frame sources that pull frames along a key frame timeline, with lookup and decoding
 * supplied by the four abstract methods. fillFramesSparse walks key frames and decodes one Frame
 * at each. fillFramesDense adds a Segment at every gap step and reuses one decoded bitmap for all
 * the steps it covers. Both need an empty output list, report through the optional callback and
 * stop early on cancellation.
 */
package video.frames;

import android.graphics.Bitmap;

import app.cache.FrameSampler.ProgressTask;

import bitmaputil.BitmapUtil;

import java.util.List;

public abstract class AbstractFrameSource implements FrameSource {
    /*
     * 从不早于开始时间的关键帧起，每个关键帧抽一帧，直到结束时间或 isKeyFrame 为真。
     * 被跳过的帧以空 Bitmap 放入结果。
     */
    @Override
    public final void fillFramesSparse(final List out, final long startUs, final long endUs,
                                       long gap, FrameSource.SparseListener callback) {
        // Equal times return before the empty-list check, so a filled list is accepted only in
        // that case.
        if (startUs == endUs)
            return;
        if (!out.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (startUs > endUs) {
            throw new IllegalArgumentException("s->" + startUs + " e->" + endUs + " no->" + 1);
        }
        // With slice fixed at 1, each progress call below covers only the newest frame: after the
        // third frame, onSegment gets from 2, count 1.
        final int slice = 1;
        long st = findKeyFrame(startUs);
        if (st != startUs)
            st = nextKeyFrame(st);
        final long end = endUs;
        final long time = st;
        long nextKey = nextKeyFrame(time);

        long ct = st;

        do {
            if (callback != null && ((ProgressTask.SparseCallback) callback).isCancelled()) {
                return;
            }
            if (ct < end) {
                Frame f;
                // A skipped time still takes a slot with a null bitmap, so each visited time has
                // exactly one entry in out.
                if (callback != null && ((ProgressTask.SparseCallback) callback).isSkipped(ct)) {
                    f = new Frame(null, ct, 0.0F);
                    out.add(f);
                } else {
                    Bitmap b = decodeFrame(ct);
                    f = new Frame(b, ct, 0.0F);
                    out.add(f);
                }
                ct = nextKey;
                nextKey = nextKeyFrame(nextKey);
            }
            if (callback != null) {
                ProgressTask.SparseCallback task = (ProgressTask.SparseCallback) callback;
                // This test matches the loop condition, so the last flag is false while the walk
                // goes on and true only on the pass that ends it.
                if (ct < end && !isKeyFrame(ct)) {
                    // 每累计 slice 帧通知一次。
                    if (out.size() % slice == 0) {
                        task.onSegment(out, out.size() - slice, slice, false);
                    }
                } else {
                    // With no key frame before endUs, a callback still gets one decoded frame at
                    // the first key frame, though it lies at or past endUs. Without a callback,
                    // out stays empty.
                    if (out.size() == 0) {
                        Frame frame = new Frame(decodeFrame(ct), ct, 0.0F);
                        out.add(frame);
                        task.onFrame(frame);
                        return;
                    }
                    int count = out.size() % slice;
                    if (count == 0) {
                        count = slice;
                    }
                    task.onSegment(out, out.size() - count, count, true);
                }
            }
        } while (ct < end && !isKeyFrame(ct));
    }

    /**
     * @param out 用来保存结果。
     * @param startUs 开始时间。
     * @param endUs 结束时间。
     * @param gap 取帧间隔。
     * @param callback 回调处理取消，跳过和分段通知，可为 null。
     */
    @Override
    public final void fillFramesDense(final List out, final long startUs, final long endUs,
                                      long gap, final FrameSource.DenseListener callback) {
        // Unlike fillFramesSparse, equal start and end times are rejected here, and so is a gap of
        // zero or less.
        if (!out.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (startUs >= endUs || gap <= 0) {
            throw new IllegalArgumentException("s->" + startUs + " e->" + endUs + " g->" + gap + " no->" + 1);
        }
        final int slice = 1;

        // This source must also be a KeyframeIndex with at least one key frame, or the cast or
        // get(0) throws.
        KeyframeIndex reverser = (KeyframeIndex) this;
        final List keyframes = reverser.keyFrames;

        long maxDecodeFrame = (Long) keyframes.get(0);
        if (startUs >= maxDecodeFrame) {
            // 取不早于开始时间的第一个关键帧。
            maxDecodeFrame = reverser.findKeyFrame(startUs);
            if (maxDecodeFrame != startUs) {
                maxDecodeFrame = reverser.nextKeyFrame(maxDecodeFrame);
            }
        }
        long timeUs = startUs;
        final long end = endUs;
        long nextKey = reverser.nextKeyFrame(maxDecodeFrame);
        // 解码目标时间，直到结束时间点。
        l:
        while ((callback == null || !((ProgressTask.DenseCallback) callback).isCancelled()) && timeUs < end) {
            Bitmap frame;

            int addCount = 0;
            // One decoded bitmap is shared by every Segment added until the next decode, and
            // addCount tracks whether any segment holds it.
            frame = decodeFrame(maxDecodeFrame);

            // For a non-key decode point, steps up to and including it reuse its bitmap. The first
            // step past it moves to a later decode point and decodes again.
            if (!reverser.isKeyFrame(maxDecodeFrame)) {
                while (true) {
                    if ((callback != null && ((ProgressTask.DenseCallback) callback).isCancelled())
                            || timeUs >= end || timeUs > maxDecodeFrame) {
                        // The bitmap is recycled only when no segment took it; a bitmap that went
                        // into a segment is left for the caller.
                        if (addCount == 0) {
                            BitmapUtil.recycleBitmap(frame);
                        }
                        // 前进到不早于当前时间的关键帧。
                        while (maxDecodeFrame < timeUs && !reverser.isKeyFrame(maxDecodeFrame)) {
                            long following = reverser.nextKeyFrame(nextKey);
                            maxDecodeFrame = nextKey;
                            nextKey = following;
                        }
                        continue l;
                    }
                    // callback is cast to both ProgressTask.DenseCallback and
                    // ProgressTask.DenseProgress, so it must implement both.
                    if (callback != null && ((ProgressTask.DenseProgress) callback).isSkipped(timeUs, maxDecodeFrame)) {
                        out.add(new Segment(null, maxDecodeFrame, timeUs, 0.0F));
                    } else {
                        out.add(new Segment(frame, maxDecodeFrame, timeUs, 0.0F));
                        addCount++;
                    }
                    timeUs += gap;
                    if (callback != null) {
                        int count = slice;
                        int from;
                        // With slice 1 the remainder is always 0, so each segment is reported
                        // alone as from size-1, count 1.
                        if (out.size() % slice == 0) {
                            from = out.size() - slice;
                        } else {
                            if (timeUs < end) {
                                continue;
                            }
                            count = out.size() % slice;
                            from = out.size() - count;
                        }
                        ((ProgressTask.DenseProgress) callback).onSegment(out, from, count);
                    }
                }
            }
            // 剩余时间都使用当前画面。
            int lastSize = out.size();
            // For example, timeUs 0, endUs 100,000 and gap 33,333 add steps 0, 33,333, 66,666 and
            // 99,999, all with this bitmap, and one onSegment then covers those four.
            for (; timeUs < end; timeUs += gap) {
                if (callback != null && ((ProgressTask.DenseProgress) callback).isSkipped(timeUs, maxDecodeFrame)) {
                    out.add(new Segment(null, maxDecodeFrame, timeUs, 0.0F));
                } else {
                    out.add(new Segment(frame, maxDecodeFrame, timeUs, 0.0F));
                    addCount++;
                }
            }
            if (callback != null) {
                ((ProgressTask.DenseProgress) callback).onSegment(out, lastSize, out.size() - lastSize);
            }
            if (addCount == 0) {
                BitmapUtil.recycleBitmap(frame);
            }
            break;
        }
    }

    public abstract long findKeyFrame(long timeUs);
    public abstract Bitmap decodeFrame(long timeUs);
    public abstract boolean isKeyFrame(long timeUs);
    public abstract long nextKeyFrame(long timeUs);
}
