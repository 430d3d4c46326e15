package color;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * One pass of a separable Gaussian blur at the given size: vertical by heightOffset pixels per
 * tap, horizontal by widthOffset pixels per tap (the skin-tone filter alternates them).
 */
public final class ColorFilter extends GLFilter {
    public float widthOffset;
    public float heightOffset;
    public int texelWidthLocation;
    public int texelHeightLocation;
    public int sizeLocation;

    public ColorFilter(Dimensions size) {
        super(1);
        loadProgram(null, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
        configureViewport(size);
    }

    @Override
    public void loadProgram(android.content.Context context, int vertexResId, int fragmentResId) {
        super.loadProgram(context, vertexResId, fragmentResId);
        sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
        texelWidthLocation = GLES20.glGetUniformLocation(this.program, "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(this.program, "texelHeightOffset");
    }

    @Override
    public void onSetUniforms() {
        GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
        GLES20.glUniform1f(texelWidthLocation, widthOffset / viewport.width());
        GLES20.glUniform1f(texelHeightLocation, heightOffset / viewport.height());
    }
}
