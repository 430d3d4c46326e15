/*
 * Shows a scan tutorial video with back and skip controls. The constructor inflates and binds the
 * layout and creates a CustomVideoSurfaceView. Only when BaseApplication.videoEnabled is set does
 * it put that view in videoContainer and start playing the bundled clip; otherwise the whole view
 * is hidden. The skip timer and the gesture handling on the video view are set up in both cases,
 * and both the timer and the gesture listener are given this view.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.exoplayer2.a.x_2;
import com.applovin.exoplayer2.c0_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

import app.anim.ScanGestureListener;
import app.anim.ScanSkipTimer;
import app.anim.VideoTouchListener;

import app.dispatch4.CustomVideoSurfaceView;

public class ScanNoticeVideoView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(R.id.btn_skip)
    public TextView btnSkip;
    @BindView(R.id.iv_skeleton)
    public ImageView ivSkeleton;
    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;

    public CustomVideoSurfaceView videoView;

    public ScanSkipTimer skipTimer;

    public ScanNoticeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.scan_notice_video_view, this);
        ButterKnife.bind(this);

        videoView = new CustomVideoSurfaceView(context);

        // With video turned off, the surface view is still created but is never added to the
        // container or prepared.
        if (!BaseApplication.videoEnabled) {
            setVisibility(GONE);
        } else {
            videoView.setOnCompletionListener(new x_2(this, 15));
            if (videoView.getParent() == null) {
                videoContainer.addView(videoView);
            }
            videoView.setOnPreparedListener(c0_2.SCAN_NOTICE_PREPARED);
            // A failure to prepare or play is only printed, so the view stays on screen without a
            // running video.
            try {
                videoView.prepareAndPlay("scan_course_720.mp4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        skipTimer = new ScanSkipTimer(this);
        // Touches on the video view pass through a GestureDetector built on ScanGestureListener.
        GestureDetector gestureDetector = new GestureDetector(context, new ScanGestureListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(gestureDetector, 0));
    }
}
