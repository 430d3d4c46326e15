/*
 * Single-input pass that draws indexed triangles from its own vertex, texture-coordinate and index
 * arrays into the filter's framebuffer. The setters swap in new arrays and reallocate a direct
 * buffer when the length changes. render refills the buffers from the arrays on every call, binds
 * the input textures and draws. It then hands the output texture to each dependent filter, or to
 * the finish listener when there are none.
 */
package filter.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import filter3.Dimensions;
import filter3.GLFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Map;

public final class QuadRenderFilter extends GLFilter {
    public FloatBuffer vertexBuffer2;
    public FloatBuffer texCoordBuffer2;
    public ShortBuffer indexBuffer;
    /**
     * render always uploads defaultTexCoords, and setTextureCoords keeps this and textureCoords
     * pointing to the same array.
     */
    public float[] defaultTexCoords = new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public float[] textureCoords = defaultTexCoords;
    /**
     * Full-screen quad corners in clip space as x,y pairs. The indices draw them as two triangles,
     * 0-1-2 and 1-2-3.
     */
    public float[] vertexCoords2 = new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public short[] indices = new short[]{0, 1, 2, 1, 2, 3};

    public QuadRenderFilter(Context context, Dimensions size) {
        super(1);
        loadFragmentProgram(context, R.raw.fragment_sharder);
        configureViewport(size);

        // Direct native-order buffers take 4 bytes per float and 2 per short, so GL can read them:
        // eight floats need 32 bytes and six indices need 12.
        vertexBuffer2 = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(4 * vertexCoords2.length));
        texCoordBuffer2 = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(4 * textureCoords.length));
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(
                ByteOrder.nativeOrder()).asShortBuffer();
    }

    @Override
    public final void render() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glViewport(0, 0, size.width, size.height);
        frameBuffer.bind(size.width, size.height);
        // position(0) rewinds after put, so the attribute pointer below starts at the first
        // coordinate.
        texCoordBuffer2.put(defaultTexCoords).position(0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(program);
        int i;
        // The sampler uniform is set to i, so the unit in textureUnitIds.get(i) must be
        // GL_TEXTURE0 + i for the shader to see that texture.
        for (i = 0; i < this.textureCount; i++) {
            GLES20.glActiveTexture(this.textureUnitIds.get(i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (Integer) this.textures.get(i));
            GLES20.glUniform1i(this.textureUnits[i], i);
        }
        System.out.println("imageVerticesData.length " + vertexCoords2.length);
        vertexBuffer2.put(vertexCoords2).position(0);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer2);
        GLES20.glEnableVertexAttribArray(texCoordAttribute);
        GLES20.glVertexAttribPointer(texCoordAttribute, 2, GLES20.GL_FLOAT, false,
                0, texCoordBuffer2);
        // clear resets position and limit so the put starts at 0. setIndices keeps the capacity
        // equal to indices.length whenever the length changes.
        indexBuffer.clear();
        indexBuffer.put(indices);
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT,
                indexBuffer);
        int texture = this.frameBuffer.getTextureId();

        if (this.dependents.isEmpty()) {
            if (this.onFinishListener != null) {
                this.onFinishListener.onFinish(texture);
            }
        }
        for (Map.Entry<GLFilter, Integer> e : ((Map<GLFilter, Integer>) this.dependents).entrySet()) {
            GLFilter filter = e.getKey();
            int unitId = e.getValue();
            // Writing the output into the dependent's textures map at unitId makes it that
            // filter's input when it renders next.
            filter.textures.put(unitId, texture);
        }

        this.frameBuffer.unbind();
        GLES20.glUniform1f(this.timeLocation, 0.0f);
        GLES20.glDisableVertexAttribArray(this.positionAttribute);
        GLES20.glDisableVertexAttribArray(this.texCoordAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Reallocates only on a length change: 8 to 12 floats gives a 48-byte buffer. Equal lengths
     * reuse the old buffer, which render overwrites from position 0.
     */
    public final void setTextureCoords(float[] texCoord) {
        if (texCoord != null && texCoord.length != this.textureCoords.length) {
            this.texCoordBuffer2 = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(
                    ByteBuffer.allocateDirect(4 * texCoord.length));
        }
        defaultTexCoords = texCoord;
        this.textureCoords = texCoord;
    }

    public final void setVertexCoords(float[] vertexCoords) {
        if (vertexCoords != null && vertexCoords.length != this.vertexCoords2.length) {
            this.vertexBuffer2 = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(
                    ByteBuffer.allocateDirect(4 * vertexCoords.length));
        }
        this.vertexCoords2 = vertexCoords;
    }

    public final void setIndices(short[] indices) {
        if (indices != null && indices.length != this.indices.length) {
            this.indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(
                    ByteOrder.nativeOrder()).asShortBuffer();
        }
        this.indices = indices;
    }
}
