/*
 * Runnable that, for type 0, saves the view's project. For any other type it shows the project
 * error tip only when the view's context is a MainActivity that is neither finishing nor
 * destroyed, first dismissing the activity's tip dialog. Otherwise it does nothing.
 */
package app.anim;

import android.app.Activity;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.view.ProjectOptionView;

import app.util3.ToastHelper;

public final class ProjectOptionTask implements Runnable {
    public final int type;

    public final ProjectOptionView view;

    public ProjectOptionTask(ProjectOptionView view, int type) {
        this.type = type;
        this.view = view;
    }
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProjectOptionView.saveProject(this.view);
                return;
            default:
            ProjectOptionView projectOptionView = this.view;
            int i = ProjectOptionView.DEFAULT_TYPE;
            Activity activity = null;
            // Any other kind of context leaves activity null, so no dialog or toast is touched.
            if (projectOptionView.getContext() instanceof MainActivity)
                activity = (MainActivity)projectOptionView.getContext();
            // Only report the error while the hosting activity is still alive
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The dialog is reached through the view's activity field, not through the cast
                // context.
                projectOptionView.activity.getTipDialog().dismiss();
                ToastHelper.instance.showText(projectOptionView.getContext().getString(R.string.project_error_tip));
                return;
            }
                return;
        }
    }
}
