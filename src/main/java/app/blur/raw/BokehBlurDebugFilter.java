/*
 * Hands GlFilter the raw resource blur_bokehblur_metalpetal_debug and adds no other behaviour.
 */
package app.blur.raw;

import com.velnoza.enhancefox.R;

import app.glfilter.GlFilter;

public final class BokehBlurDebugFilter extends GlFilter {

    public BokehBlurDebugFilter() {
        super(R.raw.blur_bokehblur_metalpetal_debug);
    }
}
