/*
 * Carries out composite-editor steps, selected by kind, on one CompositeEditActivity. Kind 0 only
 * reposts kind 1 onto the UI thread, where kind 1 opens the gallery with the project's settings.
 * Any other kind closes the server progress dialog, then either shows the ad dialog or reports a
 * cancel and has the task manager poll the server task.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.server.ProjectTaskManager.ProjectTaskManagerHolder;

import app.dialog2.AdDialog;
import app.util3.ToastUtil;

public final class CompositeEditRunnable implements Runnable {
    public final int kind;
    public final CompositeEditActivity activity;

    @Override
    public final void run() {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                final CompositeEditActivity composite = this.activity;
                // Routes through runOnUiThread so that the gallery launch and view change in kind
                // 1 happen on the UI thread, whatever thread calls this.
                composite.runOnUiThread(new CompositeEditRunnable(composite, 1));
                return;
            }
            case 1: {
                final CompositeEditActivity composite = this.activity;
                if (!composite.isFinishing()) {
                    if (!composite.isDestroyed()) {
                        // Read before the launch, so the gallery receives the type selected at
                        // this moment as taskMode.
                        final int lastSelectedType = composite.getLastSelectedType();
                        // INVISIBLE, so the loading view keeps its layout space.
                        composite.binding.topLoadingView.setVisibility(View.INVISIBLE);
                        final Intent intent = new Intent(composite, GalleryActivity.class);
                        intent.putExtra("isFromHistory", composite.fromHistory);
                        intent.putExtra("saveMimeType", composite.project.saveMimeType);
                        intent.putExtra("taskMode", lastSelectedType);
                        intent.putExtra("projectType", composite.project.type);
                        composite.startActivity(intent);
                    }
                }
                return;
            }

            default: {
                final CompositeEditActivity composite = this.activity;
                composite.getServerProgressDialog().dismiss();
                // Edit controls are hidden only when the last selected type is 0.
                composite.setEditControlsVisible(composite.getLastSelectedType() != 0);
                if (composite.resultReady) {
                    // The ad dialog is created once and kept on the activity, so later calls show
                    // the same instance.
                    if (composite.adDialog == null) {
                        composite.adDialog = new AdDialog(composite, new CompositeEditListener(composite));
                    }
                    composite.adDialog.show();
                } else {
                    // A cancel without a server task only shows the toast; with a task, the ad
                    // dialog is shown as well.
                    ToastUtil.showToastWithDuration(composite.getString(R.string.cancelled), 0);
                    if (composite.project.enhanceServerTask != null) {
                        if (composite.adDialog == null) {
                            composite.adDialog = new AdDialog(composite, new CompositeEditListener(composite));
                        }
                        composite.adDialog.show();
                        // A paused task is left as it is; otherwise it is moved to state 10 and
                        // the manager is asked to poll its status for this project.
                        if (!composite.project.enhanceServerTask.isPaused()) {
                            composite.project.enhanceServerTask.state = 10;
                            ProjectTaskManagerHolder.instance.pollEnhanceStatus(composite.project);
                        }
                    }
                }
            }
        }
    }

    public CompositeEditRunnable(final CompositeEditActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }
}
