/*
 * Draws one texture through its own indexed-triangle path instead of the base class's triangle
 * strip. It uses shader files loaded from shader/beauty/ and its own attribute and uniform names.
 * Callers can swap the vertex, texture-coordinate and index arrays through the setters. drawMask
 * copies whatever arrays are current into direct buffers on each call, so new geometry takes
 * effect on the next draw.
 */
package app.filter3;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.gl.GlMatrices;

import static android.opengl.GLES20.*;

public final class FaceMaskFilter extends GpuFilter {


    /**
     * These locations are filled by initProgram while the superclass constructor runs. The fields
     * have no initializer, so the values survive the subclass field initialization that follows.
     */
    public int positionAttrib;
    public int texCoordAttrib;
    public int textureUniform;
    public int matrixUniform;
    public float[] quadVertices = new float[]{
            -1, -1,
            1, -1,
            -1, 1,
            1, 1
    };
    public float[] quadTexCoords = new float[]{
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };
    /**
     * Two triangles sharing the edge from vertex 1 to vertex 2 cover the square.
     */
    public short[] quadIndices = new short[]{
            0, 1, 2,
            1, 2, 3};

    /**
     * Direct, native-order buffers sized in bytes: 8 floats times 4 bytes gives 32, and 6 shorts
     * times 2 bytes gives 12.
     */
    public FloatBuffer quadVertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public FloatBuffer quadTexCoordBuffer = ByteBuffer.allocateDirect(quadTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public ShortBuffer quadIndexBuffer = ByteBuffer.allocateDirect(quadIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

    public FaceMaskFilter() {
        super("face_mask_vs.glsl", "face_mask_fs.glsl", false);
    }


    @Override
    public final void initProgram(String vsh, String fsh) {
        super.initProgram(vsh, fsh);
        positionAttrib = glGetAttribLocation(programId, "aPosition");
        texCoordAttrib = glGetAttribLocation(programId, "aTexCoord");
        textureUniform = glGetUniformLocation(programId, "sTexture");
        matrixUniform = glGetUniformLocation(programId, "vertexMatrix");
    }

    /**
     * 绘制
     * <p>
     * FaceMaskFilter 默认仅仅绘制一个矩形,绘制那个部位仅仅需要调节顶点
     */
    public final void drawMask(int tid, float[] vpm) {

        // A null matrix falls back to the identity, which leaves the quad at its given clip-space
        // coordinates.
        if (vpm == null) {
            vpm = GlMatrices.IDENTITY_MATRIX;
        }
        // The target is cleared to transparent black first, so areas outside the drawn geometry
        // end up with zero alpha.
        glClearColor(0f, 0f, 0f, 0f);
        glClear(GL_COLOR_BUFFER_BIT);

        glUseProgram(programId);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GLES20.GL_TEXTURE_2D, tid);
        glUniform1i(textureUniform, 0);

        glUniformMatrix4fv(matrixUniform, 1, false, vpm, 0);

        // clear() resets position and limit before put, and position(0) rewinds so GL reads from
        // the first element.
        quadVertexBuffer.clear();
        quadVertexBuffer.put(quadVertices).position(0);
        glEnableVertexAttribArray(positionAttrib);
        glVertexAttribPointer(positionAttrib, 2, GL_FLOAT, false, 0, quadVertexBuffer);

        quadTexCoordBuffer.clear();
        quadTexCoordBuffer.put(quadTexCoords).position(0);
        glEnableVertexAttribArray(texCoordAttrib);
        glVertexAttribPointer(texCoordAttrib, 2, GL_FLOAT, false, 0, quadTexCoordBuffer);

        quadIndexBuffer.clear();
        quadIndexBuffer.put(quadIndices).position(0);
        // The index count comes from the current array, for example 6 for the default square.
        glDrawElements(GL_TRIANGLES, quadIndices.length, GL_UNSIGNED_SHORT, quadIndexBuffer);

        glDisableVertexAttribArray(positionAttrib);
        glDisableVertexAttribArray(texCoordAttrib);
        glBindTexture(GL_TEXTURE_2D, 0);
        glUseProgram(0);
    }

    /**
     * A new buffer is allocated only when the length changes. An array of equal length reuses the
     * old buffer, which drawMask refills.
     */
    public final void setTexCoords(float[] texCoords) {
        if (texCoords != null && texCoords.length != this.quadTexCoords.length) {
            this.quadTexCoordBuffer = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(texCoords.length * 4));
        }
        this.quadTexCoords = texCoords;
    }

    public final void setVertices(float[] vertices) {
        if (vertices != null && vertices.length != this.quadVertices.length) {
            this.quadVertexBuffer = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertices.length * 4));
        }
        this.quadVertices = vertices;
    }

    public final void setIndices(short[] indices) {
        if (indices != null && indices.length != this.quadIndices.length) {
            this.quadIndexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        this.quadIndices = indices;
    }
}
