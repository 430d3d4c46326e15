package app.listeners;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

/**
 * Only position changes are acted on. Both tap callbacks do nothing.
 */
public final class ContrastListener implements GlEhContrastView.ContrastCallback {
    public final ToonPhotoActivity activity;

    public ContrastListener(ToonPhotoActivity toonPhotoActivity) {
        this.activity = toonPhotoActivity;
    }

    @Override
    public final void onAfterTap() {
    }

    @Override
    public final void onBeforeTap() {
    }

    @Override
    public final void onPositionChanged(float position) {
        // Keeps the contrast view's sub line at the reported position.
        this.activity.contrastView.setSubLine(position);
    }
}
