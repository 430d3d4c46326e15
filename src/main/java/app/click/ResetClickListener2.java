/*
 * Handles two buttons of a DescratchCustomizePanel, chosen by kind. Kind 0 switches the panel to
 * mode 2 and redraws it. Any other kind restores the panel's EnhanceParam to fixed defaults,
 * redraws, pushes the new numbers into the rings and labels, then notifies the panel's listener.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.model.EnhanceParam;

public final class ResetClickListener2 implements View.OnClickListener {

    public final DescratchCustomizePanel owner;


    public ResetClickListener2(DescratchCustomizePanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                DescratchCustomizePanel owner = this.owner;
                // Mode is set before refreshPanel, so the redraw already runs with mode 2 in
                // place.
                owner.mode = 2;
                owner.refreshPanel();
                return;
            default:
                DescratchCustomizePanel customizePanel = this.owner;
                // params must be non-null here, since the reset values are written to it directly;
                // filterValue goes to 100 and the five other values to 50.
                EnhanceParam enhanceParam = customizePanel.params;
                enhanceParam.filterValue = 100;
                enhanceParam.ambianceValue = 50;
                enhanceParam.clarityValue = 50;
                enhanceParam.sharpenValue = 50;
                enhanceParam.structureValue = 50;
                enhanceParam.contrastValue = 50;
                customizePanel.refreshPanel();
                EnhanceParam enhanceParam2 = customizePanel.params;
                // This check guards only the view updates below.
                if (enhanceParam2 != null) {
                    // Rings take a fraction, so each value is divided by 100, and 50 becomes 0.5f.
                    // filterValue has no ring or label here.
                    customizePanel.binding.progressStructure.setProgress(((float) enhanceParam2.structureValue) / 100.0f);
                    customizePanel.binding.progressClarity.setProgress(((float) customizePanel.params.clarityValue) / 100.0f);
                    customizePanel.binding.progressSharpen.setProgress(((float) customizePanel.params.sharpenValue) / 100.0f);
                    customizePanel.binding.progressContrast.setProgress(((float) customizePanel.params.contrastValue) / 100.0f);
                    customizePanel.binding.progressAmbiance.setProgress(((float) customizePanel.params.ambianceValue) / 100.0f);
                    customizePanel.binding.tvStructure.setText(String.valueOf(customizePanel.params.structureValue));
                    customizePanel.binding.tvClarity.setText(String.valueOf(customizePanel.params.clarityValue));
                    customizePanel.binding.tvSharpen.setText(String.valueOf(customizePanel.params.sharpenValue));
                    customizePanel.binding.tvContrast.setText(String.valueOf(customizePanel.params.contrastValue));
                    customizePanel.binding.tvAmbiance.setText(String.valueOf(customizePanel.params.ambianceValue));
                }
                // onReset runs last, once params and views hold the defaults, and listener must be
                // set.
                customizePanel.listener.onReset();
                return;
        }
    }
}
