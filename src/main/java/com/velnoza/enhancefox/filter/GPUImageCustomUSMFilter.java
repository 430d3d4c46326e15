/*
 * Sharpens in two passes. An owned Gaussian blur filter renders the input first, and its output
 * texture becomes the second input of a shader that combines the original and blurred images under
 * an intensity uniform (bounds 0 to 0.8, default 0.2). onInit, onInitialized, onOutputSizeChanged
 * and onDestroy each forward to the blur filter so both programs stay in the same lifecycle state.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImageCustomUSMFilter extends GPUImageTwoInputFilter {
    private final float DEFAULT_VALUE = 0.2f;
    private final float MIN_VALUE = 0.0f;
    private final float MAX_VALUE = 0.8f;

    public static final String CONTRAST_FRAGMENT_SHADER = GlUtils.readRawResource(R.raw.filter_custom_usm_fs);

    private final float defaultValue = 0.2f;
    private int intensityLocation;
    private float intensity;
    private GPUImageGaussianBlurFilter gaussianBlurFilter;

    public GPUImageCustomUSMFilter() {
        super(CONTRAST_FRAGMENT_SHADER);

        intensity = 0.2f;
        gaussianBlurFilter = new GPUImageGaussianBlurFilter();
    }

    private void setIntensity(float intensity) {
        this.intensity = intensity;
        // Writes the uniform with no location check, so it only takes effect after onInit has run.
        setFloat(this.intensityLocation, intensity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Deletes the texture name held in the second-input slot and zeroes it before the blur
        // filter is destroyed.
        GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
        filterSourceTexture2 = 0;

        gaussianBlurFilter.destroy();
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        setIntensity(intensity);
        // Re-applies the blur filter's current size before its pass.
        gaussianBlurFilter.setBlurSize(gaussianBlurFilter.mBlurSize);
        // The blurred image is the second input of the sharpening pass
        filterSourceTexture2 = gaussianBlurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        // The blur must run first so that filterSourceTexture2 holds this frame's blurred image
        // when the combining pass draws.
        int id = super.onDraw(textureId, cubeBuffer, textureBuffer);
        return id;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        // The blur filter's program is set up in the same call, after this one's.
        gaussianBlurFilter.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
        gaussianBlurFilter.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(int i, int i2) {
        super.onOutputSizeChanged(i, i2);
        // Both passes get the same output size, so the blurred texture matches the original.
        gaussianBlurFilter.onOutputSizeChanged(i, i2);
    }

    public void setBlurSize(float f) {
        // The local copy is checked for null before the size is forwarded.
        GPUImageGaussianBlurFilter gaussianBlurFilter = this.gaussianBlurFilter;
        if (gaussianBlurFilter != null) {
            gaussianBlurFilter.setBlurSize(f);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Passes progress with the 0 and 0.8 bounds to range and applies the result.
        setIntensity(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(intensity - defaultValue) <= 1e-4f;
    }

    @Override
    public void resetTextureId2() {
        // Only forgets the stored name; unlike onDestroy, it deletes no texture.
        filterSourceTexture2 = 0;
    }
}
