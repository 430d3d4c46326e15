/*
 * A one-input GL filter whose mode, fixed at construction, chooses both the shader pair and the
 * offsets sent to it. Mode 1 loads the dilation shaders, and any other mode loads the Gaussian
 * blur shaders. Mode 0 offsets vertically only. Every other value offsets on both axes by strength
 * over width and height.
 */
package filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

public final class DilationFilter extends GLFilter {

    public final int mode;
    public float strength;
    public int texelWidthLocation;
    public int texelHeightLocation;
    public int sizeLocation;

    public DilationFilter(Context context, Dimensions dimensions, int i) {
        super(1);
        strength = 1.0F;
        mode = i;
        switch (i) {
            default:
                loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
                configureViewport(dimensions);
                return;
            case 1:
                loadProgram(context, R.raw.dilation_ver, R.raw.dilation_fsh);
                configureViewport(dimensions);
                return;
        }
    }

    @Override
    public final void onSetUniforms() {
        switch (mode) {
            default:
                GLES20.glUniform2f(sizeLocation, size.width, size.height);
                // Offsets are in texture coordinates: with strength 1 and width 512,
                // texelWidthOffset is 1/512, a one-pixel step.
                GLES20.glUniform1f(texelWidthLocation, strength * 1.0F / size.width);
                GLES20.glUniform1f(texelHeightLocation, strength * 1.0F / size.height);
                return;
            case 0:
                GLES20.glUniform2f(sizeLocation, size.width, size.height);
                GLES20.glUniform1f(texelWidthLocation, 0);
                // Only the vertical step is set; for example, strength 2 over height 256 gives
                // 0.0078125, which is two rows.
                GLES20.glUniform1f(texelHeightLocation, strength / size.height);
                return;
        }
    }

    @Override
    public final void loadProgram(Context context, int vertexResId, int fragmentResId) {
        switch (mode) {
            default:
                super.loadProgram(context, vertexResId, fragmentResId);
                // Both branches look up the same three uniforms after the base class has linked
                // the program, so a shader that lacks one gets location -1.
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
}
