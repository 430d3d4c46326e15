/*
 * Animates a rotation of the crop images: on each animator frame it rebuilds the activity's shared
 * scaleMatrix from the animated integer angle and applies it to both imgCrop and imgCropData, so
 * the two views stay in step.
 */
package app.listeners;

import android.animation.ValueAnimator;

import com.velnoza.enhancefox.activity.AdjustEditActivity;

public final class AdjustRotateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdjustEditActivity activity;
    public final float sinbase;
    public final float angleOffset;
    public final float pivotX;
    public final float pivotY;
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator){
    AdjustEditActivity activity = this.activity;
    float angleOffset = this.angleOffset;
    float sinbase = this.sinbase;
    final float pivotX = this.pivotX;
    final float pivotY = this.pivotY;
    // Reset first so each frame starts from identity; without it the scales and rotations of
    // earlier frames would pile up.
    activity.scaleMatrix.reset();
    int value = (Integer) valueAnimator.getAnimatedValue();
    // The scale depends only on the angle's size, so -15 and 15 give the same scale; angleOffset
    // is in degrees, while sinbase goes to Math.sin as radians. Example: angleOffset 30 and
    // sinbase 0.5236 give a scale of 1.0 at angle 0 and about 1.73 at angle 30.
    float scale = (float) (Math.sin(Math.toRadians(Math.abs(value) + angleOffset)) / Math.sin(sinbase));
    activity.scaleMatrix.postScale(scale, scale, pivotX, pivotY);
    activity.scaleMatrix.postRotate((float) value, pivotX, pivotY);
    activity.imgCrop.setImageMatrix(activity.scaleMatrix);
    activity.imgCropData.setImageMatrix(activity.scaleMatrix);
}
    /**
     * Arguments arrive as angleOffset then sinbase, the reverse of the field order.
     */
    public AdjustRotateListener(AdjustEditActivity adjustEditActivity, float angleOffset, float sinbase, float pivotX, float pivotY) {
        this.activity = adjustEditActivity;
        this.angleOffset = angleOffset;
        this.sinbase = sinbase;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
