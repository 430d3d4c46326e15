/*
 * A SurfaceTexture that also owns its GL texture. release frees both, sets the id to -1 and
 * records the release in a volatile flag that other threads can read.
 */
package app.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

public final class ReleasableSurfaceTexture extends SurfaceTexture {
    public int textureId;
    public volatile boolean released;

    public ReleasableSurfaceTexture(int textureId) {
        super(textureId);
        this.textureId = textureId;
    }


    @Override
    public final void release() {
        super.release();
        int[] idArray = new int[1];
        idArray[0] = textureId;
        // glDeleteTextures needs the owning GL context to be current on the calling thread, so
        // release has to run on that GL thread.
        GLES20.glDeleteTextures(1, idArray, 0);
        textureId = -1;
        released = true;
    }

    @Override
    public final String toString() {
        return "OSurfaceTexture{" +
                "texureId=" + textureId +
                ", isReleased=" + released +
                '}';
    }

    @Override
    public final boolean isReleased() {
        return released;
    }
}
