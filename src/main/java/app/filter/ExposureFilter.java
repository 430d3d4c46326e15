/*
 * Tone filter that uploads its exposure field, 0 by default, to the shader's exposure uniform
 * whenever the inherited drawTexture pass calls setUniforms.
 */
package app.filter;

import android.opengl.GLES20;

public final class ExposureFilter extends ToningFilter {
    public int exposureHandle;
    public float exposure = 0.0f;

    public ExposureFilter() {
        super("toning_exposure_fs.glsl");
    }

    @Override
    public final void loadLocations() {
        super.loadLocations();
        exposureHandle = GLES20.glGetUniformLocation(programId, "exposure");
        GLES20.glGetUniformLocation(programId, "gamma");
    }

    @Override
    public final void setUniforms() {
        GLES20.glUniform1f(exposureHandle, exposure);
    }
}
