/*
 * Forwards float animator values to one of two views chosen by mode: 0 sets a FaceMeshView's
 * progress, and any other value sets a FaceTouchView's expandRatio. Both views are then
 * invalidated.
 */
package faceview;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import app.view.touch.FaceTouchView;

public final class FrameAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final FrameLayout layout;

    public FrameAnimUpdater(FrameLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                FaceMeshView meshView = (FaceMeshView) layout;
                // The animator must produce Float values, as ValueAnimator.ofFloat does, or this
                // cast fails.
                meshView.progress = (float) animation.getAnimatedValue();
                meshView.invalidate();
                break;
            default:
                FaceTouchView touchView = (FaceTouchView) layout;
                int code = FaceTouchView.DEFAULT_MODE;
                touchView.expandRatio = (float) animation.getAnimatedValue();
                // At an expandRatio of 1 or more, the touch view leaves its animating state, and
                // its activity, if set, gets onRelease.
                if (touchView.expandRatio >= 1f) {
                    touchView.animating = false;
                    if (touchView.activity != null) {
                        touchView.activity.onRelease();
                    }
                }
                touchView.invalidate();
        }
    }
}
