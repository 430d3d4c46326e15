/*
 * Forwards the contrast view's alpha changes to the activity's concatFilter as its sub-line value.
 * Pinch end and touch down are ignored.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public final class ColorizeContrastListener implements GlEhContrastView.ContrastListener {
    public final ColorizeEditActivity activity;

    public ColorizeContrastListener(ColorizeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPinchEnd() {
    }


    @Override
    public final void onTouchDown() {
    }


    @Override
    public final void onAlphaChanged(float f) {
        activity.concatFilter.setSubLine(f);
    }
}
