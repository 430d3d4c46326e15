/*
 * Three-input pass that runs the guided_q_filter shader on the shared vertex shader and adds no
 * uniforms of its own.
 */
package filter.gl;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class GuidedQFilter extends GLFilter {
    public GuidedQFilter(Context context, Dimensions size) {
        super(3);
        loadProgram(context, R.raw.vertext_shader, R.raw.guided_q_filter);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
    }
}
