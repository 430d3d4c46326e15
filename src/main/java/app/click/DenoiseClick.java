package app.click;

import android.view.View;

import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import enhance.EnhanceController;

/**
 * Kind 0 handles the denoise switch and any other kind selects tool 3.
 */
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
                if(cb1 != null){
                    // This is the switch's next state. The icon itself is not changed here.
                    boolean willToggleOn = !self1.switchIcon.isSelected();
                    // The listener must be an EnhanceDenoiseListener, or the cast throws.
                    final EnhanceEditActivity.EnhanceDenoiseListener l = (EnhanceEditActivity.EnhanceDenoiseListener)cb1;
                    final EnhanceEditActivity act = l.activity;
                    final boolean on = willToggleOn;
                    int curMode = act.editMode;
                    // In edit mode 2 with no server project, turning on without a cached model
                    // bitmap loads in the background behind topLoading. Otherwise the flag is
                    // stored and mode 2 is reapplied.
                    if(curMode == 2){
                        Project p1 = act.serverProject;
                        if(p1 == null){
                            if(willToggleOn && EnhanceController.getInstance().getModelBitmapN() == null){
                                l.activity.topLoading.setVisibility(View.VISIBLE);
                                ThreadUtil.runInBackground(new androidx.core.widget.a_2(l, 20));
                            } else {
                                l.activity.project.isServerDeNoise = on;
                                EnhanceEditActivity act0 = l.activity;
                                act0.applyMode(2, false, false);
                                EnhanceEditActivity act2 = l.activity;
                                act2.modePanel(act2.editMode).refresh();
                            }
                        } else {
                            // With a server project, turning on always loads in the background.
                            // Turning off clears the flag and reapplies the server result at once.
                            if(willToggleOn){
                                act.topLoading.setVisibility(View.VISIBLE);
                                ThreadUtil.runInBackground(new androidx.core.widget.b_2(l, 18));
                            } else {
                                p1.isServerDeNoise = false;
                                EnhanceEditActivity.applyServerResult(act);
                                EnhanceEditActivity act0 = l.activity;
                                act0.modePanel(act0.editMode).refresh();
                            }
                        }
                    } else if(curMode == 0 && EnhanceController.getInstance().getModelBitmap(on) != null){
                        Project p0 = act.project;
                        if(p0.basicMode == 2){
                            p0.isBasicDeNoise = on;
                        } else {
                            p0.isComicDeNoise = on;
                        }
                        EnhanceEditActivity.applyBitmapResult(l.activity, EnhanceController.getInstance().getModelBitmap(on));
                    } else if(l.activity.editMode == 1 && EnhanceController.getInstance().getModelFinalBitmap(on) != null){
                        l.activity.project.isPortraitDeNoise = on;
                        EnhanceEditActivity act3 = l.activity;
                        EnhanceEditActivity.applyBitmapResult(act3, EnhanceController.getInstance().getModelFinalBitmap(on));
                    } else if(l.activity.isEditViewReady()){
                        act.editView.reset();
                        l.activity.applyDenoise(true, on);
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
