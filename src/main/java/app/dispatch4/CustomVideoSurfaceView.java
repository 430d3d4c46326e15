/*
 * Hosts a preview player on a SurfaceView and turns its events into three simple callbacks.
 * Surface lifecycle callbacks cache the current Surface and size, and onSourceReady hands that
 * cached surface to a newly built MediaHolder, so the player gets a surface whether the surface or
 * the player exists first. prepareAndPlay arms a one-shot flag that onProgressChanged clears on
 * the first positive position to report play start. releasePlayer detaches listeners before
 * releasing, so later player events do not reach this view.
 */
package app.dispatch4;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import app.media.MediaMetadata;
import app.video.player.TaskRunnable;
import handler.HandlerHolder;
import preview.PreviewController;
import media.MediaHolder;
import util.ThreadUtil;

/**
 * SurfaceView that shows a preview player and forwards its events.
 */
public final class CustomVideoSurfaceView extends SurfaceView implements PreviewController.PreviewListener, SurfaceHolder.Callback {

    /**
     * Each listener is optional; every call site checks it for null before use.
     */
    public PlayStartListener playStartListener;
    public CompletionListener completionListener;
    public PreparedListener preparedListener;

    public MediaHolder player;

    /**
     * Latest surface and size from the SurfaceHolder callbacks; null and 0 x 0 once the surface is
     * destroyed.
     */
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * Set true by prepareAndPlay and cleared by the first positive progress report, so
     * playStartListener fires at most once per prepare.
     */
    public boolean waitingForFirstFrame;

    public CustomVideoSurfaceView(Context context) {
        super(context, null);
        getHolder().addCallback(this);
    }

    public void prepareAndPlay(String url) {
        // The flag is armed before the background task is queued, so a progress report from the
        // new source cannot arrive ahead of it.
        waitingForFirstFrame = true;
        ThreadUtil.execute(new TaskRunnable(this, url, 2));
    }

    public void onSourceReady(MediaMetadata mediaInfo) {
        // The player is built here from the metadata, and this view registers as its listener
        // before the surface and prepared callback are handled.
        player = new MediaHolder(mediaInfo, true);
        player.addListener(this);
        // If Surface already exists, pass it to Player.
        player.setPreviewSurface(surface, surfaceWidth, surfaceHeight);
        // Call the Prepared callback.
        if (null != preparedListener) {
            preparedListener.onPrepared(player);
        }
    }

    public void releasePlayer(Runnable r) {
        if (player != null) {
            // Listeners are cleared before release so that no stop or end callback from the
            // released player reaches this view.
            player.listeners.clear();
            // The release is handed the main handler together with r.
            player.release(HandlerHolder.mainHandler, r);
            player = null;
        } else if (null != r) {
            r.run();
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.stopPlay();
        }
    }

    /** Plays the prepared video again from its start. */
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void resumeRendering() {
        // Refresh one frame.
        if (player != null) {
            player.requestRender();
        }
    }

// Callbacks

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onProgressChanged(long p) {
        // Progress of 0 is ignored, so only a position past the start counts as the first frame.
        if (waitingForFirstFrame && p > 0) {
            waitingForFirstFrame = false;
            if (null != playStartListener) {
                playStartListener.onStart();
            }
        }
    }

    @Override
    public void onPlayEnd() {
        if (null != completionListener) {
            // The player passed here is whatever the field holds when the end event arrives.
            completionListener.onCompletion(player);
        }
    }

    @NonNull
    @Override
    public Handler getNotifyHandler() {
        // Every request for a notification handler gets the shared HandlerHolder.mainHandler.
        return HandlerHolder.mainHandler;
    }

// SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        // surfaceCreated carries no size, so the view's current width and height are used.
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
        if (player != null) {
            player.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surface = holder.getSurface();
        surfaceWidth = width;
        surfaceHeight = height;
        // If Player already exists, pass the Surface to the Player.
        if (null != player) {
            player.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            // After the surface or its size changes, one frame is redrawn so the view is not left
            // blank while paused.
            resumeRendering();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        surfaceWidth = 0;
        surfaceHeight = 0;
        if (null != player) {
            // The player is told to drop the surface, using the 0 x 0 size just stored, so it
            // stops drawing into a surface that is going away.
            player.setPreviewSurface(null, surfaceWidth, surfaceHeight);
        }
    }

// Prepared callback
    public void setOnPreparedListener(PreparedListener l) {
        preparedListener = l;
    }

    public interface PreparedListener {
        void onPrepared(MediaHolder preview);
    }

// Completion callback
    public void setOnCompletionListener(CompletionListener l) {
        completionListener = l;
    }

    public interface CompletionListener {
        void onCompletion(MediaHolder preview);
    }

// First frame callback
    public void setOnPlayStartListener(PlayStartListener l) {
        playStartListener = l;
    }

    public interface PlayStartListener {
        void onStart();
    }
}
