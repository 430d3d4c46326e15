/*
 * Plays one video at a time into this TextureView and restarts it at each end, so it loops.
 * setVideoPath, setVideoAssetPath and play store the source and call openVideo. openVideo does
 * nothing until both a path and the view's surface exist, so whichever arrives second creates the
 * MediaPlayer and prepares it in the background. Calls made before preparation (start, seekTo,
 * setMuted) are kept in fields and applied in the prepared callback. Destroying the surface
 * releases both the player and the surface.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import listener2.Releasable;

/**
 * A looping demo-video player drawn into a TextureView, whose sound can be switched off
 * (setMuted). It plays a file path or a path inside the app's assets. The player is created
 * once the view's surface exists and released when the surface goes away; sPlayerCount counts
 * the players alive.
 */
public class MutableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Shared by every instance: it rises in openVideo and falls in release, so it counts the
     * MediaPlayer objects not yet released across all views.
     */
    public static int sPlayerCount;

    /**
     * Replaced on each openVideo and null after release; the completion callback compares against
     * it to tell whether the finishing player is still the current one.
     */
    public MediaPlayer player;
    public MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private Surface surface;
    private String path;
    private boolean fromAssets;
    /**
     * True only between the player's onPrepared and the next release; every playback call checks
     * it, because playback calls are not valid on an unprepared MediaPlayer.
     */
    private boolean prepared;
    /**
     * Set by start and play, cleared by pause and stopPlayback; the prepared callback starts
     * playback only if it is still set.
     */
    private boolean startWhenPrepared;
    /**
     * A seek asked for before preparation, applied once in onPrepared and then reset, with -1
     * meaning none; for example, seekTo(1500) while preparing makes playback begin at 1.5 s.
     */
    private int seekWhenPrepared = -1;
    private boolean muted;

    /** Gives a listener built outside this class the view it reports for. */
    public static final class Owner {
        public final MutableVideoView videoView;

        public Owner(MutableVideoView videoView) {
            this.videoView = videoView;
        }
    }

    public MutableVideoView(Context context) {
        this(context, null);
    }

    public MutableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        this.fromAssets = false;
        openVideo();
    }

    /** path is relative to the app's assets folder. */
    public void setVideoAssetPath(String path) {
        this.path = path;
        this.fromAssets = true;
        openVideo();
    }

    /** Plays path from the start; null plays the current video again. */
    public void play(String path) {
        if (path != null) {
            this.path = path;
        }
        // The new player is created unprepared, so starting waits for the prepared callback; the
        // source kind (asset or file) stays as it was.
        startWhenPrepared = true;
        openVideo();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Before preparation only the flag is stored, and onPrepared applies it.
        if (player != null && prepared) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** The listener told when the video reaches its end; null detaches it. */
    public void setListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setCallback(MediaPlayer.OnCompletionListener listener) {
        setListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
        // Stays true even when the player is already running, so a player recreated later by
        // openVideo also starts by itself.
        startWhenPrepared = true;
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Playback position in ms, 0 before the video is prepared. */
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** Length in ms, 0 before the video is prepared. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public boolean canPause() {
        return player != null && prepared;
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        } else {
            // With no usable player yet, the position is kept for onPrepared and replaces any
            // earlier pending seek.
            seekWhenPrepared = msec;
        }
    }

    /** Seeks to the frame closest to msec rather than the nearest key frame (API 26+). */
    public void seekPrecise(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        // The start request is cleared first, so a player recreated later waits for start or play.
        startWhenPrepared = false;
        release();
    }

    /** Stops and frees the player, then tells onReleased (may be null). */
    public void release(Releasable onReleased) {
        // The player is freed before onReleased runs, so the callback sees this view with no
        // player.
        stopPlayback();
        if (onReleased != null) {
            onReleased.release();
        }
    }

    public void stop(Releasable onReleased) {
        release(onReleased);
    }

    private void openVideo() {
        // The path comes from the setters and the surface from onSurfaceTextureAvailable, and both
        // of them call this method.
        if (path == null || surface == null) {
            return;
        }
        // Any previous player is freed first, which also clears prepared.
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        // It is counted as soon as it exists, so the decrement in release still matches it even if
        // setting the source fails below.
        sPlayerCount++;
        try {
            if (fromAssets) {
                // An asset is opened as a file descriptor with an offset and a length;
                // try-with-resources closes the descriptor after setDataSource has returned.
                try (AssetFileDescriptor fd = getContext().getAssets().openFd(path)) {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.setSurface(surface);
            // Volume and any pending seek are applied before the owner's listener runs, and
            // playback starts last, so the listener sees a player that is prepared but not yet
            // started.
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                float volume = muted ? 0f : 1f;
                mp.setVolume(volume, volume);
                if (seekWhenPrepared >= 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                // Restarting only while mp is still the current player gives looping without
                // restarting a player that has been replaced.
                if (player == mp) {
                    mp.start();
                }
            });
            // Returns false when no error listener is set, which leaves the error unhandled for
            // MediaPlayer.
            mediaPlayer.setOnErrorListener((mp, what, extra) ->
                    errorListener != null && errorListener.onError(mp, what, extra));
            mediaPlayer.setOnInfoListener((mp, what, extra) ->
                    infoListener != null && infoListener.onInfo(mp, what, extra));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures while setting the source or the surface are logged and reported as
            // MEDIA_ERROR_UNKNOWN with extra 0; the player stays current but never becomes
            // prepared.
            Log.e("MutableVideoView", "openVideo: " + path, e);
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (player != null) {
            // Listeners are detached before release, so no late callback from this player reaches
            // the view.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
            player.release();
            player = null;
            sPlayerCount--;
        }
        // Reset even when there is no player, so playback calls do nothing until the next
        // onPrepared.
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture in a Surface for MediaPlayer, then opens any video that is already
        // set.
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture once the player and the
        // Surface built on it are gone.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
