/*
 * Binds an EnhanceVideoActivity's MediaHolder player to the lifetime of its SurfaceView's surface.
 * Create and change attach the surface and the activity's playback listener, building the player
 * when needed. Destroy detaches everything and releases the player. Because destroy sets the
 * player to null, the next create or change builds a new MediaHolder from the activity's
 * mediaInfo.
 */
package app.listeners;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import media.MediaHolder;

public final class EnhanceVideoSurfaceCallback implements SurfaceHolder.Callback {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoSurfaceCallback(final EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        // The player is created lazily, so whichever surface callback comes first can build it.
        if (this.activity.player == null) {
            this.activity.player = new MediaHolder(this.activity.mediaInfo);
        }
        // Here the surface is given the new width and height from the callback, not the view's
        // measured size.
        this.activity.player.setSurface(surfaceHolder.getSurface(), width, height);
        this.activity.player.addListener(this.activity.playbackListener);
        // Playback resumes after a surface change unless the user paused it.
        if (!this.activity.pausedByUser) {
            this.activity.resumePlayback();
        }
    }

    @Override
    public final void surfaceCreated(@NonNull final SurfaceHolder surfaceHolder) {
        if (this.activity.player == null) {
            this.activity.player = new MediaHolder(this.activity.mediaInfo);
        }
        // On creation the surface is sized from the SurfaceView's current width and height.
        this.activity.player.setSurface(surfaceHolder.getSurface(), this.activity.binding.surfaceView.getWidth(), this.activity.binding.surfaceView.getHeight());
        this.activity.player.addListener(this.activity.playbackListener);
    }

    @Override
    public final void surfaceDestroyed(@NonNull final SurfaceHolder surfaceHolder) {
        // The teardown order matters: the listener is removed, the surface detached, the player
        // released, and the field cleared last.
        this.activity.player.removeListener(this.activity.playbackListener);
        this.activity.player.setSurface(null, 0, 0);
        this.activity.player.release(null, null);
        this.activity.player = null;
    }
}
