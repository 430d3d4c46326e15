/*
 * One class for two passes: type 1 builds a one-input square_filter pass, and any other type
 * builds a two-input guide_b pass. Neither sets uniforms of its own.
 */
package filter.gl;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class GuideOrSquareFilter extends GLFilter {
    public GuideOrSquareFilter(Context context, Dimensions size, int type) {
        super(type == 1 ? 1 : 2);

        loadProgram(context, R.raw.vertext_shader,
                type == 1 ? R.raw.square_filter_fs : R.raw.guide_b_fs);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
    }
}
