/*
 * Two-input guided filter pass using the guide_a shader. The eps uniform, 0.01 by default, is sent
 * on each onSetUniforms.
 */
package filter.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class GuideFilter extends GLFilter {
    public int epsLocation;
    public float epsilon = 0.01f;

    public GuideFilter(Context context, Dimensions size) {
        super(2);
        loadProgram(context, R.raw.vertext_shader, R.raw.guide_a_fs);
        configureViewport(size);
    }

    @Override
    public final void loadProgram(Context context, int vsh, int fsh) {
        // The vertex shader is always the shared vertext_shader, whatever vsh the caller passes.
        super.loadProgram(context, R.raw.vertext_shader, fsh);
        epsLocation = GLES20.glGetUniformLocation(program, "eps");
    }

    @Override
    public final void onSetUniforms() {
        GLES20.glUniform1f(epsLocation, epsilon);
    }
}
