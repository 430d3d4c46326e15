/*
 * Runnable that drives GalleryActivity's preview setup in steps chosen by type. Types 0 and 1 load
 * the preview pages and close the activity if loading fails. On success, type 0 posts a
 * GalleryTask of type 1, and type 1 posts another GalleryFinishTask of type 2. Any other type
 * builds the pager.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.GalleryActivity;

import app.util3.ThreadUtil;

public final class GalleryFinishTask implements Runnable {
    public final int type;
    public final GalleryActivity activity;

    public GalleryFinishTask(GalleryActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            default:{
            GalleryActivity activity = this.activity;
            int pageCount = GalleryActivity.DEFAULT_MODE;
                // Pager setup runs only on a live activity, and its exceptions are caught and
                // printed so the task ends without throwing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        activity.setupPager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return;
        }
            case 0: {
            GalleryActivity activity = this.activity;
            int pageCount = GalleryActivity.DEFAULT_MODE;
                // A false result from loadPreviewPages ends the activity instead of moving on to
                // the next step.
                if (!activity.loadPreviewPages()) {
                    activity.finish();
                } else {
                    ThreadUtil.postToMain(new GalleryTask(activity, 1));
                }
                return;
        }
            case 1: {
            GalleryActivity activity = this.activity;
            int pageCount = GalleryActivity.DEFAULT_MODE;
                if (!activity.loadPreviewPages()) {
                    activity.finish();
                } else {
                    ThreadUtil.postToMain(new GalleryFinishTask(activity, 2));
                }
                return;
        }
        }
    }
}
