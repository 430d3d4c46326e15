/*
 * Wraps an EGL window surface that a GLCore creates for an Android Surface, and forwards
 * makeCurrent and swapBuffers to that core. release frees the EGL surface and drops the Surface
 * reference. It releases the Surface itself only when ownsSurface is set, which the constructor
 * leaves false.
 */
package app.gl.filter2;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import com.velnoza.enhancefox.filter.GLCore;

public final class EglWindowSurface {
    public GLCore glCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface surface;
    public boolean ownsSurface;

    public EglWindowSurface(GLCore core, Surface surface) throws Exception {
        this.glCore = core;
        this.eglSurface = core.createWindowSurface(surface);
        this.surface = surface;
        this.ownsSurface = false;
    }

    public final void release() {
        this.glCore.releaseSurface(this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        Surface surface = this.surface;
        if (surface != null) {
            if (this.ownsSurface) {
                surface.release();
            }
            this.surface = null;
        }
    }

    /**
     * A failed swap is logged and returned as false rather than thrown.
     */
    public final boolean swapBuffers() {
        boolean swapBuffers = this.glCore.swapBuffers(this.eglSurface);
        if (!swapBuffers) {
            Log.d("GLSurface", "WARNING: swapBuffers() failed");
        }
        return swapBuffers;
    }

    public final void makeCurrent() {
        this.glCore.makeCurrent(this.eglSurface);
    }

    /** swapBuffers under the name the exporters use. */
    public final boolean swapBuffers2() {
        return swapBuffers();
    }
}
