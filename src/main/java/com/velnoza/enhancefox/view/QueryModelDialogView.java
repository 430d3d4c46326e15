/*
 * Shows a full-screen overlay holding an rl_query box that pops in on show() and, once OK is
 * tapped, shrinks and fades out before the overlay is hidden. show() must run first: it arms the
 * clickable flag, and onOkClicked ignores taps until then. onOkClicked disarms the flag, plays the
 * closing animation and posts a HideDialogTask after 500 ms, matching the animation length. hide()
 * only takes effect when the context is an EnhanceEditActivity that is neither finishing nor
 * destroyed. Touches on the overlay are consumed.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.util.ThreadUtils;
import lib.tracking.analytics.AnalyticsUtils;

public class QueryModelDialogView extends FrameLayout {
    /**
     * Both sets are built with true, so their fade and scale children share the set's
     * interpolator.
     */
    private AnimationSet showAnimation = new AnimationSet(true);
    private AnimationSet hideAnimation = new AnimationSet(true);

    private View contentView;

    private ScaleAnimation scaleIn;
    private AlphaAnimation fadeIn;

    private ScaleAnimation scaleOut;
    private AlphaAnimation fadeOut;

    /**
     * Starts false, so OK taps do nothing until show() sets it.
     */
    private boolean clickable;

    public QueryModelDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initAnimations() {
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);

        // Grows from 30% to full size around the box's centre while fadeIn runs over the same 500
        // ms.
        scaleIn = new ScaleAnimation(
                0.3f, 1f,
                0.3f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(500);

        showAnimation.addAnimation(fadeIn);
        showAnimation.addAnimation(scaleIn);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);

        // Shrinks to nothing around the centre, so with fadeOut the box fades and collapses to its
        // midpoint.
        scaleOut = new ScaleAnimation(
                1f, 0f,
                1f, 0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleOut.setDuration(500);

        hideAnimation.addAnimation(fadeOut);
        hideAnimation.addAnimation(scaleOut);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.query_model_dialog, this);
        // The OK button's listener is handed this view.
        contentView.findViewById(R.id.button_ok).setOnClickListener(new OkClickListener(this));
        initAnimations();
    }

    public void onOkClicked(View view) {
        if (!clickable) {
            return;
        }

        // Cleared before the animation starts, so a second tap inside the 500 ms closing window is
        // ignored.
        clickable = false;
        AnalyticsUtils.trackEvent("图片增强_点击算法引导问号弹窗OK按钮", "1.1");

        Log.e("QueryModelDialogView", "initView: button clicked");
        // Cancels a show animation that may still be running so the hide animation starts cleanly.
        contentView.findViewById(R.id.rl_query).clearAnimation();
        contentView.findViewById(R.id.rl_query).startAnimation(hideAnimation);

        // hide once the closing animation has finished
        ThreadUtils.postDelayed(new HideDialogTask(this), 500);
    }

    public void hide() {
        // With any other kind of context this method leaves the view as it is.
        if (getContext() instanceof EnhanceEditActivity) {
            EnhanceEditActivity activity = ((EnhanceEditActivity) getContext());
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                setVisibility(GONE);
            }
        }
    }

    public void show() {
        this.clickable = true;
        // Animation and visibility change happen in the same call, so the box first appears
        // already animating.
        contentView.findViewById(R.id.rl_query).startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }

    // consume touches so they do not reach the views behind the dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
