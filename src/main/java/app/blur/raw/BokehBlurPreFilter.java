/*
 * Hands GlFilter the raw resource blur_bokehblur_metalpetal_pre and adds no other behaviour.
 */
package app.blur.raw;

import com.velnoza.enhancefox.R;

import app.glfilter.GlFilter;

public final class BokehBlurPreFilter extends GlFilter {

    public BokehBlurPreFilter() {
        super(R.raw.blur_bokehblur_metalpetal_pre);
    }
}
