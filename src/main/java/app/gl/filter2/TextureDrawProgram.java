/*
 * Builds an inline pass-through program that draws a texture sample at each fragment, and native
 * float buffers for a full-screen quad. A GL context must be current at construction.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public final class TextureDrawProgram {
    public int positionAttr;
    public int program;
    public int texCoordAttr;
    public FloatBuffer textureCoordBuffer;
    public int textureUniform;
    public FloatBuffer vertexCoordBuffer;
    /**
     * The order (-1,-1), (-1,1), (1,-1), (1,1) forms a triangle strip that covers the whole clip
     * space.
     */
    public float[] vertexCoords = {-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
    /**
     * Each texture coordinate pairs with the vertex at the same index, with y flipped. For
     * example, vertex (-1,-1) reads texture (0,1).
     */
    public float[] textureCoords = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    public TextureDrawProgram() {
        this.program = GlUtils.createProgram("precision mediump float;\nattribute vec2 aPosition;\nattribute vec2 texCoord;\nvarying vec2 vTexCoord;\nvoid main()\n{\n       gl_Position=vec4(aPosition,0,1);\n       vTexCoord=texCoord;\n}", "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D texture;\nvoid main()\n{\n       gl_FragColor=texture2D(texture,vTexCoord);\n}");
        // The field initializers fill these arrays before the constructor body runs, so they are
        // ready to copy here.
        this.textureCoordBuffer = GlUtils.createFloatBuffer(this.textureCoords);
        this.vertexCoordBuffer = GlUtils.createFloatBuffer(this.vertexCoords);
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "texture");
        this.positionAttr = GLES20.glGetAttribLocation(this.program, "aPosition");
        this.texCoordAttr = GLES20.glGetAttribLocation(this.program, "texCoord");
    }
}
