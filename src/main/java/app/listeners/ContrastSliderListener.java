/*
 * Passes the contrast view's alpha percentage straight to the activity's concat filter through
 * setSubLine, and ignores touch-down and pinch-end events.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView.ContrastListener;

public final class ContrastSliderListener implements ContrastListener {
    public final DeScratchActivity activity;

    public ContrastSliderListener(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchDown() {

    }

    @Override
    public final void onAlphaChanged(float percent) {
        activity.concatFilter.setSubLine(percent);
    }

    @Override
    public final void onPinchEnd() {

    }
}
