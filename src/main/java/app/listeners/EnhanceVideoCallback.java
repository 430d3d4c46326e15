/*
 * Receives queue updates for a server video enhancement task. reportQueueResult logs the task
 * name, queue position and result code, then hands both numbers to a mode-0 TaskRunnable on the UI
 * thread. onError does nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.server.VideoServerManager;

public final class EnhanceVideoCallback implements VideoServerManager.QueueCallback {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoCallback(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError() {
    }

    public final void reportQueueResult(int queuePosition, int resultCode) {
        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("checkQueueSuccess: ").append(this.activity.projectVideoEnhance.enhanceVideoServerTask.name).append(" ").append(queuePosition).append(" "), resultCode, "EnhanceVideoActivity");
        // runOnUiThread lets the runnable touch views no matter which thread delivered the queue
        // result.
        this.activity.runOnUiThread(new TaskRunnable(this, queuePosition, resultCode, 0));
    }
}
