/*
 * Runnable with three behaviours for the gallery screen, chosen by mode. Mode 0 only schedules a
 * mode-1 copy of itself on a background thread. Mode 1 calls applyBlurBackground and logs any
 * exception instead of letting it escape. Any other value sets a fixed background drawable on
 * bgView while the screen is still alive.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.R;

import app.util3.ThreadUtil;

import java.util.Objects;

public final class GalleryActionTask implements Runnable {
    public final int mode;
    public final AlbumGalleryActivity activity;

    public GalleryActionTask(AlbumGalleryActivity albumGalleryActivity, int mode) {
        this.mode = mode;
        this.activity = albumGalleryActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AlbumGalleryActivity albumGalleryActivity = this.activity;
                int requestCode = AlbumGalleryActivity.REQUEST_CODE;
                Objects.requireNonNull(albumGalleryActivity);
                // Mode 0 does no work itself, so the thread that runs it is left free while the
                // blur happens in the background task.
                ThreadUtil.runInBackground(new GalleryActionTask(albumGalleryActivity, 1));
                return;
            case 1:
                AlbumGalleryActivity albumGalleryActivity2 = this.activity;
                int requestCode2 = AlbumGalleryActivity.REQUEST_CODE;
                Objects.requireNonNull(albumGalleryActivity2);
                try {
                    albumGalleryActivity2.applyBlurBackground();
                    return;
                } catch (Exception e) {
                    androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onPreDraw: ", e, "GalleryActivity");
                    return;
                }
            default:
                AlbumGalleryActivity albumGalleryActivity3 = this.activity;
                int requestCode3 = AlbumGalleryActivity.REQUEST_CODE;
                // This liveness check keeps a late callback from touching the views of a finishing
                // or destroyed screen.
                if (albumGalleryActivity3.isDestroyed() || albumGalleryActivity3.isFinishing()) {
                    return;
                }
                albumGalleryActivity3.bgView.setBackgroundResource(R.drawable.setting_subpage_bg);
                return;
        }
    }
}
