package app.view.touch;

import android.animation.ValueAnimator;

import com.welnolix.perfectme.bean.RegionBean;

/**
 * Zooms the surface from scale 1 onto a face region: the animated value runs from 1 to dstScale,
 * and the translation grows from 0 to (endX, endY) in step with it.
 */
public final class RegionScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlTouchView view;
    public final float dstScale;
    /** The region zoomed onto. */
    public final RegionBean region;
    public final float endX;
    public final float endY;

    public RegionScaleUpdateListener(GlTouchView view, float dstScale, RegionBean region, float endX, float endY) {
        this.view = view;
        this.dstScale = dstScale;
        this.region = region;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        float done = dstScale == 1f ? 1f : (scale - 1f) / (dstScale - 1f);
        view.baseSurface.scale = scale;
        view.baseSurface.offsetX = endX * done;
        view.baseSurface.offsetY = endY * done;
        view.baseSurface.translate(0f, 0f);
        view.invalidate();
    }
}
