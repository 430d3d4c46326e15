/*
 * Relays alpha changes from the enhance contrast view to the edit activity's filter and shows the
 * adjust seek bar except at full alpha; touch-down and pinch-end are ignored.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public final class EnhanceContrastListener implements GlEhContrastView.ContrastListener {
    public final EnhanceEditActivity activity;

    public EnhanceContrastListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlphaChanged(float f) {
        activity.concatFilter.setSubLine(f);
        // The comparison is exact, so only 1.0f itself hides the seek bar; 0.999f keeps it
        // visible.
        activity.seekAdjust.setVisibility(f == 1.0f ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onTouchDown() {

    }

    @Override
    public final void onPinchEnd() {

    }
}
