package frame.sync;

import android.opengl.GLES20;

import app.gl.ReleasableSurfaceTexture;
import gl.TextureDrawer;

/**
 * Runs on the render thread for each decoded frame: latches it into the texture and, unless it
 * lies past the decoded range (skipEnd), draws it to the output surface at the view's size.
 */
public final class FrameSyncTask implements Runnable {
    public final FrameSynchronizer synchronizer;
    public final boolean skipEnd;
    public final boolean beforeTarget;
    public final ReleasableSurfaceTexture texture;
    public final int width;
    public final int height;

    public FrameSyncTask(FrameSynchronizer synchronizer, boolean skipEnd, boolean beforeTarget, ReleasableSurfaceTexture texture, int width, int height) {
        this.synchronizer = synchronizer;
        this.skipEnd = skipEnd;
        this.beforeTarget = beforeTarget;
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        FrameSynchronizer sync = synchronizer;
        if (texture.released || sync.eglCore == null || sync.eglSurface == null) return;
        sync.eglCore.makeCurrent(sync.eglSurface);
        texture.updateTexImage();
        if (skipEnd) return;
        if (sync.drawer == null) sync.drawer = new TextureDrawer(1);
        GLES20.glViewport(0, 0, width, height);
        sync.drawer.draw(null, texture.textureId);
        sync.eglCore.swapBuffers(sync.eglSurface);
    }
}
