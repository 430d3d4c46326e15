/*
 * Groups four CompositeEditActivity actions behind one Runnable, chosen by kind; kinds 0, 1 and 2
 * have branches, and any other value passes the project's server task to handleTaskCompleted. Kind
 * 0 saves images and the cover on whatever thread runs it, then posts CompositeTask kind 2 to the
 * UI thread with runOnUiThread.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.manager.DataManager;
import enhance.EnhanceController;

/**
 * Runs one of several CompositeEditActivity tasks, selected by an integer kind.
 */
public final class CompositeEditRunnable3 implements Runnable {

    public final int kind;
    public final CompositeEditActivity activity;

    public CompositeEditRunnable3(CompositeEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CompositeEditActivity activity = this.activity;
                // The main bitmap and face bitmaps 1 to 4 from EnhanceController are saved only
                // when the project reports that its server task should be saved; the cover is
                // saved in every case.
                if (activity.project.isEnhanceServerTaskShouldSave()) {
                    DataManager.getInstance().saveCompositeImages(activity.project,
                            EnhanceController.getInstance().getOrBlankBitmap(),
                            EnhanceController.getInstance().getFaceBitmap(1),
                            EnhanceController.getInstance().getFaceBitmap(2),
                            EnhanceController.getInstance().getFaceBitmap(3),
                            EnhanceController.getInstance().getFaceBitmap(4));
                }
                activity.saveCover();
                // The follow-up is posted to the UI thread, so it runs after saving finishes even
                // when this runnable ran on a background thread.
                activity.runOnUiThread(new CompositeTask(
                        activity, 2));
                break;
            }

            case 1: {
                this.activity.chooseEnhanceType(false, 4);
                break;
            }

            case 2: {
                this.activity.getExportDialog().show();
                break;
            }


            default: {
                CompositeEditActivity activity = this.activity;
                activity.handleTaskCompleted(activity.project.enhanceServerTask);
                break;
            }
        }
    }
}
