/*
 * Undo and redo callback for the retouch screen. Each call first checks the activity's
 * isRenderReady flag; while that flag is false, it posts a task to the UI thread. In every case it
 * then queues a task holding the frame record onto the surface view through queueEvent.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;

import app.face.task.UiCallbackTask;
import app.frame.FrameRecord;

public final class RetouchSurfaceCallback {
    public final RetouchActivity activity;

    public final void onUndo(FrameRecord frameRecord) {
        if (!this.activity.isRenderReady) {
            activity.runOnUiThread(new androidx.core.widget.b_2(this, 27));
        }
        this.activity.surfaceView.queueEvent(new UiCallbackTask(this, frameRecord, 14));
    }

    public final void onRedo(FrameRecord frameRecord2) {

        // Logs the record's layer and channel under the RetouchActivity tag before doing anything
        // else.
        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onRedo--stamp: ").append(frameRecord2.layer)
                .append(","), frameRecord2.channel, "RetouchActivity");
        if (!this.activity.isRenderReady) {
            // TopLoadingTask in mode 0 makes the top loading view visible while rendering is not
            // yet ready.
            activity.runOnUiThread(new TopLoadingTask(this, 0));
        }
        this.activity.surfaceView.queueEvent(new com.applovin.exoplayer2.b.c0_2(this, frameRecord2, 20));
    }
    public  RetouchSurfaceCallback(RetouchActivity retouchActivity) {
        this.activity = retouchActivity;

    }

}
