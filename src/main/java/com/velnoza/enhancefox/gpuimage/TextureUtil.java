package com.velnoza.enhancefox.gpuimage;

/** The texture helpers of {@link gl.GlUtil}, under the name these callers use. */
public class TextureUtil extends gl.GlUtil {
}
