/*
 * Runnable that does one of three UI steps on an AlbumDetailActivity, chosen by the type given at
 * construction. Type 0 shows a detail dialog that is created on first use. Type 1 closes the
 * cancel and progress dialogs and asks ShareCodeManager for a share link. Any other type closes
 * the generate dialog and opens the music album finish screen with the rendered video. Each branch
 * first checks that the activity is neither finishing nor destroyed, so a task that runs late does
 * nothing.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import app.dialog2.AlbumDetailDialog;

public final class AlbumDetailTask implements Runnable {
    public final int type;

    public final AlbumDetailActivity activity;

    @Override
    public final void run() {
        int i = this.type;

        AlbumDetailActivity albumDetailActivity;
        if (i == 0) {
            albumDetailActivity = this.activity;
            if (!albumDetailActivity.isFinishing() && !albumDetailActivity.isDestroyed()) {
                // The dialog is built once and kept on the activity, so later runs reuse it.
                if (albumDetailActivity.pendingDialog2 == null) {
                    albumDetailActivity.pendingDialog2 = new AlbumDetailDialog(albumDetailActivity,
                            new com.applovin.exoplayer2.i.n_2(albumDetailActivity, 14));
                }
                albumDetailActivity.pendingDialog2.show();
            }
        } else if (i == 1) {
            AlbumDetailActivity albumDetailActivity2 = this.activity;
            if (!albumDetailActivity2.isFinishing() && !albumDetailActivity2.isDestroyed()) {
                if (albumDetailActivity2.cancelDialog().isShowing()) {
                    albumDetailActivity2.cancelDialog().dismiss();
                }
                albumDetailActivity2.progressDialog().dismiss();
                ShareCodeManager instance = ShareCodeManager.getInstance();
                instance.shareLink(albumDetailActivity2, ShareCodeConfigUtil.shareCodeRef);
            }
        } else {
            albumDetailActivity = this.activity;
            if (!albumDetailActivity.isFinishing() && !albumDetailActivity.isDestroyed()) {
                if (albumDetailActivity.getGenerateDialog().isShowing()) {
                    albumDetailActivity.getGenerateDialog().dismiss();
                    // The text is reset to 0% so the next generation does not start by showing the
                    // old value.
                    albumDetailActivity.getGenerateDialog().setProgressText("0%");
                }
                String str2 = null;
                // The first selected photo's edited path becomes the cover; with no selection, no
                // coverPath extra is sent.
                if (albumDetailActivity.photoAdapter.selectedPhotos.size() != 0) {
                    str2 = ((AlbumPhoto) albumDetailActivity.photoAdapter.selectedPhotos.get(0)).editPath;
                }
                albumDetailActivity.progress = 0.0f;
                Intent intent = new Intent(albumDetailActivity, MusicAlbumFinishActivity.class);
                intent.putExtra("videoPath", albumDetailActivity.tempName);
                if (str2 != null) {
                    intent.putExtra("coverPath", str2);
                }
                // Request code 5 tags this launch so its result can be told apart when the finish
                // screen returns.
                albumDetailActivity.startActivityForResult(intent, 5);
            }
        }
    }

    public AlbumDetailTask(AlbumDetailActivity albumDetailActivity, int i) {
        this.type = i;
        this.activity = albumDetailActivity;
    }
}
