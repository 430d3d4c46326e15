package app.dispatch2;

import android.opengl.EGL14;

import task.Callback2;
import task.TaskRunner;

/**
 * Work an export posts on its draw thread. Kind 1, posted when the export finishes: frees the
 * encoder's window surface and the GL context there (the thread that owns them), then ends the
 * draw thread.
 */
public final class ExportAction implements Callback2 {
    /** Debug switch of the export threads (extra logging); off. */
    public static boolean debug;

    public final VideoExporter exporter;
    public final int kind;

    public ExportAction(VideoExporter exporter, int kind) {
        this.exporter = exporter;
        this.kind = kind;
    }

    @Override
    public void execute() {
        if (kind != 1) {
            return;
        }
        VideoExporter e = exporter;
        if (e.eglCore != null) {
            if (e.eglWindow != null && e.eglWindow.eglSurface != EGL14.EGL_NO_SURFACE) {
                e.eglCore.releaseSurface(e.eglWindow.eglSurface);
                e.eglWindow.eglSurface = EGL14.EGL_NO_SURFACE;
            }
            e.eglCore.release();
            e.eglCore = null;
        }
        e.eglWindow = null;
        if (e.drawQueue != null) {
            e.drawQueue.quitLooper();
            e.drawQueue = null;
        }
    }

    @Override
    public void run() {
        TaskRunner.submit(this);
    }
}
