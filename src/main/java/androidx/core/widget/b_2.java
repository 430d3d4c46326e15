package androidx.core.widget;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.PurchaseCActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;

import app.listeners.ColorizeCreditCallback;
import app.listeners.DeScratchCallback4;
import app.listeners.EnhanceVideoQueueListener;
import app.listeners.HistoryCodeRefresher;
import app.listeners.ImportCallback;
import app.listeners.IvCodeImportCallback;
import app.listeners.RetouchSurfaceCallback;
import app.listeners.RetouchTouchListener3;
import app.listeners.TopLoadingTask;
import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.ToastUtil;
import app.view.touch.FaceTouchView;
import faceview.FaceMeshOverlay;


/**
 * Runnables of the app's screens, one per kind; each kind does the step its call site posts or
 * hands to a dialog. The target's type depends on the kind.
 */
public final class b_2 implements Runnable {

    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // 2 s after the overlay's mesh animation: the overlay hides, then its callback
                // hears that it is done.
                FaceMeshOverlay overlay = (FaceMeshOverlay) target;
                overlay.setAlpha(0f);
                overlay.setVisibility(View.INVISIBLE);
                if (overlay.callback != null) {
                    overlay.callback.onFinished();
                }
                return;
            }
            case 2:
                // Landmarks are being drawn: the view draws again every 500 ms.
                ((FaceTouchView) target).invalidate();
                return;
            case 3:
                // On the GL thread.
                ((AutoBeautyTextureView) target).renderFrame();
                return;
            case 5: {
                // On the GL thread, when the surface goes: the view's own shader program is freed.
                FaceAnimTextureView view = (FaceAnimTextureView) target;
                if (view.filter != null) {
                    GLES20.glDeleteProgram(view.filter.program);
                    view.filter = null;
                }
                return;
            }
            case 9: {
                // An unknown share code: BaseActivity's incorrect-code dialog, as the import screen
                // shows its own for an unknown code (TaskRunnable kind 24).
                BaseActivity activity = ((ImportCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    BaseActivity.getIncorrectCodeDialog(activity).show();
                }
                return;
            }
            case 11: {
                // The reward of the credit ad, as for the free-credit offer of the same screen.
                ColorizeEditActivity activity = ((ColorizeCreditCallback) target).activity;
                activity.adFlag = false;
                if (!PurchaseManager.isOneTimePlan()) {
                    UserManager.getInstance().addAdTimes();
                }
                ToastUtil.showToastWithDuration(activity.getString(R.string.obtained_free_credit), 0);
                return;
            }
            case 12:
                // The ad of the free-credit offer ended without a reward: the offer comes up again,
                // as on the album colorize screen.
                ((ColorizeEditActivity.ColorizeCreditTask) target).owner.getAddCreditDialog().show();
                return;
            case 13:
                // Cancel of the abort question: the server progress dialog comes back.
                ((CompositeEditActivity.CompositeCancelTask) target).owner.getServerProgressDialog().show();
                return;
            case 14: {
                // 1 s after the demo dialog is hidden: the waiting result is shown, as on finish.
                DeScratchActivity activity = ((DeScratchCallback4) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.processing) {
                    activity.resultBitmap = BitmapCache.getInstance().quaternaryBitmap;
                    activity.showResult();
                }
                return;
            }
            case 16: {
                // 1 s after the saved tip appeared: it goes away.
                EhVideoShareActivity activity = (EhVideoShareActivity) target;
                if (activity.savedTipView != null) {
                    activity.savedTipView.setVisibility(View.GONE);
                }
                return;
            }
            case 17:
                // Cancel of the cancel question: the enhance progress dialog comes back.
                ((EnhanceEditActivity.EnhanceCancelTask) target).owner.getEnhanceProcessDialog().show();
                return;
            case 18: {
                // In the background: the custom server result on screen is denoised and saved as
                // the custom project's serverDeNoiseResult, which loadCustomResult then decodes and
                // shows; the panel and the loading view follow as when it is switched off.
                EnhanceEditActivity activity = ((EnhanceEditActivity.EnhanceDenoiseListener) target).this$0;
                Project project = activity.curProject;
                Bitmap result = BitmapUtil.decodeFileUpright(activity.project.curServerResult);
                if (BitmapUtil.isBitmapValid(result)) {
                    DataManager.getInstance().saveServerDeNoiseResult(project, ImageFilters.denoiseTiled(result, true));
                }
                project.isServerDeNoise = true;
                EnhanceEditActivity.loadCustomResult(activity);
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.getAdjustPanel(activity.currentMode).refreshProStatus();
                        activity.topLoading.setVisibility(View.INVISIBLE);
                    }
                });
                return;
            }
            case 19: {
                // 300 ms after the first result is installed, the white mask over the edit view
                // and the top loading view go away.
                EnhanceEditActivity activity = ((EnhanceEditActivity.InitCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                    activity.whiteMaskView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 20: {
                // The video task is queued on the server: the tip shows its state.
                EnhanceVideoActivity activity = ((EnhanceVideoQueueListener) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.updateTaskTip(activity.projectVideoEnhance.enhanceVideoServerTask);
                }
                return;
            }
            case 21:
                // Cancel of the loading dialog: the video progress dialog comes back.
                ((EnhanceVideoActivity.EnhanceVideoCancelTask) target).activity.getProgressDialog().show();
                return;
            case 22: {
                // The pro cards were given back: the card count and start button follow.
                EnhanceVideoActivity activity = (EnhanceVideoActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.refreshProCardCount();
                }
                return;
            }
            case 23: {
                // After a failed check each code refreshed its own state: the list is redrawn.
                HistoryCodeActivity activity = ((HistoryCodeRefresher) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.codeAdapter != null) {
                    activity.codeAdapter.notifyDataSetChanged();
                    activity.refreshList(false);
                }
                return;
            }
            case 24: {
                // The download starts: its progress dialog shows, later updated with the percent.
                IvCodeImportActivity activity = ((IvCodeImportCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    IvCodeImportActivity.getProgressDialog(activity).show();
                }
                return;
            }
            case 25:
                ((MusicAlbumFinishActivity) target).afterDialogDismiss();
                return;
            case 26: {
                // The purchase went through: the page is done, as on the billing success event.
                PurchaseCActivity activity = (PurchaseCActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.hideLoading();
                    activity.finish();
                }
                return;
            }
            case 27:
                // Undo while rendering is busy: the top loading view shows until the frame is done.
                new TopLoadingTask((RetouchSurfaceCallback) target, 0).run();
                return;
            case 29:
                // On the GL thread, after the move's point is drawn.
                ((RetouchTouchListener3) target).activity.surfaceView.requestRender();
                return;
            default:
        }
    }
}
