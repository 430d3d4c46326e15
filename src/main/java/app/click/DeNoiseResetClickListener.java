/*
 * Handles the reset button of the denoise panel. When a listener is present, it sends a reset
 * analytics event for the activity's currentMode. It then resets that mode's parameters, writes
 * the old alphaValue back, reapplies the parameters and refreshes the adjust panel's pro status.
 * The panel's own views are refreshed afterwards in every case, even with no listener.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

import analytics.AnalyticsHelper;
import app.editor.StatusBase;
import app.util3.ImageFilters;

public final class DeNoiseResetClickListener implements View.OnClickListener {
    public final EnhanceFilterPanel owner;

    @Override
    public final void onClick(View view) {
        EnhanceFilterPanel.Callback2 callback = owner.listener;
        if (callback != null) {
            EnhanceEditActivity.EnhanceDenoiseListener listener = (EnhanceEditActivity.EnhanceDenoiseListener) callback;
            int mode = listener.this$0.currentMode;
            if (mode == 0) {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u81ea\u5b9a\u4e49_\u91cd\u7f6e", "2.1");
            } else if (mode == 1) {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u81ea\u5b9a\u4e49_\u91cd\u7f6e", "2.1");
            } else if (mode == 2) {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Super_\u81ea\u5b9a\u4e49_\u91cd\u7f6e", "2.1");
            }
            // The alpha value survives the reset.
            EnhanceEditActivity activity = listener.this$0;
            int alphaValue = activity.getEditParam(activity.currentMode).alphaValue;
            EnhanceEditActivity activity1 = listener.this$0;
            int currentMode = activity1.currentMode;
            // Modes 0 and 1 are handled the same way: syncEditParam reloads the edit parameters.
            if (currentMode == 0) {
                int basicDeNoiseMode = activity1.project.basicDeNoiseMode;
                EnhanceEditActivity.syncEditParam(activity1);
            } else if (currentMode == 1) {
                int portraitDeNoiseMode = activity1.project.portraitDeNoiseMode;
                EnhanceEditActivity.syncEditParam(activity1);
            } else if (currentMode == 2) {
                // For mode 2, curProject is preferred when it exists. Its server parameters are
                // replaced by an empty EnhanceParam and its server denoise flag is cleared. The
                // fallback path does the same on project.
                Project tempProject = activity1.curProject;
                if (tempProject != null) {
                    tempProject.serverParam = new EnhanceParam();
                    listener.this$0.curProject.isServerDeNoise = false;
                } else {
                    Project project = activity1.project;
                    StatusBase enhanceServerTask = project.enhanceServerTask;
                    // A plain upload (level 1) gets empty params. Otherwise the params are rebuilt
                    // from portraitFilterParameter.
                    if (enhanceServerTask != null && enhanceServerTask.level == 1) {
                        project.serverParam = new EnhanceParam();
                    } else {
                        project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                    }
                    listener.this$0.project.isServerDeNoise = false;
                }
                // Called only after the server parameters and flag have been replaced.
                listener.this$0.switchMode(2, false, false);
            }
            EnhanceEditActivity activity2 = listener.this$0;
            // The alpha is written back after the mode-specific reset and before applyParam, so
            // the applied parameters carry the alpha the user had before the reset.
            activity2.getEditParam(activity2.currentMode).alphaValue = alphaValue;
            EnhanceEditActivity activity3 = listener.this$0;
            activity3.applyParam(activity3.getEditParam(activity3.currentMode));
            EnhanceEditActivity activity4 = listener.this$0;
            activity4.getAdjustPanel(activity4.currentMode).refreshProStatus();
        }
        owner.refreshViews();
    }

    public DeNoiseResetClickListener(EnhanceFilterPanel owner) {
        this.owner = owner;
    }
}
