/*
 * Runs one of two jobs for a VideoExporter, picked by mode: mode 0 finishes the exporter unless
 * its state is 3, and any other mode is the encoder thread. That thread creates and configures an
 * H.264 surface encoder and binds an EGL window surface to its input. It then takes frames from
 * the exporter's ring buffer, drawing each texture and submitting it with its timestamp, until the
 * state leaves 1 or an end-of-stream frame arrives. It shares the ring indices and flags with
 * other threads through stateLock, through queueLock with its two conditions, and through
 * doneLock.
 */
package app.dispatch3;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.util.Log;

import app.export.VideoExporter;
import gl.GlTexture2;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ExporterTask implements Runnable {
    public final int mode;
    public final VideoExporter exporter;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Only mode 0 checks for a null exporter.
                if (exporter == null) return;
                if (!(exporter.state == 3)) {
                    exporter.finish();
                }
                return;
            default:
                try {
                    try {
                        try {
                            // On failure, each setup step below logs, releases the encoder, sets
                            // state 2 under stateLock and reports code 1003 through notifyEnd
                            // before returning; the outer finally still marks the task finished.
                            exporter.encoder = MediaCodec.createEncoderByType("video/avc");
                        } catch (IOException e) {
                            Log.e("GLVideoExporter", "runExport: ", e);
                            exporter.releaseEncoder();
                            synchronized (exporter.stateLock) {
                                exporter.state = 2;
                            }
                            exporter.notifyEnd(1003, "\u521b\u5efa\u7f16\u7801\u5668\u5931\u8d25", e, null);
                            return;
                        }
                        MediaFormat format = MediaFormat.createVideoFormat("video/avc",
                                exporter.exportParams.width, exporter.exportParams.height);
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                        format.setInteger(MediaFormat.KEY_BIT_RATE, exporter.exportParams.bitrate);
                        format.setFloat(MediaFormat.KEY_FRAME_RATE, 30.0F);
                        // From API 25 the key-frame interval may be a float; older releases take
                        // an int, so a value such as 1.5 is truncated to 1 there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, exporter.exportParams.iFrameInterval);
                        } else {
                            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int) exporter.exportParams.iFrameInterval);
                        }
                        try {
                            exporter.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                            Thread.sleep(200L);
                        } catch (Exception e) {
                            try {
                                Log.e("GLVideoExporter", "runExport: ", e);
                                MediaCodecInfo.VideoCapabilities videoCapabilities = exporter.encoder.getCodecInfo()
                                        .getCapabilitiesForType("video/avc").getVideoCapabilities();
                                // only retry when the requested bitrate is above what the encoder supports
                                if (exporter.exportParams.bitrate <= videoCapabilities.getBitrateRange().getUpper()) {
                                    // Rethrowing passes the original error to the catch below as
                                    // e1, so a failure at a bitrate within range is reported
                                    // without a retry.
                                    throw e;
                                }
                                // Example: a request of 20,000,000 against an upper bound of
                                // 12,000,000 is retried once at 12,000,000; a second failure ends
                                // the export with code 1003.
                                format.setInteger(MediaFormat.KEY_BIT_RATE, videoCapabilities.getBitrateRange().getUpper());
                                exporter.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                                Thread.sleep(200L);
                            } catch (Exception e1) {
                                Log.e("GLVideoExporter", "runExport: ", e1);
                                exporter.releaseEncoder();
                                synchronized (exporter.stateLock) {
                                    exporter.state = 2;
                                }
                                exporter.notifyEnd(1003,
                                        "\u7f16\u7801\u5668\u914d\u7f6e\u5931\u8d25\uff0c \u5c1d\u8bd5\u51cf\u5c0f\u5c3a\u5bf8\uff0c\u964d\u4f4e\u7801\u7387,\u5728\u5bfc\u51fa\u524d\u91ca\u653e\u5176\u4ed6\u786c\u4ef6\u89e3\u7801\u5668\u8d44\u6e90\u5360\u7528\u3002",
                                        e1, null);
                                return;
                            }
                        }
                        // MediaCodec requires the input surface to be created after configure and
                        // before start; frames reach the encoder only through this surface.
                        exporter.inputSurface = exporter.encoder.createInputSurface();
                        try {
                            exporter.encoder.start();
                            Thread.sleep(200L);
                        } catch (Exception e) {
                            Log.e("GLVideoExporter", "runExport: ", e);
                            exporter.releaseEncoder();
                            synchronized (exporter.stateLock) {
                                exporter.state = 2;
                            }
                            exporter.notifyEnd(1003, "\u7f16\u7801\u5668start\u5931\u8d25???", e, null);
                            return;
                        }
                        exporter.encoderStarted = true;

                        // The EGL window surface wraps the encoder's input surface, and making it
                        // current lets the renderer, which is set up and sized to the export
                        // dimensions next, draw straight into the encoder.
                        exporter.eglSurface = exporter.eglCore.createWindowSurface(exporter.inputSurface);
                        exporter.eglCore.makeCurrent(exporter.eglSurface);
                        exporter.frameRenderer.init();
                        exporter.frameRenderer.prepare();
                        exporter.frameRenderer.setSize(exporter.exportParams.width, exporter.exportParams.height);
                        exporter.bufferInfo = new MediaCodec.BufferInfo();

                        // Each pass claims one ring slot under queueLock and then draws it outside
                        // the lock; the loop ends when the state leaves 1, on an end-of-stream
                        // frame, or on an exception.
                        while (exporter.state == 1) {
                            exporter.queueLock.lock();
                            VideoExporter.ExportFrame frame;
                            try {
                                // The slot after writeIndex wraps around capacity; with capacity 4
                                // and writeIndex 3, the next slot is 0.
                                int nextWriteIndex = (exporter.writeIndex + 1) % exporter.capacity;
                                // wait until the reader has freed the next slot
                                while (exporter.state == 1) {
                                    int readIndex = exporter.readIndex;
                                    // The thread goes on only once readIndex is not -1 and differs
                                    // from the next slot; otherwise it waits on queueNotEmpty in
                                    // 50 ms steps and rechecks the state each time.
                                    if (readIndex != -1 && nextWriteIndex != readIndex) {
                                        break;
                                    }
                                    try {
                                        exporter.queueNotEmpty.await(50L, TimeUnit.MILLISECONDS);
                                        continue;
                                    } catch (InterruptedException e) {
                                        Log.e("GLVideoExporter", "runExport: ", e);
                                    }
                                    break;
                                }
                                // A state change during the wait leaves the main loop without
                                // claiming a slot.
                                if (exporter.state != 1) {
                                    break;
                                }
                                exporter.writeIndex = nextWriteIndex;
                                frame = exporter.frames.get(nextWriteIndex);
                                // Threads waiting on queueNotFull are woken only after writeIndex
                                // has advanced.
                                exporter.queueNotFull.signalAll();
                            } finally {
                                exporter.queueLock.unlock();
                            }
                            // These checks, made before and after drawing, abort with a
                            // RuntimeException if the indices meet; the outer catch turns that
                            // into code 1006.
                            if (exporter.writeIndex == exporter.readIndex) {
                                throw new RuntimeException(exporter.writeIndex + " " + exporter.readIndex);
                            }
                            Objects.requireNonNull(frame);
                            // When fences are supported, each frame must carry a nonzero fence; it
                            // is waited on, deleted and reset to 0, so the slot fails the check
                            // above unless a new fence is set before it is read again.
                            if (VideoExporter.supportsFence) {
                                if (frame.fence == 0L) {
                                    throw new RuntimeException("???");
                                }
                                // make the GPU wait for the producer's fence before sampling the texture
                                GLES20.glFlush();
                                GLES30.glWaitSync(frame.fence, 0, GLES30.GL_TIMEOUT_IGNORED);
                                GLES30.glDeleteSync(frame.fence);
                                frame.fence = 0L;
                            }
                            GlTexture2 texture = frame.texture;
                            exporter.frameRenderer.setInputTexture("inputImageTexture", texture);
                            exporter.frameRenderer.drawFrame(null);
                            // presentation time is in nanoseconds
                            EGLExt.eglPresentationTimeANDROID(exporter.eglCore.eglDisplay, exporter.eglSurface,
                                    frame.timeUs * 1000L);
                            if (exporter.writeIndex == exporter.readIndex) {
                                throw new RuntimeException(exporter.writeIndex + " " + exporter.readIndex);
                            }
                            // glFinish blocks until all drawing is complete before swapBuffers
                            // hands the frame to the encoder.
                            GLES20.glFinish();
                            exporter.eglCore.swapBuffers(exporter.eglSurface);
                            synchronized (exporter.doneLock) {
                                // Setting frameSubmitted and calling notifyAll on doneLock wakes
                                // threads waiting for this frame to reach the encoder.
                                exporter.frameSubmitted = true;
                                exporter.doneLock.notifyAll();
                            }
                            if (frame.endOfStream) {
                                // The end-of-stream frame is drawn and submitted like any other
                                // before the encoder is told that no more input follows.
                                exporter.encoder.signalEndOfInputStream();
                                synchronized (exporter.doneLock) {
                                    exporter.doneLock.notifyAll();
                                }
                                break;
                            }
                        }
                        // A normal exit, by end of stream or by a state change, releases the
                        // encoder without calling notifyEnd here.
                        exporter.releaseEncoder();
                    } catch (Throwable e) {
                        Log.e("GLVideoExporter", "runExport: ", e);
                        synchronized (exporter.stateLock) {
                            exporter.state = 2;
                        }
                        exporter.releaseEncoder();
                        exporter.notifyEnd(1006, "\u672a\u77e5\u5f02\u5e38", e, null);
                    }
                } finally {
                    synchronized (exporter.doneLock) {
                        // finished is set and announced on every exit from the encoder path,
                        // including the early returns after setup failures.
                        exporter.finished = true;
                        exporter.doneLock.notifyAll();
                    }
                }
        }
    }

    public ExporterTask(VideoExporter exporter, int mode) {
        this.mode = mode;
        this.exporter = exporter;
    }
}
