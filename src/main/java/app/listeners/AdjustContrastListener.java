/*
 * Forwards the contrast view's line position to the edit activity's filter: each change is logged
 * and passed to concatFilter.setSubLine, while touch start and touch end are ignored.
 */
package app.listeners;

import android.util.Log;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;

public final class AdjustContrastListener implements GlAdjustContrastView.ContrastCallback {
    public final AdjustEditActivity activity;

    public AdjustContrastListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContrastChanged(float f) {
        Log.e("AdjustEditActivity", "onLinePos: " + f);
        activity.concatFilter.setSubLine(f);
    }

    @Override
    public final void onTouchStart() {

    }

    @Override
    public final void onTouchEnd() {

    }
}
