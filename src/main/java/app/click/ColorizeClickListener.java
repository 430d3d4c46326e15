package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.model.ProjectColorization;

import analytics.AnalyticsHelper;
import app.editor.SliderValues;
import app.util3.ImageFilters;

/**
 * The id picks the action: 0 selects mode 0, 1 selects mode 6, and any other id resets the custom
 * parameters of the current edit mode.
 */
public final class ColorizeClickListener implements View.OnClickListener {

    public final ColorizeFilterPanel owner;

    public final int id;

    public ColorizeClickListener(ColorizeFilterPanel owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0: {
                owner.mode = 0;
                owner.updateSliders();
                return;
            }
            case 1: {
                owner.mode = 6;
                owner.updateSliders();
                return;
            }
            default: {
                if (owner.listener != null) {
                    ColorizeEditActivity.ColorizeEditCallback colorizeEditCallback = (ColorizeEditActivity.ColorizeEditCallback) owner.listener;
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_自定义_重置", "2.1");
                    // Mode 1 resets only the active set, denoise or non-denoise. Mode 2 replaces
                    // serverParam. Any other mode resets nothing, but the refresh and slider
                    // update below still run.
                    if (colorizeEditCallback.activity.currentMode == 1) {
                        if (colorizeEditCallback.activity.projectColorization.isStrengthenDeNoise) {
                            colorizeEditCallback.activity.projectColorization.strengthenDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                        } else {
                            colorizeEditCallback.activity.projectColorization.strengthenNotDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                        }

                        ProjectColorization projectColorization1 = colorizeEditCallback.activity.projectColorization;
                        // The active set is read again after the reset so the new default object
                        // is the one applied.
                        SliderValues param1 = projectColorization1.isStrengthenDeNoise ? projectColorization1.strengthenDeNoiseParam : projectColorization1.strengthenNotDeNoiseParam;
                        colorizeEditCallback.activity.applyParams(param1);
                    } else if (colorizeEditCallback.activity.currentMode == 2) {
                        colorizeEditCallback.activity.projectColorization.serverParam = new SliderValues();
                        colorizeEditCallback.activity.applyParams(colorizeEditCallback.activity.projectColorization.serverParam);
                    }
                    colorizeEditCallback.activity.getCustomizePanel(colorizeEditCallback.activity.currentMode).syncFromParam();
                }

                // This runs even without a listener, so the sliders follow the panel's own mode.
                owner.updateSliders();
            }
        }

    }
}
