/*
 * Action 0 saves the project and then queues action 1 on the UI thread, which hides the top
 * loading view and opens AlbumGalleryActivity with the project's save settings; other actions
 * refresh the edit screen's view state.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.view.View;

public final class AlbumADEditRunnable implements Runnable {

    public final int action;
    public final AlbumADEditActivity activity;

    public AlbumADEditRunnable(AlbumADEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.saveProject();
                // Skipped once the activity is finishing or destroyed, so no gallery opens after
                // the screen is left.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new AlbumADEditRunnable(activity, 1));
                }
                break;
            case 1:
                activity.topLoading.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(activity, AlbumGalleryActivity.class);
                // This activity is not finished here, so it stays on the back stack under the
                // gallery.
                intent.putExtra("isFromHistory", activity.fromHistory);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("userSelectMode", activity.mode);
                intent.putExtra("projectType", 6);
                activity.startActivity(intent);
                break;
            default:
                AlbumADEditActivity.refreshViewState(activity);
                break;
        }
    }
}
