/*
 * Tone filter that uploads its saturation field, 1.0 by default, to the shader's saturation
 * uniform during each pass. Its drawTexture runs the inherited pass and returns the input texture
 * id.
 */
package app.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class SaturationFilter extends ToningFilter {
    public int saturationHandle;
    public float saturation = 1.0f;

    public SaturationFilter() {
        super("toning_saturation_fs.glsl");
    }

    @Override
    public final void loadLocations() {
        super.loadLocations();
        saturationHandle = GLES20.glGetUniformLocation(programId, "saturation");
    }

    @Override
    public final void setUniforms() {
        GLES20.glUniform1f(saturationHandle, saturation);
    }

    @Override
    public final int drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        super.drawTexture(textureId, vertexBuffer, textureBuffer);
        return textureId;
    }
}
