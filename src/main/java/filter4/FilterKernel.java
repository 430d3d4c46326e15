/*
 * Draws one full-screen pass with a program built from z_gaussian_vs.glsl and a caller-chosen
 * fragment shader. It samples a 2D texture and passes a fixed sigma and the texture size as
 * uniforms. The constructor looks up attribute and uniform locations once. draw binds the program,
 * the shared GlUtil buffers and the texture, draws, and then unbinds. release frees this program
 * and also any secondPass and blurPasses the fields hold.
 */
package filter4;

import android.opengl.GLES20;

import app.asset.Framebuffer;
import app.asset.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class FilterKernel extends FilterChain {
    public int positionLocation;
    public int texCoordLocation;
    public int inputTextureLocation;
    public int sigmaLocation;
    public int sizeLocation;
    /**
     * Holds {width, height} for the size uniform, so a steady frame size does not allocate a new
     * buffer on every draw.
     */
    public FloatBuffer sizeBuffer;
    public Framebuffer[] blurPasses;
    public FilterKernel secondPass;
    /**
     * These are the last dimensions seen by draw. Both start at 0.
     */
    public int width;
    public int height;

    public FilterKernel(String fragmentPath) {
        super("z_gaussian_vs.glsl", fragmentPath);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "aPosition");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "aTextureCoord");
        this.inputTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.sigmaLocation = GLES20.glGetUniformLocation(this.programId, "sigma");
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "size");
    }

    @Override
    public final void release() {
        // The kernel's own program is freed first. Chained resources are then released and their
        // fields set to null, so a repeat call skips them.
        super.release();
        if (this.secondPass != null) {
            this.secondPass.release();
            this.secondPass = null;
        }
        if (this.blurPasses != null) {
            for (Framebuffer fb : this.blurPasses) {
                fb.release();
            }
            this.blurPasses = null;
        }
    }

    public final void draw(int textureId, int width, int height) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.programId);
        // A stride of 0 means the shared buffers hold tightly packed pairs of floats.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // Sigma is fixed at 5.0 on every draw, whatever the size.
        GLES20.glUniform1f(this.sigmaLocation, 5.0f);
        // Rebuild the size uniform buffer only when the dimensions change
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            this.sizeBuffer = FloatBuffer.wrap(new float[]{width, height});
        }
        ((Buffer) this.sizeBuffer).position(0);
        GLES20.glUniform2fv(this.sizeLocation, 1, this.sizeBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads unit 0, which matches the GL_TEXTURE0 unit activated just above.
        GLES20.glUniform1i(this.inputTextureLocation, 0);
        // The shared buffers must list the four corners in strip order.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays keeps programs drawn later from reading these attribute slots.
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
