/*
 * Ends the FaceMeshView loading animation by making the view invisible and notifying its
 * FaceMeshCallback; start, cancel and repeat are ignored.
 */
package faceview;

import android.animation.Animator;
import android.view.View;



public final class HideOnEndListener implements Animator.AnimatorListener {

    public final FaceMeshView owner;

    public HideOnEndListener(FaceMeshView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FaceMeshView view = owner;
        // INVISIBLE keeps the view's layout space, unlike GONE; the callback runs after hiding,
        // and only when one has been set.
        view.setVisibility(View.INVISIBLE);
        FaceMeshView.FaceMeshCallback callback = view.callback;
        // FaceTouchView sets an x_2 that passes this on to the touch view.
        if (callback != null) {
            callback.onFaceMeshFinished();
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
