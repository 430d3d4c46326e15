package motion;

import android.view.animation.DecelerateInterpolator;

/** Easing of progress animations: fast at first, slowing towards the end. */
public final class ProgressEasing {
    private static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();

    private ProgressEasing() {
    }

    /** Maps the elapsed fraction (0..1) to the shown progress (0..1). */
    public static float easeProgress(float fraction) {
        return INTERPOLATOR.getInterpolation(Math.max(0f, Math.min(1f, fraction)));
    }
}
