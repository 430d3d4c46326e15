package app.listeners;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Each frame of the crop zoom: the image goes from the matrix captured at the start toward the
 * state the animation's end applies (a zoom about the pivot, then the move that centres the crop),
 * and the crop rect moves between its start and end rects as in RectAnimUpdateListener.
 */
public final class ScaleAnimMatrixUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final CropEditListener owner;
    /** Reused for each frame's matrix. */
    public final Matrix matrix;
    public final float[] startValues;
    public final float zoomFactor;
    public final float translateX;
    public final float translateY;
    public final float pivotX;
    public final float pivotY;
    public final RectF startRect;
    public final RectF endRect;

    public ScaleAnimMatrixUpdater(CropEditListener owner, Matrix matrix, float[] startValues, float zoomFactor,
                                  float translateX, float translateY, float pivotX, float pivotY,
                                  RectF startRect, RectF endRect) {
        this.owner = owner;
        this.matrix = matrix;
        this.startValues = startValues;
        this.zoomFactor = zoomFactor;
        this.translateX = translateX;
        this.translateY = translateY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.startRect = startRect;
        this.endRect = endRect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) owner.activity.animator.getAnimatedValue()).floatValue();
        float scale = 1.0f + (zoomFactor - 1.0f) * value;
        matrix.setValues(startValues);
        matrix.postScale(scale, scale, pivotX, pivotY);
        matrix.postTranslate(translateX * value, translateY * value);
        owner.activity.ivCrop.setImageMatrix(matrix);
        owner.activity.ivTransparent.updateRect(value, startRect, endRect);
    }
}
