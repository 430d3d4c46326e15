/*
 * Animates the scan crop from the detected corners toward the full frame and, for a tilted result,
 * rotates and scales the crop view along with it.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;

public final class ScanPhotoAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScanPhotoActivity activity;

    public ScanPhotoAnimationListener(ScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float value2 = 1.0f - value;

        // Each corner moves linearly from the detected point at value 0 to (0,0), (1,0), (1,1) or
        // (0,1) at value 1; a top-left of (0.2, 0.1) at value 0.5 becomes (0.1, 0.05).
        PointF a = new PointF(this.activity.currentResult.getTl().x * value2, this.activity.currentResult.getTl().y * value2);
        PointF b = new PointF(this.activity.currentResult.getTr().x + (1 - this.activity.currentResult.getTr().x) * value, this.activity.currentResult.getTr().y * value2);
        PointF c = new PointF(this.activity.currentResult.getBr().x + (1 - this.activity.currentResult.getBr().x) * value, this.activity.currentResult.getBr().y + (1 - this.activity.currentResult.getBr().y) * value);
        PointF d = new PointF((this.activity.currentResult.getBl().x) * value2, this.activity.currentResult.getBl().y + (1 - this.activity.currentResult.getBl().y) * value);
        // Passed in the order top-left, top-right, bottom-left, bottom-right.
        this.activity.binding.cropView.setCorners(a, b, d, c);
        if (this.activity.currentResult.degree != 0) {
            final float centerX = 1.0f * this.activity.binding.cropView.getWidth() / 2;
            final float centerY = 1.0f * this.activity.binding.cropView.getHeight() / 2;
            final float r = 1.0f * this.activity.binding.cropView.getHeight() / this.activity.binding.cropView.getWidth();
            final float n = 1.0f * this.activity.binding.cropView.getWidth() / this.activity.binding.cropView.getHeight();
            // tan holds an angle, not a tangent: the angle of the view's diagonal to its longer
            // side, about 26.57 degrees for a 1000x500 view.
            final float tan = (float) Math.atan(Math.min(r, n));
            final float degree = (float) Math.toDegrees(tan);
            this.activity.binding.cropView.getMatrix().getValues(this.activity.transformMatrix);
            Matrix transformMatrix = new Matrix();
            transformMatrix.setValues(this.activity.transformMatrix);

            // scale up so the rotated image still covers the view
            float curveDegree = this.activity.currentResult.degree * value;
            float degrees = degree + Math.abs(curveDegree);
            double radians = Math.toRadians(degrees);
            double sin = Math.sin(radians);
            // Scale is sin(base + |rotation|) / sin(base), which is 1 with no rotation; on a
            // 1000x500 view a rotation of 10 gives sin 36.57 / sin 26.57 ≈ 1.33.
            float scale = (float) (sin / Math.sin(tan));

            transformMatrix.setValues(this.activity.transformMatrix);
            transformMatrix.postScale(scale, scale, centerX, centerY);
            // Scale is applied before rotation, both about the view centre, on top of the matrix
            // just read from the view.
            transformMatrix.postRotate(curveDegree, centerX, centerY);
            this.activity.binding.cropView.setMatrix(transformMatrix);
        }
    }
}
