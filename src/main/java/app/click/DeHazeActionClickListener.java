/*
 * Handles three click actions on the dehaze panel, picked by the mode number given at
 * construction. Modes 0 and 1 switch the panel to view modes 0 and 3 and refresh which views are
 * shown. Any other number resets all six slider values to 50 and redraws the bars and labels. It
 * then has the dehaze screen apply a fresh parameters object and refresh its picker sliders.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity.DeHazeStrengthListener;

import app.editor.SkinSliderValues;

public final class DeHazeActionClickListener implements View.OnClickListener {
    public final DehazePanel controller;
    public final int mode;

    public DeHazeActionClickListener(DehazePanel dehazePanel, int i) {
        mode = i;
        controller = dehazePanel;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                DehazePanel dehazePanel = controller;
				dehazePanel.mode = 0;
				dehazePanel.updateVisibility();
				return;
            }
            case 1: {
                DehazePanel dehazePanel = controller;
				dehazePanel.mode = 3;
				dehazePanel.updateVisibility();
				return;
            }
            default: {
                DehazePanel controller = this.controller;
				SkinSliderValues skinSliderValues = controller.values;
				// Each level uses a 0–100 scale, so 50 is the midpoint; the bars take it as a
				// fraction, for example 50 / 100 = 0.5.
				skinSliderValues.contrastLevel = 50;
				skinSliderValues.detailLevel = 50;
				skinSliderValues.whitenLevel = 50;
				skinSliderValues.smoothLevel = 50;
				skinSliderValues.ruddyLevel = 50;
				skinSliderValues.blurLevel = 50;
				controller.updateVisibility();
				SkinSliderValues skinSliderValues2 = controller.values;
				if (skinSliderValues2 != null) {
				    // Bars and fields are not paired by name: structure shows smoothLevel, clarity
				    // detailLevel, sharpen whitenLevel, contrast ruddyLevel, ambiance
				    // contrastLevel and exposure blurLevel, and labels follow the same pairing, so
				    // keep it when adding a slider.
				    controller.binding.progressStructure.setProgress(((float) skinSliderValues2.smoothLevel) / 100.0f);
				    controller.binding.progressClarity.setProgress(((float) controller.values.detailLevel) / 100.0f);
				    controller.binding.progressSharpen.setProgress(((float) controller.values.whitenLevel) / 100.0f);
				    controller.binding.progressContrast.setProgress(((float) controller.values.ruddyLevel) / 100.0f);
				    controller.binding.progressAmbiance.setProgress(((float) controller.values.contrastLevel) / 100.0f);
				    controller.binding.progressExposure.setProgress(((float) controller.values.blurLevel) / 100.0f);
				    controller.binding.tvStructure.setText(String.valueOf(controller.values.smoothLevel));
				    controller.binding.tvClarity.setText(String.valueOf(controller.values.detailLevel));
				    controller.binding.tvSharpen.setText(String.valueOf(controller.values.whitenLevel));
				    controller.binding.tvContrast.setText(String.valueOf(controller.values.ruddyLevel));
				    controller.binding.tvAmbiance.setText(String.valueOf(controller.values.contrastLevel));
				    controller.binding.tvExposure.setText(String.valueOf(controller.values.blurLevel));
				}
				// The panel's listener must be the dehaze activity's strength listener; any other
				// type makes this cast throw ClassCastException.
				DeHazeStrengthListener deHazeStrengthListener = (DeHazeStrengthListener) controller.listener;
				DeHazeActivity deHazeActivity = deHazeStrengthListener.activity;
				// A new SkinSliderValues object, separate from the panel's values, is stored as
				// the activity's params and applied in the same statement.
				deHazeActivity.applyProgress(deHazeActivity.deHazeData.params = new SkinSliderValues());
				deHazeStrengthListener.activity.getModePicker().refreshSliders();
				return;
            }
        }
    }
}
