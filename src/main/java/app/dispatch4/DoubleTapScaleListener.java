/*
 * Handles two-finger gestures on an enhanced video view. Start, move and end are only logged and
 * rotation is ignored, while a pinch scale is clamped and applied to the view's surface on both
 * axes. After scaling, the surface's current translation is pulled back so the zoomed content
 * still covers its frame.
 */
package app.dispatch4;

import android.util.Log;

import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public final class DoubleTapScaleListener implements TouchPointView.TouchCallback {

    public final EnhanceVideoView videoView;

    @Override
    public final void onTwoTouchStart() {
        Log.e("SimpleVideoView", "onDoubleDown: ");
    }

    @Override
    public final void onTwoTouchMove(float dx, float dy) {
        Log.e("SimpleVideoView", "onDoubleTranslation: " + dx + "," + dy);
    }

    @Override
    public final void onTwoTouchEnd() {
        Log.e("SimpleVideoView", "onDoubleUp: ");
    }

    @Override
    public final void onScale(float scale) {
        Log.e("SimpleVideoView", "onDoubleScale: " + scale);
        EnhanceVideoView tp = this.videoView;
        Log.e("SimpleVideoView", "onScale: " + scale);
        // Zoom stays between 1x and 8x; the offset is then pulled back inside the zoomed bounds
        float clamped = Math.min(Math.max(1.0F, scale), 8.0F);
        tp.mSurface.setScaleX(clamped);
        tp.mSurface.setScaleY(clamped);
        float translationX = tp.mSurface.getTranslationX();
        float translationY = tp.mSurface.getTranslationY();
        // At scale s the surface grows by (s - 1) times its size, half per side; e.g. width 400 at
        // 2x allows offsets from -200 to 200, and at 1x the limit is 0, so any offset is reset to
        // 0.
        float maxOffsetX = (tp.mSurface.getScaleX() - 1.0F) * tp.mSurface.getWidth() / 2.0F;
        float maxOffsetY = (tp.mSurface.getScaleY() - 1.0F) * tp.mSurface.getHeight() / 2.0F;
        float overX = translationX - maxOffsetX;
        // Past the right limit, pull back to it; otherwise check the left side, e.g. limit 200 and
        // translation -250 give underX -50, so the translation becomes -200.
        if (overX > 0.0F) {
            translationX -= overX;
        } else {
            float underX = maxOffsetX + translationX;
            if (underX < 0.0F) {
                translationX -= underX;
            }
        }
        float overY = translationY - maxOffsetY;
        // Same clamp on the vertical axis, using the height-based limit.
        if (overY > 0.0F) {
            translationY -= overY;
        } else {
            float underY = maxOffsetY + translationY;
            if (underY < 0.0F) {
                translationY -= underY;
            }
        }
        tp.mSurface.setTranslationX(translationX);
        tp.mSurface.setTranslationY(translationY);
    }

    @Override
    public final void onRotate(float degree) {
    }

    public DoubleTapScaleListener(EnhanceVideoView videoView) {
        this.videoView = videoView;
    }

}
