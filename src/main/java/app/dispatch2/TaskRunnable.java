/*
 * Carries out one of thirty small jobs picked by an integer id, casting target to the type that id
 * expects, so a mismatched pair throws ClassCastException. Many branches finish, cancel or reveal
 * something on an editing screen, and many first check that the activity is neither finishing nor
 * destroyed, so a job that runs late leaves a closing screen alone. The collage-blur and crop
 * branches build a bitmap here and hand the result to ThreadUtil.postToMain. Several cancel
 * branches write state 10 to a server task and pass its project to pollEnhanceStatus.
 */
package app.dispatch2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.applovin.exoplayer2.a.x_2;
import com.applovin.exoplayer2.m.q_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.LanguageActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumVideoBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.prilaren.utils.ReminiJniUtil;

import app.editor.StatusBase;
import app.listeners.BitmapCallback;
import app.listeners.CleanserSizeController;
import app.listeners.EnhanceEditListener;
import app.listeners.HistoryCodeInvalidCallback;
import app.listeners.ImportCodeListener;
import app.listeners.IvCodeImportCallback;
import app.listeners.RetouchActivityHolder;
import app.util3.BitmapSaver;
import app.util3.BitmapUtil;
import app.util3.BlurUtils;
import app.util3.FileUtil;
import app.util3.GeometryUtil;
import app.util3.LocaleUtils;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import app.dialog2.IvCodeDialog;
import app.dispatch.DispatchRunnable;
import app.listeners.FaceDetectTask;
import app.view.touch.FaceTouchView;
import config.ImageConfig;
import enhance.EnhanceController;
import faceview.FaceMeshOverlay;
import faceview.FaceMeshView;
import screen.ScreenUtils;
import task.Callback2;

public final class TaskRunnable implements Runnable {
    /**
     * Ids 0 to 28 each have a branch; any other id, negative ones included, falls to the default,
     * which expects a SelfieActivity.
     */
    public final int taskId;
    public final Object target;

    public TaskRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            // Forwards to the Callback2's run(); for a TaskDispatcher that only submits it to
            // TaskRunner, which then calls execute().
            case 0:
                ((Callback2) this.target).run();
                return;
            case 1:
                ((FaceDetectTask.FaceCallback) this.target).onFinish(false);
                return;
            case 2:
                FaceMeshOverlay instance = ((FaceMeshOverlay)this.target);
                instance.setAlpha(1f);
                return;
            case 3:
                // The mesh view is hidden by both alpha and visibility before the face view's
                // entry animation starts.
                final FaceMeshView instance2 = ((FaceMeshView) target);
                instance2.setAlpha(0.0f);
                instance2.setVisibility(View.INVISIBLE);
                if (instance2.callback != null) {
                    // The callback must be an x_2 whose target holds a FaceTouchView, or this
                    // cast throws.
                    FaceTouchView faceView = ((FaceTouchView) ((x_2) instance2.callback).target);
                    faceView.animateFacesIn();
                }
                return;
            case 4:
                AutoBeautyTextureView instance4 = (AutoBeautyTextureView) target;
                // A render request that arrives before the renderer is set is dropped, not queued;
                // the default branch does the same for SelfieActivity's texture view.
                if (instance4.renderer != null) {
                    instance4.renderFrame();
                }
                return;
            case 5:
                com.applovin.exoplayer2.ui.PlayerControlView.u((com.applovin.exoplayer2.ui.PlayerControlView)this.target);
                return;
            case 6:
                AdjustEditActivity.AdjustLoadingTask instance5 = ((AdjustEditActivity.AdjustLoadingTask) target);
                // Only a live activity is touched: the optimise panel is hidden and mode views
                // refreshed before the top loading view is hidden.
                if (!instance5.owner.isFinishing() && !instance5.owner.isDestroyed()) {
                    instance5.owner.getOptimiseDialog().hidePanel();
                    AdjustEditActivity.refreshModeViews(instance5.owner);
                    instance5.owner.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            case 7:
                AlbumVideoActivity instance7 = (AlbumVideoActivity) target;
                ActivityAlbumVideoBinding binding = instance7.binding;
                AlbumVideoTipsDialogView dialogView = binding.albumVideoTipsDialog;
                // location1 and location3 add the image's position to its layout's, giving the
                // image's left and top in the layout's parent.
                float location0 = binding.thirdImage.getX();
                float location1 = instance7.binding.thirdLayout.getX() + location0;
                float location2 = instance7.binding.thirdImage.getY();
                float location3 = instance7.binding.thirdLayout.getY() + location2;
                float width = instance7.binding.thirdImage.getWidth();
                // tipsY is the image centre's offset below the tips layout's top, tipsX its offset
                // from the tips layout's right edge. Example: layout x 100, image x 20 and width
                // 60 give centre 150; tips layout x 40 and width 200 give right edge 240, so tipsX
                // = -90. Both fields are static, shared by every dialog view.
                AlbumVideoTipsDialogView.tipsY =
                        instance7.binding.thirdImage.getHeight() / 2f + (location3 - dialogView.tipsLayout.getY());
                AlbumVideoTipsDialogView.tipsX =
                        width / 2f + (location1 - dialogView.tipsLayout.getX() - dialogView.tipsLayout.getWidth());
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(
                        android.support.v4.media.TextHelpers.startBuilder("onMeasured: xDelta "),
                        AlbumVideoTipsDialogView.tipsX, "TipsDialogView");
                return;
            case 8:
                BitmapCallback instance8 = (BitmapCallback) target;
                // Opens the gallery with projectType 2 plus the project's save MIME type, history
                // flag and blur mode, only while the activity is alive.
                if (!instance8.activity.isFinishing() && !instance8.activity.isDestroyed()) {
                    instance8.activity.topLoading.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(instance8.activity, GalleryActivity.class);
                    intent.putExtra("isFromHistory", instance8.activity.fromHistory);
                    intent.putExtra("saveMimeType", instance8.activity.project.saveMimeType);
                    intent.putExtra("projectType", 2);
                    intent.putExtra("userSelectMode", instance8.activity.blurMode);
                    instance8.activity.startActivity(intent);
                }
                return;
            case 9:
                CollageFinishActivity instance9 = (CollageFinishActivity) target;
                Bitmap actualBitmap = instance9.resultBitmap;
                // The returned bitmap is recycled after drawing only if it is not resultBitmap
                // itself, so the activity's own bitmap survives.
                Bitmap decodeFileToMaxSize = BitmapUtil.scaleAndCrop(
                        actualBitmap,
                        ScreenUtils.getScreenWidth(),
                        ScreenUtils.getScreenHeight(),
                        1,
                        false
                );
                View collageView = instance9.binding.collageLayout;
                // Builds a 1/50-scale image of the area under the collage view: a 1000×1500 view
                // gives a 20×30 bitmap. Sizes are truncated, so a view under 50 px in either
                // direction yields 0 and createBitmap throws.
                Bitmap bitmap2 = Bitmap.createBitmap(
                        (int) (collageView.getMeasuredWidth() / 1.0F / 50.0F),
                        (int) (collageView.getMeasuredHeight() / 1.0F / 50.0F),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(bitmap2);
                // Translate then scale maps a point (x, y) of the drawn bitmap to ((x − left)/50,
                // (y − top)/50), so the view's top-left corner lands on pixel (0, 0); with top
                // 200, row 200 maps to row 0.
                canvas.translate(
                        -collageView.getLeft() / 50.0F,
                        -collageView.getTop() / 50.0F
                );
                canvas.scale(0.02f, 0.02f);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(decodeFileToMaxSize, 0.0F, 0.0F, paint);
                if (decodeFileToMaxSize != actualBitmap) {
                    BitmapUtil.recycleBitmap(decodeFileToMaxSize);
                }
                // Radius 20 at 1/50 scale spans about 1000 px of the view; bitmap2 is recycled
                // only if blur returned a different object.
                Bitmap bitmap3 = BlurUtils.blur(bitmap2, (int) Math.ceil(20.0F));
                if (bitmap3 != bitmap2) {
                    BitmapUtil.recycleBitmap(bitmap2);
                }
                ThreadUtil.postToMain(new q_2(instance9, collageView, bitmap3, 2));
                return;
            case 10:
                ColorizeEditActivity.ColorizeProcessTask instance10 = (ColorizeEditActivity.ColorizeProcessTask) target;
                // On a live activity the colorize run is closed out: tip and dialogs hidden,
                // server state off, the bitmap from getBasicBitmapB passed on as the result, then
                // start buttons, toolbar and pro badge restored.
                if (!instance10.activity.isFinishing() && !instance10.activity.isDestroyed()) {
                    instance10.activity.processTipView.setVisibility(View.INVISIBLE);
                    instance10.activity.setServerStartState(false);
                    instance10.activity.getLoadingDialog(null, null).dismiss();
                    instance10.activity.getServerProgressDialog().dismiss();
                    ColorizeEditActivity.onColorizeFinished(instance10.activity,
                            EnhanceController.getInstance().getBasicBitmapB(), false);
                    instance10.activity.updateStartButtons(true);
                    instance10.activity.updateToolbar(true);
                    instance10.activity.updateProBadge();
                }
                return;
            case 11:
                androidx.appcompat.graphics.drawable.GeneralHelpers.throwNoObject(this.target);
                throw null;
            case 12:
                ColorizeEditActivity.ColorizeCreditTask instance12 = (ColorizeEditActivity.ColorizeCreditTask) target;
                // Clears adFlag, adds ad times only for users not on a one-time plan, and always
                // shows the free-credit toast.
                instance12.owner.adFlag = false;
                if (!PurchaseManager.isOneTimePlan()) {
                    UserManager.getInstance().addAdTimes();
                }
                ToastUtil.showToastWithDuration(instance12.owner.getString(R.string.obtained_free_credit), 0);
                return;
            case 13:
                CompositeEditActivity.CompositeCancelTask instance13 = (CompositeEditActivity.CompositeCancelTask) target;
                Project project = instance13.owner.project;
                StatusBase statusBase = project.enhanceServerTask;
                // State 10 is written and the project polled only when a server task exists; the
                // edit controls come back unless the last selected type is 0.
                if (statusBase != null) {
                    statusBase.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(project);
                }

                ToastUtil.showToastWithDuration(instance13.owner.getString(R.string.cancelled), 0);
                instance13.owner.setEditControlsVisible(instance13.owner.getLastSelectedType() != 0);
                return;
            case 14:
                CropEditActivity instance14 = (CropEditActivity) target;

                // The crop rectangle starts in view coordinates; its corners go through the
                // inverse of imageMatrix. If imageMatrix cannot be inverted, invert leaves the new
                // identity matrix, so the view coordinates pass through unchanged.
                RectF viewRectF = instance14.ivTransparent.getCroppedRect();

                RectF maxRect = instance14.ivTransparent.getBitmapRect();
                float l = viewRectF.left;
                float t = viewRectF.top;
                float r  = viewRectF.left + viewRectF.width();
                float b = viewRectF.top + viewRectF.height();

                float[] leftTop = new float[2];
                float[] rightBottom = new float[2];
                // mapPoint 转换
                Matrix inverseMatrix = new Matrix();
                instance14.imageMatrix.invert(inverseMatrix);
                inverseMatrix.mapPoints(leftTop, new float[] {l, t});
                inverseMatrix.mapPoints(rightBottom, new float[] {r, b});

                RectF bitmapRectF = new RectF(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);

                // Dividing by getBitmapRect's width and height turns the crop into fractions
                // independent of resolution: a 1000×800 rect and corners (100, 80)–(600, 480) give
                // x 0.1, y 0.1, width 0.5, height 0.5.
                GeometryUtil.FloatRect relativeRectF = new GeometryUtil.FloatRect(
                        bitmapRectF.left / maxRect.width(),
                        bitmapRectF.top / maxRect.height(),
                        bitmapRectF.width() / maxRect.width(),
                        bitmapRectF.height() / maxRect.height()
                );
                // The source is decoded again, capped at ImageConfig.maxDecodeSize, and the
                // fractions are applied to its size: a 2000×1600 decode gives left 200, top 160,
                // 1000×800.
                Bitmap file = BitmapUtil.decodeFileToMaxSize(instance14.imagePath, ImageConfig.maxDecodeSize);

                int left = (int) (relativeRectF.x * file.getWidth());
                int top = (int) (relativeRectF.y * file.getHeight());
                int width1 = (int) (relativeRectF.width * file.getWidth());
                int height1 = (int) (relativeRectF.height * file.getHeight());
                // Each value is clamped on its own: left and top into 0..size, width and height to
                // size at most, a negative width or height replaced by 1. A fraction of -0.01 on
                // width 2000 gives left -20, clamped to 0.
                if (left < 0) {
                    left = 0;
                }
                if (left > file.getWidth()) {
                    left = file.getWidth();
                }
                if (top < 0) {
                    top = 0;
                }
                if (top > file.getHeight()) {
                    top = file.getHeight();
                }

                if (width1 < 0) {
                    width1 = 1;
                }
                if (width1 > file.getWidth()) {
                    width1 = file.getWidth();
                }
                if (height1 < 0) {
                    height1 = 1;
                }
                if (height1 > file.getHeight()) {
                    height1 = file.getHeight();
                }

                Bitmap cropBitmap = BitmapUtil.cropBitmap(file, left, top, width1, height1);
                // The crop is written as a timestamped PNG under MediaUtil.tempDir and recycled
                // once saved; the main thread then receives the fractions and the file path
                // through DispatchRunnable.
                String crop = MediaUtil.tempDir + BitmapSaver.timestampNow() + ".png";
                BitmapSaver.saveAsPng(cropBitmap, crop);
                cropBitmap.recycle();

                ThreadUtil.postToMain(new DispatchRunnable(instance14, relativeRectF, crop, 4));
                return;
            case 15:
                DeScratchActivity.DeScratchCancelTask instance15 = (DeScratchActivity.DeScratchCancelTask) target;
                // Sets stopped before dismissing the dialog; a paused server task is left as is,
                // any other gets state 10 and a poll, and processing is cleared either way.
                if (!instance15.owner.isFinishing() && !instance15.owner.isDestroyed()) {
                    instance15.owner.stopped = true;
                    instance15.owner.getEnhanceProcessDialog().dismiss();
                    if (!instance15.owner.project.enhanceServerTask.isPaused()) {
                        instance15.owner.project.enhanceServerTask.state = 10;
                        ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(instance15.owner.project);
                    }

                    instance15.owner.processing = false;
                    ToastUtil.showToastWithDuration(instance15.owner.getString(R.string.cancelled), 0);
                }
                return;
            case 16:
                EnhanceEditActivity.EnhanceCancelTask instance16 = (EnhanceEditActivity.EnhanceCancelTask) target;
                StatusBase statusBase1;
                // curProject's enhance task is marked and polled, and its projectToon task only
                // gets state 10; these writes must come before curProject is set back to
                // lastProject, after which they would reach the earlier project.
                if (instance16.owner.curProject != null) {
                    statusBase1 = instance16.owner.curProject.enhanceServerTask;
                    if (statusBase1 != null) {
                        statusBase1.state = 10;
                        ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(instance16.owner.curProject);
                    }
                }

                if (instance16.owner.curProject != null) {
                    statusBase1 = instance16.owner.curProject.projectToon.task;
                    if (statusBase1 != null) {
                        statusBase1.state = 10;
                    }
                }

                instance16.owner.curProject = instance16.owner.lastProject;

                instance16.owner.setProcessing(false);
                ToastUtil.showToastWithDuration(instance16.owner.getString(R.string.cancelled), 0);
                // The edit dialog host stays active only if enhancement had already finished.
                instance16.owner.getEditDialogHost().active = instance16.owner.enhanceFinished;
                return;
            case 17:
                EnhanceEditListener instance17 = (EnhanceEditListener) target;
                EnhanceEditActivity activity17 = instance17.activity;
                Project trialProject = activity17.project;
                // Whichever path follows, the server trial flag is cleared and loading is hidden.
                if (trialProject.useServerTrial) {
                    trialProject.useServerTrial = false;
                }
                activity17.hideLoading();
                instance17.activity.hideLoading();
                instance17.activity.processing = false;
                // With a pending runnable set, cancel just discards it; otherwise the running job
                // is stopped: crop processor halted, nativeSendServerCropCancel called, cancelled
                // raised, the server task marked 10 and polled, and the processing UI and dialog
                // host turned off.
                if (instance17.activity.pendingRunnable != null) {
                    instance17.activity.pendingRunnable = null;
                } else {
                    instance17.activity.getCropProcessor().running = false;
                    ReminiJniUtil.nativeSendServerCropCancel();
                    StatusBase statusBase2 = instance17.activity.project.enhanceServerTask;
                    instance17.activity.cancelled = true;
                    if (statusBase2 != null) {
                        statusBase2.state = 10;
                        ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(instance17.activity.project);
                    }
                    instance17.activity.processTipView.setVisibility(View.INVISIBLE);
                    instance17.activity.setProcessing(false);
                    instance17.activity.getEditDialogHost().active = false;
                }
                return;
            case 18:
                EnhanceVideoActivity.EnhanceVideoCancelTask instance18 = (EnhanceVideoActivity.EnhanceVideoCancelTask) target;
                // With a server task, it is marked 10, the in-flight call on the shared
                // HttpClientHelper is cancelled and cleared, and the file named by the task's
                // label is deleted.
                if (instance18.activity.projectVideoEnhance.enhanceVideoServerTask != null) {
                    instance18.activity.projectVideoEnhance.enhanceVideoServerTask.state = 10;
                    HttpClientHelper instance181 = HttpClientHelper.Holder.instance;
                    if (instance181.currentCall != null) {
                        instance181.currentCall.cancel();
                        instance181.currentCall = null;
                    }

                    FileUtil.deleteFile(instance18.activity.projectVideoEnhance.enhanceVideoServerTask.label);
                }

                // What follows runs in every case: trim task cancelled, pro cards refunded, the
                // project queued for saving, and progress dialog and loading view reset to 0.
                if (instance18.activity.trimTask != null) {
                    instance18.activity.trimTask.cancel();
                }

                instance18.activity.project.projectVideoEnhance.wxt = null;
                instance18.activity.refundProCards();
                DataManager.getInstance().queueProjectSave(instance18.activity.project);
                instance18.activity.getProgressDialog().updateDownloadProgress(0);
                instance18.activity.getProgressDialog().applyState(0);
                instance18.activity.binding.loadingView.reset();
                instance18.activity.setProcessingUi(false);
                ToastUtil.showToastWithDuration(instance18.activity.getString(R.string.cancelled), 0);
                return;
            case 19:
                FaceAnimActivity instance19 = (FaceAnimActivity) target;
                // previewReady is set on the shown panel before finishExport is called.
                if (!instance19.isDestroyed() && !instance19.isFinishing()) {
                    if (instance19.exportPanel != null) {
                        instance19.exportPanel.showPanel();
                        instance19.exportPanel.previewReady = true;
                        instance19.exportPanel.finishExport();
                    }
                }
                return;
            case 20:
                View view = ((FaceAnimFinishActivity) target).savedTipView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                return;
            case 21:
                HistoryCodeActivity instance21 = (HistoryCodeActivity) target;
                RelativeLayout.LayoutParams objectAnimatorLp =
                        (RelativeLayout.LayoutParams) instance21.binding.secondTextView.getLayoutParams();
                // Places the empty-list text two fifths down the space left after its own height:
                // screen 2000 and height 200 give a top margin of 720. A negative LayoutParams
                // height such as WRAP_CONTENT (-2) is subtracted as that number.
                float f = (BaseApplication.screenHeight - objectAnimatorLp.height) / 5f * 2f;
                objectAnimatorLp.topMargin = (int) f;
                instance21.binding.secondTextView.setLayoutParams(objectAnimatorLp);

                // The text is only ever made visible here, when there are no history codes.
                if (instance21.historyCodes.size() == 0) {
                    instance21.binding.secondTextView.setVisibility(View.VISIBLE);
                }
                return;
            case 22:
                HistoryCodeInvalidCallback.HistoryCodeCallback instance22 = (HistoryCodeInvalidCallback.HistoryCodeCallback) target;
                if (!instance22.owner.activity.isFinishing() && !instance22.owner.activity.isDestroyed()) {
                    // The list is refreshed only when the adapter exists on a live activity.
                    if (instance22.owner.activity.codeAdapter != null) {
                        instance22.owner.activity.refreshList(false);
                    }
                }
                return;
            case 23:
                IvCodeImportActivity instance23 = (IvCodeImportActivity) target;
                // Room left below the content less 37 dp from ScreenUtils.dp2px: screen 2000,
                // content bottom 1500 and 37 dp as 111 px give 389. It is not clamped and can go
                // negative.
                instance23.availableHeight = BaseApplication.screenHeight
                        - instance23.binding.contentLayout.getBottom() - ScreenUtils.dp2px(37.0f);
                return;
            case 24:
                ImportCodeListener instance24 = (ImportCodeListener) target;
                if (!instance24.activity.isFinishing() && !instance24.activity.isDestroyed()) {
                    // The code dialog is created on first use and reused afterwards.
                    if (instance24.activity.codeDialog == null) {
                        instance24.activity.codeDialog = new IvCodeDialog(instance24.activity);
                    }

                    instance24.activity.codeDialog.show();
                }
                return;
            case 25:
                IvCodeImportCallback instance25 = (IvCodeImportCallback) target;
                if (!instance25.activity.isFinishing() && !instance25.activity.isDestroyed()) {
                    ToastHelper.showNetworkToast();
                }
                return;
            case 26:
                LanguageActivity.LanguageTask instance26 = (LanguageActivity.LanguageTask) target;
                // Waits on LocaleUtils.languageLoaded; unlike the sibling branches it checks only
                // isFinishing.
                if (LocaleUtils.languageLoaded && !instance26.owner.isFinishing()) {
                    instance26.owner.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            case 27:
                RetouchActivityHolder instance27 = (RetouchActivityHolder) target;
                if (!instance27.activity.isFinishing() && !instance27.activity.isDestroyed()) {
                    instance27.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            case 28:
                CleanserSizeController instance28 = (CleanserSizeController) target;
                if (!instance28.activity.isFinishing() && !instance28.activity.isDestroyed()) {
                    instance28.activity.ivCleanserSize.setVisibility(View.GONE);
                }
                return;
            default:
                AutoBeautyTextureView instance29 = ((SelfieActivity)this.target).textureView;
                if (instance29.renderer != null) {
                    instance29.renderFrame();
                }
        }

    }

}
