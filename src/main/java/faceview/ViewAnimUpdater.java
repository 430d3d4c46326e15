/*
 * Routes each float animator update to one of four views by mode, stores the value in a field of
 * that view and invalidates it. Mode 0 targets a FaceMeshOverlay, 1 a GradientAnimView, 2 a
 * FaceLandmarkView, and any other value an AnimatedRectView.
 */
package faceview;

import android.animation.ValueAnimator;
import android.view.View;

import com.velnoza.enhancefox.view.GradientAnimView;

import face.AnimatedRectView;
import face.FaceLandmarkView;

public final class ViewAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final View view;

    public ViewAnimUpdater(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                FaceMeshOverlay view = (FaceMeshOverlay) this.view;
                view.progress = (float) animation.getAnimatedValue();
                view.invalidate();
                break;
            case 1:
                GradientAnimView glowView = (GradientAnimView) this.view;
                // The value is read as a percent of sweepRange, so 50 with a sweepRange of 400
                // gives a wipeSize of 200; updateRects runs first whenever sweepRange is still 0.
                if (glowView.sweepRange == 0) {
                    glowView.updateRects();
                }
                // The int cast drops fractions, so 33.3 percent of 100 gives 33.
                glowView.wipeSize = (int) ((float) animation.getAnimatedValue() * 1.f / 100 * glowView.sweepRange);
                glowView.invalidate();
                break;
            case 2:
                FaceLandmarkView landmarkView = (FaceLandmarkView) this.view;
                int code = FaceLandmarkView.DEFAULT_STATE;
                landmarkView.scale = (float) animation.getAnimatedValue();
                landmarkView.invalidate();
                break;
            default:
                AnimatedRectView rectView = (AnimatedRectView) this.view;
                int code2 = AnimatedRectView.DEFAULT_STATE;
                rectView.progress = (float) animation.getAnimatedValue();
                rectView.invalidate();
                break;
        }


    }
}
