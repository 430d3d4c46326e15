/*
 * Loads the device photos for the multi-select album screen. Mode 0 fills the activity's folders
 * and allPhotos lists through MediaUtil.searchAllPhotos, then queues MultiSelectUpdateTask mode 0
 * on the UI thread to show them. Any other value dismisses the progress dialog and calls
 * onLoadFinished, but only if the screen is still alive.
 */
package com.velnoza.enhancefox.activity.album;

import app.util3.MediaUtil;

public final class MultiSelectLoadTask implements Runnable {
    public final int mode;
    public final MultiSelectAlbumActivity activity;

    public MultiSelectLoadTask(MultiSelectAlbumActivity multiSelectAlbumActivity, int mode) {
        this.mode = mode;
        this.activity = multiSelectAlbumActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MultiSelectAlbumActivity multiSelectAlbumActivity = this.activity;
                MediaUtil.searchAllPhotos(multiSelectAlbumActivity, multiSelectAlbumActivity.folders, multiSelectAlbumActivity.allPhotos, null);
                // The lists are filled before the UI task is queued, so the adapters get complete
                // data.
                multiSelectAlbumActivity.runOnUiThread(new MultiSelectUpdateTask(multiSelectAlbumActivity, 0));
                return;
            default:
                MultiSelectAlbumActivity multiSelectAlbumActivity2 = this.activity;
                int requestCode = MultiSelectAlbumActivity.REQUEST_CODE;
                if (multiSelectAlbumActivity2.isDestroyed() || multiSelectAlbumActivity2.isFinishing()) {
                    return;
                }
                multiSelectAlbumActivity2.getProgressDialog().dismiss();
                multiSelectAlbumActivity2.onLoadFinished();
                return;
        }
    }
}
