package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.server.VideoServerManager;

public final class EnhanceVideoQueueListener implements VideoServerManager.StageCallback{

    public final EnhanceVideoActivity activity;
    public EnhanceVideoQueueListener(EnhanceVideoActivity enhanceVideoActivity) {
        this.activity = enhanceVideoActivity;
    }

    @Override
    public final void onError() {
    }
    /**
     * Only result code 1 changes state: it clears the running flag, sets the video task state to
     * 13 and posts a UI update. Every code is logged.
     */
    public final void handleQueueResult(int resultCode) {

        if (resultCode == 1) {
            EnhanceVideoActivity activity = this.activity;
            activity.serverTaskRunning = false;
            activity.projectVideoEnhance.enhanceVideoServerTask.state = 13;
            activity.runOnUiThread(new androidx.core.widget.b_2(this, 20));
        }
        android.support.v4.media.MiscHelpers.logError("checkQueueSuccess: ", resultCode, "EnhanceVideoActivity");
    }
}
