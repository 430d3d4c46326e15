/*
 * Turns each animated value into a scale and a translation step for the owner's surface. The
 * previous frame's values are kept in owner.lastOffsetX/Y, so only the change since the last frame
 * is applied.
 */
package app.view.touch;

import android.animation.ValueAnimator;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startScale;
    public final float endScale;
    public final GlTouchView owner;

    public ScaleUpdateListener(GlTouchView owner, float startScale, float endScale) {
        this.owner = owner;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.animating = true;
        float currentScale;
        float currentTransXY;
        // With a nonzero startScale, the animated value is the translation and the scale is
        // endScale/startScale times it: start 2, end 1 and value 4 give 2.
        if (startScale != 0) {
            currentTransXY = (float) animation.getAnimatedValue();
            currentScale = endScale / startScale * currentTransXY;
        } else {
            currentScale = (float) animation.getAnimatedValue();
            currentTransXY = startScale / endScale * currentScale;
        }
        owner.onMultiTouchEnd();

        // Only the difference from the stored values is passed, so lastOffsetX/Y must hold the
        // starting values before the first update.
        owner.baseSurface.translateBy(currentTransXY - owner.lastOffsetX,
                currentScale - owner.lastOffsetY);
        owner.lastOffsetX = currentTransXY;
        owner.lastOffsetY = currentScale;
        owner.invalidate();
    }
}
