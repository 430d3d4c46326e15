/*
 * Two-input pass that runs the luminous_filter shader on the shared vertex shader, so only base
 * class uniforms apply.
 */
package filter.gl;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class LuminousFilter extends GLFilter {
    public LuminousFilter(Context context, Dimensions size) {
        super(2);
        loadProgram(context, R.raw.vertext_shader, R.raw.luminous_filter_fs);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
    }
}
