package filter.effect;

import android.content.Context;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * Spot retouch: slot 0 the image, slot 1 its blur, slot 2 the blurred spot-free image; the image
 * takes the spot-free low frequencies and keeps its detail.
 */
public final class ImageInputFilter extends GLFilter {
    public ImageInputFilter(Context context, Dimensions size) {
        super(3);
        loadFragmentProgram(context, R.raw.effect_retouch_fs);
        configureViewport(size);
    }
}
