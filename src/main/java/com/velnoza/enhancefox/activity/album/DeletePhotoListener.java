/*
 * Deletes the photo shown in the album viewer when the delete action runs. With more than one
 * photo, it removes the current one from the project, queues a save, clamps the position and moves
 * the pager there without animation. With a single photo, it deletes the whole project and returns
 * to MainActivity. Cancelling does nothing.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.DataManager;

import analytics.AnalyticsHelper;
import listener2.CancellableTask;
import app.util3.ThreadUtil;

public final class DeletePhotoListener implements CancellableTask {
    public final AlbumShowActivity activity;

    public DeletePhotoListener(AlbumShowActivity albumShowActivity) {
        this.activity = albumShowActivity;
    }

    @Override // listener2.CancellableTask
    public void cancel() {
    }

    @Override // listener2.CancellableTask
    public void execute() {
        AnalyticsHelper.logEventWithValue("照片扫描_编辑页_删除", "3.1");
        AlbumShowActivity albumShowActivity = this.activity;
        int i = AlbumShowActivity.DEFAULT_INDEX;
        // The bitmap, the processing flag and the matrix are reset before either branch, so no
        // state of the deleted photo carries over.
        albumShowActivity.recycleBitmap();
        this.activity.processing = false;
        this.activity.matrix.reset();
        if (this.activity.photos.size() > 1) {
            this.activity.projectAlbum.remove(this.activity.currentPos);
            DataManager.getInstance().queueProjectSave(this.activity.localProject);
            // The clamp reads photos.size() after the remove call and pulls currentPos back to the
            // last index when it is at or past it.
            if (this.activity.currentPos >= this.activity.photos.size() - 1) {
                this.activity.currentPos = this.activity.photos.size() - 1;
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.binding.viewPager.setCurrentItem(this.activity.currentPos, false);
            // Position work for the new current item runs on a background thread.
            ThreadUtil.runInBackground(new AlbumShowPositionTask(this.activity, this.activity.currentPos));
            return;
        }
        // Deleting the only photo removes the project itself, then MainActivity is started and
        // this screen finishes.
        DataManager.getInstance().deleteProject(this.activity.localProject);
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
