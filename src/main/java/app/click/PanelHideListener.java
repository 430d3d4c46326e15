/*
 * Slides an EnhanceFilterPanel down and then informs the EnhanceEditActivity behind its listener.
 * translationY runs from the parent's height minus 220dp to the full parent height over 300ms.
 * With a listener present, it sends one analytics event chosen by the activity's currentMode. In
 * mode 2 only, it also resets HistoryManager with the current EnhanceParam and a fresh one built
 * from a project's serverParam.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.view.View;

import analytics.AnalyticsHelper;
import history.HistoryManager;
import display.ScreenUtils;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

public final class PanelHideListener implements View.OnClickListener {
    public final EnhanceFilterPanel panel;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EnhanceFilterPanel panel = this.panel;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panelView, View.TRANSLATION_Y,
                panel.parentView.getHeight() - ScreenUtils.dp2px(220.0f), panel.parentView.getHeight());
        if (animator != null) {
            animator.setDuration(300L);
            animator.start();
        }
        EnhanceFilterPanel.Callback2 listener = this.panel.listener;
        if (listener != null) {
            // The cast requires the listener to be an EnhanceEditActivity.EnhanceDenoiseListener;
            // any other Callback2 would throw ClassCastException.
            EnhanceEditActivity.EnhanceDenoiseListener denoiseListener = (EnhanceEditActivity.EnhanceDenoiseListener) listener;
            int enhanceMode = denoiseListener.this$0.currentMode;
            // Modes other than 0, 1 and 2 send no event.
            if (enhanceMode == 0) {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u81ea\u5b9a\u4e49_\u5173\u95ed", "2.1");
            } else if (enhanceMode == 1) {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u81ea\u5b9a\u4e49_\u5173\u95ed", "2.1");
            } else if (enhanceMode == 2) {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_Super_\u81ea\u5b9a\u4e49_\u5173\u95ed", "2.1");
            }
            EnhanceEditActivity activity = denoiseListener.this$0;
            if (activity.currentMode == 2) {
                EnhanceParam enhanceParam = activity.enhanceParam;
                if (enhanceParam != null) {
                    // project is preferred; when it is null, lastProject supplies the serverParam,
                    // so lastProject must then be non-null.
                    Project project = activity.project;
                    if (project != null) {
                        HistoryManager.instance.reset(enhanceParam, new EnhanceParam(project.serverParam));
                    } else {
                        HistoryManager.instance.reset(enhanceParam, new EnhanceParam(activity.lastProject.serverParam));
                    }
                }
            }
        }
    }

    public PanelHideListener(EnhanceFilterPanel enhanceFilterPanel) {
        this.panel = enhanceFilterPanel;
    }
}
