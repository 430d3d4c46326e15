/*
 * Plays a video on a SurfaceView and drives a FilteredVideoSource that applies SkinParams
 * adjustments, with play, mute, seek and full-screen controls. setVideoPath reads the metadata and
 * sets the time labels and the seek range, but creates no source. changeVideoPath stops and
 * releases the current source, then builds a new one at the saved position once the release
 * completes. PlaybackListener is added to each source and feeds progress back into the seek bar
 * and the time label. startTime and endTime are read only when a path is set, so they must be set
 * before it for a trimmed range to apply.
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

import display.ScreenUtils;

import preview.PrepareTask;
import preview.PreviewController;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.TouchPointView;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;
import app.dispatch4.DoubleTapScaleListener;
import app.dispatch4.EnhanceTouchListener;
import app.dispatch4.VideoSeekBarListener;
import app.dispatch4.ViewClickDispatcher;
import app.editor.SkinParams;
import app.listeners.VideoResultListener;
import app.listeners.UiTask;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.util3.ToastUtil;
import app.video.player.FilteredVideoSource;

import handler.HandlerHolder;

import listener2.ValueReceiver;

import dates.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays a video on mSurface with play, mute and seek controls. startTime, endTime, duration and
 * pauseTime are in microseconds. The seek bar counts milliseconds from startTime, so an absolute
 * position is progress * 1000 + startTime.
 */
public class EnhanceVideoView extends FrameLayout {
    /**
     * Not read or written anywhere in this class.
     */
    public static int instanceCount;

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
     * Handed to every source that changeVideoPath builds; setAdjustParam also pushes it to the
     * current source.
     */
    public SkinParams adjustParams;

    /**
     * An endTime of zero is replaced by the full video length when a path is set. A non-zero value
     * is kept, including one left from a previous video.
     */
    public long startTime;
    public long endTime;
    //时长
    public long duration;
    public boolean muteState = false;
    public PlaybackListener playbackListener;
    public FilteredVideoSource filteredSource;
    public boolean hasStarted = false;
    /** The seek bar is being dragged; only then do its changes seek. */
    public boolean tracking;

    public MediaMetadata mediaMetadata;

    public InfoCallback infoCallback;

    public ValueReceiver<Boolean> playChangedCallback;
    public ValueReceiver<Boolean> muteChangedCallback;

    public final static int ZERO_VALUE = 0;
    /**
     * Absolute resume position in microseconds. markPaused plays from it, markPlaying and
     * changeVideoPath set it from the seek bar, and onPlayEnd resets it to startTime.
     */
    public long pauseTime;


    public EnhanceVideoView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.enhance_videoview, this);
        // Fills the @BindView fields from the layout just inflated. Every listener set below uses
        // those fields, so the order inflate, bind, then wire is required.
        ButterKnife.bind(this);
        // Created once, so the same instance can be removed from an old source and added to its
        // replacement.
        playbackListener = new PlaybackListener();


        btnPlay.setOnClickListener(new ViewClickListener(this, 4));
        touchPointView.setOnClickListener(new SwitchClickListener(this, 7));

        btnMute.setOnClickListener(new ViewClickDispatcher(this, 0));
        touchPointView.pointListener = new EnhanceTouchListener(this);
        touchPointView.touchCallback = new DoubleTapScaleListener(this);
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    // 更换视频路径
    public final void changeVideoPath(String path, PlaybackFinishedCallback callback) {
        // With no current source the call does nothing, and the callback is never invoked.
        if (filteredSource == null) {
            return;
        }
        // Stopped before the new file is checked, so the early returns below leave the old source
        // stopped, not released, and skip the callback.
        filteredSource.stopPlay();
        this.mediaMetadata = MediaMetadata.create(MediaType2.VIDEO, path);
        if (mediaMetadata == null) {
            return;
        }
        if (!mediaMetadata.isValid()) {
            String message = getContext().getString(R.string.video_error_tip);
            // The exception's message, when present, replaces the generic error text.
            message = (mediaMetadata.exception == null) ? message : mediaMetadata.exception.getMessage();
            final String toast = message;
            ToastUtil.showToastWithDuration(toast, Toast.LENGTH_SHORT);
            return;
        }

        this.duration = mediaMetadata.durationUs;

        // Example: a 10 s video (10,000,000 µs) with startTime 2,000,000 and endTime 0 gets
        // endTime 10,000,000 and duration 8,000,000, so the seek bar max is 8000 ms.
        if (endTime == ZERO_VALUE) {
            endTime = duration;
        }
        if (startTime != ZERO_VALUE || endTime != duration) {
            duration = endTime - startTime;
        }
        Log.d("SimpleVideoView", "changeVideoPath: duration" + duration);
        tvTimeWhole.setText("" + formatTime(duration / 1000));
        // The max is in milliseconds, so an int holds any length of video.
        seekBar.setMax((int) (duration / 1000L));
        // Keeps the current position across the switch as an absolute time. The next line requires
        // infoCallback to be set and to implement VideoResultListener.
        this.pauseTime = seekBar.getProgress() * 1000L + startTime;
        ((VideoResultListener) infoCallback).showResolution(mediaMetadata.getDisplayWidth(), mediaMetadata.getDisplayHeight());
        if (!mediaMetadata.hasAudio) {
            btnMute.setVisibility(INVISIBLE);
        }
        // Resizes the surface to the new video's aspect ratio before the new source is attached to
        // it.
        updateSurfaceLayout();
        // The listener and the surface are detached first, so the old source no longer reports to
        // this view or holds the surface while it is released.
        this.filteredSource.removeListener(playbackListener);
        this.filteredSource.setPreviewSurface(null, 0, 0);
        // Captured so the release callback can tell the old source apart from one created while
        // the release was pending.
        final FilteredVideoSource oldSource = this.filteredSource;
        this.filteredSource.release5(new Handler(), new Runnable() {
            @Override
            public void run() {
                // Runs after the old source is released. The new source starts at pauseTime with
                // the current adjustments. Nothing is built once the view is detached, and a
                // source built meanwhile (by the surface callback or a later change) is released.
                if (!isAttachedToWindow()) {
                    return;
                }
                if (filteredSource != null && filteredSource != oldSource) {
                    filteredSource.removeListener(playbackListener);
                    filteredSource.release5(null, null);
                }
                filteredSource = null;
                filteredSource = new FilteredVideoSource(mediaMetadata, adjustParams);
                filteredSource.setAdjustments(adjustParams);
                // Resumes at the position captured before the switch, not at the start of the
                // clip.
                filteredSource.seekTo(pauseTime);
                filteredSource.setPreviewSurface(mSurface.getHolder().getSurface(), mSurface.getWidth(), mSurface.getHeight());
                filteredSource.addListener(playbackListener);
                // btnPlay is unselected while playing (markPaused clears it), so the new source
                // starts only if the old video was playing.
                if (!btnPlay.isSelected()) {
                    markPaused();
                }
                // Runs on the thread of the Handler created in this call, after the new source is
                // fully wired.
                callback.onFinished();
            }
        });

    }

    /**
     * Fits the video inside this view and keeps its aspect ratio by comparing height-to-width
     * ratios. Example: in a 1080x1920 view, a 1920x1080 video has a ratio of 0.5625, below 1.78,
     * so it takes the full width of 1080 and a height of 607. It relies on the view having been
     * measured.
     */
    public final void updateSurfaceLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurface.getLayoutParams();
        float displayRatio = getMeasuredHeight() * 1.0f / getMeasuredWidth();
        int displayHeight = mediaMetadata.getDisplayHeight();
        int displayWidth = mediaMetadata.getDisplayWidth();
        if (displayHeight * 1.0f / displayWidth > displayRatio) {
            lp.width = (int) (getMeasuredHeight() * 1.0f / displayHeight * displayWidth);
            lp.height = getMeasuredHeight();
            lp.topMargin = 0;
            lp.setMarginStart((getMeasuredWidth() - lp.width) / 2);
        } else {
            lp.height = (int) (getMeasuredWidth() * 1.0f / displayWidth * displayHeight);
            lp.width = getMeasuredWidth();
            lp.setMarginStart(0);
            // In this branch the bottom bar's height is subtracted, so the video is centred in the
            // space above the bar.
            lp.topMargin = (getMeasuredHeight() - lp.height - rlBottom.getMeasuredHeight()) / 2;
        }
        mSurface.setLayoutParams(lp);
    }


    /**
     * Treats the millisecond count as a Date and shows only the minute and second fields of that
     * instant.
     */
    public final String formatTime(long time) {

        SimpleDateFormat format = DateFormatUtils.getFormat("mm:ss");
        String timeStr = format.format(new Date(time));
        return timeStr;
    }


    // 停止播放，记录暂停位置
    public final void markPlaying() {
        // Converts the seek bar's millisecond progress back to absolute microseconds. Example:
        // progress 1500 with startTime 2,000,000 gives a pauseTime of 3,500,000.
        btnPlay.setSelected(true);
        ivPause.setVisibility(INVISIBLE);
        if (filteredSource != null) {
            filteredSource.stopPlay();
            pauseTime = seekBar.getProgress() * 1000L + startTime;
        }
        if (playChangedCallback != null) {
            playChangedCallback.receive(false);
        }
    }

    // 从暂停位置开始播放
    public final void markPaused() {
        btnPlay.setSelected(false);
        ivPause.setVisibility(INVISIBLE);
        if (filteredSource != null) {
            // Playback is bounded by endTime, so a trimmed clip stops at its end.
            filteredSource.play(pauseTime + 32000, endTime);
            Log.e("SimpleVideoView", "pauseTime: " + pauseTime);
        }
        if (playChangedCallback != null) {
            playChangedCallback.receive(true);
        }
    }

    // As in SimpleVideoView, startPlayback() stops the player and pausePlayback() starts it.
    public final void startPlayback() {
        markPlaying();
    }

    public final void pausePlayback() {
        markPaused();
    }

    /**
     * Declares no methods. changeVideoPath and setVideoPath cast it to VideoResultListener to
     * report the video size.
     */
    public interface InfoCallback {
    }


    public interface PlaybackFinishedCallback {
        void onFinished();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (filteredSource != null) {
            filteredSource.removeListener(playbackListener);
            filteredSource.setPreviewSurface(null, 0, 0);
            filteredSource.release5(null, null);
            filteredSource = null;
        }
    }

    /**
     * 播放事件监听
     */
    public final class PlaybackListener implements PreviewController.PreviewListener {

        /**
         * Wall-clock milliseconds of the last UI refresh, used to throttle updates to one every 40
         * ms.
         */
        public long lastUpdateTime;

        @Override
        public final void onPlayStart() {

        }

        @Override
        public final void onProgressChanged(long position) {
            long time = System.currentTimeMillis();
            // Refreshes whenever a source exists and its onPlayEnd() returns false, and otherwise
            // at most once every 40 ms. Progress is relative to startTime: position 5,000,000 with
            // startTime 2,000,000 shows 3000 ms.
            if ((filteredSource != null && !filteredSource.onPlayEnd()) || time - lastUpdateTime > 40) {
                tvTimePlay.setText("" + formatTime((position - startTime) / 1000));
                lastUpdateTime = time;
                seekBar.setProgress((int) ((position - startTime) / 1000L));
            }
        }

        @Override
        public final void onPlayStop() {
            Log.d("SimpleVideoView", "onPlayStart: ");
            if (filteredSource != null) {
                filteredSource.setMute(muteState);
            }
        }

        @Override
        public final void onPlayEnd() {
            // Rewinds the resume point to the clip start. Playback restarts from it only when the
            // source's getAudioFormat() returns false.
            pauseTime = startTime;
            if (filteredSource != null && !filteredSource.getAudioFormat()) {
                markPaused();
            }
        }

        @NonNull
        @Override
        public final Handler getNotifyHandler() {
            // All PreviewListener callbacks arrive on this shared handler, so the view updates
            // above run on its thread.
            return HandlerHolder.handler;
        }
    }

    /**
     * Stored for sources built later and applied at once to the current one.
     */
    public void setAdjustParam(SkinParams skinParams) {
        this.adjustParams=skinParams;
        if (this.filteredSource!=null){
            this.filteredSource.setAdjustments(skinParams);
        }
    }

    public void setBgVisibility(boolean needShow) {
        if (needShow) {
            bgView.setVisibility(VISIBLE);
        } else {
            bgView.setVisibility(INVISIBLE);
        }
    }


    /**
     * Changes only the field, the source and the button; muteChangedCallback is not called.
     */
    public void setMuteState(boolean muteState) {
        this.muteState = muteState;
        if (filteredSource != null) {
            filteredSource.setMute(muteState);
        }
        btnMute.setSelected(muteState);
    }

    public void setNeedFullScreen(boolean visible) {
        if (visible) {
            btnFullScreen.setVisibility(VISIBLE);
        } else {
            // When the button is hidden, the full-length label gets a 10 dp right margin. Showing
            // the button again does not restore the margin.
            btnFullScreen.setVisibility(GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTimeWhole.getLayoutParams();
            lp.rightMargin = ScreenUtils.dpToPx(10.0f);
            tvTimeWhole.setLayoutParams(lp);
        }
    }

    /**
     * Switches between the user's adjustments and the defaults. Hiding saves adjustments into
     * adjustmentsCopy, then overwrites them with defaultAdjustments; showing copies the saved
     * values back. Each call then queues a PrepareTask on the source's executor.
     */
    public void setShowAdjust(boolean isShow) {
        if (filteredSource == null) {
            return;
        }
        if (isShow) {
            if (filteredSource.adjustments != null) {
                filteredSource.adjustmentsCopy.copyTo(filteredSource.adjustments);
            }
        } else {
            if (filteredSource.adjustments != null) {
                filteredSource.adjustments.copyTo(filteredSource.adjustmentsCopy);
                filteredSource.defaultAdjustments.copyTo(filteredSource.adjustments);
            }
        }
        filteredSource.executor.execute(new PrepareTask(filteredSource, 1));
    }

    public void setVideoPath(String url) {
        // Creates no source; only metadata, labels and the seek range are set. An invalid file
        // shows the error and returns.
        mediaMetadata = new MediaMetadata(MediaType2.VIDEO, url, url, 0);
        if (!mediaMetadata.isValid()) {
            String message = getContext().getString(R.string.video_error_tip);
            message = (mediaMetadata.exception == null) ? message : mediaMetadata.exception.getMessage();
            final String toast = message;
            ToastUtil.showToastWithDuration(toast, Toast.LENGTH_SHORT);
            return;
        }
        duration = mediaMetadata.durationUs;

        if (endTime == ZERO_VALUE) {
            endTime = duration;
        }
        if (startTime != ZERO_VALUE || endTime != duration) {
            duration = endTime - startTime;
        }
        tvTimeWhole.setText("" + formatTime(duration / 1000));
        seekBar.setMax((int) (duration / 1000L));
        // Unlike changeVideoPath, this accepts a null infoCallback and reports the raw width and
        // height rather than the display size.
        if (infoCallback != null) {
            ((VideoResultListener) infoCallback).showResolution(mediaMetadata.width, mediaMetadata.height);
        }
        if (!mediaMetadata.hasAudio) {
            btnMute.setVisibility(INVISIBLE);
        }
        // The rest of the setup is posted to the surface's message queue instead of running now.
        mSurface.post(new UiTask(this, 28));
    }

    /**
     * Reads the button, whose selected state setMuteState keeps in step with muteState.
     */
    public boolean getMuteState() {
        return btnMute.isSelected();
    }

    public void setBottomTranslationY(float y) {
        rlBottom.setTranslationY(y);
    }

    /**
     * Read only when a path is set, so later calls leave the seek range unchanged. markPaused
     * still uses the new value at once.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInfoCallBack(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    public void setOnMuteChangedCallback(ValueReceiver<Boolean> muteChangedCallback) {
        this.muteChangedCallback = muteChangedCallback;
    }


    public void setOnPlayChangedCallback(ValueReceiver<Boolean> callback) {
        this.playChangedCallback = callback;
    }

    /**
     * Absolute microseconds, not relative to startTime.
     */
    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
