/*
 * Runnable for the gallery screen. Mode 0 starts loading, and any other mode sets up the pager
 * unless the activity is finishing or destroyed.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.GalleryActivity;

public final /* synthetic */ class GalleryTask implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ GalleryActivity activity;

    public /* synthetic */ GalleryTask(GalleryActivity galleryActivity, int mode2) {
        mode = mode2;
        activity = galleryActivity;
    }

    public final void run() {
        GalleryActivity galleryActivity = activity;
        switch (mode){
            case 0:
                galleryActivity.startLoading();
                break;
            default:
                if (galleryActivity.isFinishing()||galleryActivity.isDestroyed()) {
                    break;
                }
                // Any exception from pager setup is printed and swallowed, so the runnable returns
                // normally instead of crashing the thread running it.
                try {
                    galleryActivity.setupPager();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }

    }
}
