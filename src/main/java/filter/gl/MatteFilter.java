/*
 * Four-input pass that runs the matte_filter shader on the shared vertex shader and sets no
 * uniforms of its own.
 */
package filter.gl;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class MatteFilter extends GLFilter {
    public MatteFilter(Context context, Dimensions size) {
        super(4);
        loadProgram(context, R.raw.vertext_shader, R.raw.matte_filter_fs);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
    }
}
