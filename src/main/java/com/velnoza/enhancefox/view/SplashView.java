/*
 * Splash screen view. The constructor inflates splash_view into itself, binds the before and after
 * buttons, the images, the detail text, the skip button and the video container through
 * ButterKnife, wires the skip button and creates a CustomVideoSurfaceView. Callers then set the
 * detail and skip texts and register a SplashCallback.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

import app.click.ViewClickListener;

import app.dispatch4.CustomVideoSurfaceView;

import listener2.SplashCallback;

import app.util3.LanguageUtil;

public class SplashView extends FrameLayout {

    @BindView(R.id.btn_before)
    public TextView btnBefore;
    @BindView(R.id.btn_after)
    public TextView btnAfter;
    @BindView(R.id.iv_image)
    public ImageView imageView;
    @BindView(R.id.iv_blur)
    public ImageView ivBlur;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.btn_skip)
    public TextView btnSkip;
    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;
    public View rootView;
    public SplashCallback callback;
    public CustomVideoSurfaceView videoPlayer;

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root and attaching returns the root, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.splash_view, this);
        ButterKnife.bind(this);

        btnSkip.setOnClickListener(new ViewClickListener(this, 3));
        videoPlayer = new CustomVideoSurfaceView(context);
    }


    public void setTvDetail(int resId) {
        tvDetail.setText(resId);
        // Only the face_animator string gets the larger size of 40 sp, and only when
        // LanguageUtil.languageType is 1. Other strings keep the size from the layout.
        if (resId == R.string.face_animator && LanguageUtil.languageType == 1) {
            tvDetail.setTextSize(40);
        }
    }


    public void setTvSkip(String skip) {
        // Ignored when btnSkip is null.
        if (btnSkip != null) {
            btnSkip.setText(skip);
        }
    }


    public void setCallBack(SplashCallback callBack) {
        this.callback = callBack;
    }
}
