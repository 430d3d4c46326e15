/*
 * Relays events from the video server engine and the pre-process dialog to EnhanceVideoActivity. A
 * cancel shows a loading dialog built from two runnables, VideoEnhanceTask with kind 6 and
 * EnhanceVideoTask2 with kind 3.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.server.VideoServerEngine;
import app.enhance.dialog.PreProcessDialog;

public final class EnhanceVideoCancelListener implements VideoServerEngine.ConsumeProCardCallBack, PreProcessDialog.Listener {
    public final EnhanceVideoActivity activity;
    public EnhanceVideoCancelListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsume() {
        // Cards were taken for the server task: the shown count follows.
        activity.runOnUiThread(activity::refreshProCardCount);
    }

    @Override
    public void onCancel() {
        activity.showLoadingDialog(new VideoEnhanceTask(activity, 6), new EnhanceVideoTask2(activity, 3)).show();
    }
}
