/*
 * Box blur pass with one input texture. loadProgram looks up the two offset uniforms, and
 * onSetUniforms sends the offsets divided by the viewport size.
 */
package filter.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

public final class BoxBlurFilter extends GLFilter {
    /**
     * onSetUniforms divides these by size, so they are in pixels: 2 on a 400-wide size sends
     * 0.005. A zero width or height gives Infinity.
     */
    public float blurWidthOffset = 0f;
    public float blurHeightOffset = 0f;
    public int widthOffsetLocation;
    public int heightOffsetLocation;

    public BoxBlurFilter(Context context, Dimensions size) {
        super(1);
        loadProgram(context, R.raw.boxblur_vsh, R.raw.boxblur_fsh);
        configureViewport(size);
    }

    @Override
    public final void onSetUniforms() {
        GLES20.glUniform1f(widthOffsetLocation, blurWidthOffset * 1.0f / size.width);
        GLES20.glUniform1f(heightOffsetLocation, blurHeightOffset * 1.0f / size.height);
    }


    @Override
    public final void loadProgram(Context context, int vsh, int fsh) {
        super.loadProgram(context, vsh, fsh);
        widthOffsetLocation = GLES20.glGetUniformLocation(program, "texBlurWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(program, "texBlurHeightOffset");
    }
}
