/*
 * Combines two input textures with a concat shader that reads a subLine uniform, clearing the
 * target to opaque white before each draw. The constructor passes Rotation.NORMAL with flags false
 * and true to setRotation. subLine is cached and pushed again once the program has been
 * initialized.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImageConcatFilter extends GPUImageTwoInputFilter {
    public static final String CONCAT_FRAGMENT_SHADER = GlUtils.readRawResource(R.raw.filter_concat_fs);
    private int subLineLocation;
    private final float DEFAULT_VALUE = 1.0f;
    private float subLine = 1.0f;

    public GPUImageConcatFilter() {
        super(CONCAT_FRAGMENT_SHADER);
        defaultValue = 1.0f;

        setRotation(Rotation.NORMAL, false, true);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Clearing to white first means areas the draw does not cover show white instead of
        // leftover contents from an earlier frame.
        GLES20.glClearColor(1.0f, 1.f, 1.f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        int id = super.onDraw(textureId, cubeBuffer, textureBuffer);

        return id;
    }

    @Override
    public void onInit() {
        super.onInit();
        subLineLocation = GLES20.glGetUniformLocation(getProgram(), "subLine");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The value set before the program existed is applied now that onInit has found the
        // location.
        setSubLine(subLine);
    }

    /**
     * Public setter; the field keeps the value so onInitialized can reapply it once the location
     * is known.
     */
    public void setSubLine(float subLine) {
        this.subLine = subLine;
        setFloat(subLineLocation, subLine);
    }

    public float getSubLine() {
        return subLine;
    }
}
