/*
 * An Animation that transforms no view itself and hands each frame's progress to a FloatAnimation
 * listener.
 */
package util3;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.util3.FloatAnimation;

/** Reports the animation's progress, 0 to 1 over 300 ms, to the listener every frame. */
public final class EditAnimation extends Animation {
    public final FloatAnimation.FloatListener listener;

    /**
     * The listener must not be null, or the first frame throws.
     */
    public EditAnimation(FloatAnimation.FloatListener listener) {
        this.listener = listener;
        setDuration(300);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // interpolatedTime has already passed through the interpolator, so the listener receives
        // eased progress.
        listener.onUpdate(interpolatedTime);
    }
}
