/*
 * Runs three steps by action: 0 decodes the photo upright, hands it to ImageProcessor, shows the
 * top loading view with touch locked and starts background work; 1 saves the project, then queues
 * action 2 on the UI thread; 2 and above close the loading dialog and finish with an OK result.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.face.task.UiDispatchTask;
import app.util3.BitmapUtil;
import app.util3.ImageProcessor;
import app.util3.ThreadUtil;

public final class AlbumADEditLoadTask implements Runnable {

    public final int action;
    public final AlbumADEditActivity activity;

    public AlbumADEditLoadTask(AlbumADEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Bitmap bitmap = BitmapUtil.decodeFileUpright(activity.photoPath);
                // A photo that fails to decode leaves the loading view hidden and touch unlocked.
                if (bitmap != null) {
                    ImageProcessor.getInstance().setOriginal(bitmap);
                    activity.topLoading.setVisibility(View.VISIBLE);
                    activity.touchLocked = true;
                    ThreadUtil.runBackground(new UiDispatchTask(activity, null, 24));
                }
                break;
            case 1:
                activity.saveProject();
                // saved is set once saveProject returns, even if the activity is closing.
                activity.saved = true;
                // Action 2 touches views, so it is queued only while the activity is still alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new AlbumADEditLoadTask(activity, 2));
                }
                break;
            default:
                activity.getLoadingDialog().dismiss();
                // The returned intent carries no extras.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                break;
        }
    }
}
