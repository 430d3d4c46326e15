/*
 * A one-input Gaussian blur that steps only vertically, by stepSize over the height of the
 * viewport rect set by configureViewport.
 */
package filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

public final class SingleBlurFilter extends GLFilter {

    /**
     * Starts at 0, so the step is 0 until a value is assigned; a value of 2 over a viewport 400
     * high gives 0.005.
     */
    public float stepSize;
    public int texelWidthLocation;
    public int texelHeightLocation;
    public int sizeLocation;

    @Override
    public final void onSetUniforms() {
        GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
        GLES20.glUniform1f(texelWidthLocation, 0);
        GLES20.glUniform1f(texelHeightLocation, stepSize / viewport.height());
    }

    @Override
    public final void loadProgram(Context paramContext, int vertexResId, int fragmentResId) {
        // The extra lookups follow the base call, which sets program, and the constructor runs
        // this before configureViewport.
        super.loadProgram(paramContext, vertexResId, fragmentResId);
        sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
        texelWidthLocation = GLES20.glGetUniformLocation(this.program, "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(this.program, "texelHeightOffset");
    }

    public SingleBlurFilter(Context context, Dimensions dimension) {
        super(1);
        loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
        configureViewport(dimension);
    }
}
