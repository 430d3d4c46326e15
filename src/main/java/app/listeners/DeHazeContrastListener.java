/*
 * Passes the contrast view's alpha changes to the activity's concat filter as its sub-line value;
 * touch-down and pinch-end are ignored.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public final class DeHazeContrastListener implements GlEhContrastView.ContrastListener {

    public final DeHazeActivity activity;

    public DeHazeContrastListener(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchDown() {

    }

    @Override
    public final void onPinchEnd() {

    }

    @Override
    public final void onAlphaChanged(float value) {
        activity.concatFilter.setSubLine(value);
    }
}
