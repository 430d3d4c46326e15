package app.view.touch;

import android.animation.ValueAnimator;

import com.welnolix.perfectme.bean.RegionBean;

/**
 * Moves the zoomed surface onto a face region: the animated fraction (0 to 1) carries the
 * translation from (startX, startY) to (endX, endY) and the scale from startScale to dstScale.
 */
public final class RegionMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlTouchView view;
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;
    public final float startScale;
    public final float dstScale;
    /** The region moved onto. */
    public final RegionBean region;

    public RegionMoveUpdateListener(GlTouchView view, float startX, float endX, float startY, float endY,
                                    float startScale, float dstScale, RegionBean region) {
        this.view = view;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.startScale = startScale;
        this.dstScale = dstScale;
        this.region = region;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float done = (float) animation.getAnimatedValue();
        view.baseSurface.scale = startScale + (dstScale - startScale) * done;
        view.baseSurface.offsetX = startX + (endX - startX) * done;
        view.baseSurface.offsetY = startY + (endY - startY) * done;
        view.baseSurface.translate(0f, 0f);
        view.invalidate();
    }
}
