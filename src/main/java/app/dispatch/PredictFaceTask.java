/*
 * Produces one animation frame on the export handler thread. It maps the output time to a frame
 * index, has native code predict faces for that index, and pastes them into a copy of the source
 * frame. The result goes to the GL thread as a DrawFrameTask. While exporting, odd indices are
 * skipped by reposting immediately for the next time, since DrawFrameTask writes a flow frame one
 * interval before each drawn frame. Cancellation is checked before and after the native work and
 * reported through onFrameDrawn(false).
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.util.Log;

import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.jni.AvatarifyJniUtil;

public final class PredictFaceTask implements Runnable {
    public final FaceAnimExporter exporter;
    public final FaceAnimExporter.FrameCallback callback;
    public final long durationUs;
    public final long outputTimeNs;
    public final int totalFrame;
    public final Bitmap frame;
    public final OpticalFlowObj opticalFlowObj;
    public final long nativePtr;
    public final long frameInterval;

    public PredictFaceTask(FaceAnimExporter exporter, FaceAnimExporter.FrameCallback callback, long durationUs,
                           long outputTimeNs, int totalFrame, Bitmap frame, OpticalFlowObj opticalFlowObj,
                           long nativePtr, long frameInterval) {
        this.exporter = exporter;
        this.callback = callback;
        this.durationUs = durationUs;
        this.outputTimeNs = outputTimeNs;
        this.totalFrame = totalFrame;
        this.frame = frame;
        this.opticalFlowObj = opticalFlowObj;
        this.nativePtr = nativePtr;
        this.frameInterval = frameInterval;
    }

    @Override
    public void run() {
        if (exporter.cancelled) {
            if (callback != null) {
                callback.onFrameDrawn(false, durationUs);
            }
            return;
        }
        long time1 = System.currentTimeMillis();

        // Both times share a unit, so the ratio gives the frame index: 120000 of 1000000 with 25
        // frames gives 3.
        int i = Math.round(outputTimeNs * 1f / durationUs * totalFrame);
        boolean isSkip = exporter.exporting && i % 2 == 1;
        if (isSkip) {//是否跳过
            exporter.postFrame(frame, opticalFlowObj, nativePtr, totalFrame, frameInterval, durationUs, outputTimeNs + frameInterval, callback);
            return;
        }

        Bitmap tmpFrame;
        try {
            long t = System.currentTimeMillis();
            AvatarifyJniUtil.nativePredictAllFaces(nativePtr, i);
            Log.d("FaceAnimExporter", "#### nativePredictAllFaces: " + nativePtr + " , frame: " + i);
            Log.d("FaceAnimExporter", String.format("#### predict cost time, %d ms", (System.currentTimeMillis() - t)));
            // The prediction is pasted into a copy, so the source frame stays unchanged for later
            // indices.
            tmpFrame = frame.copy(frame.getConfig(), true);
            t = System.currentTimeMillis();
            AvatarifyJniUtil.nativeRetrieveFull(nativePtr, tmpFrame);
            Log.d("FaceAnimExporter", "#### nativePastFacesBack2: " + nativePtr);
            Log.d("FaceAnimExporter", String.format("#### PastFacesBack cost time, %d ms", (System.currentTimeMillis() - t)));
        } catch (Throwable ob) {
            ob.toString();
            // On any failure the bitmap is null; DrawFrameTask then skips the upload and draws the
            // previous texture.
            tmpFrame = null;
        }

        if (exporter.cancelled) {
            if (callback != null) {
                callback.onFrameDrawn(false, durationUs);
            }
            return;
        }
        final int frameW = frame.getWidth();
        final int frameH = frame.getHeight();
        final boolean isStart = i == 0;
        // With exporting skipping odd indices, index 0 is the start, index 2 is neither start nor
        // end, and index 4 onward is an end frame.
        final boolean isEnd = i > 2;
        // time1 is passed as the start time, so the cost DrawFrameTask measures covers prediction
        // and drawing.
        exporter.textureView.runOnGlThread(new DrawFrameTask(exporter, outputTimeNs, tmpFrame, frameW, frameH,
                isStart, opticalFlowObj, isEnd, frameInterval, durationUs, callback, frame, nativePtr, totalFrame,
                isSkip, time1, i));
    }
}
