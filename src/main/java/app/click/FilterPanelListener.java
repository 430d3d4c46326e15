/*
 * Handles three kinds of click on an AdjustFilterPanel, picked by the index given at construction.
 * Index 0 resets the video adjustments and refreshes the panel, index 1 selects mode 5 and
 * refreshes, and any other index opens the tip for the currently selected filter. Index 0 reaches
 * into the hosting EhVideoResultActivity through its ResultCallback, so it touches that activity's
 * preview and player as well as the panel.
 */
package app.click;

import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;

public final class FilterPanelListener implements View.OnClickListener {
    public final int index;
    public final AdjustFilterPanel owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                AdjustFilterPanel owner = this.owner;
                AdjustFilterPanel.AdjustFilterListener listener = owner.listener;
                if (listener != null) {
                    // The cast assumes the panel's listener is an
                    // EhVideoResultActivity.ResultCallback; any other AdjustFilterListener would
                    // throw ClassCastException here.
                    EhVideoResultActivity.ResultCallback callback = (EhVideoResultActivity.ResultCallback) listener;
                    // The order matters: reset, hand adjustParams to the preview, refill them from
                    // the project's adjustParam, and only then refresh the player so it renders
                    // the refilled values.
                    callback.this$0.adjustParams.reset();
                    EhVideoResultActivity activity = callback.this$0;
                    activity.binding.videoView.setAdjustParam(activity.adjustParams);
                    activity.adjustParams.copyFrom(activity.enhance.adjustParam);
                    callback.this$0.getPlayer().requestRender();
                }
                // refreshValues runs even with no listener, so the panel redraws whether or not
                // the reset reached the activity.
                owner.refreshValues();
                return;
            }
            case 1: {
                AdjustFilterPanel owner = this.owner;
                // Mode 5 is written straight into selectedMode, and refreshValues then redraws
                // from it.
                owner.selectedMode = 5;
                owner.refreshValues();
                return;
            }
            default: {
                AdjustFilterPanel owner = this.owner;
                // Modes 1 to 9 map to createParam(mode - 1); mode 6, for example, opens
                // createParam(5). Any other mode, including 0, falls back to createParam(0) and
                // logs nothing.
                int mode = owner.selectedMode;
                if (mode == 1) {
                    owner.createParam(0).show();
                    Log.d("msg", "STRUCTURE_FILTER_FLAG");
                } else if (mode == 2) {
                    owner.createParam(1).show();
                    Log.d("msg", "CLARITY_FILTER_FLAG");
                } else if (mode == 3) {
                    owner.createParam(2).show();
                    Log.d("msg", "SHARPEN_FILTER_FLAG");
                } else if (mode == 4) {
                    owner.createParam(3).show();
                    Log.d("msg", "CONTRAST_FILTER_FLAG");
                } else if (mode == 5) {
                    owner.createParam(4).show();
                    Log.d("msg", "AMBIANCE_FILTER_FLAG");
                } else if (mode == 6) {
                    owner.createParam(5).show();
                    Log.d("msg", "EXPOSURE_FILTER_FLAG");
                } else if (mode == 7) {
                    owner.createParam(6).show();
                    Log.d("msg", "VIBRANCE_FILTER_FLAG");
                } else if (mode == 8) {
                    owner.createParam(7).show();
                    Log.d("msg", "SATURATION_FILTER_FLAG");
                } else if (mode == 9) {
                    owner.createParam(8).show();
                    Log.d("msg", "TEMPERATURE_FILTER_FLAG");
                } else {
                    owner.createParam(0).show();
                }
                return;
            }
        }
    }

    /**
     * index is fixed per instance, so one listener object always performs the same one of the
     * three actions.
     */
    public FilterPanelListener(AdjustFilterPanel adjustFilterPanel, int i) {
        this.index = i;
        this.owner = adjustFilterPanel;
    }
}
