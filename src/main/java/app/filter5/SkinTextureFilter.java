/*
 * Wraps the skin_texture fragment shader as a GLFilter with a single float uniform,
 * skinTextureIntensity. onSetUniforms pushes the public intensity field to it, so intensity can be
 * changed between calls.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.GLFilter;
import filter3.Dimensions;

public final class SkinTextureFilter extends GLFilter {

    public float intensity = 1.0f;

    public int skinTextureLocation;

    public SkinTextureFilter(Context context, Dimensions dimensions) {
        super(3);

        loadFragmentProgram(context, R.raw.skin_texture);

        configureViewport(dimensions);
    }

    @Override
    public void loadProgram(Context context, int VERTEX_SHADER, int FRAGMENT_SHADER) {
        // The VERTEX_SHADER argument is ignored: vertext_shader is always paired with the given
        // fragment shader.
        super.loadProgram(context, R.raw.vertext_shader, FRAGMENT_SHADER);
        skinTextureLocation = GLES20.glGetUniformLocation(program, "skinTextureIntensity");
    }

    @Override
    public void onSetUniforms() {
        GLES20.glUniform1f(skinTextureLocation, intensity);
    }
}
