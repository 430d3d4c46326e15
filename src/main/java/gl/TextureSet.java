package gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/** The external (OES) texture a video decoder's SurfaceTexture writes into; ids[0] once created. */
public class TextureSet {
    public final int[] ids = new int[1];

    /** Makes the texture (linear, edge-clamped); false when GL fails. */
    public boolean create() {
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            return false;
        }
        int target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        return true;
    }

    public void release() {
        if (ids[0] != 0) {
            GLES20.glDeleteTextures(1, ids, 0);
            ids[0] = 0;
        }
    }
}
