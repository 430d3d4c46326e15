/*
 * Delivers the bitmap this task holds for a blur request, but only if no other result has claimed
 * that request first. The stored unique id is compared with the helper's current blurId, so a
 * stale request does nothing. autoHandlerState is shared with BaiduResultTask as a claim flag: 0
 * means unclaimed, 1 means this task delivered, and 2 means BaiduResultTask delivered.
 */
package app.segment;

import android.graphics.Bitmap;

import com.applovin.exoplayer2.i.n_2;
import com.prilaren.ncnn4j.SegHelper;

public final class BaiduFallbackTask implements Runnable {
        public final Bitmap bitmap;
        public final SegHelper.BlurSegCallback callback;
        public final SegHelper.SegHelperRef helper;
        public final SegHelper.SegId segId;
        public final long uniqueId;

        public BaiduFallbackTask(SegHelper.SegHelperRef ref, long j, Bitmap bitmap2,
                SegHelper.BlurSegCallback blurSegCallback, SegHelper.SegId segId2) {
            this.helper = ref;
            this.uniqueId = j;
            this.bitmap = bitmap2;
            this.callback = blurSegCallback;
            this.segId = segId2;
        }

        @Override
        public final void run() {
            SegHelper.SegHelperRef ref = this.helper;
            long j = this.uniqueId;
            Bitmap bitmap2 = this.bitmap;
            SegHelper.BlurSegCallback blurSegCallback = this.callback;
            // Only act on the request that is still current
            if (ref.segHelper.blurId != null && ref.segHelper.blurId.uniqueId == j) {
                // A null bitmap and an already claimed request both land here. Only the null,
                // unclaimed case calls back with null, so a claimed request stays silent.
                if (bitmap2 == null || ref.segHelper.blurId.autoHandlerState != 0) {
                    if (bitmap2 == null
                            && ref.segHelper.blurId != null
                            && ref.segHelper.blurId.autoHandlerState == 0
                            && blurSegCallback != null) {
                        ((n_2) blurSegCallback).onBitmapBlurred(null);
                    }
                } else {
                    // Setting the claim to 1 before the callback means a later BaiduResultTask for
                    // the same id sees a nonzero state and recycles its bitmap instead of
                    // delivering it.
                    ref.segHelper.blurId.autoHandlerState = 1;
                    // Delivering through this path counts one more failure through
                    // addBaiduFailureTimes.
                    ref.segHelper.addBaiduFailureTimes();
                    if (blurSegCallback != null) {
                        boolean willIgnoreBaidu = ref.segHelper.willIgnoreBaidu;
                        ((n_2) blurSegCallback).onBitmapBlurred(bitmap2);
                    }
                }
            }
        }
    }
