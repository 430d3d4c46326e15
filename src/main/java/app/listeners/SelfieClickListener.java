/*
 * Click handler for SelfieActivity with two behaviours chosen by action. Action 0 applies the face
 * update: unless the click is too fast or no beauty is applied, it shows the loading view and
 * queues an EventRelay with code 8 on the texture view. Any other value starts face switching.
 */
package app.listeners;

import android.view.View;

import app.beauty.EventRelay;
import app.click.ActionPanel;
import common.ScreenUtils;
import app.face.task.AppConfig;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.velnoza.enhancefox.activity.SelfieActivity;
import analytics.AnalyticsHelper;

import java.util.Objects;

public final class SelfieClickListener implements View.OnClickListener {

    /**
     * 0 selects the apply path; every other value selects face switching.
     */
    public final int action;
    public final SelfieActivity activity;

    public SelfieClickListener(SelfieActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SelfieActivity activity = this.activity;
                int sessionIndex = SelfieActivity.sessionIndex;
                Objects.requireNonNull(activity);
                
                // Both checks must pass; a fast click, or a screen with no beauty applied, leaves
                // everything unchanged.
                if (!ScreenUtils.isFastClick() && activity.isBeautyApplied()) {
                    activity.topLoading.setVisibility(View.VISIBLE);
                    activity.textureView.queueFaceUpdate(new EventRelay(activity, 8));
                }
                break;
            }
            default: {
                SelfieActivity activity = this.activity;
                int sessionIndex = SelfieActivity.sessionIndex;
                Objects.requireNonNull(activity);
                
                // Face switching clears the face state and sets the global selectingFace flag. It
                // shows the multi-face hint and resets touch before refreshing views.
                AnalyticsHelper.logEventWithValue("人像美颜_切换人脸", "2.8");
                
                GLFaceTouchView faceTouchView = activity.touchView;
                // The face state is cleared on the edit view before the selecting flag is set and
                // the touch view is reset.
                activity.editView.setFaceState(null, false, true, false);
                
                AppConfig.instance.selectingFace = true;
                activity.mTvMultiFace.setVisibility(View.VISIBLE);
                faceTouchView.resetTouch();
                faceTouchView.invalidate();
                
                ActionPanel beautyPanel = activity.panel;
                // Only a visible panel is hidden; a null panel is skipped.
                if (beautyPanel != null && beautyPanel.panelVisible) {
                    beautyPanel.hidePanel();
                }
                
                activity.updateViews();
                activity.ivMask2.setVisibility(View.VISIBLE);
                // The mask overlay is shown with a fixed ARGB colour given as a signed int.
                activity.ivMask2.setBackgroundColor(-1442840576);
                break;
            }
        }
    }
}
