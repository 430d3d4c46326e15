/*
 * Receives the Float fraction produced by ProgressDispatchRunnable and posts it, together with the
 * activity and the transcode dialog, to DispatchRunnable mode 10 on the UI thread.
 */
package app.cut.callback;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.activity.cut.CutActivity;

import java.util.Objects;

import app.dialog2.TranscodeDialog;
import app.dispatch.DispatchRunnable;

// Consumer for progress value updates. Dispatches to the dialog on the UI thread.
public final class ProgressUpdateConsumer implements Consumer {
    public final CutActivity activity;
    public final TranscodeDialog dialog;

    @Override
    public final void accept(Object obj) {
        Activity activity = this.activity;
        TranscodeDialog transcodeDialog = this.dialog;
        Float f = (Float) obj;
        int i = CutActivity.frameSize;
        Objects.requireNonNull(activity);
        // Callers must pass a Float or null, and null is ignored without posting anything.
        if (f != null) {
            activity.runOnUiThread(new DispatchRunnable(activity, f, transcodeDialog, 10));
        }
    }

    public ProgressUpdateConsumer(CutActivity cutActivity, TranscodeDialog transcodeDialog) {
        this.activity = cutActivity;
        this.dialog = transcodeDialog;
    }
}
