/*
 * Decides what follows the FaceMeshView mesh animation. With exactly one face it schedules three
 * delayed runnables on the view; otherwise it hides the view and notifies its callback.
 */
package faceview;

import android.animation.Animator;
import android.view.View;

import app.dispatch2.TaskRunnable;


public final class FaceMeshEndListener implements Animator.AnimatorListener {

    public final FaceMeshView owner;

    public FaceMeshEndListener(FaceMeshView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FaceMeshView view = owner;
        // Zero or several faces go straight to the finished state; only a single face gets the
        // timed steps at 300, 1000 and 2000 ms.
        if (view.faces.size() == 1) {
            view.postDelayed(new androidx.core.app.a_2(view, 4), 300L);
            view.postDelayed(new androidx.core.widget.c_2(view, 2), 1000L);
            view.postDelayed(new TaskRunnable(view, 3), 2000L);
        } else {
            view.setVisibility(View.INVISIBLE);
            FaceMeshView.FaceMeshCallback callback = view.callback;
            // FaceTouchView sets an x_2 that passes this on to the touch view.
            if (callback != null) {
                callback.onFaceMeshFinished();
            }
        }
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
