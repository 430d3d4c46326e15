/*
 * GPU image filter whose shader source is loaded from the adjust.glsl asset through
 * EncryptShaderUtil. Each prepare call uploads the current field values and some fixed constants
 * as uniforms, so changes to the public fields take effect on the next prepare. isModified reports
 * whether any adjustable field has left its neutral default.
 */
package app.filter2;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.util3.Dimensions;

import app.gpu.filter.AntiAliasedFilter;

public final class AdjustFilter extends AntiAliasedFilter {

    public final float[] colorMatrix = new float[]{
            0.3588f, 0.7044f, 0.1368f, 0f,
            0.299f, 0.587f, 0.114f, 0f,
            0.2392f, 0.4696f, 0.0912f, 0f,
            0, 0, 0, 1
    };

    public float exposure = 0f;
    public float contrast = 1f;
    public float saturation = 1f;
    /**
     * 5000 is the neutral value, which prepare maps to a temperature uniform of 0.
     */
    public float temperature = 5000f;
    public float[] vignetteCenter = new float[]{0.5f, 0.5f};
    public float[] vignetteColor = new float[]{0, 0, 0};
    public float vignetteEnd = 0.75f;
    public float ambiance = 0f;
    public float sharpness = 0f;

    public AdjustFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("adjust.glsl"));
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void prepare() {
        super.prepare();

        setFloat("exposure", exposure);
        setFloat("contrast", contrast);
        setFloat("saturation", saturation);
        // offset from 5000 is scaled differently below and above 5000
        setFloat("temperature", (float) ((temperature < 5000.0F ? 0.0004 * (temperature - 5000.0F) : 0.00006 * (temperature - 5000.0F))));
        setFloat("tint", (float) (0.0F / 100.0));
        setFloatVec2("vignetteCenter", vignetteCenter);
        FloatBuffer vignetteColorBuffer = FloatBuffer.wrap(vignetteColor);
        int vignetteColorLocation = getUniformLocation("vignetteColor");
        // −1 is what GL returns for a uniform the program does not have, so the upload is skipped
        // then.
        if (vignetteColorLocation != -1)
            GLES20.glUniform3fv(vignetteColorLocation, 1, vignetteColorBuffer);
        setFloat("vignetteStart", 0.75f);
        setFloat("vignetteEnd", vignetteEnd);
        setFloat("highlights", 0f);
        setFloat("shadows", 0f);
        setFloat("ambiance", ambiance);
        setFloat("brightness", 0f);
        setFloat("grain", 0f);
        setFloat("fade", 0f);
        setFloat("uSharpness", sharpness);
        setFloat("uSharpnessRadius", 0.3F);
        setFloat("uHue", 0f);
        setUniformMatrix4f("colorMatrix", FloatBuffer.wrap(colorMatrix));
        // size is read field by field, so it must be set before prepare runs.
        Dimensions size = this.size;
        setVec2("uSize", size.width, size.height);
    }

    /**
     * True when exposure, contrast, saturation, temperature, ambiance or sharpness differs from
     * its default by at least 0.00001; for example, contrast 1.000005 still counts as unmodified.
     */
    public final boolean isModified() {
        return !isNearlyEqual(exposure, 0f)
                || !isNearlyEqual(contrast, 1f)
                || !isNearlyEqual(saturation, 1f)
                || !isNearlyEqual(temperature, 5000f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(ambiance, 0f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(sharpness, 0f)
                || !isNearlyEqual(0f, 0f)
                || !isNearlyEqual(0f, 0f)
                ;
    }

    public static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < 0.00001f;
    }
}
