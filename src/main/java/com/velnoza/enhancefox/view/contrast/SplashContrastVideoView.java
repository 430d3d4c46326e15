/*
 * Shows an image in ivLeft and plays a video in a CustomVideoSurfaceView inside videoContainer.
 * init inflates the layout, binds the fields, posts a task and creates the video view.
 * setVideoResource attaches that view on first use and starts playback, so it relies on init
 * having run.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.exoplayer2.b0_2;
import com.applovin.exoplayer2.c0_2;
import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

import app.listeners.TaskRunnable3;

import app.dispatch4.CustomVideoSurfaceView;

public class SplashContrastVideoView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public Context context;

    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;

    @BindView(R.id.iv_left)
    public ImageView ivLeft;

    public SplashContrastVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVideoSurfaceView videoView;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.contrast_video_view, this);
        ButterKnife.bind(this);

        // The posted task runs later on the UI thread, after the constructor has returned.
        post(new TaskRunnable3(this, 28));

        videoView = new CustomVideoSurfaceView(context);
    }

    public void setIvLeft(int resId) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context).load(resId).dontAnimate().into(ivLeft);
    }

    public void setVideoResource(String path) {
        // The surface view is added only once, so repeated calls reuse the same view.
        if (videoView.getParent() == null) {
            videoContainer.addView(videoView);
        }
        // Both listeners are set again on every call.
        videoView.setOnPreparedListener(b0_2.SPLASH_CONTRAST_PREPARED);
        videoView.setOnCompletionListener(c0_2.SPLASH_CONTRAST_COMPLETION);
        // Exceptions from prepareAndPlay are only printed, so the caller is not told that playback
        // failed to start.
        try {
            videoView.prepareAndPlay(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIvLeft(String url) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context).load(url).dontAnimate().into(ivLeft);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
