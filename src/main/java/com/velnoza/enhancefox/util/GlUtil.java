package com.velnoza.enhancefox.util;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

/** The GL helpers of {@link gl.GlUtil}, under the name this package's callers use. */
public class GlUtil extends gl.GlUtil {
    /** The shared identity matrix and full-screen quad buffers of {@link GlUtils}. */
    public static final float[] IDENTITY_MATRIX = GlUtils.IDENTITY_MATRIX;
    public static final FloatBuffer VERTEX_BUFFER = GlUtils.VERTEX_BUFFER;
    public static final FloatBuffer TEXTURE_BUFFER = GlUtils.TEXTURE_BUFFER;
}
