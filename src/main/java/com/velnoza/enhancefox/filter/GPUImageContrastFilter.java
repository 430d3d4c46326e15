/*
 * Scales contrast through a fragment shader uniform, with progress limited to the 0.5 to 1.5
 * bounds and 1.0 as the neutral value. The value lives in a field. onInitialized and each onDraw
 * push it to the uniform that onInit looked up, so every draw uses the latest setting.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImageContrastFilter extends GPUImageFilter {
    private static final String TAG = "GPUImageContrastFilter";

    private final float DEFAULT_VALUE = 1.0f;
    private final float MIN_VALUE = 0.5f;
    private final float MAX_VALUE = 1.5f;

    public static final String CONTRAST_FRAGMENT_SHADER = GlUtils.readRawResource(R.raw.filter_contrast_fs);

    private int contrastLocation;
    private final float defaultValue = 1.0f;
    private float contrast = 1.0f;


    public GPUImageContrastFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", CONTRAST_FRAGMENT_SHADER);
    }

    /**
     * Stores the value, then writes it to the uniform without checking the location first.
     */
    private void setContrast(final float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Reapplied on every frame so the uniform matches the field right before the base draw.
        setContrast(contrast);
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(contrast);
    }

    @Override
    public void setProgress(int progress) {
        // Passes progress with the 0.5 and 1.5 bounds to range and applies the result; the base
        // setProgress is not called here.
        setContrast(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        // Neutral contrast is 1.0, and the 1e-4 tolerance absorbs float rounding around it.
        return Math.abs(contrast - defaultValue) <= 1e-4f;
    }
}
