/*
 * Renders the input texture through a denoise fragment shader with a pass-through vertex shader,
 * driven by sigma, k-sigma, threshold and resolution uniforms. Each setter stores its value and
 * sends it to its uniform. onInit looks up the uniform locations, and onInitialized sends all
 * stored values again. Values set before initialization are still applied once locations exist.
 * Resolution stays 0 x 0 until setSize is called.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public class GPUImageSmartDeNoiseFilter extends GPUImageFilter {
    public static final String DENOISE_FRAGMENT_SHADER = GlUtils.readRawText(R.raw.smart_denoise_fs);
    private final float DEFAULT_VALUE = 0.0f;
    /**
     * Declared here, this field hides the inherited defaultValue inside this class.
     */
    private final float defaultValue = 0.0f;
    private int uSigmaLocation;
    private int ukSigmaLocation;
    private int uThresholdLocation;
    private int uResolutionLocation;
    /**
     * Starting uniform values, applied in onInitialized unless a setter changed them first.
     */
    private float uSigma = 0.3f;
    private float ukSigma = 0.85f;
    private float uThreshold = 0.1f;
    /**
     * Resolution as {width, height}, passed as a vec2.
     */
    private float[] size = new float[2];

    public GPUImageSmartDeNoiseFilter(){
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",DENOISE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        uSigmaLocation = GLES20.glGetUniformLocation(getProgram(), "uSigma");
        ukSigmaLocation = GLES20.glGetUniformLocation(getProgram(),"ukSigma");
        uThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "uThreshold");
        uResolutionLocation = GLES20.glGetUniformLocation(getProgram(), "uResolution");
    }
    @Override
    public void onInitialized() {
        super.onInitialized();
        // Runs after onInit has found the locations, so each stored value reaches its uniform.
        setuSigma(uSigma);
        setUkSigma(ukSigma);
        setuThreshold(uThreshold);
        setSize(size[0],size[1]);
    }
    public void setSize(float width, float height) {
        size[0] = width;
        size[1] = height;
        setFloatVec2(uResolutionLocation,size);
    }

    public void setUkSigma(float ukSigma) {
        this.ukSigma = ukSigma;
        setFloat(ukSigmaLocation,ukSigma);
    }

    public void setuSigma(float uSigma) {
        this.uSigma = uSigma;
        setFloat(uSigmaLocation,uSigma);
    }

    public void setuThreshold(float uThreshold) {
        this.uThreshold = uThreshold;
        setFloat(uThresholdLocation,uThreshold);
    }
}
