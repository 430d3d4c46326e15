package app.asset;

import android.opengl.GLES20;

/** One texture unit of a renderer and the 2D texture bound to it (0 when none). */
public final class TextureSlot {
    public final int unit;
    public int textureId;

    public TextureSlot(int unit) {
        this.unit = unit;
    }

    /** Leaves the unit with no texture. */
    public void unbind() {
        if (textureId != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            textureId = 0;
        }
    }
}
