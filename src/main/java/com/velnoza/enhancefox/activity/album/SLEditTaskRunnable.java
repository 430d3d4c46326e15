/*
 * Runs one of three steps of the SL edit screen, chosen by type. Type 0 saves the operation, sets
 * AppContext.needRefresh when the edit did not come from history, and posts SlEditResultRunnable
 * with code 1 to the UI thread. Type 1 hides the top loading view and, unless a face is being
 * selected, the second mask. Any other type calls onCustomizeClick and dismisses loading for edits
 * opened from history. Types 1 and above do nothing once the activity is finishing or destroyed.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import app.face.task.AppConfig;
import state.AppContext;

public final class SLEditTaskRunnable implements Runnable {
    public final int type;
    public final AlbumSLEditActivity activity;

    public SLEditTaskRunnable(AlbumSLEditActivity albumSLEditActivity, int i) {
        this.type = i;
        this.activity = albumSLEditActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                AlbumSLEditActivity albumSLEditActivity = this.activity;
                int i2 = AlbumSLEditActivity.faceCountLimit;
                if (!albumSLEditActivity.isDestroyed() && !albumSLEditActivity.isFinishing()) {
                    if (albumSLEditActivity.fromHistory) {
                        this.activity.onCustomizeClick();
                        this.activity.dismissLoading();
                    }
                }
            } else {
                int i2 = AlbumSLEditActivity.faceCountLimit;
                if (!this.activity.isDestroyed() && !this.activity.isFinishing()) {
                    this.activity.topLoading.setVisibility(View.GONE);
                    // The mask stays visible while a face is being picked.
                    if (!AppConfig.instance.selectingFace) {
                        this.activity.ivMask2.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            int i2 = AlbumSLEditActivity.faceCountLimit;
            // saveOp completes before SlEditResultRunnable is handed to the UI thread.
            this.activity.saveOp();
            if (!this.activity.fromHistory) {
                AppContext.needRefresh = true;
            }
            this.activity.runOnUiThread(new SlEditResultRunnable(this.activity, 1));
        }
    }
}
