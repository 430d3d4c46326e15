/*
 * Tracks whether a GradientAnimView's animation is playing: running turns true when the animator
 * starts and false when it ends, and the end also calls the view's optional onAnimFinish callback.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;


public final class GradientAnimListener implements Animator.AnimatorListener {
    public final GradientAnimView view;

    public GradientAnimListener(GradientAnimView gradientAnimView) {
        this.view = gradientAnimView;
    }

    /**
     * Left empty because a cancelled Android Animator still calls onAnimationEnd afterwards, which
     * resets running.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.view.running = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        GradientAnimView gradientAnimView = this.view;
        // Cleared before playFinish so the callback already sees the view as idle.
        gradientAnimView.running = false;
        GradientAnimView.AnimFinishCallback animFinishCallback = gradientAnimView.onAnimFinish;
        if (animFinishCallback != null) {
            animFinishCallback.playFinish();
        }
    }
}
