/*
 * Tone filter that sends its contrast field to the shader's contrast uniform on each pass.
 * setContrast turns a slider value into that field.
 */
package app.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class ContrastFilter extends ToningFilter {

    public float contrast = 1.0f;
    public int contrastHandle;

    public ContrastFilter() {
        super("toning_contrast_fs.glsl");
    }

    @Override
    public final void loadLocations() {
        // This runs from the ToningFilter constructor, before this class's field initializers;
        // contrastHandle has no initializer, so the value stored here survives.
        super.loadLocations();
        contrastHandle = GLES20.glGetUniformLocation(programId, "contrast");
    }

    @Override
    public final void setUniforms() {
        GLES20.glUniform1f(contrastHandle, contrast);
    }

    @Override
    public final int drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        super.drawTexture(textureId, vertexBuffer, textureBuffer);
        return textureId;
    }

    public final void setContrast(float contrast) {
        // maps 0..1 to 0.81..1.28, with 1.0 at 0.5
        float c = 1;
        if (contrast < 0.5f) {
            // For example, 0.25 gives 1 - 0.25*2*0.19 = 0.905; inputs are not clamped, so 2 gives
            // 1.84.
            c -= (0.5f - contrast) * 2 * 0.19f;
        } else if (contrast > 0.5f) {
            c += (contrast - 0.5f) * 2 * 0.27999997f;
        }
        this.contrast = c;
    }
}
