/*
 * Applies a vibrance tone curve in a two-input GPU filter whose second input is a Gaussian-blurred
 * copy of the source, rendered once and cached until resetTextureId2 clears it. Seven control
 * points (xs, ys) and their tangents ms go to the shader as uniforms. setProgress maps the slider
 * to an intensity, and setParams bends ys toward ys_max, recomputes the tangents in calc and
 * queues the upload for the draw thread.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class VibrancePubFilter extends GPUImageTwoInputFilter{
    private final float DEFAULT_VALUE = 0f;
    private final float MIN_VALUE = -1f;
    private final float MAX_VALUE = 1f;

    private int xsHandle;
    private int ysHandle;
    private int msHandle;
    private int intensityHandle;

    /**
     * Input control points on a 0–255 scale; calc divides by the gaps between them, so they must
     * stay strictly increasing.
     */
    private float[] xs = new float[]{0, 1, 2, 10, 92, 220, 255};
    private float[] ys = new float[]{0, 1, 5, 10, 92, 220, 255};
    /**
     * Outputs at intensity 1. At intensity t, ys[i] = xs[i] + (ys_max[i] - xs[i]) * t, so point 4
     * at t = 0.5 is 92 + 108 * 0.5 = 146.
     */
    private float[] ys_max = new float[]{0, 1, 5, 10, 200, 235, 255};
    private float[] ms = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F,1.0F};

    private int blurTextureId = 0;
    private GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter();
    private float intensity;
    private GLFrameBuffer frameBuffer = new GLFrameBuffer();


    public VibrancePubFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.readShaderFromRawResource(R.raw.filter_vibrance_pub_fs));
    }

    // Monotone cubic interpolation tangents for the curve through (xs, ys)
    private void calc(float[] xs, float[] ys) {
        float[] dv = new float[xs.length];
        float[] m = new float[xs.length];
        // dv holds the segment secants, and each interior tangent averages the secants on either
        // side; for example, secants 4 and 0.625 give 2.3125.
        for (int i = 0; i < xs.length - 1; i++) {
            float dk = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]);
            dv[i] = dk;
            if(i > 0){
                m[i] = (dv[i-1] + dk) / 2;
            }
        }
        m[0] = dv[0];
        m[m.length-1] = dv[dv.length-2];

        int[] zeroIndex = new int[xs.length];
        int count = 0;
        for (int i = 0; i < xs.length - 1; i++) {
            if(dv[i] == 0){
                zeroIndex[count ++] = i;
            }
        }
        for (int i = 0; i < count; i++) {
            int index = zeroIndex[i];
            m[index + 1] = 0;
            m[index] = 0;
        }
        float[] a = new float[xs.length];
        float[] b = new float[xs.length];
        float[] p = new float[xs.length];
        float[] t = new float[xs.length];
        // For a flat segment, a and b are 0/0 = NaN, and NaN > 9 is false, so its zero tangents
        // survive the rescale below.
        for (int i = 0; i < xs.length - 1; i++) {
            a[i] = m[i] / dv[i];
            b[i] = m[i + 1] / dv[i];
            p[i] = (float) Math.pow(a[i],2) + (float) Math.pow(b[i],2);
            t[i] = 3 / (float) Math.sqrt(p[i]);
        }

        int[] edIndex = new int[xs.length];
        int count2 = 0;
        for (int i = 0; i < xs.length - 1; i++) {
            // If a² + b² > 9, both tangents shrink until that sum equals 9, which keeps the
            // segment monotone. At full intensity, segment 92→220 has secant ≈ 0.273 and start
            // tangent ≈ 1.295, so p ≈ 24.8 and the factor 3/√p ≈ 0.60.
            if(p[i] > 9){
                edIndex[count2 ++] = i;
            }
        }

        for (int i = 0; i < count2; i++) {
            int index = edIndex[i];
            m[index] = t[index] * a[index] * dv[index];
            m[index + 1] = t[index] * b[index] * dv[index];
        }

        this.xs = xs;
        this.ys = ys;
        this.ms = m;
    }

    public void applyUniforms(float intensity) {
        GLES20.glUniform1fv(xsHandle, xs.length, xs, 0);
        GLES20.glUniform1fv(ysHandle, ys.length, ys, 0);
        GLES20.glUniform1fv(msHandle, ms.length, ms, 0);
        GLES20.glUniform1f(intensityHandle,intensity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        blurTextureId = 0;
        gaussianBlurFilter.destroy();
        if(frameBuffer != null){
            frameBuffer.destroyFrameBuffer();
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The blur runs only on the first draw after creation or after resetTextureId2; later
        // draws reuse it even when textureId changes.
        if(blurTextureId == 0){
            blurTextureId = gaussianBlurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
        filterSourceTexture2 = blurTextureId;
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        xsHandle = GLES20.glGetUniformLocation(getProgram(), "xs");
        ysHandle = GLES20.glGetUniformLocation(getProgram(), "ys");
        msHandle = GLES20.glGetUniformLocation(getProgram(), "ms");
        intensityHandle = GLES20.glGetUniformLocation(getProgram(), "intensity");
        gaussianBlurFilter.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setParams(intensity);
        gaussianBlurFilter.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        gaussianBlurFilter.onOutputSizeChanged(width, height);
    }


    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        float intensity = range(progress, MIN_VALUE, MAX_VALUE);
        setParams(intensity);
    }

    private void setParams(float intensity){
        this.intensity = intensity;
        // A negative intensity keeps the current curve and changes only the intensity uniform:
        // after 0.5 and then -0.3, ys still holds the 0.5 curve.
        if (intensity >= 0){
            for (int i = 0; i < ys.length; i++) {
                ys[i] = xs[i] + (ys_max[i] - xs[i]) * intensity;
            }
            calc(xs,ys);
        }
        runOnDraw(() -> applyUniforms(intensity));
    }

    @Override
    public void resetTextureId2() {
        blurTextureId = 0;
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(intensity - DEFAULT_VALUE) <= 0.0001;
    }
}
