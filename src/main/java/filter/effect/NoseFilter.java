package filter.effect;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * Spot map of red spots: slot 0 the image, slot 1 its blur.
 */
public final class NoseFilter extends GLFilter {
    public NoseFilter(Context context, Dimensions size) {
        super(2);
        loadFragmentProgram(context, R.raw.effect_spot_red_fs);
        configureViewport(size);
    }
}
