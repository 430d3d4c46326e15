package tone;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * Root pass of the skin-tone filter graphs: draws its input (textureCount inputs, 1 in every
 * graph) unchanged into a framebuffer of the given, usually quarter, size, so the guided and blur
 * passes after it work on the smaller image. Sets no uniforms of its own.
 */
public final class ToneFilter extends GLFilter {
    public ToneFilter(Context context, Dimensions size, int textureCount) {
        super(textureCount);
        loadFragmentProgram(context, R.raw.fragment_sharder);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
    }
}
