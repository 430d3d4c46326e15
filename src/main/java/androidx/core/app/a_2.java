package androidx.core.app;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import app.dispatch.FaceAnimExporter;
import app.dispatch2.TaskRunnable;
import app.editor.StatusBase;
import app.listeners.DeScratchCallback4;
import app.listeners.ImportCallback2;
import app.listeners.MusicAlbumFinishTask;
import app.listeners.RetouchSurfaceCallback;
import app.listeners.RetouchTouchListener3;
import app.listeners.TopLoadingTask;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import enhance.EnhanceController;
import faceview.FaceMeshView;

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
            case 3: {
                // On the texture view's GL thread, once the export is done: frees the GL objects the
                // frame tasks created there (source texture, flow frame buffers, read-back buffer,
                // flow shader).
                FaceAnimExporter exporter = (FaceAnimExporter) target;
                if (exporter.textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{exporter.textureId}, 0);
                    exporter.textureId = -1;
                }
                exporter.drawState.front.release();
                exporter.drawState.back.release();
                if (exporter.frameBuffer != null) {
                    if (exporter.frameBuffer.framebufferId != 0) {
                        GLES20.glDeleteFramebuffers(1, new int[]{exporter.frameBuffer.framebufferId}, 0);
                    }
                    exporter.frameBuffer = null;
                }
                if (exporter.renderer != null) {
                    exporter.renderer.deleteProgram();
                    exporter.renderer = null;
                }
                return;
            }
            case 4:
                // 300 ms after the mesh animation of a single face: the mesh blinks out; the 1 s
                // step sets the alpha back to 1 and the 2 s step hides it.
                ((FaceMeshView) target).setAlpha(0f);
                return;
            case 8: {
                // The zip download failed while offline.
                ImportCallback2 callback = (ImportCallback2) target;
                if (!callback.owner.isFinishing() && !callback.owner.isDestroyed()) {
                    ToastHelper.showNetworkToast();
                }
                return;
            }
            case 9:
                // Back on the main thread after the background save.
                ((CollageFinishActivity) target).onSaveDone();
                return;
            case 10: {
                // The local run (basic or strengthen) ended and the project is saved: once its
                // result is visible (onFinish), the finish step shows it, the de-noised preview for
                // a de-noised strengthen run, as switchMode shows each mode. A credit is spent only
                // for a result that exists.
                ColorizeEditActivity activity = ((ColorizeEditActivity.ColorizeProcessTask) target).activity;
                ProjectColorization colorization = activity.projectColorization;
                boolean strengthen = activity.strengthenTaskType == 1;
                if (activity.isFinishing() || activity.isDestroyed()
                        || !(strengthen ? colorization.isStrengthenColorizeVisible : colorization.isColorizeVisible)) {
                    return;
                }
                Bitmap bitmap = strengthen && colorization.isStrengthenDeNoise
                        ? EnhanceController.getInstance().getBasicPreview()
                        : EnhanceController.getInstance().getBasicOriginal();
                ColorizeEditActivity.onColorizeFinished(activity, bitmap, bitmap != null);
                return;
            }
            case 11: {
                // Confirm of the abort question on the colorize server dialog: the server task is
                // cancelled (state 10 and an immediate poll) and the processing UI closes, as the
                // other editors' cancel steps do.
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                StatusBase task = activity.project.enhanceServerTask;
                if (task != null) {
                    task.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(activity.project);
                }
                activity.processTipView.setVisibility(View.INVISIBLE);
                activity.setServerStartState(false);
                ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled), 0);
                return;
            }
            case 12: {
                // The enhance task was cancelled (the toast is shown): the loading view goes away.
                CompositeEditActivity activity = ((CompositeEditActivity.ImageLoadCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.topLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 13:
                // Confirm of the abort question on the de-scratch server dialog: the cancel step
                // of that dialog's callback.
                new TaskRunnable(target, 15).run();
                return;
            case 14: {
                // Cancel of the stop question: the demo progress dialog comes back.
                DeScratchActivity activity = ((DeScratchCallback4) target).activity;
                if (activity.processDialog != null) {
                    activity.processDialog.show();
                }
                return;
            }
            case 15:
                // Cancel of the abort question: the server progress dialog comes back, as on the
                // colorize screen (widget.c_2 kind 9).
                ((EnhanceEditActivity.StopListener) target).activity.getEnhanceProcessDialog2().show();
                return;
            case 17: {
                // The de-scratch server result is kept (state 11, saved): processing ends and the
                // result shows, as for the enhance server result (EnhanceEditRunnable2 kind 3) and
                // on the album repair screen.
                EnhanceEditActivity activity = ((EnhanceEditActivity.LogCallback) target).activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.processTipView.setVisibility(View.INVISIBLE);
                activity.hideServerProcess();
                activity.setProcessing(false);
                activity.onEnhanceFinished(EnhanceController.getInstance().getModelBitmapM(), 2);
                activity.getCancelConfirmDialog(null, null).dismiss();
                activity.updateStartButtons(true);
                activity.updateTopBar(true);
                activity.showCompletedToast();
                activity.updateWatermarkButton();
                return;
            }
            case 19:
                // Confirm of the cancel question for a video task queued on the server: the same
                // cancel as the loading dialog's confirm.
                new TaskRunnable(target, 18).run();
                return;
            case 23: {
                // After the music album screen's background preparation: the player gets the album
                // video and the loading view goes.
                MusicAlbumFinishActivity activity = (MusicAlbumFinishActivity) target;
                activity.binding.playerView.setVideoPath(activity.videoPath);
                new MusicAlbumFinishTask(activity, 1).run();
                return;
            }
            case 25:
                // After the redo frame is rendered: the top loading view goes away.
                new TopLoadingTask((RetouchSurfaceCallback) target, 1).run();
                return;
            case 27: {
                // On the GL thread after a restore stroke: the brush point is lifted and the current
                // texture drawn, as when a second finger ends the stroke (DispatchRunnable kind 0).
                RetouchActivity activity = ((RetouchTouchListener3) target).activity;
                activity.isRenderReady = false;
                activity.mainProgram.resetCurrPoint();
                activity.surfaceView.drawTexture(activity.currentTexture);
                activity.isRenderReady = true;
                return;
            }
            case 28:
                // Left empty: the first load posts it once the image size and zoom are known, but
                // no selfie member reads that zoom or does off-thread work at that point (the
                // picture and faces load through the task and initFaces), so nothing shows what
                // it would do.
                return;
            case 29:
                // Leaving with a result: once the result is stored and the project saved in the
                // background, the screen closes.
                ((SelfieActivity.AutoBeautyCallback.ExportListener) target).outer.outer.finish();
                return;
            default:
        }
    }
}
