/*
 * Runs one of three video-export jobs chosen by an integer id: a frame-by-frame export loop,
 * teardown of an exporter's EGL window, core and draw queue, or teardown of an export session's
 * pipeline, texture, encoder, GL core and callback queue. run() only submits the object to
 * TaskRunner, and the work happens in execute(). The loop posts each frame as a DrawFrameTask and
 * blocks on a latch until it is drawn. Before each frame it feeds mixed audio up to that frame's
 * time and posts progress to the main thread, and after the last clip it calls finish.
 */
package app.dispatch2;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import app.util3.ThreadUtil;
import app.video.export.VideoExportSession;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;
import egl.EglWindow;
import task.Callback2;
import task.TaskRunner;

import java.util.concurrent.CountDownLatch;

public final class TaskDispatcher implements Callback2 {
    /**
     * Ids 0 and 1 expect a VideoExporter and every other id a VideoExportSession; a mismatched
     * pair throws ClassCastException in execute().
     */
    public final Object target;
    public final int taskId;

    public TaskDispatcher(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.taskId) {
            case 0:
                VideoExporter videoExporter = (VideoExporter) target;
                long clipTime = 0;
                int audioBufferCount = 0;
                int currentClipIndex = 0;

                // Clip bounds are seconds scaled by 1,000,000: clipTime is where the current clip
                // starts and videoClipTime where it ends, so durations 2.0 and 1.5 give ends
                // 2,000,000 and 3,500,000.
                while (currentClipIndex < videoExporter.frameListeners.size()) {
                    float currentClipVideoTime = videoExporter.frameListeners.get(currentClipIndex).duration;
                    long videoClipTime = (long) (currentClipVideoTime * 1000000f) + clipTime;
                    Log.d("VideoExporter", "startDecodeThread: " + videoClipTime / 1000000);
                    while (videoExporter.presentationTimeMs <= videoClipTime && !videoExporter.cancelled) {
                        if (videoExporter.callback != null) {
                            // 返回进度
                            AlbumDetailActivity activity = (AlbumDetailActivity) videoExporter.callback;
                            Log.e("AlbumDetailActivity", "onExportProgressChanged: " + videoExporter.presentationTimeMs);
                            ThreadUtil.postToMain(new MediaTaskRunnable(activity, videoExporter.presentationTimeMs, 0));

                        }
                        // feed mixed audio up to the current video time
                        if (videoExporter.audioMixer != null && videoExporter.audioMixer.getAudioCount() > 0) {
                            // Audio time is the count of 4-byte units fed so far times 1,000,000 /
                            // 44100, in integer math: one 4096-byte buffer adds 1024 units, giving
                            // 23,219.
                            long hasFinishedMillTime = audioBufferCount * 1000000L / 44100;
                            // A null or empty buffer leaves the count unchanged, so readFrame is
                            // asked again for the same time; the last buffer read can reach past
                            // the frame time by up to its own length.
                            while (hasFinishedMillTime <= videoExporter.presentationTimeMs && !videoExporter.cancelled) {
                                byte[] buffer = videoExporter.audioMixer.readFrame(hasFinishedMillTime);
                                if (buffer != null && buffer.length > 0) {
                                    audioBufferCount += buffer.length / 4;
                                    try {
                                        videoExporter.encoder.audioEncoder.encode(buffer, buffer.length, hasFinishedMillTime);
                                    } catch (IllegalStateException e) {
                                        // The buffer's units were counted before encode, so audio
                                        // time moves on even when encoding that buffer fails.
                                        Log.d("VideoExporter", "startDecodeThread: ");
                                    }
                                }
                                hasFinishedMillTime = audioBufferCount * 1000000L / 44100;
                            }
                        }

                        Log.d("VideoExporter", "startDecodeThread: 片段实际设置时间" + (videoExporter.presentationTimeMs - clipTime) * 1f / 1_000_000f);
                        // Each clip gets time relative to its own start: at 2,041,634 in a clip
                        // starting at 2,000,000 the value is 0.041634 s.
                        videoExporter.frameListeners.get(currentClipIndex).setTime((videoExporter.presentationTimeMs - clipTime) * 1f / 1_000_000f);
                        // The latch is given only to the DrawFrameTask, so this thread waits until
                        // that task counts it down before advancing time; an interrupt is printed
                        // and the loop goes on.
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        videoExporter.post(new DrawFrameTask(videoExporter, currentClipIndex, countDownLatch));
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Steps by 1,000,000 / 24; the float sum is cast back to long, dropping
                        // the fraction, so times run 0, 41,666, 83,332. A 2.0 s clip gets 49
                        // frames, the last at 1,999,968.
                        videoExporter.presentationTimeMs = (long) (videoExporter.presentationTimeMs + 41666.668F);
                        Log.d("VideoExporter", "startDecodeThread: " + videoExporter.presentationTimeMs);
                    }
                    currentClipIndex++;
                    // The running time is not reset, so the first frame past one clip's end is the
                    // first tested against the next clip; after a cancel each remaining clip's
                    // inner loop exits at once.
                    clipTime = videoClipTime;
                }
                Log.d("VideoExporter", "startDecodeThread: finish");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (videoExporter.cancelled) {
                    videoExporter.finish(2, videoExporter.outputPath);
                } else {
                    videoExporter.finish(1, videoExporter.outputPath);

                }

                return;
            case 1:
                videoExporter = (VideoExporter) target;
                EglWindow eglWindow = videoExporter.eglWindow;
                if (eglWindow != null) {
                    // The surface is destroyed on the display of the window's own core, before the
                    // exporter's core is released.
                    EGL14.eglDestroySurface(eglWindow.eglCore.eglDisplay, eglWindow.eglSurface);
                    eglWindow.eglSurface = EGL14.EGL_NO_SURFACE;
                    if (eglWindow.surface != null) {
                        if (eglWindow.releaseSurface) {
                            eglWindow.surface.release();
                        }
                        eglWindow.surface = null;
                    }
                    videoExporter.eglWindow = null;
                }

                if (videoExporter.eglCore != null) {
                    videoExporter.eglCore.release();
                }

                // drawQueue is null afterwards, so a second run of this branch on the same
                // exporter would throw NullPointerException here.
                videoExporter.drawQueue.quitLooper();
                videoExporter.drawQueue = null;
                return;
            default:
                VideoExportSession videoExportSession = (VideoExportSession) target;
                if (videoExportSession.pipeline != null) {
                    videoExportSession.pipeline.release();
                }

                if (videoExportSession.progress != -1) {
                    // -1 marks that no texture is held; after deleting the name the field is reset
                    // so a later teardown skips it.
                    GLES20.glDeleteTextures(1, new int[]{videoExportSession.progress}, 0);
                    videoExportSession.progress = -1;
                }

                if (videoExportSession.encoder != null) {
                    videoExportSession.encoder.release();
                    videoExportSession.encoder = null;
                }

                if (videoExportSession.glCore != null) {
                    videoExportSession.glCore.release();
                }

                videoExportSession.callbackQueue.quitLooper();
                videoExportSession.callbackQueue = null;
        }

    }

    @Override
    public final void run() {
        // The work is not done here; this object is handed to TaskRunner.submit, which calls execute().
        TaskRunner.submit(this);
    }
}
