/*
 * Strips every update and lifecycle listener from the given ValueAnimator when its animation ends,
 * so a one-shot animator releases its callbacks.
 */
package app.util2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class AnimatorCleanupListener extends AnimatorListenerAdapter {

    private final ValueAnimator animator;

    public AnimatorCleanupListener(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
    }
}
