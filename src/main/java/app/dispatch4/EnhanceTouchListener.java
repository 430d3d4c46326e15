/*
 * Turns one-finger drags into panning of an enhanced video view's surface. A touch down stores the
 * starting point; each move adds the change since the last point to the surface translation, then
 * clamps it so the zoomed surface cannot be dragged past its edges. Each event is also logged.
 */
package app.dispatch4;

import android.graphics.PointF;

import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public final class EnhanceTouchListener implements TouchPointView.PointListener {

    public final EnhanceVideoView videoView;
    public PointF lastTouch;

    public EnhanceTouchListener(EnhanceVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onTouchDown(PointF point) {
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onTouchDown: ").append(point.x)
                .append(","), point.y, "SimpleVideoView");
        // Must happen before any move, since onTouchMove reads lastTouch and a null value there
        // throws.
        this.lastTouch = point;
    }

    @Override
    public final void onTouchUp(PointF point) {
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onTouchDown: ").append(point.x)
                .append(","), point.y, "SimpleVideoView");
    }

    @Override
    public final void onTouchMove(PointF point) {
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onTouchDown: ").append(point.x)
                .append(","), point.y, "SimpleVideoView");

        // Delta from the previous point, not from touch down, so each move adds only its own step.
        float dx = point.x - this.lastTouch.x;
        float dy = point.y - this.lastTouch.y;
        // Store the new point so the next move measures from here.
        this.lastTouch = point;
        EnhanceVideoView tp = this.videoView;
        float translationX = tp.mSurface.getTranslationX() + dx;
        float translationY = tp.mSurface.getTranslationY() + dy;
        // Half of the extra size gained by zooming is the furthest the surface may be moved on each side
        float maxOffsetX = (tp.mSurface.getScaleX() - 1.0F) * tp.mSurface.getWidth() / 2.0F;
        float maxOffsetY = (tp.mSurface.getScaleY() - 1.0F) * tp.mSurface.getHeight() / 2.0F;
        // Clamp to [-maxOffset, maxOffset]; e.g. limit 100 and translation 130 give overX 30,
        // leaving 100. At scale 1 the limit is 0, so dragging does not move the surface.
        float overX = translationX - maxOffsetX;
        if (overX > 0.0F) {
            translationX -= overX;
        } else {
            // Left-side check: a translation of -130 with limit 100 gives underX -30 and becomes
            // -100.
            float underX = maxOffsetX + translationX;
            if (underX < 0.0F) {
                translationX -= underX;
            }
        }
        // The vertical axis is clamped the same way against the height-based limit.
        float overY = translationY - maxOffsetY;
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

}
