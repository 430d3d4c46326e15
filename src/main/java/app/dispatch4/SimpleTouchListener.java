/*
 * Turns one-finger drags into panning of a simple video view's surface. Touch down records the
 * start point, and each move shifts the surface translation by the step since the last point, then
 * keeps it within the range the current zoom allows. Each event is also logged.
 */
package app.dispatch4;

import android.graphics.PointF;

import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public final class SimpleTouchListener implements TouchPointView.PointListener {

    public final SimpleVideoView videoView;
    public PointF lastTouch;

    public SimpleTouchListener(SimpleVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onTouchDown(PointF point) {
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onTouchDown: ").append(point.x)
                .append(","), point.y, "SimpleVideoView");
        // Sets the reference point that onTouchMove needs; a move with lastTouch still null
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

        // Step since the previous event, so movement accumulates one step at a time.
        float dx = point.x - this.lastTouch.x;
        float dy = point.y - this.lastTouch.y;
        // The new point becomes the reference for the next move.
        this.lastTouch = point;
        SimpleVideoView st = this.videoView;
        float translationX = st.mSurface.getTranslationX() + dx;
        float translationY = st.mSurface.getTranslationY() + dy;
        // Half of the extra size gained by zooming is the furthest the surface may be moved on each side
        float maxOffsetX = (st.mSurface.getScaleX() - 1.0F) * st.mSurface.getWidth() / 2.0F;
        float maxOffsetY = (st.mSurface.getScaleY() - 1.0F) * st.mSurface.getHeight() / 2.0F;
        // Keep translation within [-maxOffset, maxOffset]; e.g. height 600 at 1.5x gives a limit
        // of 150, so 180 is cut to 150. At 1x the surface stays centred.
        float overX = translationX - maxOffsetX;
        if (overX > 0.0F) {
            translationX -= overX;
        } else {
            // Left or top side: with limit 150, -170 gives underX -20 and becomes -150.
            float underX = maxOffsetX + translationX;
            if (underX < 0.0F) {
                translationX -= underX;
            }
        }
        // Same clamp vertically.
        float overY = translationY - maxOffsetY;
        if (overY > 0.0F) {
            translationY -= overY;
        } else {
            float underY = maxOffsetY + translationY;
            if (underY < 0.0F) {
                translationY -= underY;
            }
        }
        st.mSurface.setTranslationX(translationX);
        st.mSurface.setTranslationY(translationY);
    }

}
