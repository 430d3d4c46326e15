package com.velnoza.enhancefox.activity.album;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

/**
 * Turns the crop image step by step to the tilt found by rotation detection. Each frame rebuilds
 * the matrix as the angle slider does: zoom so the turned image still fills its area, then rotate,
 * both about the bitmap centre.
 */
public final class AngleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlbumADEditActivity activity;
    public final float diagonalDeg;
    public final float diagonalRad;
    public final float centerX;
    public final float centerY;

    public AngleAnimatorListener(AlbumADEditActivity activity, float diagonalDeg, float diagonalRad, float centerX, float centerY) {
        this.activity = activity;
        this.diagonalDeg = diagonalDeg;
        this.diagonalRad = diagonalRad;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int angle = (Integer) animation.getAnimatedValue();
        Matrix matrix = activity.imageMatrix;
        matrix.reset();
        float fillScale = (float) (Math.sin(Math.toRadians(Math.abs(angle) + diagonalDeg)) / Math.sin(diagonalRad));
        matrix.postScale(fillScale, fillScale, centerX, centerY);
        matrix.postRotate(angle, centerX, centerY);
        AlbumADEditActivity.applyCropMatrix(activity, matrix);
    }
}
