/*
 * Undo callbacks for RetouchActivity. Both methods log the record's layer and channel and post a
 * UI task when rendering is not ready. They then queue work for the record on surfaceView and
 * return the toolbar to the restore tool. onUndo also clears quickRepairIndex.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;

import app.face.task.UiDispatchTask;
import app.frame.FrameRecord;

public final class RetouchUndoHandler {
    public final RetouchActivity activity;

    public RetouchUndoHandler(RetouchActivity activity) {
        this.activity = activity;
    }

    public final void onUndo(FrameRecord frameRecord) {
        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onUndo: ").append(frameRecord.layer).append(","), frameRecord.channel, "RetouchActivity");
        // The UI task is posted only while isRenderReady is false; the surfaceView work is queued
        // either way.
        if (!activity.isRenderReady) {
            activity.runOnUiThread(new androidx.core.widget.a_2(this, 29));
        }

        // Hands the record to surfaceView as a queued event rather than running it on the calling
        // thread.
        activity.surfaceView.queueEvent(new UiDispatchTask(this, frameRecord, 19));

        RetouchActivity retouchActivity = activity;
        // -1 clears the quick-repair choice before the restore tool is selected.
        retouchActivity.quickRepairIndex = -1;
        retouchActivity.selectMainTool(retouchActivity.ivRestore);
    }

    public final void onUndoDone(FrameRecord frameRecord) {
        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onUndo: ").append(frameRecord.layer).append(","), frameRecord.channel, "RetouchActivity");
        if (!activity.isRenderReady) {
            activity.runOnUiThread(new LoadingTask(this, 0));
        }

        activity.surfaceView.queueEvent(new androidx.core.content.res.a_2(this, frameRecord, 17));
        activity.selectMainTool(activity.ivRestore);
    }
}
