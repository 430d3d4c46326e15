/*
 * Reacts to the end of the overlay's mesh animation by posting three delayed runnables on the
 * FaceMeshOverlay view; the other animator events are ignored.
 */
package faceview;

import android.animation.Animator;
import android.view.View;

import app.dispatch2.TaskRunnable;

public final class DelayedHideListener implements Animator.AnimatorListener {

    public final FaceMeshOverlay owner;

    public DelayedHideListener(FaceMeshOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        View view = owner;
        // The runnables run on the view's thread 300, 1000 and 2000 ms after the animation ends,
        // in that order.
        view.postDelayed(new androidx.core.widget.c_2(view, 1), 300L);
        view.postDelayed(new TaskRunnable(view, 2), 1000L);
        view.postDelayed(new androidx.core.widget.b_2(view, 1), 2000L);
    }

    /**
     * 完全空实现
     */
    @Override
    public final void onAnimationStart(Animator animation) { }

    @Override
    public final void onAnimationCancel(Animator animation) { }

    @Override
    public final void onAnimationRepeat(Animator animation) { }


}
