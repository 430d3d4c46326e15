package faceview;

import android.animation.Animator;
import android.view.View;

import app.view.touch.FaceTouchView;

import com.applovin.exoplayer2.a.x_2;

public final class HideOnEndListener implements Animator.AnimatorListener {

    public final FaceMeshView owner;

    public HideOnEndListener(FaceMeshView owner) {
        this.owner = owner;
    }

    /**
     * Runs when the loading animation ends. The view is hidden before the touch view is told the
     * mesh is done.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        FaceMeshView view = owner;
        view.setVisibility(View.INVISIBLE);
        FaceMeshView.FaceMeshCallback callback = view.callback;
        // The callback must be an x_2 whose d is a FaceTouchView, or the casts throw.
        if (callback != null) {
            ((FaceTouchView) ((x_2) callback).d).onFaceMeshFinished();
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
