package egl;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * Draws into an outside surface (an encoder's input) with an existing GL context: the window
 * surface is made on eglHolder, so the textures of that context can be drawn into it.
 */
public final class GlImageProcessor {
    public final EglCore eglHolder;
    public final EGLSurface surface;

    public GlImageProcessor(EglCore eglHolder, Surface output) {
        this.eglHolder = eglHolder;
        this.surface = eglHolder.createWindowSurface(output);
    }

    /** Frees the window surface; the context stays with its owner. */
    public void release() {
        eglHolder.releaseSurface(surface);
    }
}
