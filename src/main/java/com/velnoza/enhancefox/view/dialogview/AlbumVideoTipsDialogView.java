/*
 * A tips panel that shows correct and mistaken sample images and animates in and out from an
 * offset point. initView inflates the layout into this view, wires the OK, cancel and preview
 * buttons and gives each sample image a listener that carries its drawable. show and hide run
 * mirrored 500 ms animations whose translation uses the static tipsX and tipsY, which every
 * instance shares. show sets isShown and hide clears it, so a second hide in a row does nothing.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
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
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;

import app.click2.AlbumVideoTipClickListener;
import app.enhance.dialog.DialogClickListener;
import app.enhance.dialog.TaskRunnable;
import app.listeners.ActivityClickListener;
import app.util3.ThreadUtil;

public class AlbumVideoTipsDialogView extends BaseTipsDialogView {
    /**
     * Offsets, in pixels, that show starts from and hide moves toward. They are static and never
     * set in this class.
     */
    public static float tipsX;
    public static float tipsY;
    public RelativeLayout tipsLayout;
    public ImageView previewImage;
    public View rightSample1;
    public View rightSample2;
    public View mistakeSample1;
    public View mistakeSample2;

    public boolean isShown = false;
    private boolean showing = false;
    public int tipsWidth;
    public int tipsHeight;
    public float tipsScale;

    public AlbumVideoTipsDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.album_video_tips_dialog, this);
        rootView.setOnClickListener(ActivityClickListener.INSTANCE_8);

        previewImage = rootView.findViewById(R.id.iv_preview);
        tipsLayout = rootView.findViewById(R.id.rl_album_tips);

        rightSample1 = rootView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = rootView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = rootView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = rootView.findViewById(R.id.rl_mistake_sample_2);

        // Posted to tipsLayout rather than run now, so the task runs on a later pass of the main
        // thread's loop, after this inflation finishes.
        tipsLayout.post(new app.video.export.TaskRunnable(this, 11));

        rootView.findViewById(R.id.tv_ok).setOnClickListener(new DialogClickListener(this, 10));
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(new app.dialog2.DialogClickListener(this, 9));
        setupSampleImage(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_1);
        setupSampleImage(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_2);
        setupSampleImage(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        setupSampleImage(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_2);
        previewImage.setOnClickListener(new app.dialog.DialogClickListener(this, 2));
    }

    /**
     * Binds a sample ImageView to a listener that receives the drawable id and the view itself, so
     * one method serves all four samples.
     */
    public final void setupSampleImage(int viewId, int resId) {
        ImageView imageView = rootView.findViewById(viewId);
        imageView.setOnClickListener(new AlbumVideoTipClickListener(this, resId, imageView));
    }

    public void show() {
        showing = true;
        isShown = true;
        showAnimation = new AnimationSet(true);

        // Scales from 0 to full size about the view's top-right corner, with the pivot x at 100%
        // of the width and the pivot y at 0.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        showAnimation.addAnimation(alphaAnimation);

        // Starts offset by tipsX, tipsY and slides to the laid-out position, so the panel appears
        // to grow out of that point.
        TranslateAnimation translateAnimation = new TranslateAnimation(tipsX, 0, tipsY, 0);
        showAnimation.addAnimation(translateAnimation);

        showAnimation.setDuration(500);
        Log.e("TipsDialogView", "show: ");
        rootView.startAnimation(showAnimation);
        // The view is made visible after the animation starts. show has no guard, so calling it
        // again restarts the animation.
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Returns early unless show has run since the last hide, so a repeated hide cannot replay
        // the animation or post the task twice.
        if (!isShown)
            return;
        isShown = false;

        hideAnimation = new AnimationSet(true);

        // Mirrors show: the panel shrinks toward the top-right corner, fades out and slides toward
        // tipsX, tipsY.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        hideAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, tipsX, 0, tipsY);
        hideAnimation.addAnimation(translateAnimation);

        hideAnimation.setDuration(500);

        rootView.startAnimation(hideAnimation);
        // Posted after 500 ms to match the animation's duration; visibility is left unchanged
        // here.
        ThreadUtil.postDelayed(new TaskRunnable(this, 3), 500L);
    }
}
