/*
 * Hands GlFilter the raw resource blur_bokehblur_metalpetal_vertical and adds nothing else of its
 * own.
 */
package app.blur.raw;

import com.velnoza.enhancefox.R;

import app.glfilter.GlFilter;

public final class BokehBlurVerticalFilter extends GlFilter {

    public BokehBlurVerticalFilter() {
        super(R.raw.blur_bokehblur_metalpetal_vertical);
    }
}
