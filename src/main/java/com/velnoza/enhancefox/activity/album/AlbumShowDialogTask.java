/*
 * Runs follow-up work for the photo display screen by action: 0 calls updateServerResult, 1 and 3
 * close the task dialog, 2 closes it and shows a retry toast, and any other action ends the
 * activity's EventBus subscription.
 */
package com.velnoza.enhancefox.activity.album;

import org.greenrobot.eventbus.EventBus;

import app.util3.ToastUtil;

public final class AlbumShowDialogTask implements Runnable {

    public final int action;
    public final AlbumShowActivity activity;

    public AlbumShowDialogTask(AlbumShowActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.updateServerResult();
                break;
            case 1:
                // Dialog work is skipped once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getTaskDialog().dismiss();
                }
                break;
            case 2:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getTaskDialog().dismiss();
                    ToastUtil.show("Sorry, Please Try Again", 0);
                }
                break;
            case 3:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getTaskDialog().dismiss();
                }
                break;
            default:
                // This stops ProjectTaskManager's events (posted on EventBus) from reaching this
                // activity. It runs even when the activity is finishing.
                if (EventBus.getDefault().isRegistered(activity)) {
                    // Reached only while registered, so running this action again skips the
                    // unregister.
                    EventBus.getDefault().unregister(activity);
                }
                break;
        }
    }
}
