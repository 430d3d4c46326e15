/*
 * Blurs the input in four passes. It first shrinks the image into a small framebuffer, then runs a
 * horizontal and a vertical Gaussian shader from the inner class at a working size capped at 1280
 * pixels, and finally draws the result back at full output size. The working size lives in the
 * shared size array, which the inner passes also read for their resolution uniform.
 * onOutputSizeChanged must run before drawing so that size and maxStride are set, and setProgress
 * sets one stride for both passes.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GaussianBlurFilter extends GPUImageFilter {
    private static final String TAG = "GaussianBlurFilter";
    private final float MIN_VALUE = 0.0f;
    /**
     * Divisor for the first downscale and upper bound for the stride; recomputed in
     * onOutputSizeChanged.
     */
    private float maxStride = 10.0f;
    /**
     * Working width and height, written by getSize and read by onDraw and by the inner passes'
     * iResolution uniform.
     */
    private float[] size = new float[2];

    private GaussianBlur gaussianBlurH;
    private GaussianBlur gaussianBlurV;
    private GLFrameBuffer frameBufferH;
    private GLFrameBuffer frameBufferV;
    private GLFrameBuffer frameBufferScale;

    public GaussianBlurFilter() {
        gaussianBlurH = new GaussianBlur(GlUtils.readRawResource(R.raw.filter_gaussi_blur_h_fs));
        gaussianBlurV = new GaussianBlur(GlUtils.readRawResource(R.raw.filter_gaussi_blur_v_fs));
        frameBufferH = new GLFrameBuffer();
        frameBufferV = new GLFrameBuffer();
        frameBufferScale = new GLFrameBuffer();
    }

    private float getScale() {
        // Returns the longest working side divided by 200, with a minimum of 10. Since getSize
        // caps that side at 1280, the quotient is at most 6.4, so the result is 10.
        return Math.max(((int) size[0]), (int) size[1]) / 200f < 10 ? 10 : Math.max(((int) size[0]), (int) size[1]) / 200f;
    }

    private int[] getSize() {
        int width = getOutputWidth();
        int height = getOutputHeight();

        // Shrinks the size so the longest side is 1280 while keeping the aspect ratio. For
        // example, 4000x3000 is divided by 3.125 to give 1280x960; smaller outputs keep their
        // size.
        if (Math.max(width, height) > 1280) {
            float scale = Math.max(width, height) / 1280f;
            width /= scale;
            height /= scale;
        }

        size[0] = width;
        size[1] = height;

        return new int[]{width, height};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameBufferH != null) {
            frameBufferH.destroyFrameBuffer();
        }
        if (frameBufferV != null) {
            frameBufferV.destroyFrameBuffer();
        }
        if (frameBufferScale != null) {
            frameBufferScale.destroyFrameBuffer();
        }
        if (gaussianBlurH != null){
            gaussianBlurH.destroy();
        }
        if (gaussianBlurV != null){
            gaussianBlurV.destroy();
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // For a 1280x960 working size and a stride of 10, this pass renders at 128x96.
        int scaleW = (int) (size[0] / maxStride);
        int scaleH = (int) (size[1] / maxStride);
        frameBufferScale.bindFrameBuffer(scaleW, scaleH);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, scaleW, scaleH);
        // This filter's own program draws the input into the small buffer, so the later passes
        // sample a reduced image.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        frameBufferScale.unBindFrameBuffer();
        int scaleTexture = frameBufferScale.getAttachedTexture();

        int width = (int) size[0];
        int height = (int) size[1];

        frameBufferH.bindFrameBuffer(width, height);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, width, height);
        // The horizontal blur samples the small texture and writes at working size.
        gaussianBlurH.onDraw(scaleTexture, cubeBuffer, textureBuffer);
        frameBufferH.unBindFrameBuffer();
        int textureHID = frameBufferH.getAttachedTexture();

        frameBufferV.bindFrameBuffer(width, height);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, width, height);
        gaussianBlurV.onDraw(textureHID, cubeBuffer, textureBuffer);
        frameBufferV.unBindFrameBuffer();
        int textureVID = frameBufferV.getAttachedTexture();

        // The scale buffer is reused for the final pass at output size; its small texture was
        // already consumed by the horizontal pass.
        frameBufferScale.bindFrameBuffer(getOutputWidth(), getOutputHeight());
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        super.onDraw(textureVID, cubeBuffer, textureBuffer);
        frameBufferScale.unBindFrameBuffer();

        // Returns a framebuffer texture owned by this filter, not the input texture.
        return frameBufferScale.getAttachedTexture();
    }

    @Override
    public void onInit() {
        super.onInit();
        gaussianBlurH.init();
        gaussianBlurV.init();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // getSize must run first, because getScale reads size.
        getSize();
        maxStride = getScale();
        // The blur programs receive the full output size, not the working size.
        gaussianBlurH.onOutputSizeChanged(width, height);
        gaussianBlurV.onOutputSizeChanged(width, height);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // The stride lies between 0 and maxStride, and the same value drives both directions.
        float strideH = range(progress, MIN_VALUE, maxStride);
        gaussianBlurH.setStride(strideH);
        gaussianBlurV.setStride(strideH);
    }

    /**
     * A non-static inner class, so setStride can read the enclosing filter's size array.
     */
    public class GaussianBlur extends GPUImageFilter {

        private int u_Stride;
        private int u_iResolution;

        public GaussianBlur(String fragmentShader) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            u_Stride = GLES20.glGetUniformLocation(mGLProgId, "stride");
            u_iResolution = GLES20.glGetUniformLocation(mGLProgId, "iResolution");
        }

        public void setStride(float stride) {
            // Deferred to the draw queue so the uniforms are set when drawing runs. size is read
            // when the task runs, not when it is queued.
            runOnDraw(() -> {
                setFloat(u_Stride, stride);
                setFloatVec2(u_iResolution, GaussianBlurFilter.this.size);
            });
        }
    }

}
