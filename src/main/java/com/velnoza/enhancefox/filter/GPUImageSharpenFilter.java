/*
 * Sharpens with a five-tap kernel. The vertex shader works out the coordinates one texel to the
 * left, right, top and bottom, together with the two multipliers. The fragment shader outputs
 * centre * (1 + 4s) - s * (left + right + top + bottom). The weights add up to 1, so areas of flat
 * colour come out unchanged. For example, with s = 1, a centre of 0.5 and neighbours of 0.3, the
 * result is 2.5 - 1.2 = 1.3, which an 8-bit RGBA target stores as 1. Sharpness is held on the Java
 * side and sent again after init, and the texel step comes from the output size.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Sharpens by subtracting the four neighbours of each pixel, weighted by sharpness. The slider
 * maps 0-100 onto a sharpness of 0 (unchanged) to 2.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    public static final String SHARPEN_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float imageWidthFactor;\n"
            + "uniform float imageHeightFactor;\n"
            + "uniform float sharpness;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "varying float centerMultiplier;\n"
            + "varying float edgeMultiplier;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    vec2 widthStep = vec2(imageWidthFactor, 0.0);\n"
            + "    vec2 heightStep = vec2(0.0, imageHeightFactor);\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    leftTextureCoordinate = inputTextureCoordinate.xy - widthStep;\n"
            + "    rightTextureCoordinate = inputTextureCoordinate.xy + widthStep;\n"
            + "    topTextureCoordinate = inputTextureCoordinate.xy + heightStep;\n"
            + "    bottomTextureCoordinate = inputTextureCoordinate.xy - heightStep;\n"
            + "    centerMultiplier = 1.0 + 4.0 * sharpness;\n"
            + "    edgeMultiplier = sharpness;\n"
            + "}";
    public static final String SHARPEN_FRAGMENT_SHADER = "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 leftTextureCoordinate;\n"
            + "varying highp vec2 rightTextureCoordinate;\n"
            + "varying highp vec2 topTextureCoordinate;\n"
            + "varying highp vec2 bottomTextureCoordinate;\n"
            + "varying highp float centerMultiplier;\n"
            + "varying highp float edgeMultiplier;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    mediump vec4 center = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 left = texture2D(inputImageTexture, leftTextureCoordinate).rgb;\n"
            + "    mediump vec3 right = texture2D(inputImageTexture, rightTextureCoordinate).rgb;\n"
            + "    mediump vec3 top = texture2D(inputImageTexture, topTextureCoordinate).rgb;\n"
            + "    mediump vec3 bottom = texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n"
            + "    gl_FragColor = vec4((center.rgb * centerMultiplier - (left * edgeMultiplier + right * edgeMultiplier"
            + " + top * edgeMultiplier + bottom * edgeMultiplier)), center.a);\n"
            + "}";

    /**
     * These are the ends of the slider mapping; for example, progress 50 gives a sharpness of 1.0.
     */
    private final float MIN_VALUE = 0.0f;
    private final float MAX_VALUE = 2.0f;
    private int sharpnessLocation;
    private int imageWidthFactorLocation;
    private int imageHeightFactorLocation;
    /**
     * 0 by default, which leaves the image unchanged.
     */
    private float sharpness;

    public GPUImageSharpenFilter() {
        super(SHARPEN_VERTEX_SHADER, SHARPEN_FRAGMENT_SHADER);
        defaultValue = 0.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        imageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        // GLES zeroes uniforms when a program is linked, so until a positive output size arrives
        // both factors stay 0. All four neighbours then sample the centre pixel, and because the
        // weights add up to 1 the output equals the input.
        imageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSharpness(sharpness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // A zero or negative size would divide by zero, so it keeps the factors that were last
        // sent; for example, a width of 1000 gives a step of 0.001.
        if (width > 0 && height > 0) {
            setFloat(imageWidthFactorLocation, 1.0f / width);
            setFloat(imageHeightFactorLocation, 1.0f / height);
        }
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLocation, sharpness);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Example: progress 25 gives range(25, 0, 2) = 0.5, so the centre weight is 3 and each
        // neighbour weight is -0.5.
        setSharpness(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(sharpness - defaultValue) <= 1e-4f;
    }
}
