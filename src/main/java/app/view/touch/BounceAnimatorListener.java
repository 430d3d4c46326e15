/*
 * Ends an edge-bounce animation for a GlTouchView. On end it clears the view's animating flag,
 * refits the face detect view if one is set, then calls the view's onBounceEnd hook. Start, cancel
 * and repeat do nothing.
 */
package app.view.touch;

import android.animation.Animator;

public final class BounceAnimatorListener implements Animator.AnimatorListener {
    public final GlTouchView view;

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.animating = false;
        if (view.faceDetectView != null) {
            view.faceDetectView.resizeToFit();
        }
        view.onBounceEnd();
    }

    public BounceAnimatorListener(GlTouchView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
