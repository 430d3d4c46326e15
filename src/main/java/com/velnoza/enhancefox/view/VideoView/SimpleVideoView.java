/*
 * Wraps a PreviewController player in a video panel with play, mute and full-screen buttons, a
 * seek bar and time labels, inflated from a layout and bound through ButterKnife. setStartTime and
 * setEndTime choose a window of the video; setVideoPath reads the file's metadata and sizes the
 * seek bar and total-time label to that window, so the window must be set first. Positions are
 * kept in microseconds, while the seek bar and labels use milliseconds counted from startTime.
 * PlaybackListener receives the player's progress, end and stop events and updates the labels and
 * seek bar, and play or mute changes are reported through the ValueReceiver callbacks.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.TouchPointView;

import handler.HandlerHolder;

import java.util.Date;

import app.listeners.UiTask;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;

import app.click2.ViewActionClickListener;

import app.dispatch4.SimpleTouchListener;
import app.dispatch4.SimpleVideoGestureListener;
import app.dispatch4.SimpleVideoSeekListener;

import format.DateFormatUtils;

import app.media.MediaMetadata;
import app.media.MediaType2;

import preview.PreviewController;

import listener2.ValueReceiver;

public class SimpleVideoView extends FrameLayout {
    public final static int DEFAULT_STATE = 0;
    private final static String TAG = "SimpleVideoView";

    @BindView(R.id.content_view)
    public RelativeLayout contentView;
    @BindView(R.id.iv_mute)
    public ImageView btnMute;
    @BindView(R.id.iv_play)
    public ImageView btnPlay;
    @BindView(R.id.seek_bar_progress)
    public SeekBar seekBar;
    @BindView(R.id.tv_time_play)
    public TextView tvTimePlay;
    @BindView(R.id.tv_time_whole)
    public TextView tvTimeWhole;
    @BindView(R.id.iv_full_screen)
    public ImageView btnFullScreen;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.bg_view)
    public View bgView;
    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;
    @BindView(R.id.iv_pause)
    public ImageView ivPause;
    @BindView(R.id.sv)
    public SurfaceView mSurface;

    /**
     * After setVideoPath, the length in microseconds of the start..end window, not of the whole
     * file.
     */
    public long duration;
    public long startTime;
    public long endTime;
    public PreviewController player;
    public PlaybackListener playbackListener;
    /**
     * Absolute position in microseconds that pausePlayback passes to the player; taken from the
     * seek bar in startPlayback and rewound to startTime by setStartTime and onPlayEnd.
     */
    public long currentPosition;
    /**
     * Kept even while no player exists; onPlayStop applies it to the player.
     */
    public boolean muteState = false;
    public boolean hasStarted = false;

    public MediaMetadata mediaInfo;
    public InfoCallback infoCallback;
    public ValueReceiver<Boolean> muteChangedCallback;
    public ValueReceiver<Boolean> playChangedCallback;

    public SimpleVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.simple_videoview, this);
        // ButterKnife.bind must run before the listener setup below, since it fills the view
        // fields those lines use.
        ButterKnife.bind(this);
        playbackListener = new PlaybackListener();

        // Each listener object gets this view and an int code; clicks on the play button, touch
        // overlay and mute button, the overlay's point and touch callbacks, and seek bar changes
        // all go through them.
        btnPlay.setOnClickListener(new ViewActionClickListener(this, 4));
        touchPointView.setOnClickListener(new ViewClickListener(this, 5));
        btnMute.setOnClickListener(new SwitchClickListener(this, 8));

        touchPointView.pointListener = new SimpleTouchListener(this);
        touchPointView.touchCallback = new SimpleVideoGestureListener(this);
        seekBar.setOnSeekBarChangeListener(new SimpleVideoSeekListener(this));
    }

    public boolean isPlaying() {
        if (this.player == null) return false;
        return this.player.onPlayEnd();
    }

    public void startPlayback() {
        this.btnPlay.setSelected(true);
        this.ivPause.setVisibility(VISIBLE);
        // Without a player only the button, icon and callback change, and currentPosition keeps
        // its value.
        if (this.player != null) {
            this.player.stopPlay();
            // Seek progress is in milliseconds relative to startTime, so it is scaled and added
            // back to give an absolute position.
            this.currentPosition = this.startTime + this.seekBar.getProgress() * 1000L;
        }

        // The callback gets false here and true in pausePlayback.
        if (null != this.playChangedCallback) {
            this.playChangedCallback.receive(false);
        }
    }

    public void pausePlayback() {
        this.btnPlay.setSelected(false);
        this.ivPause.setVisibility(INVISIBLE);
        if (player != null) {
            // Playback runs to endTime, the end of the chosen window.
            this.player.play(32000L + this.currentPosition, this.endTime);
        }

        if (null != this.playChangedCallback) {
            this.playChangedCallback.receive(true);
        }
    }

    // startPlayback() stops the player and pausePlayback() starts it (the names are swapped
    // against the bodies); pause(), stopPlayback() and resume() say what they do.
    public void pause() {
        startPlayback();
    }

    public void stopPlayback() {
        startPlayback();
    }

    public void resume() {
        pausePlayback();
    }

    public void startPlay() {
        pausePlayback();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed before the player is released, and the field is cleared so every
        // later null check in this class skips the player.
        if (this.player != null) {
            this.player.removeListener(this.playbackListener);
            this.player.setPreviewSurface(null, 0, 0);
            this.player.release5(null, null);
            this.player = null;
        }
    }

    public void setBgVisibility(boolean state) {
        // INVISIBLE keeps the background's layout space, so hiding it does not shift the other
        // views.
        if (state) {
            bgView.setVisibility(View.VISIBLE);
        } else {
            bgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The button's selected state mirrors the flag and is what getMuteState reads.
     */
    public void setMuteState(boolean muteState) {
        this.muteState = muteState;
        if (this.player != null) {
            this.player.setMute(muteState);
        }
        btnMute.setSelected(muteState);
    }

    public void setNeedFullScreen(boolean isNeed) {
        if (isNeed) {
            btnFullScreen.setVisibility(View.VISIBLE);
        } else {
            // With the button GONE it takes no space, so the total-time label gets a 10 dp right
            // margin instead.
            btnFullScreen.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTimeWhole.getLayoutParams();
            layoutParams.rightMargin = ScreenUtils.dp2px(10.0F);
            tvTimeWhole.setLayoutParams(layoutParams);
        }
    }

    public void setStartTime(long startTime) {
        // currentPosition is reset too, so the next start begins at the new start time.
        this.startTime = startTime;
        this.currentPosition = startTime;
    }

    public void setVideoPath(String mediaPath) {
        //总时间格式化
        this.mediaInfo = MediaMetadata.create(MediaType2.VIDEO, mediaPath);
        // For unreadable media only a toast (and a log line when an exception is present) is
        // shown; duration, seek-bar max and the surface task are left unchanged.
        if (!this.mediaInfo.isValid()) {
            String tip = getContext().getString(R.string.video_error_tip);
            if (this.mediaInfo.exception != null) {
                Log.e(TAG, "setVideoPath: " + this.mediaInfo.exception.getMessage());
            }
            Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
        } else {
            this.duration = mediaInfo.durationUs;
            // An endTime of 0 means the window runs to the file's end. Example: durationUs
            // 10,000,000, startTime 2,000,000 and no endTime give endTime 10,000,000 and duration
            // 8,000,000, shown as 00:08 with seek max 8000.
            if (this.endTime == 0L) {
                this.endTime = this.duration;
            }

            if ((this.startTime != 0L) || (this.endTime != this.duration)) {
                this.duration = this.endTime - this.startTime;
            }

            tvTimeWhole.setText("" + DateFormatUtils.getDateFormat("mm:ss").format(new Date(duration / 1000)));
            // The max is in milliseconds, so an int holds any length of video.
            seekBar.setMax((int) (duration / 1000L));

            if (null != this.infoCallback) {
                int videoWidth = mediaInfo.width;
                this.infoCallback.onReady();
            }

            // With no audio track there is nothing to mute, so the button is hidden.
            if (!this.mediaInfo.hasAudio) {
                this.btnMute.setVisibility(INVISIBLE);
            }

            // Posted to the surface's message queue, so the task runs on the UI thread after this
            // method returns.
            mSurface.post(new UiTask(this, 29));
        }
    }

    public boolean getMuteState() {
        return btnMute.isSelected();
    }

    public void setEndTime(long endTime) {
        // Only takes effect on duration and the seek bar if set before setVideoPath.
        this.endTime = endTime;
    }

    public void setInfoCallBack(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    public void setOnMuteChangedCallback(ValueReceiver<Boolean> callback) {
        this.muteChangedCallback = callback;
    }

    public void setOnPlayChangedCallback(ValueReceiver<Boolean> callback) {
        this.playChangedCallback = callback;
    }

    public final class PlaybackListener implements PreviewController.PreviewListener {
        public long lastUpdateTime;

        @Override
        public final void onProgressChanged(long current) {
            long currentTime = System.currentTimeMillis();
            // && binds before ||, so the labels update whenever the player reports it has not
            // reached its end, and otherwise only when more than 40 ms passed since the last
            // update. Example: current 5,500,000 with startTime 2,000,000 gives 3500 ms, shown as
            // 00:03 with seek progress 3500.
            if (player != null && !player.onPlayEnd() || currentTime - this.lastUpdateTime > 40L) {
                tvTimePlay.setText("" + DateFormatUtils.getDateFormat("mm:ss").format(new Date((current - startTime) / 1000L)));
                this.lastUpdateTime = currentTime;
                seekBar.setProgress((int) ((current - startTime) / 1000L));
            }
        }

        @Override
        @NonNull
        public final Handler getNotifyHandler() {
            // The handler handed to the controller for this listener is HandlerHolder.mainHandler.
            return HandlerHolder.mainHandler;
        }

        @Override
        public final void onPlayStart() {
        }

        @Override
        public final void onPlayEnd() {
            // Rewinding to the window start means the pausePlayback call below, or any later one,
            // plays from startTime.
            currentPosition = startTime;
            if (player != null && !player.getAudioFormat()) {
                pausePlayback();
            }
        }

        @Override
        public final void onPlayStop() {
            Log.d(TAG, "onPlayStart: ");
            // Reapplies the stored mute flag, including one set while no player existed.
            if (player != null) {
                player.setMute(muteState);
            }
        }
    }

    public interface InfoCallback {
        void onReady();
    }
}
