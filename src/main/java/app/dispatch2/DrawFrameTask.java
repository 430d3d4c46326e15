/*
 * Renders one export frame on the encoder's EGL surface and then releases the waiting producer.
 * run() hands the task to TaskRunner, which later calls execute(). execute makes the exporter's
 * window current and lets the frame listener at frameIndex draw. It then stamps and swaps the
 * surface, wakes the video encoder's input and counts the latch down.
 */
package app.dispatch2;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import egl.EglWindow;
import task.Callback2;
import task.TaskRunner;

/**
 * 绘制帧画面任务
 */
public final class DrawFrameTask implements Callback2 {

    public final VideoExporter exporter;
    public final int frameIndex;
    public final CountDownLatch latch;

    @Override
    public final void execute() {
        VideoExporter porter = exporter;
        int index = frameIndex;
        CountDownLatch latchBlock = latch;
        // OpenGL 切换
        porter.eglWindow.makeCurrent();
        GLES20.glViewport(0, 0, porter.outputWidth, porter.outputHeight);
        Log.d("VideoExporter", "onDraw: index:" + index);
        // 通知监听者绘制
        ((FrameListener) porter.frameListeners.get(index)).onFrame();
        EglWindow window = porter.eglWindow;
        // The timestamp passed on is presentationTimeMs times 1000, so 40 becomes 40000.
        long timeNs = porter.presentationTimeMs * 1000L;
        EGLSurface surface = window.eglSurface;
        EGLExt.eglPresentationTimeANDROID(window.eglCore.eglDisplay, surface, timeNs);
        EglWindow swapWindow = porter.eglWindow;
        EGLSurface swapSurface = swapWindow.eglSurface;
        if (!EGL14.eglSwapBuffers(swapWindow.eglCore.eglDisplay, swapSurface)) {
            Log.d("GLSurface", "WARNING: swapBuffers() failed");
        }
        porter.encoder.videoEncoder.wakeInput(); // 唤醒编码器输入
        latchBlock.countDown(); // 离开绘制后，解除线程阻塞
    }

    public DrawFrameTask(VideoExporter exporter, int frameIndex, CountDownLatch latch) {
        this.exporter = exporter;
        this.frameIndex = frameIndex;
        this.latch = latch;
    }

    @Override
    public final void run() {
        TaskRunner.submit(this);
    }

}
