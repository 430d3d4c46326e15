/*
 * Confirm-button handler for moving a batch of album photos into another project. On confirm it
 * closes the confirmation dialog, shows a progress dialog captioned with the moving string, and
 * then passes the photos, the target project and that progress dialog to AlbumActionRunnable (mode
 * 0) on a background thread, so the move itself runs off the UI thread.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.Project;

import app.dialog2.AlbumFaResult;
import app.dialog2.ConfirmDialog;
import app.dialog2.LoadingDialog2;
import app.util3.ThreadUtil;

import java.util.List;
import java.util.Objects;

public final class AlbumMoveConfirmCallback implements LoadingDialog2.Callback {
    public final AlbumDetailActivity activity;
    public final ConfirmDialog dialog;
    public final List photos;
    public final Project project;

    public AlbumMoveConfirmCallback(AlbumDetailActivity albumDetailActivity, ConfirmDialog confirmDialog, List list, Project project) {
        this.activity = albumDetailActivity;
        this.dialog = confirmDialog;
        this.photos = list;
        this.project = project;
    }

    @Override
    public final void onConfirm() {
        AlbumDetailActivity albumDetailActivity = this.activity;
        ConfirmDialog confirmDialog = this.dialog;
        List list = this.photos;
        Project targetProject = this.project;
        int requestCode = AlbumDetailActivity.REQUEST_CODE;
        Objects.requireNonNull(albumDetailActivity);
        // The confirmation dialog is dismissed before the progress dialog is shown, so the two
        // never stack. The progress dialog is not closed here; it is passed on to the runnable.
        confirmDialog.dismiss();
        AlbumFaResult loadingDialog = new AlbumFaResult(albumDetailActivity, albumDetailActivity.getString(R.string.moving));
        loadingDialog.show();
        ThreadUtil.runInBackground(new AlbumActionRunnable(albumDetailActivity, list, targetProject, loadingDialog, 0));
    }
}
