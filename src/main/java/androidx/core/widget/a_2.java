package androidx.core.widget;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;

import app.face.task.FaceDetector;
import app.listeners.DeScratchCallback4;
import app.listeners.HistoryCodeRefresher;
import app.listeners.LoadingTask;
import app.listeners.RetouchUndoHandler;
import app.util3.ToastUtil;

/**
 * Runnables of the app's screens, one per kind; each kind does the step its call site posts or
 * hands to a dialog. The target's type depends on the kind.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Nothing in the tree shows what the music album export does once its encoder and
                // GL context are ready.
                return;
            case 2:
                // Local detection found no face (or failed): the callback hears it on the main
                // thread, as a found list goes to onFacesDetected(list, false).
                ((FaceDetector.FaceCallback) target).onDetectFailed(false);
                return;
            case 8: {
                // The adjust screen's work is done: views refresh and the loading view hides, as
                // the adjust loading step and the album AD screen's finish step do.
                AdjustEditActivity activity = ((AdjustEditActivity.FinishCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AdjustEditActivity.refreshModeViews(activity);
                    activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 9:
                // Nothing in the tree shows what an expired share code shows on this screen.
                return;
            case 12: {
                // 300 ms after the colorize result is installed, the white mask over the edit view
                // and the top loading view go away.
                ColorizeEditActivity activity = ((ColorizeEditActivity.ColorizeProcessTask) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                    activity.whiteMaskView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 13:
                // Nothing in the tree shows what the colorize credit offer does when no reward
                // comes from the ad.
                return;
            case 14: {
                // 300 ms after the composite screen's image is loaded (CompositeEditActivity's
                // ImageLoadCallback, app/listeners/TaskRunnable2 kind 1): the top loading view
                // goes away, as the colorize screen's case 12 does.
                CompositeEditActivity activity = ((CompositeEditActivity.ImageLoadCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.topLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 15:
                // Nothing in the tree shows what the crop screen does 50 ms after a ratio change.
                return;
            case 16: {
                // Confirm of the stop question during the demo run: processing ends.
                DeScratchActivity activity = ((DeScratchCallback4) target).activity;
                activity.processing = false;
                ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled), 0);
                return;
            }
            case 19:
                // Nothing in the tree shows what the confirm button of the enhance abort question
                // does.
                return;
            case 20:
                // Nothing in the tree shows how the denoise result is loaded in the background.
                return;
            case 21:
                // Nothing in the tree shows what the enhance screen shows after the server result
                // of a history entry was cleared.
                return;
            case 22: {
                // The enhance task was cancelled (the toast is shown): the loading view goes away.
                EnhanceEditActivity activity = ((EnhanceEditActivity.LogCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 26: {
                // After the codes were checked and reordered: the list is redrawn.
                HistoryCodeActivity activity = ((HistoryCodeRefresher) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.codeAdapter != null) {
                    activity.codeAdapter.notifyDataSetChanged();
                    activity.refreshList(false);
                }
                return;
            }
            case 27:
                // Nothing in the tree shows what an expired share code shows on the import screen.
                return;
            case 29:
                // Undo while rendering is busy: the top loading view shows until the frame is done.
                new LoadingTask((RetouchUndoHandler) target, 0).run();
                return;
            default:
        }
    }
}
