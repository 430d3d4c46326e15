/*
 * Builds the gallery pages for AlbumGalleryActivity in two stages, chosen by mode. Mode 0 calls
 * buildGalleryPages and, on success, posts DispatchRunnable mode 13 to the main thread. Any other
 * value checks that the screen is alive, hides the top loading bar, builds the pages again and
 * sets up the pager. In both stages, a false result from buildGalleryPages finishes the screen.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import app.listeners.DispatchRunnable;
import app.util3.ThreadUtil;

public final class GalleryLoadTask implements Runnable {
    public final int mode;
    public final AlbumGalleryActivity activity;

    public GalleryLoadTask(AlbumGalleryActivity albumGalleryActivity, int mode) {
        this.mode = mode;
        this.activity = albumGalleryActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AlbumGalleryActivity albumGalleryActivity = this.activity;
                int requestCode = AlbumGalleryActivity.REQUEST_CODE;
                if (!albumGalleryActivity.buildGalleryPages()) {
                    albumGalleryActivity.finish();
                    return;
                } else {
                    ThreadUtil.postToMain(new DispatchRunnable(albumGalleryActivity, 13));
                    return;
                }
            default:
                AlbumGalleryActivity albumGalleryActivity2 = this.activity;
                int requestCode2 = AlbumGalleryActivity.REQUEST_CODE;
                // A screen that was closed while loading is left untouched.
                if (albumGalleryActivity2.isFinishing() || albumGalleryActivity2.isDestroyed()) {
                    return;
                }
                // INVISIBLE, so the loading bar keeps its layout space.
                albumGalleryActivity2.topLoading.setVisibility(View.INVISIBLE);
                if (!albumGalleryActivity2.buildGalleryPages()) {
                    albumGalleryActivity2.finish();
                    return;
                } else {
                    try {
                        // Errors from pager setup are printed and swallowed, and the screen stays
                        // open.
                        albumGalleryActivity2.setupPager();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
        }
    }
}
