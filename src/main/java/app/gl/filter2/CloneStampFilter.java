/*
 * Builds a GL program from a shared two-input vertex shader and a fragment shader read from a raw
 * resource, and looks up its attribute and uniform locations once. draw renders a full quad that
 * samples two textures, using the texture and vertex matrices and the coordinate buffers from
 * GlUtils. The constructor compiles shaders and queries locations, so a GL context must be current
 * when it runs, and draw must run with that same context.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import app.util3.GlUtils;

public final class CloneStampFilter {
    /**
     * Field initializers run before the constructor body, so this source is already read when
     * createProgram uses it.
     */
    public String fragmentShader = GlUtils.readRawResource(R.raw.cloneshow_fs);
    public int positionAttr;
    public int program;
    public int texCoordAttr;
    public int texCoord2Attr;
    public int inputImageTextureUniform;
    public int inputImageTexture2Uniform;
    public int texMatrixUniform;
    public int vertexMatrixUniform;

    public CloneStampFilter() {
        this.program = -1;
        this.program = GlUtils.createProgram(GlUtils.readRawResource(R.raw.two_input_vs), this.fragmentShader);
        // Location lookups return -1 for names the linked program lacks or that the compiler
        // removed as unused.
        this.positionAttr = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordAttr = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.texCoord2Attr = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate2");
        this.inputImageTextureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.inputImageTexture2Uniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        this.texMatrixUniform = GLES20.glGetUniformLocation(this.program, "texMatrix");
        this.vertexMatrixUniform = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        int i = this.program;
        int i2 = this.texCoordAttr;
        int i3 = this.texCoord2Attr;
        int i4 = this.inputImageTextureUniform;
        int i5 = this.inputImageTexture2Uniform;
        // Joins the program id and three locations with slashes. The last location and the tag go
        // to the helper call below, so a -1 lookup shows up in the output.
        StringBuilder sb = new StringBuilder();
        sb.append(i);
        sb.append("/");
        sb.append(i2);
        sb.append("/");
        sb.append(i3);
        sb.append("/");
        sb.append(i4);
        sb.append("/");
        android.support.v4.media.session.BuilderAppends.appendAndLogError(sb, i5, "JYICloneStampFilter");
    }

    /**
     * i and i2 are texture ids that end up on units 0 and 1. The quad is drawn into whatever
     * framebuffer and viewport are current.
     */
    public final void draw(int i, int i2) {
        FloatBuffer floatBuffer = GlUtils.vertexBuffer;
        FloatBuffer floatBuffer2 = GlUtils.texCoordBuffer;
        GLES20.glUseProgram(this.program);
        // No blend function is set here, so whatever function is current applies until blending
        // is disabled below.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
        GLES20.glUniform1i(this.inputImageTextureUniform, 0);
        // The second input goes on unit 1, and the two sampler uniforms take unit indices 0 and 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i2);
        GLES20.glUniform1i(this.inputImageTexture2Uniform, 1);
        GLES20.glUniformMatrix4fv(this.texMatrixUniform, 1, false, GlUtils.textureMatrix, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixUniform, 1, false, GlUtils.defaultMatrix, 0);
        ((Buffer) floatBuffer).position(0);
        GLES20.glVertexAttribPointer(this.positionAttr, 2, GLES20.GL_FLOAT, false, 8, floatBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttr);
        ((Buffer) floatBuffer2).position(0);
        GLES20.glVertexAttribPointer(this.texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, floatBuffer2);
        GLES20.glEnableVertexAttribArray(this.texCoordAttr);
        ((Buffer) floatBuffer2).position(0);
        GLES20.glVertexAttribPointer(this.texCoord2Attr, 2, GLES20.GL_FLOAT, false, 8, floatBuffer2);
        GLES20.glEnableVertexAttribArray(this.texCoord2Attr);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Only unit 1 is unbound here, because TEXTURE1 is still the active unit. Unit 0 keeps
        // texture i, and the active unit stays 1.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(this.positionAttr);
        GLES20.glDisableVertexAttribArray(this.texCoordAttr);
        GLES20.glDisableVertexAttribArray(this.texCoord2Attr);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
