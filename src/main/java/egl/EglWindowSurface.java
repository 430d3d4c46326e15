package egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/** A window surface of an EglCore over a Surface; released with the EGL surface only. */
public class EglWindowSurface {
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public Surface surface;

    public EglWindowSurface(EglCore eglCore, Surface surface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    /** Destroys the EGL surface; the Surface belongs to whoever made it. */
    public void release() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        surface = null;
    }
}
