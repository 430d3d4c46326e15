package com.velnoza.enhancefox.filter;

import android.opengl.EGLContext;

/** The EGL display, context and surfaces of {@link egl.EglCore}, under the name these callers use. */
public class GLCore extends egl.EglCore {
    public GLCore(EGLContext shared, int flags) {
        super(shared, flags);
    }
}
