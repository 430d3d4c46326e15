/*
 * Tone filter holding curve data for the vibrance shader: seven xs and ys points on a 0..255
 * scale, six ms values and an intensity, all uploaded by setUniforms. Its drawTexture returns the
 * input id without any GL work, so drawDefault also yields the input unchanged.
 */
package app.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class VibranceFilter extends ToningFilter {
    public int inputImageTexture2Handle;
    public int xsHandle;
    public int ysHandle;
    public int msHandle;
    public float[] xsValues = new float[]{0.0f, 1.0f, 2.0f, 10.0f, 92.0f, 220.0f, 255.0f};
    public float[] ysValues = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 92.0f, 220.0f, 255.0f};
    public float[] altYsValues = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 200.0f, 235.0f, 255.0f};
    public float[] msValues = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};


    public int intensityHandle;
    public float intensity = 0.0f;

    public VibranceFilter() {
        super("filter_vibrance_pub_fs.glsl");
    }

    @Override
    public final void loadLocations() {
        // This is called from the ToningFilter constructor; the handle fields have no
        // initializers, so the values stored here survive the later field setup.
        super.loadLocations();
        inputImageTexture2Handle = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        xsHandle = GLES20.glGetUniformLocation(programId, "xs");
        ysHandle = GLES20.glGetUniformLocation(programId, "ys");
        msHandle = GLES20.glGetUniformLocation(programId, "ms");
        intensityHandle = GLES20.glGetUniformLocation(programId, "intensity");
    }

    @Override
    public final void setUniforms() {
        // Counts come from the array lengths (7, 7 and 6), so resizing an array changes how many
        // shader elements are written.
        GLES20.glUniform1fv(xsHandle, xsValues.length, xsValues, 0);
        GLES20.glUniform1fv(ysHandle, ysValues.length, ysValues, 0);
        GLES20.glUniform1fv(msHandle, msValues.length, msValues, 0);
        GLES20.glUniform1f(intensityHandle, intensity);
    }

    @Override
    public final int drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // passes the input texture through without drawing
        return textureId;
    }
}
