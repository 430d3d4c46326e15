package app.view.touch;

import android.animation.ValueAnimator;

/**
 * Zooms the surface back to scale 1: the animated value runs from startScale to 1, and the
 * translation shrinks from (startX, startY) to 0 in step with it.
 */
public final class ResetScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlTouchView view;
    public final float startScale;
    public final float startX;
    public final float startY;

    public ResetScaleUpdateListener(GlTouchView view, float startScale, float startX, float startY) {
        this.view = view;
        this.startScale = startScale;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        float left = startScale == 1f ? 0f : (scale - 1f) / (startScale - 1f);
        view.baseSurface.scale = scale;
        view.baseSurface.offsetX = startX * left;
        view.baseSurface.offsetY = startY * left;
        view.baseSurface.translate(0f, 0f);
        view.invalidate();
    }
}
