/*
 * A one-input blur filter whose mode, fixed at construction, chooses the shaders and the blur
 * direction. Mode 0 loads the average blur shaders and steps vertically by strength over the size
 * height. Mode 1 loads the Gaussian blur shaders and steps horizontally by strength over the
 * viewport width. Other values load the average blur shaders with the horizontal viewport step.
 */
package filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

public final class DirectionalBlurFilter extends GLFilter {

    public final int mode;
    /**
     * Starts at 0, so both offsets are 0 until setStrength stores a value.
     */
    public float strength;
    public int texelWidthLocation;
    public int texelHeightLocation;
    public int sizeLocation;

    public DirectionalBlurFilter(Context context, Dimensions dimensions, int index) {
        super(1);
        mode = index;
        switch (index) {
            default:
                loadProgram(context, R.raw.avg_blur_ver, R.raw.avg_blur);
                configureViewport(dimensions);
                return;
            case 1:
                loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
                configureViewport(dimensions);
                return;
        }
    }

    @Override
    public final void onSetUniforms() {
        switch (mode) {
            default:
                // This branch takes its measure from the viewport rect set by configureViewport,
                // not from size: strength 3 over a viewport 600 wide gives 0.005.
                GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
                GLES20.glUniform1f(texelWidthLocation, strength / viewport.width());
                GLES20.glUniform1f(texelHeightLocation, 0);
                return;
            case 0:
                GLES20.glUniform2f(sizeLocation, size.width, size.height);
                GLES20.glUniform1f(texelWidthLocation, 0);
                GLES20.glUniform1f(texelHeightLocation, strength / size.height);
                return;
        }
    }

    @Override
    public final void loadProgram(Context context, int vertexResId, int fragmentResId) {
        switch (mode) {
            default:
                super.loadProgram(context, vertexResId, fragmentResId);
                // The uniform lookups must follow the base call, which sets program; both branches
                // fetch the same names.
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                return;
            case 0:
                super.loadProgram(context, vertexResId, fragmentResId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                return;
        }
    }

    public final void setStrength(float strength) {
        // Both branches only store the value, which takes effect at the next onSetUniforms during
        // render.
        switch (mode) {
            default:
                this.strength = strength;
                return;
            case 0:
                this.strength = strength;
                return;
        }
    }
}
