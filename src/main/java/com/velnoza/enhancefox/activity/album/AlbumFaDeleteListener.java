/*
 * Delete action for the FA result. On execute it logs an event, clears the photo's FA id with -1,
 * queues the project save, opens the album screen, detaches the video listener and finishes the
 * activity. Cancelling does nothing.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;
import com.velnoza.enhancefox.manager.DataManager;
import listener2.CancellableTask;

public final class AlbumFaDeleteListener implements CancellableTask {
    public final AlbumFaFinishActivity activity;

    @Override
    public final void execute() {
        AnalyticsHelper.logEventWithValue("照片扫描_编辑页_FA_删除", "3.1");
        Intent goAlbumIntent = new Intent(activity, AlbumShowActivity.class);
        activity.albumPhoto.updateFaId(-1L);
        DataManager.getInstance().queueProjectSave(activity.project);
        activity.startActivity(goAlbumIntent);
        ActivityAlbumFaFinishBinding binding = activity.binding;
        // The binding may be null; when present, the video listener is cleared before finish so
        // the view stops calling back into this activity.
        if (binding != null) {
            binding.videoView.setListener(null);
        }
        activity.finish();
    }

    @Override
    public final void cancel() {
    }

    public AlbumFaDeleteListener(AlbumFaFinishActivity albumFaFinishActivity) {
        this.activity = albumFaFinishActivity;
    }
}
