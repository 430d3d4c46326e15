/*
 * Seek bar listener that turns user drags into a new blend alpha for the enhance edit screen. It
 * fetches the current mode's parameters, sets alphaValue to the bar's progress and applies them
 * back to the activity.
 */
package app.listeners;

import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;

public final /* synthetic */ class EnhanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final /* synthetic */ EnhanceEditActivity mActivity;

    public /* synthetic */ EnhanceSeekBarListener(EnhanceEditActivity enhanceEditActivity) {
        mActivity = enhanceEditActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user-driven changes update the blend alpha
        if (z) {
            EnhanceParam param = mActivity.getEditParam(mActivity.currentMode);
            // Progress is stored as is, so a bar at 40 sets alphaValue to 40. The bar's own
            // maximum bounds the range.
            param.alphaValue = i;
            mActivity.applyParam(param);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
