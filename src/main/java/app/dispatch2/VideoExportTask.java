/*
 * Runs one of two export jobs selected by kind; run() hands either one to TaskRunner, and
 * execute() carries it out. Kind 0 prepares a VideoExporter: it builds the muxer, the surface
 * video encoder, an optional AAC encoder and an EGL window over the encoder's input surface. It
 * then reports the output size to every frame listener and calls onStart. Any other kind draws one
 * frame of a VideoExportSession into its encoder surface, stamps and swaps it, wakes the encoder
 * input and counts the latch down so the waiting thread can go on.
 */
package app.dispatch2;

import android.opengl.GLES20;
import android.util.Log;
import android.widget.Toast;

import app.util3.ToastUtil;
import app.video.export.VideoExportSession;

import java.util.concurrent.CountDownLatch;

import egl.EglCore;
import egl.EglWindow;
import task.Callback2;
import task.TaskRunner;
import media.codec.AacEncoder;
import media.codec.MuxerWrapper;
import media.codec.SurfaceEncoder;

/**
 * 视频导出任务
 */
public final class VideoExportTask implements Callback2 {

    /**
     * 0 selects exporter setup, with target a VideoExporter and argument a Runnable; any other
     * value selects frame drawing, with target a VideoExportSession and argument a CountDownLatch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                VideoExporter porter = (VideoExporter) target;
                Runnable onStart = (Runnable) argument;
                // region 开启编码器
                Log.d("VideoExporter", "startEncodeThread: ");
                try {
                    // If the muxer cannot be created, the task calls finish and returns without
                    // calling onStart.
                    porter.encoder = new MuxerWrapper(porter.outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    porter.finish(0, null);
                    return;
                }
                // 首选尺寸无法启动编码器时，改用备用尺寸再次尝试
                try {
                    porter.encoder.videoEncoder = new SurfaceEncoder(
                            porter.encoder, porter.inputWidth, porter.inputHeight, (int) 24.0F);
                } catch (Exception e) {
                    try {
                        porter.encoder.videoEncoder = new SurfaceEncoder(
                                porter.encoder, porter.fallbackWidth, porter.fallbackHeight, (int) 24.0F);
                    } catch (Exception e2) {
                        // Both sizes failed: a toast is shown and finish(0, null) ends the export,
                        // which also deletes the output file.
                        e.printStackTrace();
                        ToastUtil.showToastWithDuration("Encoder occupied,please close other video app", Toast.LENGTH_SHORT);
                        porter.finish(0, null);
                        return;
                    }
                }
                // The output size comes from what the encoder actually accepted, so it matches the
                // fallback size when the retry was used; the viewport and the listeners use these
                // values.
                porter.outputWidth = porter.encoder.videoEncoder.width;
                porter.outputHeight = porter.encoder.videoEncoder.height;
                // endregion


                // region 配置音频编码器
                if (porter.audioMixer != null && porter.audioMixer.f() > 0) {
                    // A failing audio encoder is set back to null and the export goes on with
                    // video only.
                    try {
                        porter.audioMixer.g(0);
                        porter.encoder.audioEncoder = new AacEncoder(porter.encoder);
                    } catch (Exception e) {
                        porter.encoder.audioEncoder = null;
                        e.printStackTrace();
                    }
                }
                // endregion

                // 创建 OpenGL 环境
                try {
                    // The EGL window wraps the encoder's input surface, so it can only be built
                    // after the video encoder exists; listeners get onSizeChanged while that
                    // context is current.
                    porter.eglCore = new EglCore();
                    porter.eglWindow = new EglWindow(porter.eglCore, porter.encoder.videoEncoder.inputSurface);
                    porter.eglWindow.makeCurrent();
                    for (int i = 0; i < porter.frameListeners.size(); i++) {
                        ((FrameListener) porter.frameListeners.get(i)).onSizeChanged(porter.outputWidth, porter.outputHeight);
                    }
                    porter.encoder.notifyEncoders();
                } catch (Exception e) {
                    e.printStackTrace();
                    porter.finish(0, null);
                    return;
                }
                // 准备完成后的回调
                if (onStart != null) onStart.run();
                break;
            default:
                VideoExportSession session = (VideoExportSession) target;
                CountDownLatch latch = (CountDownLatch) argument;
                // lastTimeUs is in microseconds: 2500000 gives 2.5 s for the pipeline and
                // 2500000000 for the presentation time set below.
                session.pipeline.setTime(session.lastTimeUs /1e6f);
                session.encoder.makeCurrent();
                GLES20.glViewport(0, 0, session.outputWidth, session.outputHeight);
                session.pipeline.draw(session.progress);
                session.encoder.glCore.setPresentationTime(session.encoder.eglSurface, session.lastTimeUs * 1000L);
                session.encoder.swapBuffers2();
                session.pendingCancel.videoEncoder.wakeInput(); // 唤醒编码器输入
                latch.countDown(); // 离开绘制后，解除线程阻塞
                break;
        }

    }

    public VideoExportTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TaskRunner.submit(this);
                break;
            default:
                TaskRunner.submit(this);
                break;
        }

    }
}
