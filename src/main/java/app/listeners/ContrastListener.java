/*
 * Passes the contrast view's divider position to the activity's concatFilter through setSubLine on
 * every change; touch-down and pinch-end events are ignored.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public final class ContrastListener implements GlEhContrastView.ContrastListener {
    public final ToonPhotoActivity activity;

    public ContrastListener(ToonPhotoActivity toonPhotoActivity) {
        this.activity = toonPhotoActivity;
    }

    @Override
    public final void onPinchEnd() {
    }

    @Override
    public final void onTouchDown() {
    }

    @Override
    public final void onAlphaChanged(float position) {
        this.activity.concatFilter.setSubLine(position);
    }
}
