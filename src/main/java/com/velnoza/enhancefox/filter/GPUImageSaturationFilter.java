/*
 * Sets a saturation factor for the shader, which mixes each pixel between its grey (a weighted sum
 * of r, g and b) and its own colour: 0 gives grey, 1 leaves the pixel unchanged and values above 1
 * push it away from grey. The factor is held on the Java side and sent again from onInitialized,
 * so a value set before init still takes effect.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Mixes each pixel with its luminance grey. With the plain constructor the slider maps 0-100
 * onto a saturation of 0 (grey) to 2, neutral at 50. lowerOnly maps it onto 0 to 1 instead
 * (100 unchanged), and reverse runs the slider the other way.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    public static final String SATURATION_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float saturation;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n"
            + "    lowp vec3 greyScaleColor = vec3(luminance);\n"
            + "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n"
            + "}";

    private final boolean reverse;
    private final boolean lowerOnly;
    private int saturationLocation;
    /**
     * Starts at the neutral 1.0, so a filter that is never given a slider position leaves the
     * picture unchanged.
     */
    private float saturation = 1.0f;

    public GPUImageSaturationFilter() {
        this(false, false);
    }

    public GPUImageSaturationFilter(boolean reverse, boolean lowerOnly) {
        super(NO_FILTER_VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
        this.reverse = reverse;
        this.lowerOnly = lowerOnly;
        defaultValue = 1.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(saturation);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        setFloat(saturationLocation, saturation);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Example: with reverse and lowerOnly, progress 30 becomes 70 and then range(70, 0, 1) =
        // 0.7; with the plain constructor, progress 75 gives range(75, 0, 2) = 1.5.
        int value = reverse ? 100 - progress : progress;
        setSaturation(range(value, 0.0f, lowerOnly ? 1.0f : 2.0f));
    }

    @Override
    public boolean isDefaultValue() {
        // With lowerOnly the value is neutral only at slider 100, or at slider 0 when reverse is
        // also set.
        return Math.abs(saturation - defaultValue) <= 1e-4f;
    }
}
