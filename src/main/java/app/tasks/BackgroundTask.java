/*
 * Runs one of two deferred jobs chosen by kind, reusing the same four untyped fields with
 * different meanings for each. Kind 0 hands a FaceMorph instance, its callback and two bitmaps to
 * FaceMorph.runMorphTask. Any other kind delivers a retouch result to a RetouchActivity. It does
 * so only if that activity is still alive and still holds the same history state it had when the
 * task was built. The result is appended as a HistoryItem to the shared EditorResources list, a
 * refresh is scheduled, the renderer's loading state is shown and the exit dialog is dismissed.
 */
package app.tasks;

import android.graphics.Bitmap;

import app.core.EditorResources;
import app.core.HistoryItem;
import app.dialog2.LoadingDialog4;
import app.frame.FrameRecord;
import app.listeners.RetouchUiHelper2;

import com.welnolix.perfectme.util.FaceMorph;
import com.velnoza.enhancefox.activity.RetouchActivity;

public final class BackgroundTask implements Runnable {
    /**
     * Meaning depends on kind: for kind 0 target is the FaceMorph and session its callback;
     * otherwise target is the activity, session the expected history state, and payload/extra the
     * key and value strings.
     */
    public final Object session, payload, target, extra;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FaceMorph.runMorphTask(
                        (FaceMorph) target,
                        (FaceMorph.MorphCallback) session,
                        (Bitmap) payload,
                        (Bitmap) extra
                );
                break;
            default:
                RetouchActivity activity = (RetouchActivity) target;
                FrameRecord state = (FrameRecord) session;
                String key = (String) payload;
                String value = (String) extra;

                boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
                // Identity check against the captured state drops a stale result if the user has
                // since moved to another history state or the screen is closing.
                if (!activity.isFinishing() && !activity.isDestroyed()
                        && activity.historyState == state) {
                    activity.colorMaskView.reset();
                    EditorResources instance = EditorResources.instance;
                    int toolId = activity.quickRepairToolId;
                    // The empty check runs before the add, so showSaving(false) fires only for the
                    // first item in the list.
                    if (instance.items.size() == 0) {
                        RetouchUiHelper2 helper = instance.renderer;
                        if (helper != null) {
                            helper.showSaving(false);
                        }
                    }
                    // The tool id is read from the activity at run time, not when the task was
                    // created.
                    instance.items.add(new HistoryItem(toolId, key, value));
                    instance.scheduleRefresh();
                    RetouchUiHelper2 helper = instance.renderer;
                    if (helper != null) {
                        helper.showLoading(true);
                    }
                    LoadingDialog4 dialog = activity.exitDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
        }
    }

    public BackgroundTask(Object target, Object session, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.session = session;
        this.payload = payload;
        this.extra = extra;
    }
}
