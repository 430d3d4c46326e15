package filter.effect;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * Spot map: the strongest of the dark (slot 0), bright (slot 1) and red (slot 2) maps.
 */
public final class EyeBagFilter extends GLFilter {
    public EyeBagFilter(Context context, Dimensions size) {
        super(3);
        loadFragmentProgram(context, R.raw.effect_spot_merge_fs);
        configureViewport(size);
    }
}
