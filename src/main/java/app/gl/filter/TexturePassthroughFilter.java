/*
 * Draws one texture through the inherited program and can remap its texture coordinates to a crop
 * rectangle.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

public final class TexturePassthroughFilter extends GpuFilter {

    public final void draw(int normal) {
        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", normal, 0);

        draw();
    }

    /**
     * Falls back to the full texture when fewer than four crop values are given.
     */
    public final void setTextureCoords(float[] crop) {
        if (crop.length < 4) {
            crop = new float[]{0.f, 0.f, 1.f, 1.f};
        }
        // With crop {x0, y0, x1, y1}, the corners become (x0,y1), (x1,y1), (x0,y0), (x1,y0). The
        // default {0,0,1,1} gives (0,1), (1,1), (0,0), (1,0).
        float[] tex = new float[]{
                crop[0], crop[3],
                crop[2], crop[3],
                crop[0], crop[1],
                crop[2], crop[1]};

        setCoordinates(vertexCoords, tex);
    }
}
