/*
 * Slides the two tip views of an UploadCard left together while a ValueAnimator runs from 0 to 1.
 * Each x is set to its start position minus progress times distance. Exceptions thrown during an
 * update are printed and ignored.
 */
package app.card;

import android.animation.ValueAnimator;

public final class UploadAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final UploadCard holder;
    public final int distance;
    public final float secondStartX;
    public final float startX;

    public UploadAnimationListener(UploadCard holder, float startX, int distance, float secondStartX) {
        this.holder = holder;
        this.startX = startX;
        this.distance = distance;
        this.secondStartX = secondStartX;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        UploadCard holder = this.holder;
        float startX = this.startX;
        int distance = this.distance;
        float secondStartX = this.secondStartX;

        try {
            // The cast expects a float animator such as one from ValueAnimator.ofFloat. At
            // progress 1, each tip sits exactly distance left of where it started.
            float progress = (Float)animator.getAnimatedValue();
            holder.tipView1.setX(startX - progress * distance);
            holder.tipView2.setX(secondStartX - progress * distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
