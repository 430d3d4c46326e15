package filter.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

/**
 * Skin smoothing, last pass: slot 0 the image, slot 1 the local mean and deviation, slot 2 the
 * skin mask (optional). Flat skin takes the mean and edges keep the image.
 */
public final class EyeFilter extends GLFilter {
    public float radius = 1.0F;
    public float edgeStrength = 0.3F;
    public float glowStrength = 1.0F;
    public int radiusLocation;
    public int edgeStrengthLocation;
    public int glowStrengthLocation;
    public int hasMaskLocation;

    public EyeFilter(Context context, Dimensions size) {
        super(3);
        loadFragmentProgram(context, R.raw.effect_eye_fs);
        configureViewport(size);
    }

    @Override
    public final void loadProgram(Context context, int vertexResId, int fragmentResId) {
        super.loadProgram(context, vertexResId, fragmentResId);
        radiusLocation = GLES20.glGetUniformLocation(program, "radius");
        edgeStrengthLocation = GLES20.glGetUniformLocation(program, "edgeStrength");
        glowStrengthLocation = GLES20.glGetUniformLocation(program, "glowStrength");
        hasMaskLocation = GLES20.glGetUniformLocation(program, "hasMask");
    }

    /** Without a mask in slot 2 only two inputs are bound. */
    @Override
    public final void render() {
        textureCount = textures.containsKey(2) ? 3 : 2;
        super.render();
    }

    @Override
    public final void onSetUniforms() {
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(edgeStrengthLocation, edgeStrength);
        GLES20.glUniform1f(glowStrengthLocation, glowStrength);
        GLES20.glUniform1f(hasMaskLocation, textureCount == 3 ? 1.0F : 0.0F);
    }
}
