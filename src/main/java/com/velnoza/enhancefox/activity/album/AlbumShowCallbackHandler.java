package com.velnoza.enhancefox.activity.album;

import app.enhance.dialog.PreProcessDialog;
import app.util3.ThreadUtil;

public final class AlbumShowCallbackHandler implements AlbumShowActivity.OnCompleteListener2, PreProcessDialog.Listener {

    public final AlbumShowActivity activity;

    public AlbumShowCallbackHandler(AlbumShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // Cancelling asks first: yes is AlbumEnhanceRunnable action 4 (the cancel), no is
        // AlbumShowTask action 4 (the task dialog again).
        activity.getCancelDialog(new AlbumEnhanceRunnable(activity, 4), new AlbumShowTask(activity, 4)).show();
    }

    @Override
    public final void onComplete() {
        // The completion work changes views, so it is posted to the UI thread.
        ThreadUtil.runOnUiThread(new AlbumShowTask(activity, 1));
    }
}
