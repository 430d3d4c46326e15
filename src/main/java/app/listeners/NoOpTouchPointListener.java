package app.listeners;

import android.graphics.PointF;

import com.velnoza.enhancefox.view.TouchPointView;

/**
 * No-op point listener for a touch-point view.
 */
public final class NoOpTouchPointListener implements TouchPointView.PointListener {

    /**
     * Every callback ignores its point. Attaching this listener discards all touch events.
     */
    @Override
    public final void onTouchDown(PointF point) {
        // No-op
    }

    @Override
    public final void onTouchUp(PointF point) {
        // No-op
    }

    @Override
    public final void onTouchMove(PointF point) {
        // No-op
    }
}
