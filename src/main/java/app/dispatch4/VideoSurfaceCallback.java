/*
 * Ties an enhanced video view's filtered video source to the life of its preview surface. When the
 * surface is created or changed, a source is built from the view's media metadata and adjustment
 * params if none exists, sought to the saved pause time, given the current adjustments, pointed at
 * the surface and given the view's playback listener. When the surface is destroyed, the listener
 * is removed, the surface detached and the source released and cleared, so the next creation
 * builds a new one.
 */
package app.dispatch4;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

import app.editor.SkinParams;
import app.media.MediaMetadata;
import app.video.player.FilteredVideoSource;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    public final EnhanceVideoView videoView;

    public VideoSurfaceCallback(EnhanceVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        EnhanceVideoView tp = this.videoView;
        // Built lazily, so whichever of create or change runs first makes the source and the other
        // reuses it.
        if (tp.filteredSource == null) {
            tp = this.videoView;
            MediaMetadata mi = tp.mediaMetadata;
            tp = this.videoView;
            SkinParams fts = tp.adjustParams;
            tp.filteredSource = new FilteredVideoSource(mi, fts);
        }
        // Restores the last position stored in pauseTime, such as one set by the seek bar.
        this.videoView.filteredSource.seekTo(this.videoView.pauseTime);
        FilteredVideoSource fVS = this.videoView.filteredSource;
        tp = this.videoView;
        SkinParams fts = tp.adjustParams;
        fVS.setAdjustments(fts);
        // Uses the width and height passed to this callback.
        this.videoView.filteredSource.setPreviewSurface(holder.getSurface(), width, height);
        fVS = this.videoView.filteredSource;
        EnhanceVideoView.PlaybackListener pL = this.videoView.playbackListener;
        fVS.addListener(pL);
        // If the play button is not selected, the view is set back to its paused state after the
        // surface is rebound.
        if (!this.videoView.btnPlay.isSelected()) {
            this.videoView.markPaused();
        }
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        EnhanceVideoView tp = this.videoView;
        // Same lazy creation as in surfaceChanged.
        if (tp.filteredSource == null) {
            tp = this.videoView;
            MediaMetadata mi = tp.mediaMetadata;
            tp = this.videoView;
            SkinParams fts = tp.adjustParams;
            tp.filteredSource = new FilteredVideoSource(mi, fts);
        }
        this.videoView.filteredSource.seekTo(this.videoView.pauseTime);
        FilteredVideoSource fVS = this.videoView.filteredSource;
        tp = this.videoView;
        SkinParams fts = tp.adjustParams;
        fVS.setAdjustments(fts);
        // On creation, the size is read from the surface view itself.
        this.videoView.filteredSource.setPreviewSurface(holder.getSurface(), this.videoView.mSurface.getWidth(), this.videoView.mSurface.getHeight());
        fVS = this.videoView.filteredSource;
        EnhanceVideoView.PlaybackListener pL = this.videoView.playbackListener;
        fVS.addListener(pL);
    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        EnhanceVideoView tp = this.videoView;
        // Expects a live source here; the field is set by create or change before the surface can
        // be destroyed.
        FilteredVideoSource fVS = tp.filteredSource;
        tp = this.videoView;
        EnhanceVideoView.PlaybackListener pL = tp.playbackListener;
        fVS.removeListener(pL);
        // The surface is detached before release, and the listener removed first, so the released
        // source holds no reference to this view's surface or listener.
        this.videoView.filteredSource.setPreviewSurface(null, 0, 0);
        this.videoView.filteredSource.release(null, null);
        // Clearing the field makes the null checks in create and change build a new source next
        // time.
        this.videoView.filteredSource = null;
    }

}
