package com.velnoza.enhancefox.gpuimage;

/** Vertex positions of the full-frame quad the GL filters draw, as a triangle strip. */
public class EnhanceParam2 {
    public static final float[] CUBE_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
}
