/*
 * Blends the second input over the picture: each pixel's rgb becomes mix(base, overlay, alpha) and
 * the base's own alpha is kept. alpha is held on the Java side as well as queued as a uniform, so
 * onInitialized can send it again once the location has been looked up.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Lays the second input (setBitmap) over the picture with an opacity of alpha percent; 100 shows
 * only the overlay.
 */
public class GPUImageOverlayFilter extends GPUImageTwoInputFilter {
    public static final String OVERLAY_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float alpha;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, alpha), base.a);\n"
            + "}";

    private int alphaLocation;
    /**
     * 1.0 shows the overlay alone, which is also the neutral value that isDefaultValue checks
     * against.
     */
    private float alpha = 1.0f;

    public GPUImageOverlayFilter() {
        super(OVERLAY_FRAGMENT_SHADER);
        defaultValue = 1.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(alphaLocation, alpha);
    }

    /** alphaValue is a percentage, 0-100. */
    public void setAlpha(int alphaValue) {
        // Example: 40 gives 0.4, so a channel of 0.2 under an overlay of 0.7 becomes 0.2 + 0.4 *
        // (0.7 - 0.2) = 0.4. The input is not clamped.
        alpha = alphaValue / 100.0f;
        setFloat(alphaLocation, alpha);
    }

    @Override
    public boolean isDefaultValue() {
        // The tolerance absorbs the rounding that comes from dividing by 100.
        return Math.abs(alpha - defaultValue) <= 1e-4f;
    }
}
