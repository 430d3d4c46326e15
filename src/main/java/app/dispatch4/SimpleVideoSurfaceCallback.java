/*
 * Ties a SimpleVideoView's player to its SurfaceHolder. surfaceCreated and surfaceChanged each
 * create the MediaHolder from the view's mediaInfo if none exists, give it the surface, and add
 * the view's playback listener. surfaceDestroyed detaches and releases the player and clears the
 * field, so the next surface gets a fresh player.
 */
package app.dispatch4;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

import media.MediaHolder;

public final class SimpleVideoSurfaceCallback implements SurfaceHolder.Callback {
    public final SimpleVideoView videoView;

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (null == this.videoView.player) {
            this.videoView.player = new MediaHolder(this.videoView.mediaInfo);
        }
        // surfaceChanged carries the new size, so that size is used instead of the surface view's
        // width and height.
        this.videoView.player.setPreviewSurface(surfaceHolder.getSurface(), width, height);
        this.videoView.player.addListener(this.videoView.playbackListener);
        // When the play button is not selected, the view is paused after the surface is attached.
        if (!this.videoView.btnPlay.isSelected()) {
            this.videoView.pausePlayback();
        }
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (null == this.videoView.player) {
            this.videoView.player = new MediaHolder(this.videoView.mediaInfo);
        }
        this.videoView.player.setPreviewSurface(holder.getSurface(), this.videoView.mSurface.getWidth(), this.videoView.mSurface.getHeight());
        this.videoView.player.addListener(this.videoView.playbackListener);
    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (this.videoView.player != null) {
            this.videoView.player.removeListener(this.videoView.playbackListener);
            // The surface is detached before release so the player no longer draws into the
            // destroyed surface.
            this.videoView.player.setPreviewSurface(null, 0, 0);
            this.videoView.player.release(null, null);
            // Clearing the field makes the next surfaceCreated or surfaceChanged build a new
            // MediaHolder.
            this.videoView.player = null;
        }
    }

    public SimpleVideoSurfaceCallback(SimpleVideoView simpleVideoView) {
        this.videoView = simpleVideoView;
    }

}
