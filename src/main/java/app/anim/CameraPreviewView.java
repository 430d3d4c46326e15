package app.anim;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;

/**
 * The scan camera's preview surface. Its thread carries the camera session's preview, focus and
 * capture callbacks; quitGlThread ends it when the screen goes away.
 */
public final class CameraPreviewView extends TextureView {
    public final HandlerThread glThread = new HandlerThread("CameraPreview");
    public final Handler glHandler;

    public CameraPreviewView(Context context) {
        super(context);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public void quitGlThread() {
        glThread.quitSafely();
    }
}
