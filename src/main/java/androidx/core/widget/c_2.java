package androidx.core.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;

import java.util.ArrayList;

import app.dialog2.LoadingDialog2;
import app.listeners.AlbumVideoTask;
import app.listeners.EhVideoExportListener;
import app.listeners.HistoryCodeInvalidCallback;
import app.listeners.ImportCallback2;
import app.listeners.LoadingTask;
import app.listeners.RetouchUndoHandler;
import app.listeners.VideoExportCallback;
import app.listeners.WatermarkAdCallback;
import app.util3.ClipboardUtil;
import app.util3.MediaUtil;
import app.view.touch.FaceTouchView;
import faceview.FaceMeshOverlay;
import faceview.FaceMeshView;

/**
 * Runnables of the app's screens, one per kind; each kind does the step its call site posts or
 * hands to a dialog. The target's type depends on the kind.
 */
public final class c_2 implements Runnable {

    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // 300 ms after the overlay's mesh animation: the mesh blinks out; the 1 s step sets
                // the alpha back to 1 and the 2 s step hides it.
                ((FaceMeshOverlay) target).setAlpha(0f);
                return;
            case 2:
                // 1 s after the mesh animation of a single face: the mesh shows again.
                ((FaceMeshView) target).setAlpha(1f);
                return;
            case 3:
                // A single face animates in after the delay (several do at once).
                ((FaceTouchView) target).animateFacesIn();
                return;
            case 4: {
                // In the background on resume, as the photo album does: the device videos are
                // scanned into folders (the video enhance mode 8 lists its demo videos first), then
                // the folder and video lists are filled on the main thread.
                AlbumVideoActivity activity = (AlbumVideoActivity) target;
                ArrayList<AlbumVideoFolder> folders = new ArrayList<>();
                MediaUtil.searchAllVideos(activity, folders, activity.mode == 8);
                activity.albumList = folders;
                activity.runOnUiThread(new AlbumVideoTask(activity, 1));
                return;
            }
            case 5: {
                // The zip download starts: its progress dialog shows, later updated with the
                // percent.
                ImportCallback2 callback = (ImportCallback2) target;
                if (!callback.owner.isFinishing() && !callback.owner.isDestroyed()) {
                    BaseActivity.getProgressDialog(callback.owner).show();
                }
                return;
            }
            case 6: {
                // The save the watch-an-ad panel lets through: the next drawn frame is saved
                // behind the loading dialog, which the save's end (BlurTask 1) closes.
                BlurActivity activity = (BlurActivity) target;
                activity.getLoadingDialog().show();
                activity.prepareSave();
                return;
            }
            case 8: {
                // The colorize task was cancelled (the toast is shown): the loading view goes away.
                ColorizeEditActivity activity = ((ColorizeEditActivity.ColorizeProcessTask) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 9:
                // Cancel of the abort question: the server progress dialog comes back.
                ((ColorizeEditActivity) target).getServerProgressDialog().show();
                return;
            case 11:
                // 50 ms into the ratio animation: the animators set the matrix, the crop rect and
                // the ratio lock themselves, and neither the listener nor the crop screen keeps
                // state for this step, so it stays empty.
                return;
            case 12: {
                // After the project images are saved: the loading view hides and the preview
                // opens in the gallery screen (project type 10).
                DeHazeActivity activity = (DeHazeActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.loadingView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(activity, GalleryActivity.class);
                    intent.putExtra("isFromHistory", activity.fromHistory);
                    intent.putExtra("saveMimeType", activity.project.saveMimeType);
                    intent.putExtra("projectType", 10);
                    activity.startActivity(intent);
                }
                return;
            }
            case 13:
                // Cancel of the abort question: the server progress dialog comes back.
                ((DeScratchActivity.DeScratchCancelTask) target).owner.getEnhanceProcessDialog().show();
                return;
            case 15: {
                // The export ended well and the result is shown: its progress dialog closes (the
                // demo-result listener EhVideoExportListener2 posts it too).
                EhVideoResultActivity activity = target instanceof app.listeners.EhVideoExportListener2
                        ? ((app.listeners.EhVideoExportListener2) target).activity : ((EhVideoExportListener) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getProgressDialog().dismiss();
                }
                return;
            }
            case 17: {
                // The reward of the watermark ad: the server watermark is off for this project.
                EnhanceEditActivity activity = ((WatermarkAdCallback) target).activity;
                activity.project.neeShowServerWm = false;
                activity.saveProject();
                activity.watermarkFilter.setShowWm(false);
                activity.updateWatermarkButton();
                activity.editView.requestRender();
                return;
            }
            case 19: {
                // After a failed export of the server result, as after a failed trim: the pro
                // cards are refunded and the failure is shown (the save dialog closes).
                EnhanceVideoActivity activity = ((VideoExportCallback) target).activity;
                activity.refundProCards();
                activity.onEnhanceFailed();
                return;
            }
            case 20:
                // Cancel of the cancel question: the video progress dialog comes back.
                ((EnhanceVideoActivity.EnhanceVideoCancelTask) target).activity.getProgressDialog().show();
                return;
            case 22: {
                // The codes are invalidated: the list is redrawn.
                HistoryCodeActivity activity = ((HistoryCodeInvalidCallback.HistoryCodeCallback) target).owner.activity;
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.codeAdapter != null) {
                    activity.codeAdapter.notifyDataSetChanged();
                    activity.refreshList(false);
                }
                return;
            }
            case 23: {
                // Paste: the clipboard text goes into the code field, cursor at its end.
                IvCodeImportActivity activity = (IvCodeImportActivity) target;
                String text = ClipboardUtil.getClipboardText();
                if (!TextUtils.isEmpty(text)) {
                    activity.binding.codeInput.setText(text.trim());
                    activity.binding.codeInput.setSelection(activity.binding.codeInput.getTextString().length());
                }
                return;
            }
            case 26:
                // The first successful result: its loading dialog closes (the dialog is all the
                // step is given).
                ((LoadingDialog2) target).dismiss();
                return;
            case 27:
                // Once the purchase page's top bar is laid out: the page keeps no field or method
                // tied to the bar's size or position, so this step stays empty.
                return;
            case 28:
                // After the undo frame is rendered: the top loading view goes away.
                new LoadingTask((RetouchUndoHandler) target, 1).run();
                return;
            default:
        }
    }
}
