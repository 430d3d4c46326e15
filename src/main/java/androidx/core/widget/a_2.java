package androidx.core.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.manager.DataManager;


import app.dispatch2.TaskDispatcher;
import app.dispatch2.TaskRunnable;
import app.dispatch2.VideoExporter;
import app.dispatch2.WrappedRunnable;

import app.face.task.FaceDetector;
import app.listeners.ColorizeCreditCallback;
import app.listeners.DeScratchCallback4;
import app.listeners.EnhanceEditListener;
import app.listeners.EnhanceServerParamHandler;
import app.listeners.HistoryCodeRefresher;
import app.listeners.ImportCallback;
import app.listeners.ImportCodeListener;
import app.listeners.LoadingTask;
import app.listeners.RetouchUndoHandler;
import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.ToastUtil;
import enhance.EnhanceController;
import enhance.ImageEnhanceTask;
import looper.LooperThread;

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
            case 1: {
                // The music album export's encoder and GL context are ready: the frames are drawn
                // on the exporter's own decode thread (pendingTask, ended by finish), as the
                // template export starts its decode thread once its session is set up.
                VideoExporter exporter = (VideoExporter) target;
                exporter.pendingTask = new LooperThread("export decode");
                exporter.pendingTask.start();
                exporter.pendingTask.postOnLooper(new WrappedRunnable(new TaskDispatcher(exporter, 0), 0));
                return;
            }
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
            case 9: {
                // An expired share code: the screen's notice, the one share-code dialog of
                // BaseActivity that no other step shows (an unknown code gets the incorrect-code
                // dialog, b_2 kind 9).
                BaseActivity activity = ((ImportCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    BaseActivity.getNoticeDialog(activity).show();
                }
                return;
            }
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
                // The ad of the no-credit offer ended without a reward: the add-credit offer comes
                // up, as on the album colorize screen.
                ((ColorizeCreditCallback) target).activity.getAddCreditDialog().show();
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
                // Left empty: by the time this runs the crop view has already set the new window
                // and placed the corner icons (CropEditListener.e), and no member of the crop
                // screen waits for a later step.
                return;
            case 16: {
                // Confirm of the stop question during the demo run: processing ends.
                DeScratchActivity activity = ((DeScratchCallback4) target).activity;
                activity.processing = false;
                ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled), 0);
                return;
            }
            case 19:
                // Confirm of the abort question of the server progress dialog: the same cancel as
                // the confirm asked from the ad progress view (EnhanceProgressView), which
                // showServerProcess shows instead of this dialog.
                new TaskRunnable(new EnhanceEditListener(((EnhanceEditActivity.StopListener) target).activity), 17).run();
                return;
            case 20: {
                // In the background: the server result is denoised into the slot getModelBitmapN
                // reads and saved as the project's serverDeNoiseResult (decoded back on reload);
                // then it is shown as when the denoised result is already there.
                EnhanceEditActivity activity = ((EnhanceEditActivity.EnhanceDenoiseListener) target).this$0;
                EnhanceController controller = EnhanceController.getInstance();
                Bitmap server = controller.getModelBitmapM();
                if (controller.task instanceof ImageEnhanceTask && BitmapUtil.isBitmapValid(server)) {
                    Bitmap denoised = ImageFilters.denoiseTiled(server, false);
                    ((ImageEnhanceTask) controller.task).portraitMask = denoised;
                    DataManager.getInstance().saveServerDeNoiseResult(activity.project, denoised);
                }
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.project.isServerDeNoise = true;
                        activity.switchMode(2, false, false);
                        activity.getAdjustPanel(activity.currentMode).refreshProStatus();
                        activity.topLoading.setVisibility(View.INVISIBLE);
                    }
                });
                return;
            }
            case 21: {
                // A history entry without a result undid the server edit: the plain server result
                // is shown again, as after the reset of the server edits (ResetClickListener3).
                EnhanceEditActivity activity = ((EnhanceServerParamHandler) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.switchMode(2, false, false);
                }
                return;
            }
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
            case 27: {
                // An expired share code on the import screen: the same notice as on the other
                // screens (kind 9); the import screen is a BaseActivity.
                IvCodeImportActivity activity = ((ImportCodeListener) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    BaseActivity.getNoticeDialog(activity).show();
                }
                return;
            }
            case 29:
                // Undo while rendering is busy: the top loading view shows until the frame is done.
                new LoadingTask((RetouchUndoHandler) target, 0).run();
                return;
            default:
        }
    }
}
