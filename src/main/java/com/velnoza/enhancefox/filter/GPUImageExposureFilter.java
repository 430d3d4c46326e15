/*
 * Adjusts exposure and gamma through two uniforms of one fragment shader. Exposure comes from
 * setProgress within the -1 to 1 bounds, with 0 as neutral; callers set gamma directly, and it
 * starts at 0. onInit looks up both locations, and onInitialized pushes both cached values, so
 * values set earlier still reach the shader.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public class GPUImageExposureFilter extends GPUImageFilter {
    private static final String TAG = "GPUImageExposureFilter";
    public static final String FRAGMENT = GlUtils.readRawResource(R.raw.filter_expoture_fs);

    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -1.0f;
    private final float MAX_VALUE = 1.0f;


    private int exposureLocation;

    private int gammaPos;
    private float gamma = 0.0f;


    private float exposure = 0.0f;

    public GPUImageExposureFilter() {
        super("attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "   textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}",
                FRAGMENT);
        // Sets the inherited neutral value that isDefaultValue compares against.
        defaultValue = 0.0f;
    }

    private void setExposure(final float exposure) {
        this.exposure = exposure;
        // Writes the uniform with no location check, so it relies on onInit having already run.
        setFloat(exposureLocation, exposure);
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");

        gammaPos = GLES20.glGetUniformLocation(getProgram(), "gamma");

    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setExposure(exposure);

        setGamma(gamma);
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
        // Gamma is uploaded only here and in onInitialized; it is not re-sent per frame.
        setFloat(gammaPos, gamma);
    }


    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);//把设置的progress覆盖进progress
        // range receives the raw progress argument with the -1 and 1 bounds.
        setExposure(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        // Only exposure is compared, so a changed gamma still reports the default.
        return Math.abs(exposure - defaultValue) <= 1e-4f;
    }

}
