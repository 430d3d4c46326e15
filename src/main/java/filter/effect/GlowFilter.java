package filter.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * Skin smoothing, second blur pass: blurs its slot 1 (the first pass) along offsetX/offsetY pixels
 * a tap into the local mean, and stores in alpha how far the image in slot 0 lies from it.
 */
public final class GlowFilter extends GLFilter {
    public float offsetX;
    public float offsetY;
    public int texelWidthLocation;
    public int texelHeightLocation;

    public GlowFilter(Context context, Dimensions size) {
        super(2);
        loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.effect_glow_fs);
        configureViewport(size);
    }

    @Override
    public final void loadProgram(Context context, int vertexResId, int fragmentResId) {
        super.loadProgram(context, vertexResId, fragmentResId);
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
    }

    @Override
    public final void onSetUniforms() {
        GLES20.glUniform1f(texelWidthLocation, offsetX / size.width);
        GLES20.glUniform1f(texelHeightLocation, offsetY / size.height);
    }
}
