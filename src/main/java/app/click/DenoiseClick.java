/*
 * Handles two clicks on an enhance filter panel. Kind 0 toggles denoise through the panel's
 * listener, and any other kind selects tool 3 and refreshes the panel. The toggle takes the
 * opposite of the switch icon's selection as the new state, then branches on the activity's
 * current mode. Mode 2 goes through the project path. Modes 0 and 1 reuse a cached model bitmap
 * for that state when one exists. Otherwise enhance runs again unless touch is blocked. The
 * listener must be an EnhanceEditActivity.EnhanceDenoiseListener, or the cast throws
 * ClassCastException.
 */
package app.click;

import android.view.View;

import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import enhance.EnhanceController;

public final class DenoiseClick implements View.OnClickListener {
    public final EnhanceFilterPanel target;
    public final int kind;

    public DenoiseClick(EnhanceFilterPanel target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                // denoise switch toggle
                EnhanceFilterPanel self1 = this.target;
                EnhanceFilterPanel.Callback2 cb1 = self1.listener;
                // With no listener set, the click is ignored and no state changes.
                if(cb1 != null){
                    // A selected icon means denoise is on, so this click asks for the opposite
                    // state.
                    boolean willToggleOn = !self1.switchIcon.isSelected();
                    final EnhanceEditActivity.EnhanceDenoiseListener l = (EnhanceEditActivity.EnhanceDenoiseListener)cb1;
                    final EnhanceEditActivity act = l.this$0;
                    final boolean on = willToggleOn;
                    int curMode = act.currentMode;
                    if(curMode == 2){
                        Project p1 = act.curProject;
                        // When curProject is null and denoise is being turned on with no N model
                        // bitmap cached, the loading view is shown and the work goes to a
                        // background runnable. Otherwise the flag is written to project, mode 2 is
                        // re-entered and the pro status of the current adjust panel is refreshed.
                        if(p1 == null){
                            if(willToggleOn && EnhanceController.getInstance().getModelBitmapN() == null){
                                l.this$0.topLoading.setVisibility(View.VISIBLE);
                                ThreadUtil.runInBackground(new androidx.core.widget.a_2(l, 20));
                            } else {
                                l.this$0.project.isServerDeNoise = on;
                                l.this$0.switchMode(2, false, false);
                                EnhanceEditActivity act2 = l.this$0;
                                act2.getAdjustPanel(act2.currentMode).refreshProStatus();
                            }
                        } else {
                            // With a curProject, turning on always shows the loading view and goes
                            // to the background. Turning off clears isServerDeNoise and reloads
                            // the custom result on this thread.
                            if(willToggleOn){
                                act.topLoading.setVisibility(View.VISIBLE);
                                ThreadUtil.runInBackground(new androidx.core.widget.b_2(l, 18));
                            } else {
                                p1.isServerDeNoise = false;
                                EnhanceEditActivity.loadCustomResult(act);
                                EnhanceEditActivity act0 = l.this$0;
                                act0.getAdjustPanel(act0.currentMode).refreshProStatus();
                            }
                        }
                    } else if(curMode == 0 && EnhanceController.getInstance().getModelBitmap(on) != null){
                        // basicMode 2 stores the flag in isBasicDeNoise and any other basicMode
                        // stores it in isComicDeNoise. The cached bitmap for the new state is then
                        // shown without running enhance again.
                        Project p0 = act.project;
                        if(p0.basicMode == 2){
                            p0.isBasicDeNoise = on;
                        } else {
                            p0.isComicDeNoise = on;
                        }
                        EnhanceEditActivity.showResult(l.this$0, EnhanceController.getInstance().getModelBitmap(on));
                    } else if(l.this$0.currentMode == 1 && EnhanceController.getInstance().getModelFinalBitmap(on) != null){
                        l.this$0.project.isPortraitDeNoise = on;
                        EnhanceEditActivity.showResult(l.this$0, EnhanceController.getInstance().getModelFinalBitmap(on));
                    } else if(!l.this$0.touchBlocked){
                        act.editView.reset();
                        l.this$0.checkAndEnhance(true, on);
                    }
                }
                break;
            default:
                EnhanceFilterPanel self = this.target;
                self.currentTool = 3;
                self.refreshViews();
        }
    }
}
