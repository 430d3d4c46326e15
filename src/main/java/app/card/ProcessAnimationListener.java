/*
 * Moves the three tip views of a ProcessCard left together while a ValueAnimator runs from 0 to 1.
 * On each update every view's x becomes its start position minus progress times distance, so all
 * three shift by the same amount and keep their spacing. Any exception thrown during an update is
 * printed and ignored.
 */
package app.card;

import android.animation.ValueAnimator;

public final class ProcessAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProcessCard holder;
    public final int distance;
    public final float secondStartX;
    public final float startX;
    public final float thirdStartX;

    public ProcessAnimationListener(ProcessCard holder, float startX, int distance, float secondStartX, float thirdStartX) {
        this.holder = holder;
        this.startX = startX;
        this.distance = distance;
        this.secondStartX = secondStartX;
        this.thirdStartX = thirdStartX;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ProcessCard holder = this.holder;
        float startX = this.startX;
        int distance = this.distance;
        float secondStartX = this.secondStartX;
        float thirdStartX = this.thirdStartX;

        try {
            float progress = (Float)animator.getAnimatedValue();
            // With distance 100 and progress 0.5, a tip that started at x 300 is placed at 250.
            holder.tipView1.setX(startX - progress * distance);
            holder.tipView2.setX(secondStartX - progress * distance);
            holder.tipView3.setX(thirdStartX - progress * distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
