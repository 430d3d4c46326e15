/*
 * Resets the photo shown in the album viewer to its original file when the reset action runs. It
 * reloads the bitmap, points the edit path back to the original path, clears its face id and
 * effect flags, sets the three needPop flags again and queues a project save. It then refreshes
 * the buttons and the pager item. cancel and a completed execute both call the completion
 * listener. execute skips everything, the listener included, when currentPos is not below
 * photos.size().
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.AlbumPhoto;

import analytics.AnalyticsHelper;
import listener2.CancellableTask;
import util.BitmapUtil;

public final class ResetPhotoListener implements CancellableTask {
    public final AlbumShowActivity activity;
    public final AlbumShowActivity.OnCompleteListener2 listener;

    public ResetPhotoListener(AlbumShowActivity activity, AlbumShowActivity.OnCompleteListener2 onCompleteListener2) {
        this.activity = activity;
        this.listener = onCompleteListener2;
    }

    @Override // listener2.CancellableTask
    public void cancel() {
        this.listener.onComplete();
    }

    @Override // listener2.CancellableTask
    public void execute() {
        AnalyticsHelper.logEventWithValue("照片扫描_编辑页_重置", "3.1");
        if (this.activity.currentPos >= this.activity.photos.size()) {
            return;
        }
        this.activity.recycleBitmap();
        AlbumPhoto albumPhotoBean = this.activity.photos.get(this.activity.currentPos);
        this.activity.bitmap = BitmapUtil.decodeFileUpright(albumPhotoBean.originalPath);
        this.activity.processing = false;
        AlbumShowActivity.clearFaId(this.activity, this.activity.currentPos);
        // A chained assignment gives editPath and currentPath the same originalPath.
        this.activity.currentPath = albumPhotoBean.editPath = albumPhotoBean.originalPath;
        DataManager.getInstance().queueProjectSave(this.activity.localProject);
        albumPhotoBean.isChange = false;
        this.activity.binding.editMenu.setVisibility(View.VISIBLE);
        albumPhotoBean.isDescratched = false;
        albumPhotoBean.isColorized = false;
        albumPhotoBean.isEnhanced = false;
        // Resetting sets all three needPop flags back to true, alongside clearing the three effect
        // flags.
        albumPhotoBean.needPopEnhanceAd = true;
        albumPhotoBean.needPopColorizeAd = true;
        albumPhotoBean.needPopDescratchAd = true;
        // Buttons and the pager item refresh only after every flag is reset, so they read the
        // cleared state.
        this.activity.updateButtonStates();
        this.activity.adapter.notifyItemChanged(this.activity.currentPos);
        this.listener.onComplete();
    }
}
