/*
 * UI-thread updates for the multi-select album screen, chosen by mode; both modes return early
 * when the screen is finishing or destroyed. Mode 0 binds the loaded folders to the folder
 * adapter, shows the first folder's photos, and wires the header, back-button and folder-selection
 * listeners. Any other value dismisses the progress dialog if it is showing, clears the
 * PhotoCutManager photo list and finishes the screen.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Dialog;

import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.manager.PhotoCutManager;

public final class MultiSelectUpdateTask implements Runnable {
    public final int mode;
    public final MultiSelectAlbumActivity activity;

    public MultiSelectUpdateTask(MultiSelectAlbumActivity multiSelectAlbumActivity, int mode) {
        this.mode = mode;
        this.activity = multiSelectAlbumActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MultiSelectAlbumActivity multiSelectAlbumActivity = this.activity;
                int requestCode = MultiSelectAlbumActivity.REQUEST_CODE;
                if (multiSelectAlbumActivity.isFinishing() || multiSelectAlbumActivity.isDestroyed()) {
                    return;
                }
                AlbumFolderAdapter albumFolderAdapter = multiSelectAlbumActivity.folderAdapter;
                albumFolderAdapter.folders = multiSelectAlbumActivity.folders;
                // The selection resets to the first folder, which matches the photo list loaded
                // just below from index 0.
                albumFolderAdapter.selectedPosition = 0;
                albumFolderAdapter.notifyDataSetChanged();
                MultiPhotoListAdapter multiPhotoListAdapter = multiSelectAlbumActivity.photoAdapter;
                // folders must hold at least one entry here, because index 0 is read without a
                // check.
                multiPhotoListAdapter.photos = multiSelectAlbumActivity.folders.get(0).getPhotos();
                multiPhotoListAdapter.notifyDataSetChanged();
                // One toggle listener instance serves both the title and the arrow, so clicks on
                // either go to the same handler.
                MultiSelectToggleListener multiSelectToggleListener = new MultiSelectToggleListener(multiSelectAlbumActivity);
                multiSelectAlbumActivity.binding.folderTitle.setOnClickListener(multiSelectToggleListener);
                multiSelectAlbumActivity.binding.folderArrow.setOnClickListener(multiSelectToggleListener);
                multiSelectAlbumActivity.binding.backButton.setOnClickListener(new AlbumClickListener(multiSelectAlbumActivity, 1));
                multiSelectAlbumActivity.folderAdapter.folderListener = new MultiSelectFolderListener(multiSelectAlbumActivity);
                return;
            default:
                MultiSelectAlbumActivity multiSelectAlbumActivity2 = this.activity;
                int requestCode2 = MultiSelectAlbumActivity.REQUEST_CODE;
                if (multiSelectAlbumActivity2.isFinishing() || multiSelectAlbumActivity2.isDestroyed()) {
                    return;
                }
                // The field may be null or the dialog already hidden; in both cases dismiss is
                // skipped.
                Dialog dialog = multiSelectAlbumActivity2.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    multiSelectAlbumActivity2.progressDialog.dismiss();
                }
                // The singleton's photo list is cleared before the screen finishes.
                PhotoCutManager.getInstance().clearPhotoList();
                multiSelectAlbumActivity2.finish();
                return;
        }
    }
}
