/*
 * Handles taps on a ScaleVideoFrameLayout. A confirmed single tap becomes a click on the frame. A
 * double tap starts a zoom animation centred on the tap point, stepping the scale through the
 * frame's min, mid and max levels. Double taps are ignored while isAnimating is set, and this
 * listener sets the flag each time it starts an animation.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomTapListener extends GestureDetector.SimpleOnGestureListener {
    public final ScaleVideoFrameLayout frame;
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return this.frame.performClick();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {

        ScaleVideoFrameLayout frameLayout = frame;
        // Ignoring taps mid-animation keeps two animators from running at once.
        if (frameLayout.isAnimating) {
            return true;
        }
        float current = ScaleVideoFrameLayout.getScaleOf(frameLayout);
        float mid = frameLayout.midScale;
        // When mid equals min there is no middle step, so zoom goes straight to max. Example with
        // min 1, mid 1, max 3: at 1 it goes to 3, and at 3 it falls to the last branch and returns
        // to 1.
        if (current == mid && mid == frameLayout.minScale) {
            frameLayout.postDelayed(frameLayout.new ScaleAnimator(frameLayout.maxScale, event.getX(), event.getY()), 16L);
            frame.isAnimating = true;
        } else if (current < mid) {
            frameLayout.postDelayed(frameLayout.new ScaleAnimator(mid, event.getX(), event.getY()), 16L);
            frame.isAnimating = true;
        } else {
            // The animation is posted 16 ms later, and the flag is set right after posting, so
            // later double taps are ignored until it is cleared.
            frameLayout.postDelayed(frameLayout.new ScaleAnimator(frameLayout.minScale, event.getX(), event.getY()), 16L);
            frame.isAnimating = true;
        }
        return true;
    }

    public ZoomTapListener(ScaleVideoFrameLayout frame) {
        super();
        this.frame = frame;
    }
}
