/*
 * Combines the input with a cached second texture produced by the diff filter, weighted by an
 * intensity uniform ranging from -1.5 to 1.5. On the first draw after construction or after a size
 * change, the diff filter renders the input into an owned framebuffer, and that texture is kept as
 * the second input; later draws reuse it. The diff filter's init, initialized and size callbacks
 * are forwarded from this filter's own.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class StructureBLCFilter extends GPUImageTwoInputFilter {

    private static final String TAG = "StructureBLCFilter";
    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -1.5f;
    private final float MAX_VALUE = 1.5f;
    private int blurTextureId = 0;
    private StructureBLCDiffFilter structureBLCDiffFilter;
    private GLFrameBuffer frameBuffer;
    private int intensityHandle;
    private float intensity = 1.0f;//-1.5f -> 1.5f

    public StructureBLCFilter() {
        super(GlUtils.readRawResource(R.raw.filter_structure_blc_fs));
        structureBLCDiffFilter = new StructureBLCDiffFilter();
        structureBLCDiffFilter.notNeedDraw = false;
        // The field starts at 1.0, but the constructor sets it to 0.0, the default, so a new
        // filter reports isDefaultValue as true.
        intensity = 0.0f;
        frameBuffer = new GLFrameBuffer();
        setRotation(Rotation.NORMAL, false, true);
    }

    private void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityHandle, this.intensity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // blurTextureId is the framebuffer's attached texture, and it is deleted here before the
        // framebuffer itself is destroyed.
        GLES20.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        blurTextureId = 0;
        structureBLCDiffFilter.destroy();
        if (frameBuffer != null) {
            frameBuffer.destroyFrameBuffer();
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // 0 means there is no cached second texture; it is set that way by construction, onDestroy
        // and resetTextureId2.
        if (blurTextureId == 0){
            frameBuffer.bindFrameBuffer(getOutputWidth(), getOutputHeight());
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
            structureBLCDiffFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            frameBuffer.unBindFrameBuffer();
            blurTextureId = frameBuffer.getAttachedTexture();
        }
        // Binds the cached texture as the second input of the two-input shader.
        filterSourceTexture2 = blurTextureId;
        // Re-sent on every draw, so a value set before the uniform location was looked up still
        // reaches the shader.
        setIntensity(intensity);
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityHandle = GLES20.glGetUniformLocation(getProgram(), "intensity");
        structureBLCDiffFilter.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        structureBLCDiffFilter.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        structureBLCDiffFilter.onOutputSizeChanged(width, height);
        // A new size invalidates the cached texture, and the next draw regenerates it at the new
        // size.
        resetTextureId2();
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        setIntensity(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(intensity - DEFAULT_VALUE) <= 0.0001;
    }

    @Override
    public void resetTextureId2() {
        blurTextureId = 0;
    }
}
