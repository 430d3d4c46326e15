/*
 * Handles each new SurfaceTexture frame on the player thread. Under the owner's lock, which
 * VideoFilter.draw also takes, it latches the image into the OES texture and copies its transform
 * into pipeline. It then notifies the player.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.google.android.play.core.assetpacks.VideoPlayerHolder;

import codec.VideoPlayer;

import gl.MatrixHolder;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final GlVideoPlayer owner;

    public FrameListener(final GlVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        GlVideoPlayer owner = this.owner;
        owner.lock.lock();
        try {
            surfaceTexture.updateTexImage();

            MatrixHolder pipeline = owner.pipeline;
            pipeline.updateFrom(surfaceTexture);
            // glFinish blocks until the GL work above has completed, before the lock is handed on
            // to draw.
            GLES20.glFinish();

            VideoPlayerHolder holder = owner.mediaPlayer;
            if (holder != null) {
                ((VideoPlayer) holder.player).onFrameAvailable();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            owner.lock.unlock();
        }
    }
}
