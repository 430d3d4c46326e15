/*
 * Allocates an empty RGBA 2D texture on the GL thread and frees it; init records the id and size
 * that GlTexture reads for its framebuffer attachment and viewport.
 */
package gl;

import android.opengl.GLES20;

import graphics.Size2;

/** A 2D RGBA texture made on the GL thread; id is 0 until init succeeds. */
public class GlTexture2 {
    public int id;
    public final Size2 size = new Size2();

    /** Allocates a width x height texture (linear, edge-clamped); false when GL fails. */
    public boolean init(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // When no name is generated, init returns false before touching id or size.
        if (ids[0] == 0) {
            return false;
        }
        id = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Passing null allocates storage without uploading pixels, so contents are undefined until
        // drawn into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        size.width = width;
        size.height = height;
        // glGetError also reports errors left pending by earlier calls, and on false id stays set,
        // so the caller must release.
        return GLES20.glGetError() == GLES20.GL_NO_ERROR;
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
