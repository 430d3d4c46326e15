package egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * A window surface of an EglCore drawing into a Surface, e.g. a video encoder's input.
 * releaseSurface says whether the Surface is released with this window.
 */
public class EglWindow {
    public EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface surface;
    public boolean releaseSurface;

    public EglWindow(EglCore eglCore, Surface surface) {
        this.eglCore = eglCore;
        this.eglSurface = eglCore.createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = false;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }
}
