/*
 * Runs a GalleryActivity background-blur step, chosen by the mode fixed at construction. Mode 0
 * only schedules the work. Any other mode performs it.
 */
package app.listeners;

import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.GalleryActivity;

public final class GalleryTask2 implements Runnable {
    public final GalleryActivity activity;

    public GalleryTask2(final GalleryActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final GalleryActivity activity = this.activity;
                final int defaultMode = GalleryActivity.DEFAULT_MODE;
                // Mode 0 re-dispatches itself as mode 1 on a background thread, so blurBackground
                // runs off the caller's thread.
                ThreadUtil.runInBackground(new GalleryTask2(activity, 1));
                return;
            default:
                final GalleryActivity activity1 = this.activity;
                final int defaultMode2 = GalleryActivity.DEFAULT_MODE;
                try {
                    // Any exception from blurBackground is logged under the GalleryActivity tag
                    // and not rethrown, so it never leaves run.
                    activity1.blurBackground();
                } catch (Exception ex) {
                    androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onPreDraw: ", ex, "GalleryActivity");
                }
        }
    }
}
