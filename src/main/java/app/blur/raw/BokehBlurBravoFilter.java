/*
 * Hands GlFilter the raw resource blur_bokehblur_metalpetal_bravo and adds no other behaviour.
 */
package app.blur.raw;

import com.velnoza.enhancefox.R;

import app.glfilter.GlFilter;

public final class BokehBlurBravoFilter extends GlFilter {

    public BokehBlurBravoFilter() {
        super(R.raw.blur_bokehblur_metalpetal_bravo);
    }
}
