/*
 * Animates a zoom on a ZoomController: on each animator frame it rebuilds the owner's imageMatrix
 * from the current animated fraction and remaps the owner's points through it. The shared values
 * array keeps the last applied fraction across frames, so small steps are skipped. An optional
 * callback held by a SoftReference gets each applied frame and learns whether the fraction has
 * reached 1.
 */
package app.util2;

import android.animation.ValueAnimator;

import java.lang.ref.SoftReference;
import java.util.Objects;

public final class BitmapZoomListener implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomController owner;
    /**
     * values[0] holds the last applied fraction; the caller supplies and may share this array.
     */
    public final float[] values;
    public final float startScale;
    public final float pivotX;
    public final float pivotY;
    public final float translateX;
    public final float translateY;
    public final SoftReference callbackRef;

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        ZoomController owner = this.owner;
        float[] values = this.values;
        float startScale = this.startScale;
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;
        float translateX = this.translateX;
        float translateY = this.translateY;
        SoftReference callbackRef = this.callbackRef;
        Objects.requireNonNull(owner);
        float cur = (Float) it.getAnimatedValue();
        // Frames that move less than 0.01 past the last applied fraction are skipped, unless the
        // fraction has reached 1, so the final frame is always applied.
        if (cur - values[0] < 0.01f && cur < 1.0f) {
            return;
        }
        values[0] = cur;
        float scale = startScale * cur;
        // Scale is kept at least 1, and a result of exactly 1 skips the frame. Example: startScale
        // 3 at fraction 0.5 gives 1.5 and is applied; startScale 1.5 at 0.5 gives 0.75 and is
        // skipped.
        float maxScale = Math.max(1.0f, scale);
        if (maxScale <= 1.0f) {
            return;
        }
        // The matrix is rebuilt from identity each frame, so frames do not accumulate; translation
        // grows with the fraction and the Y offset is negated.
        owner.imageMatrix.reset();
        owner.imageMatrix.postScale(maxScale, maxScale, pivotX, pivotY);
        owner.imageMatrix.postTranslate(translateX * cur, -translateY * cur);
        // Maps a fresh copy of originalPoints so they stay untransformed for later frames.
        owner.currentPoints = owner.originalPoints.clone();
        owner.imageMatrix.mapPoints(owner.currentPoints);
        // A callback cleared by the garbage collector is simply skipped.
        if (callbackRef != null && callbackRef.get() != null) {
            ZoomController.ResultCallback resultCallback = (ZoomController.ResultCallback) callbackRef.get();
            resultCallback.onResult(cur >= 1.0f);
        }
    }

    public BitmapZoomListener(ZoomController owner, float[] values, float startScale, float pivotX, float pivotY,
            float translateX, float translateY, SoftReference callbackRef) {
        this.owner = owner;
        this.values = values;
        this.startScale = startScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.translateX = translateX;
        this.translateY = translateY;
        this.callbackRef = callbackRef;
    }
}
