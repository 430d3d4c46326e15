/*
 * Adjusts brightness through a fragment shader uniform, with progress limited to the -0.25 to 0.25
 * bounds. The value is cached in a field. It is written to the uniform only when the location is
 * valid, and it is re-sent in onInitialized so a value chosen before GL setup still reaches the
 * shader. setProgress lets the base class record the raw progress first, then applies the mapped
 * value.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private static final String TAG = "GPUImageBrightnessFilte";

    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -0.25f;
    private final float MAX_VALUE = 0.25f;

    public static final String BRIGHTNESS_FRAGMENT_SHADER = GlUtils.readRawResource(R.raw.filter_brightness_fs);

    private int brightnessLocation;
    private float brightness = 0.0f;

    public GPUImageBrightnessFilter() {
        super("attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "   textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}",
                BRIGHTNESS_FRAGMENT_SHADER);
        // Sets the inherited neutral value that isDefaultValue compares against.
        defaultValue = 0.0f;
    }


    private void setBrightness(final float brightness) {
        this.brightness = brightness;
        // Skips the upload when no usable uniform location is known yet; the field still keeps the
        // value for onInitialized to apply later.
        if (isLocationValid(brightnessLocation)) {
            setFloat(brightnessLocation, this.brightness);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(brightness);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);//把设置的progress覆盖进progress
        // range gets the raw progress argument together with the -0.25 and 0.25 bounds.
        setBrightness(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        // With a 1e-4 tolerance, float rounding near the neutral 0 still reports the default.
        return Math.abs(brightness - defaultValue) <= 1e-4f;
    }
}
