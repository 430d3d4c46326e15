/*
 * Handles the outcome reported through ResultDispatcher. A failure only raises the failure
 * counter. A success for the still-current request may reset the skip state, and then it either
 * delivers the bitmap or recycles it when BaiduFallbackTask has already claimed the request.
 * autoHandlerState serves as a first-come claim shared with that task.
 */
package app.segment;

import android.graphics.Bitmap;

import app.util3.MmkvPrefs;

import com.applovin.exoplayer2.i.n_2;
import com.prilaren.ncnn4j.SegHelper;

public final class BaiduResultTask implements Runnable {
        public final Bitmap bitmap;
        public final SegHelper.BlurSegCallback callback;
        public final SegHelper.SegHelperRef helper;
        public final SegHelper.SegId segId;
        public final boolean success;
        public final long startTime;
        public final long uniqueId;

        public BaiduResultTask(SegHelper.SegHelperRef ref, boolean z, long j, long j2, Bitmap bitmap2,
                SegHelper.BlurSegCallback blurSegCallback, SegHelper.SegId segId2) {
            this.helper = ref;
            this.success = z;
            this.uniqueId = j;
            this.startTime = j2;
            this.bitmap = bitmap2;
            this.callback = blurSegCallback;
            this.segId = segId2;
        }

        @Override
        public final void run() {
            SegHelper.SegHelperRef ref = this.helper;
            boolean z = this.success;
            long j = this.uniqueId;
            long j2 = this.startTime;
            Bitmap bitmap2 = this.bitmap;
            SegHelper.BlurSegCallback blurSegCallback = this.callback;
            // A failure is counted even for a stale request, because this branch never checks the
            // id.
            if (!z) {
                ref.segHelper.addBaiduFailureTimes();
            } else if (ref.segHelper.blurId != null && ref.segHelper.blurId.uniqueId == j) {
                // Time since the request started: a start at 10,000 ms and a run at 13,200 ms give
                // 3,200.
                long currentTimeMillis = System.currentTimeMillis() - j2;
                // A quick answer resets the failure count and stops skipping Baidu
                if (currentTimeMillis < 5000) {
                    SegHelper segHelper = ref.segHelper;
                    segHelper.baiduFailureTimes = 0;
                    segHelper.willIgnoreBaidu = false;
                    // The cleared flag is written under ignoreBaiduKey as well as set in memory.
                    MmkvPrefs.putBoolean2(segHelper.ignoreBaiduKey, false);
                }
                // The request was already answered, so nothing will take this bitmap and it is
                // recycled here.
                if (ref.segHelper.blurId.autoHandlerState != 0) {
                    if (bitmap2 != null && !bitmap2.isRecycled()) {
                        bitmap2.recycle();
                    }
                } else {
                    // Setting the claim to 2 before the callback means a later BaiduFallbackTask
                    // for this id sees the request claimed and delivers nothing.
                    ref.segHelper.blurId.autoHandlerState = 2;
                    if (blurSegCallback != null) {
                        ((n_2) blurSegCallback).onBitmapBlurred(bitmap2);
                    }
                    // The counter is cleared on every delivered success, even a slow one that
                    // skipped the reset above, while willIgnoreBaidu keeps its value.
                    ref.segHelper.baiduFailureTimes = 0;
                    long j3 = currentTimeMillis / 1000;
                }
            }
        }
    }
