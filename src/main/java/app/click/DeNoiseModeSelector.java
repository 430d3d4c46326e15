/*
 * Switches the denoise mode of an enhance edit screen. Nothing happens when the requested mode
 * equals the panel's denoiseType, when enabledFlag is set, or when there is no listener. Otherwise
 * the listener is cast to EhanceEditActivity's EnhanceDenoiseListener, an analytics event chosen
 * by the activity's currentMode is sent, and then either a cached model bitmap from
 * EnhanceController is shown or enhancement runs again. The panel's own denoiseType is not changed
 * here.
 */
package app.click;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import analytics.AnalyticsHelper;
import enhance.EnhanceController;

public final class DeNoiseModeSelector {
    public final EnhanceFilterPanel owner;

    public final void setDeNoiseMode(int deNoiseMode) {
        EnhanceFilterPanel panel = owner;
        if (panel.denoiseType != deNoiseMode && !panel.enabledFlag) {
            EnhanceFilterPanel.Callback2 callback = panel.listener;
            if (callback != null) {
                EnhanceEditActivity.EnhanceDenoiseListener listener = (EnhanceEditActivity.EnhanceDenoiseListener) callback;
                int mode = listener.this$0.currentMode;
                if (mode == 0) {
                    AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u81ea\u5b9a\u4e49_\u53bb\u566a", "2.1");
                } else if (mode == 1) {
                    AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u81ea\u5b9a\u4e49_\u53bb\u566a", "2.1");
                } else if (mode == 2) {
                    AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Super_\u81ea\u5b9a\u4e49_\u53bb\u566a", "2.1");
                }
                int currentMode = listener.this$0.currentMode;
                // Reuse an existing result if there is one, otherwise reset the view and process again.
                if (currentMode == 0 && EnhanceController.getInstance().getModelBitmap(deNoiseMode == 3) != null) {
                    EnhanceEditActivity activity = listener.this$0;
                    activity.project.basicDeNoiseMode = deNoiseMode;
                    EnhanceEditActivity.showResult(activity, EnhanceController.getInstance().getModelBitmap(deNoiseMode == 3));
                } else if (listener.this$0.currentMode == 1 && EnhanceController.getInstance().getModelFinalBitmap(deNoiseMode == 3) != null) {
                    EnhanceEditActivity activity = listener.this$0;
                    activity.project.portraitDeNoiseMode = deNoiseMode;
                    EnhanceEditActivity.showResult(activity, EnhanceController.getInstance().getModelFinalBitmap(deNoiseMode == 3));
                } else {
                    // Reached for mode 2 or on a cache miss. The edit view's contrast is reset
                    // before checkAndEnhance reruns with the same mode-3 flag.
                    listener.this$0.editView.resetContrast();
                    listener.this$0.checkAndEnhance(true, deNoiseMode == 3);
                }
            }
        }
    }

    public DeNoiseModeSelector(EnhanceFilterPanel owner) {
        this.owner = owner;
    }
}
