/*
 * Runs on the GL thread to turn one predicted face bitmap into video output. It uploads the bitmap
 * into the exporter's shared texture and renders it into the exporter's front or back framebuffer.
 * It passes the grayscale read-back to the optical-flow object, then writes a flow-drawn frame one
 * interval early and the plain frame at its own time. After the plain frame is written, it chains
 * the next PredictFaceTask and reports progress and an estimated remaining time. It reads and
 * changes exporter fields (textureId, frameBuffer, drawState) that FaceAnimExporter's methods also
 * use.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.weltetec.offrame.data.OFCalcResult;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;

import fbo.FboHolder;
import texture.BitmapTextureLoader;
import app.yuv.GrayscaleReader;

public final class DrawFrameTask implements Runnable {
    public final FaceAnimExporter exporter;
    public final long frameTime;
    public final Bitmap sourceBitmap;
    public final int width;
    public final int height;
    public final boolean isStart;
    public final OpticalFlowObj opticalFlowObj;
    public final boolean isEnd;
    public final long frameInterval;
    public final long durationUs;
    public final FaceAnimExporter.FrameCallback callback;
    public final Bitmap frame;
    public final long nativePtr;
    public final int totalFrame;
    public final boolean isSkip;
    public final long startTime;
    public final int frameIndex;

    public DrawFrameTask(FaceAnimExporter exporter, long frameTime, Bitmap sourceBitmap, int width, int height,
                         boolean isStart, OpticalFlowObj opticalFlowObj, boolean isEnd, long frameInterval,
                         long durationUs, FaceAnimExporter.FrameCallback callback, Bitmap frame, long nativePtr,
                         int totalFrame, boolean isSkip, long startTime, int frameIndex) {
        this.exporter = exporter;
        this.frameTime = frameTime;
        this.sourceBitmap = sourceBitmap;
        this.width = width;
        this.height = height;
        this.isStart = isStart;
        this.opticalFlowObj = opticalFlowObj;
        this.isEnd = isEnd;
        this.frameInterval = frameInterval;
        this.durationUs = durationUs;
        this.callback = callback;
        this.frame = frame;
        this.nativePtr = nativePtr;
        this.totalFrame = totalFrame;
        this.isSkip = isSkip;
        this.startTime = startTime;
        this.frameIndex = frameIndex;
    }

    @Override
    public void run() {
        // Despite the name, this value is in the same unit as durationUs (microseconds);
        // writeFrame multiplies by 1000 only for the EGL presentation time.
        long outputTimeNs = frameTime;
        if (sourceBitmap != null) {
            // A textureId of -1 means no texture exists yet, so the first bitmap creates one and
            // later bitmaps are uploaded into it; a recycled or null bitmap leaves the previous
            // texture as the frame content.
            int desTextureId = exporter.textureId;
            if (!sourceBitmap.isRecycled()) {
                if (desTextureId == -1) {
                    desTextureId = BitmapTextureLoader.loadTexture(sourceBitmap, -1, true);
                } else {
                    // upload into the existing texture and free the bitmap
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, desTextureId);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, sourceBitmap, 0);
                    sourceBitmap.recycle();
                }
            }
            exporter.textureId = desTextureId;
        }

        /*
            只是处理光流 不与屏幕交互
        */
        if (exporter.frameBuffer == null) {
            exporter.frameBuffer = new GrayscaleReader();
        }
        // The reader is resized every frame because width and height come from the current source
        // frame.
        exporter.frameBuffer.setSize(width, height);
        exporter.drawState.width = width;
        exporter.drawState.height = height;
        // The lock is held across rendering, flow calculation and the flow frame write, and it is
        // released on both exits: the early return and the normal path.
        exporter.drawState.lock();
        if (exporter.drawState.isReady()) {
            if (isStart) {
                exporter.renderFace(opticalFlowObj, isStart, isEnd, width, height);
            } else {
                // renderFace draws non-start frames into back. isEnd is set from index 3 on
                // (PredictFaceTask); swapping first turns the previous frame into front and frees
                // back for the new one. Before that, front still holds the start frame.
                if (isEnd) {
                    FboHolder back = exporter.drawState.back;
                    exporter.drawState.back = exporter.drawState.front;
                    exporter.drawState.front = back;
                }
                exporter.renderFace(opticalFlowObj, isStart, isEnd, width, height);

                // ofId from the flow calculation becomes currentIndex, which the flow shader reads
                // through drawState in drawFrame.
                OFCalcResult result = opticalFlowObj.calcOpticalFlow();

                exporter.drawState.currentIndex = result.ofId;
                // The flow frame is timed one interval before this frame: with interval 40000 and
                // frameTime 80000 it is stamped 40000. A false result means the end was reached,
                // so neither the plain frame nor the next task is produced.
                if (!exporter.writeFrame(true, durationUs, outputTimeNs - frameInterval, callback)) {
                    //没有写入跳出
                    exporter.drawState.unlock();
                    return;
                }
            }
        }
        exporter.drawState.unlock();

        // writeFrame returns false only when this time is at or past durationUs and a callback
        // exists; the callback has then been told the export finished, and no further task is
        // posted.
        boolean written = exporter.writeFrame(false, durationUs, outputTimeNs, callback);
        outputTimeNs += frameInterval;

        if (exporter.listener != null) {
            // Progress is reported after the time advance and maps into 0.05..1: with time 500000
            // of 1000000 it is 0.5 * 0.95 + 0.05 = 0.525.
            exporter.listener.onProgress(Math.min(1f, outputTimeNs * 0.95f / durationUs + 0.05f));
        }

        if (written) {
            // The next prediction is posted with the advanced time, so each written frame
            // schedules exactly one successor.
            exporter.postFrame(frame, opticalFlowObj, nativePtr, totalFrame, frameInterval, durationUs, outputTimeNs, callback);
            if (!isSkip && exporter.listener != null) {
                long costTime = System.currentTimeMillis() - startTime;
                // minFrameCost keeps the fastest measured cost, from the start of PredictFaceTask
                // to here.
                if (costTime < exporter.minFrameCost) {
                    exporter.minFrameCost = costTime;
                }
                int remainFrames = totalFrame - (frameIndex + 1);
                // While exporting, only every other index is predicted, so remaining work is about
                // half: totalFrame 100 and frameIndex 9 give 90 frames, or 46 steps.
                int remainSteps = exporter.exporting ? remainFrames / 2 + 1 : remainFrames;
                exporter.listener.onTime(remainSteps * exporter.minFrameCost);
            }
        }
    }
}
