/*
 * A GpuFilter that blurs along one direction per draw. renderBlur uploads the step vector,
 * blurRadius and the 17-entry weights array, then draws. The weights are computed only in the
 * constructor, so later changes to blurRadius or sigma leave them as they were.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

// 可分离的高斯模糊滤镜，权重在构造时按 sigma 计算并归一化
public final class GaussianBlurFilter2 extends GpuFilter {
    public int blurRadius;          // 模糊半径，默认1
    public final float[] weights;   // 权重数组（17个元素）
    public float sigma;             // 标准差，默认2.0

    public GaussianBlurFilter2() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}", GpuFilter.loadTmpShaderSource("0d6df224297bce0889fa13c026a7c888"), true);
        this.blurRadius = 1;
        this.sigma = 2.0f;
        this.weights = new float[17];

        int radius = this.blurRadius;
        float weightSum = 0.0f;
        // Taps are symmetric, so each weight past the centre counts twice in the sum. With sigma 2
        // and radius 1, w0 = 0.1995 and w1 = 0.1760, and the sum is 0.1995 + 2 × 0.1760 = 0.5515.
        // Normalizing gives 0.3617 and 0.3192, and entries past blurRadius stay 0.
        for (int i = 0; i < radius + 1; i++) {
            double base = 1.0d / Math.sqrt(Math.pow(this.sigma, 2.0d) * 6.283185307179586d);
            float weight = (float) (Math.exp(-Math.pow(i, 2.0d) / (Math.pow(this.sigma, 2.0d) * 2.0d)) * base);
            this.weights[i] = weight;
            weightSum = i == 0 ? weightSum + weight : (float) (weight * 2.0d + weightSum);
        }
        for (int i2 = 0; i2 < this.blurRadius + 1; i2++) {
            this.weights[i2] /= weightSum;
        }
    }

    public final void renderBlur(int textureId, float texelWidthOffset, float texelHeightOffset) {
        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        final String name   = "oneStep";
        // Uniform locations are looked up again on every call rather than cached.
        final int pOffset = GLES20.glGetUniformLocation(this.programId, name);
        GLES20.glUniform2f(pOffset, texelWidthOffset, texelHeightOffset);
        final int  offset = GLES20.glGetUniformLocation(this.programId, "blurRadius");
        GLES20.glUniform1i(offset, this.blurRadius);
        final String name2   = "weights";
        final int  n     = 17;
        final int pOffset2 = GLES20.glGetUniformLocation(this.programId, name2);
        GLES20.glUniform1fv(pOffset2, n, this.weights, 0);
        draw();
    }
}
