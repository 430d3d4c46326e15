/*
 * Switches AlbumShowActivity to the photo at a position. It records the position, loads that
 * photo's edit path and upright bitmap, then posts a main-thread update of the change tip and
 * buttons. The position is written first, so a later task for another photo makes this task's UI
 * update skip itself.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.model.AlbumPhoto;

import java.util.List;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

public final class AlbumShowPositionTask implements Runnable {
    public final AlbumShowActivity activity;
    public final int position;

    @Override
    public final void run() {
        this.activity.currentPos = this.position;
        List<AlbumPhoto> list = this.activity.photos;
        if (list != null) {
            int i = this.position;
            // A negative position skips loading and leaves the previous path and bitmap in place.
            if (i >= 0) {
                this.activity.currentPath = list.get(i).editPath;
                // A newly shown photo counts as unsaved.
                this.activity.saved = false;
                AlbumShowActivity albumShowActivity = this.activity;
                albumShowActivity.bitmap = BitmapUtil.decodeFileUpright(albumShowActivity.currentPath);
            }
        }
        // The UI step runs on the main thread only after the bitmap has been decoded.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public final void run() {
                // Only refresh if the user has not moved to another photo meanwhile.
                if (AlbumShowPositionTask.this.activity.currentPos == AlbumShowPositionTask.this.position) {
                    // The tip shows only while the current photo has not been changed.
                    if (AlbumShowPositionTask.this.activity.photos.get(AlbumShowPositionTask.this.activity.currentPos).isChange) {
                        AlbumShowPositionTask.this.activity.binding.ivChangeTip.setVisibility(View.GONE);
                    } else {
                        AlbumShowPositionTask.this.activity.binding.ivChangeTip.setVisibility(View.VISIBLE);
                    }
                    AlbumShowPositionTask.this.activity.updateButtonStates();
                }
            }
        });
    }

    public AlbumShowPositionTask(AlbumShowActivity albumShowActivity, int i) {
        this.activity = albumShowActivity;
        this.position = i;
    }
}
