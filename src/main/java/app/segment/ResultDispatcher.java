/*
 * Callback given to the portrait separation manager. It captures a request's helper, id, start
 * time and callback. On a result it packs them with the outcome into a BaiduResultTask and posts
 * that through ThreadUtil, so the id and claim checks run in the posted task rather than inside
 * onResult.
 */
package app.segment;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.manager.PortraitSeparateManager;
import com.prilaren.ncnn4j.SegHelper;

import util.ThreadUtil;

import java.util.Objects;

public final class ResultDispatcher implements PortraitSeparateManager.PortraitCallback {
        public final SegHelper.SegHelperRef helper;
        public final SegHelper.BlurSegCallback callback;
        public final long startTime;
        public final SegHelper.SegId segId;
        public final long uniqueId;

        public ResultDispatcher(SegHelper.SegHelperRef ref, long j, long j2, SegHelper.BlurSegCallback blurSegCallback,
                SegHelper.SegId segId2) {
            this.helper = ref;
            this.uniqueId = j;
            this.startTime = j2;
            this.callback = blurSegCallback;
            this.segId = segId2;
        }

        /**
         * z reports success and dst is the result bitmap. Both are passed on unchanged, with no id
         * check at this point.
         */
        public final void onResult(boolean z, Bitmap dst) {
            SegHelper.SegHelperRef ref = this.helper;
            long j = this.uniqueId;
            long j2 = this.startTime;
            SegHelper.BlurSegCallback blurSegCallback = this.callback;
            SegHelper.SegId segId2 = this.segId;
            // A null helper fails here with NullPointerException rather than later inside the
            // posted task.
            Objects.requireNonNull(ref);
            ThreadUtil.post(new BaiduResultTask(ref, z, j, j2, dst, blurSegCallback, segId2));
        }
    }
