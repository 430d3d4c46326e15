/*
 * Blur pass with one input, built from the evenskintone shaders. loadProgram finds the intensity
 * and texel offset uniforms, and onSetUniforms sends them on each pass.
 */
package filter.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class EvenSkinToneBlurFilter extends GLFilter {
    public float intensity = 0;
    /**
     * These stay -1 until loadProgram runs. GL ignores uniform calls at location -1, which
     * glGetUniformLocation also returns for a missing name.
     */
    public int intensityLocation = -1;
    public int texelWidthLocation = -1;
    public int texelHeightLocation = -1;

    public EvenSkinToneBlurFilter(Dimensions size) {
        super(1);
        loadProgram(null, R.raw.evenskintone_blur_vs, R.raw.evenskintone_blur_fs);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
        // The texel offsets are fixed constants and do not follow the size given to the
        // constructor.
        GLES20.glUniform1f(texelWidthLocation, 0.0013888889F);
        GLES20.glUniform1f(texelHeightLocation, 0.00078125F);
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    @Override
    public final void loadProgram(Context context, int vsh, int fsh) {
        super.loadProgram(context, vsh, fsh);
        this.intensityLocation = GLES20.glGetUniformLocation(this.program, "intensity");
        this.texelWidthLocation = GLES20.glGetUniformLocation(this.program, "texelWidthOffset");
        this.texelHeightLocation = GLES20.glGetUniformLocation(this.program, "texelHeightOffset");
    }
}
