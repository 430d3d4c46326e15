package frame.sync;

import android.opengl.EGLSurface;

import egl.EglCore;

/**
 * Keeps decoded video frames in step with rendering. Its output surface is created on the render
 * thread (DispatchRunnable2's default kind: eglCore.createWindowSurface, then made current).
 */
public class FrameSynchronizer {
    public EglCore eglCore;
    public EGLSurface eglSurface;
}
