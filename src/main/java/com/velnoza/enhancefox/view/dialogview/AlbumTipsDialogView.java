/*
 * Shows an album tips panel with two right and two mistake sample images, a preview image, an OK
 * control and a cancel control, and animates the panel in and out. BaseTipsDialogView's
 * constructor calls initView, which inflates the layout, looks up the views and wires each control
 * to its listener. showAnimated marks the panel shown, arms canHide and plays a 500 ms scale, fade
 * and slide from the shared translateX/translateY offset. hideAnimated plays the reverse once per
 * show, guarded by canHide, and schedules a task for when it ends.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.dialog.SampleImageClickListener;

import com.velnoza.enhancefox.R;

import app.listeners.ClickAction;

import app.util3.ThreadUtil;

import app.dispatch4.TaskRunnable;

import app.dialog2.QueryModelClickListener;
import app.dialog2.DialogClickHandler;

import app.enhance.dialog.InitTask;

public final class AlbumTipsDialogView extends BaseTipsDialogView {
    public ImageView previewImage;
    public RelativeLayout albumTipsLayout;
    public View rightSample1;
    public View rightSample2;
    public View mistakeSample1;
    public View mistakeSample2;
    public int tipCount;
    public int tipIndex;
    public float tipAlpha;
    public boolean canHide;
    /**
     * Static, so every instance slides toward and back from the same offset; while both are 0 the
     * slide part of each animation does nothing.
     */
    public static float translateX;
    public static float translateY;

    public AlbumTipsDialogView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.album_tips_dialog, this);
        // Setting a click listener makes the root clickable, so taps on the panel's background
        // land here rather than on views beneath it.
        rootView.setOnClickListener(ClickAction.floatAction7);
        previewImage = rootView.findViewById(R.id.iv_preview);
        albumTipsLayout = rootView.findViewById(R.id.rl_album_tips);
        rightSample1 = rootView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = rootView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = rootView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = rootView.findViewById(R.id.rl_mistake_sample_2);
        // Deferred with View.post instead of run inline, so it runs later on the UI thread, after
        // initView has returned.
        albumTipsLayout.post(new InitTask(this, 5));
        rootView.findViewById(R.id.tv_ok).setOnClickListener(
                new QueryModelClickListener(this, 10));
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(
                new DialogClickHandler(this, 17));
        bindSampleView(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_1);
        bindSampleView(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_2);
        bindSampleView(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        bindSampleView(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_2);
        previewImage.setOnClickListener(
                new app.enhance.dialog.DialogClickListener(this, 9));
    }

    public final void hideAnimated() {
        // canHide is set true only by showAnimated and cleared here, so a second call during or
        // after a hide does nothing until the next show.
        if (!canHide) {
            return;
        }
        canHide = false;
        hideAnimation = new AnimationSet(true);
        // The pivot is at the right edge (x fraction 1) and the top (y fraction 0) of the view, so
        // the panel shrinks toward its top-right corner while it fades and slides.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        hideAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, translateX, 0, translateY);
        hideAnimation.addAnimation(translateAnimation);
        hideAnimation.setDuration(500);
        rootView.startAnimation(hideAnimation);
        // The delay equals the 500 ms animation duration, so this task runs once the hide has
        // played; this method does not change the view's visibility itself.
        ThreadUtil.postDelayed(new TaskRunnable(this, 10), 500L);
    }

    public final void bindSampleView(int id, int resId) {
        ImageView sampleImageView = rootView.findViewById(id);
        // Each sample image gets its own listener, which carries the drawable bound to it and the
        // image view itself.
        sampleImageView.setOnClickListener(new SampleImageClickListener(this, resId, sampleImageView));
    }

    public final void show() {
        showAnimated();
    }

    public final void showAnimated() {
        isShown = true;
        canHide = true;
        showAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        showAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(translateX, 0, translateY, 0);
        showAnimation.addAnimation(translateAnimation);
        showAnimation.setDuration(500);
        Log.e("AlbumTipsDialogView", "show: ");
        rootView.startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }
}
