/*
 * Drives each frame of an edge bounce. It turns the animator's value into a point on the line from
 * the origin to (deltaX, deltaY), then translates the texture by the change since the last frame,
 * which is kept in the view's lastOffsetX/Y.
 */
package app.view.touch;

import android.animation.ValueAnimator;

public final class EdgeBounceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlTouchView view;
    public final float deltaX;
    public final float deltaY;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        GlTouchView view = this.view;
        float deltaX = this.deltaX;
        float deltaY = this.deltaY;

        view.animating = true;
        float animatedX;
        float animatedY;

        // The animator runs along x when deltaX is nonzero, else along y, and the other axis
        // follows in proportion. Example: deltaX 20, deltaY 10 and value 8 give y 4.
        // bounceToBounds starts it only when one delta is nonzero.
        if (deltaX != 0) {
            animatedX = (float) animator.getAnimatedValue();
            animatedY = deltaY / deltaX * animatedX;
        } else {
            animatedY = (float) animator.getAnimatedValue();
            animatedX = deltaX / deltaY * animatedY;
        }

        view.onMultiTouchEnd();
        view.baseSurface.translate(animatedX - view.lastOffsetX, animatedY - view.lastOffsetY);
        view.lastOffsetX = animatedX;
        view.lastOffsetY = animatedY;
        view.invalidate();
    }

    public EdgeBounceUpdateListener(GlTouchView view, float deltaX, float deltaY) {
        this.view = view;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }
}
