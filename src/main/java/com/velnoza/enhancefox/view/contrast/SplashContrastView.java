/*
 * Shows a two-image before/after comparison with an animated gradient view. The constructor
 * inflates the layout, binds the child views, loads the left image from a styled attribute,
 * selects the after button and attaches click listeners to both buttons. While animView.running is
 * true, touches are left unconsumed; otherwise every touch is consumed. SplashIntroView drives
 * this view through animView, animStarted, ivLeft, context and the finish callback.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

import app.click.SwitchedClickListener;

import app.dispatch4.ViewClickDispatcher;

public class SplashContrastView extends FrameLayout {

    @BindView(R.id.iv_left)
    public ImageView ivLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.btn_before)
    public TextView btnBefore;
    @BindView(R.id.btn_after)
    public TextView btnAfter;
    @BindView(R.id.anim_view)
    public GradientAnimView animView;

    public Context context;
    public boolean animStarted = false;
    public int leftImageResId;

    public SplashContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.splash_contrast_view, this);
        ButterKnife.bind(this);
        final TypedArray array = context.obtainStyledAttributes(attrs, ScreenUtils.contrastViewAttrs);
        // The attribute at index 1 of the contrast attribute set gives the left image; when it is
        // absent the id falls back to 0.
        leftImageResId = array.getResourceId(1, 0);
        array.getResourceId(0, 0);
        // Recycled only after all reads are done; the array must not be used afterwards.
        array.recycle();
        ((RequestBuilder) Glide.with(context).load(leftImageResId).dontAnimate()).into(ivLeft);
        btnAfter.setSelected(true);
        btnBefore.setSelected(false);

        btnAfter.setOnClickListener(new ViewClickDispatcher(this, 3));
        btnBefore.setOnClickListener(new SwitchedClickListener(this, 8));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false for the ACTION_DOWN of a gesture means Android delivers none of that
        // gesture's later events to this view.
        if (animView.running) {
            return false;
        }
        int action = event.getActionMasked();
        // During a drag, ancestors are allowed to intercept again, so they can take over the move.
        if (action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    public void setAnimFinishCallBack(final GradientAnimView.AnimFinishCallback callback) {
        animView.setAnimFinishCallBack(callback);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
