/*
 * A one-input blur filter that always steps horizontally, by strength over the size width. The
 * mode, fixed at construction, chooses only the shaders: mode 1 loads the Gaussian blur pair, and
 * any other value loads the average blur pair. The offset math and the uniform lookups are the
 * same in every mode.
 */
package filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

public final class TwoPassBlurFilter extends GLFilter {

    public final int mode;
    /**
     * Stays 0, giving a zero step, until setStrength stores a value.
     */
    public float strength;
    public int texelWidthLocation;
    public int texelHeightLocation;
    public int sizeLocation;

    public TwoPassBlurFilter(Context context, Dimensions dimensions, int index) {
        super(1);
        mode = index;
        switch (index) {
            default:
                loadProgram(context, R.raw.avg_blur_ver, R.raw.avg_blur);
                // configureViewport follows loadProgram and creates the frame buffer that render
                // draws into.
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
                GLES20.glUniform2f(sizeLocation, size.width, size.height);
                // With strength 2 and a size 800 wide, texelWidthOffset is 0.0025, and the height
                // offset is always 0.
                GLES20.glUniform1f(texelWidthLocation, strength / size.width);
                GLES20.glUniform1f(texelHeightLocation, 0);
                return;
            case 0:
                GLES20.glUniform2f(sizeLocation, size.width, size.height);
                GLES20.glUniform1f(texelWidthLocation, strength / size.width);
                GLES20.glUniform1f(texelHeightLocation, 0);
                return;
        }
    }

    @Override
    public final void loadProgram(Context context, int vertexResId, int fragmentResId) {
        switch (mode) {
            default:
                super.loadProgram(context, vertexResId, fragmentResId);
                // The lookups follow the base call because it sets program; a name the shader
                // lacks gives location -1.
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
        switch (mode) {
            // The stored value is read at the next render, through onSetUniforms.
            default:
                this.strength = strength;
                return;
            case 0:
                this.strength = strength;
                return;
        }
    }
}
