/*
 * Handles two-finger gestures on a SimpleVideoView; only scaling changes the view, and the other
 * callbacks only log. onScale clamps the zoom to 1 to 8, applies it to both axes of the surface,
 * then pulls the translation back so that the scaled surface still covers its original bounds.
 */
package app.dispatch4;

import android.util.Log;

import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public final class SimpleVideoGestureListener implements TouchPointView.TouchCallback {
    public final SimpleVideoView videoView;

    @Override
    public final void onTwoTouchStart() {
        Log.e("SimpleVideoView", "onDoubleDown: ");
    }

    @Override
    public final void onTwoTouchMove(float dx, float dy) {
        Log.e("SimpleVideoView", "onDoubleTranslation: " + dx + "," + dy);
    }

    @Override
    public final void onScale(float scale) {
        Log.e("SimpleVideoView", "onDoubleScale: " + scale);
        SimpleVideoView view = this.videoView;
        Log.e("SimpleVideoView", "onScale: " + scale);
        // Example: a scale of 0.5 becomes 1.0 and a scale of 12 becomes 8.0.
        float clamped = Math.min(Math.max(1.0F, scale), 8.0F);
        view.mSurface.setScaleX(clamped);
        view.mSurface.setScaleY(clamped);
        // Keep the scaled surface within its own bounds.
        float translationX = view.mSurface.getTranslationX();
        float translationY = view.mSurface.getTranslationY();
        float width = view.mSurface.getWidth();
        // The largest shift on each axis is half the extra size from zooming: width 1000 at scale
        // 2 gives (2 - 1) * 1000 / 2 = 500.
        float maxOffsetX = (view.mSurface.getScaleX() - 1.0F) * width / 2.0F;
        float height = view.mSurface.getHeight();
        float maxOffsetY = (view.mSurface.getScaleY() - 1.0F) * height / 2.0F;
        float overflowStartX = translationX - maxOffsetX;
        // With a limit of 500, a translation of 700 overshoots by 200 and becomes 500; a
        // translation of -700 gives 500 - 700 = -200 in the else branch and becomes -500. At scale
        // 1 the limit is 0, so any translation returns to 0.
        if (overflowStartX > 0.0F) {
            translationX -= overflowStartX;
        } else {
            float overflowEndX = maxOffsetX + translationX;
            if (overflowEndX < 0.0F) {
                translationX -= overflowEndX;
            }
        }
        float overflowStartY = translationY - maxOffsetY;
        if (overflowStartY > 0.0F) {
            translationY -= overflowStartY;
        } else {
            float overflowEndY = maxOffsetY + translationY;
            if (overflowEndY < 0.0F) {
                translationY -= overflowEndY;
            }
        }
        // Translation is written after the scale, so the bounds above use the clamped scale just
        // set.
        view.mSurface.setTranslationX(translationX);
        view.mSurface.setTranslationY(translationY);
    }

    @Override
    public final void onRotate(float angle) {
    }

    @Override
    public final void onTwoTouchEnd() {
        Log.e("SimpleVideoView", "onDoubleUp: ");
    }

    public SimpleVideoGestureListener(SimpleVideoView simpleVideoView) {
        this.videoView = simpleVideoView;
    }

}
