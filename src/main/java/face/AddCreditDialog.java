package face;

import android.animation.Animator;

/** Ends the face view's scan when its loader animation (shown when no landmarks are drawn) ends. */
public final class AddCreditDialog implements Animator.AnimatorListener {
    public final FaceLandmarkView view;

    public AddCreditDialog(FaceLandmarkView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.finishAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
