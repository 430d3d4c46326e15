/*
 * Hosts a video player with play, mute, seek and full-screen controls by inflating a layout into
 * itself and binding its child views through ButterKnife. The constructor wires the play button,
 * mute button and seek bar to listener objects that receive this view, so they can call back into
 * its public fields and methods. Pause and mute state live on the buttons' selected flags, and
 * getIsMute reads the mute state back from the button. A Timer is cancelled on detach and rebuilt
 * on the next attach. A WeakHandler turns message 0 into a task posted to the main thread, without
 * keeping the view alive.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;

import app.util3.ThreadPool;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;

import app.dispatch4.TemplateSeekListener;

import app.video.export.SwitchTask;

import format.DateFormatUtils;

public class TemplateVideoView extends FrameLayout {

    @BindView(R.id.video_view)
    public MutableVideoView videoView;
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
    /**
     * A cancelled java.util.Timer cannot schedule again, so onAttachedToWindow replaces this
     * instance whenever timerCancelled is set.
     */
    public Timer timer = new Timer();
    /**
     * Set by onDetachedFromWindow and cleared once a fresh Timer has been made on re-attach.
     */
    private boolean timerCancelled = false;
    public boolean repeat = true;
    public boolean needFullScreen = true;
    public boolean paused = false;
    /** Set to keep the video view's layout as it is when a video is prepared. */
    public boolean fixedLayout;
    public boolean completed = false;
    public String videoPath;
    public int rotation = 0;
    public long duration = 0L;
    public InfoCallback infoCallback;
    public WeakHandler handler;

    public TemplateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // children by id and the listener setup below needs them non-null.
        LayoutInflater.from(context).inflate(R.layout.template_videoview, this);
        ButterKnife.bind(this);
        btnPlay.setOnClickListener(new ViewClickListener(this, 6));
        btnMute.setOnClickListener(new SwitchClickListener(this, 9));
        seekBar.setOnSeekBarChangeListener(new TemplateSeekListener(this));
        handler = new WeakHandler(this);
    }

    /**
     * Formats a millisecond count with the pattern mm:ss. Hours are not in the pattern, so a time
     * of an hour or more shows only the minutes and seconds within the hour.
     */
    public final String formatTime(long time) {
        DateFormat format = DateFormatUtils.getDateFormat("mm:ss");
        return format.format(new Date(time));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerCancelled) {
            timer = new Timer();
            timerCancelled = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops any scheduled tasks from running against a view that is off
        // screen.
        timer.cancel();
        timerCancelled = true;
        super.onDetachedFromWindow();
    }

    public void setInfoCallBack(InfoCallback infoCallBack) {
        this.infoCallback = infoCallBack;
    }

    /**
     * Does nothing when the inner view cannot pause. A selected play button stands for the paused
     * state.
     */
    public final void pause() {
        if (videoView != null) {
            if (videoView.canPause()) {
                videoView.pause();
                btnPlay.setSelected(true);
                paused = true;
            }
        }
    }

    /**
     * The button's selected flag and the player's mute are changed together, because getIsMute
     * reads only the button.
     */
    public void setMuteState(boolean mute) {
        if (mute) {
            btnMute.setSelected(true);
            videoView.setMuted(true);
        } else {
            btnMute.setSelected(false);
            videoView.setMuted(false);
        }
    }

    public boolean getIsMute() {
        return btnMute.isSelected();
    }

    public void setNeedFullScreen(boolean need) {
        this.needFullScreen = need;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    /**
     * Lets a caller be told when the video is ready.
     */
    public static abstract interface InfoCallback {
        public void onReady();
    }


    /**
     * Holds the view through a WeakReference, so queued messages do not keep a detached view from
     * being collected.
     */
    public static final class WeakHandler extends Handler {
        public WeakReference viewRef = null;

        public WeakHandler(TemplateVideoView videoView) {
            super();
            this.viewRef = new WeakReference(videoView);
        }

        @Override
        public final void handleMessage(Message msg) {
            final TemplateVideoView templateVideoView = (TemplateVideoView) this.viewRef.get();
            super.handleMessage(msg);
            // The referent is null once the view has been collected, and then the message is
            // dropped. Only message 0 is acted on.
            if (templateVideoView != null && msg.what == 0) {
                ThreadPool.postToMain(new SwitchTask(templateVideoView, 5));
            }
        }
    }

}
