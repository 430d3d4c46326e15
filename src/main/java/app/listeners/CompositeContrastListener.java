/*
 * Forwards the contrast view's slider position to the activity's concatFilter as its sub-line;
 * touch-down and pinch-end events are ignored.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public final class CompositeContrastListener
        implements GlEhContrastView.ContrastListener {

    public final CompositeEditActivity activity;

    public CompositeContrastListener(CompositeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchDown() {
    
    }

    @Override
    public final void onPinchEnd() {
    
    }

    @Override
    public final void onAlphaChanged(float position) {
        // Called on every alpha change. No clamping happens here, so the filter receives the raw
        // position.
        activity.concatFilter.setSubLine(position);
    }
}
