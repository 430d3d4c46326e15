/*
 * Runs one deferred job chosen by kind, casting the stored target to the type that kind expects,
 * so a kind paired with another target type fails with ClassCastException. Each job works only
 * through the target's fields and methods: it reads measured view sizes to place tips and resize
 * previews, updates loading views and dialogs after save, cancel or enhance callbacks, or loads,
 * converts and saves bitmaps, textures and files. Several branches return early once the owning
 * activity is finishing or destroyed. Case 5 passes its result on by posting a TaskRunnable4 to
 * the UI thread, and case 10 starts an upload paired with a CountDownLatch.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.ADEditLoadCallback;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.album.UnlockCallback;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.activity.panel.RemovalStateRestorer;
import com.velnoza.enhancefox.config.IntellFilterConfig;
import com.velnoza.enhancefox.databinding.ActivityAlbumPhotoShareBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager.PurchaseCallback;
import com.velnoza.enhancefox.manager.ProManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.server.ProjectServerHelper.ProjectCallback;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.contrast.SplashContrastVideoView;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.prilaren.utils.JsonUtil;

import analytics.AnalyticsHelper;
import app.click.FaceAnimExportController;
import app.dialog2.ScanDialog;
import app.dialog2.UnlockDialog;
import app.media.MediaMetadata;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.ToastUtil;
import listener2.PanelCallback;
import display.ScreenUtils;
import enhance.EnhanceController;
import enhance.FaceEnhanceTask;
import enhance.ImageEnhanceTask;
import files.FileUtil;
import geometry.FitRectUtil;
import gl.BitmapTextureLoader;
import app.editor.StatusBase;
import util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class TaskRunnable3 implements Runnable {
    /**
     * Picks the branch in run and so fixes which type target must have.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; its runtime type must match kind.
     */
    public final Object target;

    public TaskRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 9:
                androidx.appcompat.graphics.drawable.GeneralHelpers.throwNoObject(this.target);
                throw null;
            case 8:
                AlbumPhotoShareActivity albumPhotoShareActivity = (AlbumPhotoShareActivity) this.target;
                float shareX = albumPhotoShareActivity.binding.shareButton.getX();
                float shareY = albumPhotoShareActivity.binding.shareButton.getY();
                Log.d("AlbumPhotoShareActivity", "info" + shareX + "  " + (albumPhotoShareActivity.binding.shareBar.getY() + shareY) + " " + albumPhotoShareActivity.binding.shareButton.getWidth() + "  " + albumPhotoShareActivity.binding.shareButton.getHeight());
                ActivityAlbumPhotoShareBinding shareBinding = albumPhotoShareActivity.binding;
                // The centre of the share button goes into static fields, so it is shared by every
                // ShareTipsDialogView; y adds the share bar's y to the button's y. E.g. bar y
                // 1800, button y 20, height 120 gives translateY 1880; x 40, width 100 gives
                // translateX 90.
                float left = shareBinding.shareButton.getX();
                float buttonY = albumPhotoShareActivity.binding.shareButton.getY();
                float top = albumPhotoShareActivity.binding.shareBar.getY() + buttonY;
                float buttonWidth = albumPhotoShareActivity.binding.shareButton.getWidth();
                float buttonHeight = albumPhotoShareActivity.binding.shareButton.getHeight();
                ShareTipsDialogView.translateY = buttonHeight / 2.0F + top;
                ShareTipsDialogView.translateX = buttonWidth / 2.0F + left;
                return;
            case 3:
                ADEditLoadCallback loadCallback = (ADEditLoadCallback) this.target;
                // Skips view updates once the activity is finishing or destroyed. INVISIBLE hides
                // the view but keeps its space in the layout.
                if (!loadCallback.activity.isFinishing() && !loadCallback.activity.isDestroyed()) {
                    loadCallback.activity.updateModeViews();
                    loadCallback.activity.topLoading.setVisibility(View.INVISIBLE);
                    loadCallback.activity.whiteMaskView.setVisibility(View.INVISIBLE);
                    AlbumADEditActivity.refreshViewState(loadCallback.activity);
                }
                return;
            case 13:
                View savedDialog = ((FrameRateShareActivity) this.target).savedDialog;
                if (savedDialog != null) {
                    // GONE, so the dialog also gives up its layout space.
                    savedDialog.setVisibility(View.GONE);
                    return;
                }
                return;
            case 24:
                OneMorePanel oneMorePanel = (OneMorePanel) this.target;
                // Distance from the selfie module's vertical centre to a line that sits 105 dp
                // plus the more-text height above the screen bottom. E.g. top 900, height 200,
                // screen 2000, 105 dp as 315 px, tvMore 50: 1000 - 1635 = -635, so a negative
                // value means the centre lies above that line.
                oneMorePanel.pendingCountC = (oneMorePanel.rlSelfieModule.getTop() + (oneMorePanel.rlSelfieModule.getHeight() / 2)) - (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(105.0f) - oneMorePanel.tvMore.getHeight());
                return;
            case 25:
                ProjectOptionView.shareProject((ProjectOptionView) this.target);
                return;
            case 19:
                DataManager dataManager = (DataManager) this.target;
                // Saves the task ids as JSON to the file at MediaUtil.deleteOnlineResIdFile; with
                // null ids or null JSON nothing is written, and a serialization error is only
                // printed.
                if (dataManager.taskIds != null) {
                    try {
                        String writeValueAsString = JsonUtil.writeValueAsString(dataManager.taskIds);
                        if (writeValueAsString != null) {
                            FileUtil.saveString(writeValueAsString, MediaUtil.deleteOnlineResIdFile);
                            return;
                        }
                        return;
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 14:
                FaceAnimExportController faceAnimExportController = (FaceAnimExportController) this.target;
                // Makes the progress mask as wide as the exported image view; before ivExportImg
                // has been laid out its width reads 0.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) faceAnimExportController.imagePanel.maskExportProgress.getLayoutParams();
                layoutParams.width = faceAnimExportController.imagePanel.ivExportImg.getWidth();
                faceAnimExportController.imagePanel.maskExportProgress.setLayoutParams(layoutParams);
                return;
            case 4:
                // Ends a save: dismisses the loading dialog, lets the activity handle the finished
                // save, then hides the top loading view.
                AlbumADEditActivity albumADEditActivity = ((AlbumADEditActivity.SaveCallback) this.target).activity;
                albumADEditActivity.getLoadingDialog().dismiss();
                AlbumADEditActivity.onSaveFinished(((AlbumADEditActivity.SaveCallback) this.target).activity);
                ((AlbumADEditActivity.SaveCallback) this.target).activity.topLoading.setVisibility(View.INVISIBLE);
                return;
            case 1:
                SelfieStartTask faceEnhanceCallback = (SelfieStartTask) this.target;
                // Starts the enhance run on the shared EnhanceController only while the activity
                // is alive, after logging an analytics event.
                if (!faceEnhanceCallback.activity.isFinishing() && !faceEnhanceCallback.activity.isDestroyed()) {
                    AnalyticsHelper.logEvent("人脸增强__开始", "2.4");
                    EnhanceController.getInstance().startWaifu();
                    return;
                }
                return;
            case 26:
                VPlayVideoView vPlayVideoView = (VPlayVideoView) this.target;
                // A paused player is released rather than having its sound set; otherwise sound
                // plays only when the video has audio and is not muted.
                if (vPlayVideoView.paused) {
                    vPlayVideoView.release();
                    return;
                }
                try {
                    if (vPlayVideoView.hasAudio && !vPlayVideoView.muted) {
                        vPlayVideoView.player.setSilent(false);
                        return;
                    } else {
                        vPlayVideoView.player.setSilent(true);
                        return;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
            case 12:
                CutActivity cutActivity = (CutActivity) this.target;
                if (cutActivity.isFinishing() || cutActivity.isDestroyed()) {
                    return;
                }
                // The preview is sized from the rectangle FitRectUtil.fitCenter computes for the
                // container size and the video's aspect.
                MediaMetadata mediaMetadata = cutActivity.videoSource;
                int width = cutActivity.binding.previewContainer.getWidth();
                int height = cutActivity.binding.previewContainer.getHeight();
                ViewGroup.MarginLayoutParams previewParams = (ViewGroup.MarginLayoutParams) cutActivity.binding.previewView.getLayoutParams();
                Rect rect = new Rect();
                try {
                    FitRectUtil.instance.fitCenter(rect, width, height, (float) mediaMetadata.getAspect());
                    previewParams.width = rect.width();
                    previewParams.height = rect.height();
                    cutActivity.binding.previewView.setLayoutParams(previewParams);
                    return;
                } catch (Exception e) {
                    // On failure a long toast shows the container width, height and aspect, the
                    // error is logged and the activity is closed.
                    StringBuilder sb = new StringBuilder();
                    sb.append(width);
                    sb.append(" ");
                    sb.append(height);
                    sb.append(" ");
                    sb.append(mediaMetadata.getAspect());
                    Toast.makeText(cutActivity, sb.toString(), Toast.LENGTH_LONG).show();
                    Log.e("CutActivity", "initViews: ", e);
                    cutActivity.finish();
                    return;
                }
            case 22:
                ((ProjectTaskManager.StatusCallback) this.target).notifyResult();
                return;
            case 27:
                AutoBeautyTextureView autoBeautyTextureView = ((GlSFContrastView) this.target).textureView;
                // A frame is requested only once the texture view has a renderer.
                if (autoBeautyTextureView.renderer != null) {
                    autoBeautyTextureView.requestRender();
                }
                return;
            case 0:
                SelfieActivity.EnhanceCallback enhanceCallback = (SelfieActivity.EnhanceCallback) this.target;
                if (!enhanceCallback.activity.isDestroyed() && !enhanceCallback.activity.isFinishing()) {
                    enhanceCallback.activity.topLoading.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 2:
                ToonPhotoCallback toonPhotoCallback = (ToonPhotoCallback) this.target;
                // Cancels a toon enhance: flags the result as dismissed and closes the progress
                // dialog; a server task that is not done gets state 10 and the project's status is
                // polled again. Edit mode then ends and a cancelled toast shows with duration
                // argument 0.
                toonPhotoCallback.activity.resultDismissed = true;
                toonPhotoCallback.activity.getProgressDialog().dismiss();
                if (!toonPhotoCallback.activity.enhanceHolder.task.isDone()) {
                    toonPhotoCallback.activity.enhanceHolder.task.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(toonPhotoCallback.activity.project);
                }
                toonPhotoCallback.activity.setEditMode(false);
                ToastUtil.showToastWithDuration(toonPhotoCallback.activity.getString(R.string.cancelled), 0);
                return;
            case 28:
                SplashContrastVideoView splashContrastVideoView = (SplashContrastVideoView) this.target;
                // Only an Activity context can pass the lifecycle check; any other context ends
                // the branch early.
                Activity activity = null;
                if (splashContrastVideoView.getContext() instanceof Activity) {
                    activity = (Activity) splashContrastVideoView.getContext();
                }
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Makes ivLeft a square of half the screen width minus 10 dp; e.g. 1080 px wide
                // with 10 dp as 30 px gives (1080 - 30) / 2 = 525 px per side.
                int halfWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0f)) / 2;
                View ivLeft = splashContrastVideoView.ivLeft;
                if (ivLeft != null) {
                    ViewGroup.LayoutParams ivLeftParams = ivLeft.getLayoutParams();
                    ivLeftParams.width = halfWidth;
                    ivLeftParams.height = halfWidth;
                    splashContrastVideoView.ivLeft.setLayoutParams(ivLeftParams);
                    splashContrastVideoView.ivLeft.requestLayout();
                }
                splashContrastVideoView.invalidate();
                return;
            case 15:
                RemovalPanelControl panelControl = ((RemovalStateRestorer) this.target).panel;
                // The panel's working bitmap is loaded through BitmapTextureLoader and the
                // returned texture id replaces the one held in history.
                panelControl.history.textureId = BitmapTextureLoader.loadTexture(panelControl.workBitmap, -1, false);
                return;
            case 16:
                IntellFilterConfig.loadIntellFilters((callback.ConfigCallback) this.target);
                return;
            case 18:
                ((ImageEnhanceTask) this.target).loadOriginal();
                return;
            case 21:
                ((ServerManager.CommitCallback) this.target).onError();
                return;
            case 23:
                long id = ((ProjectCallback) this.target).project.id;
                return;
            case 20:
                ((PurchaseCallback) this.target).manager.restoreInProgress = false;
                return;
            case 17:
                FaceEnhanceTask faceEnhanceTask = (FaceEnhanceTask) this.target;
                int transparentCount = -1;
                try {
                    // Waits 200 ms before reading the result; an interrupt is only printed and the
                    // work goes on.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (faceEnhanceTask.useOrigin) {
                    faceEnhanceTask.resultBitmap = BitmapUtil.decodeFileUpright(faceEnhanceTask.project.curOrigin);
                } else {
                    // A missing result reports failure at most once and marks the task finished,
                    // so the success path below never runs for it.
                    if (faceEnhanceTask.resultBitmap == null) {
                        if (faceEnhanceTask.callback != null && !faceEnhanceTask.finished) {
                            faceEnhanceTask.callback.onFinish(false);
                        }
                        faceEnhanceTask.finished = true;
                        return;
                    }
                    // For PNG output, a result with fewer than 100 fully transparent pixels is
                    // saved as JPEG instead. E.g. 40 transparent pixels switch to jpeg, while 5000
                    // stop the count at 101, keep png and log an event; exactly 100 also keeps
                    // png.
                    if ("png".equalsIgnoreCase(faceEnhanceTask.project.saveMimeType)) {
                        System.currentTimeMillis();
                        int bitmapWidth = faceEnhanceTask.resultBitmap.getWidth();
                        int bitmapHeight = faceEnhanceTask.resultBitmap.getHeight();
                        int pixelCount = bitmapWidth * bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        faceEnhanceTask.resultBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                        transparentCount = 0;
                        // counts fully transparent pixels, stopping once more than 100 are found
                        for (int index = 0; index < pixelCount; index++) {
                            // Alpha is the top byte, so the signed shift by 24 gives 0 only for
                            // alpha 0; an opaque pixel gives -1.
                            if (pixels[index] >> 24 == 0 && (transparentCount = transparentCount + 1) > 100) {
                                break;
                            }
                        }
                        if (transparentCount < 100) {
                            faceEnhanceTask.project.saveMimeType = "jpeg";
                        } else {
                            AnalyticsHelper.logEvent("透明色个数超过100的png图", "1.6");
                        }
                        System.currentTimeMillis();
                    }
                }
                // Each of the four composite layers is loaded, and loadLayer receives the bitmap
                // held for that layer so far.
                faceEnhanceTask.firstLayerBitmap = faceEnhanceTask.loadLayer(faceEnhanceTask.project.projectComposite.firstLayer, faceEnhanceTask.firstLayerBitmap);
                faceEnhanceTask.secondLayerBitmap = faceEnhanceTask.loadLayer(faceEnhanceTask.project.projectComposite.secondLayer, faceEnhanceTask.secondLayerBitmap);
                faceEnhanceTask.thirdLayerBitmap = faceEnhanceTask.loadLayer(faceEnhanceTask.project.projectComposite.thirdLayer, faceEnhanceTask.thirdLayerBitmap);
                faceEnhanceTask.fourthLayerBitmap = faceEnhanceTask.loadLayer(faceEnhanceTask.project.projectComposite.fourthLayer, faceEnhanceTask.fourthLayerBitmap);
                // Success is reported only if the task was not already finished; debug info is
                // sent only when the PNG scan ran, since transparentCount stays -1 otherwise.
                if (faceEnhanceTask.callback != null && !faceEnhanceTask.finished) {
                    faceEnhanceTask.callback.onFinish(true);
                }
                if (faceEnhanceTask.callback != null && !faceEnhanceTask.finished && transparentCount >= 0) {
                    faceEnhanceTask.callback.onDebugInfo("\n透明数：" + transparentCount + "--黑白：false");
                }
                return;
            case 5:
                AlbumCropActivity albumCropActivity = (AlbumCropActivity) this.target;
                AlbumPhoto albumPhoto = albumCropActivity.albumPhoto;
                String unCropPath = albumPhoto.unCropPath;
                // On the first crop the edited image is decoded and a PNG copy, named by current
                // millis, is saved in the parent of the photo's folder and recorded as unCropPath,
                // so later crops decode that copy instead of the edited result.
                if (unCropPath != null) {
                    albumCropActivity.sourceBitmap = BitmapFactory.decodeFile(unCropPath);
                } else {
                    albumCropActivity.sourceBitmap = BitmapFactory.decodeFile(albumPhoto.editPath);
                    String cropSourcePath = android.support.v4.media.TextHelpers.startBuilder(new File(albumCropActivity.albumPhoto.folderPath).getParent())
                            .append(File.separator).append(System.currentTimeMillis()).append(".png").toString();
                    BitmapUtil.saveBitmap(albumCropActivity.sourceBitmap, cropSourcePath, "png");
                    albumCropActivity.albumPhoto.unCropPath = cropSourcePath;
                }
                // The rest of the crop setup continues on the UI thread through TaskRunnable4 kind
                // 3.
                ThreadUtil.runOnUiThread(new TaskRunnable4(albumCropActivity, 3));
                return;
            case 6:
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.target;
                AnalyticsHelper.logEvent("照片扫描_相册页_扫描照片", "3.1");
                AnalyticsHelper.logEvent("照片扫描_相册详情页进入", "3.1");
                // Opens ScanPhotoActivity with fromPlace "DETAIL" after logging two analytics
                // events.
                Intent intent = new Intent(albumDetailActivity, ScanPhotoActivity.class);
                intent.putExtra("fromPlace", "DETAIL");
                albumDetailActivity.startActivity(intent);
                return;
            case 7:
                AlbumFaEditActivity albumFaEditActivity = (AlbumFaEditActivity) this.target;
                // The export controller is created once per activity and wired to its listener;
                // later runs reuse it.
                if (albumFaEditActivity.exportManager == null) {
                    albumFaEditActivity.exportManager = new FaceAnimExportController(albumFaEditActivity, albumFaEditActivity.binding);
                    albumFaEditActivity.exportManager.listener = albumFaEditActivity.exportListener;
                }
                // One-time plan users export the face animation result at once, with pendingFinish
                // set and the panel shown; others get the unlock dialog.
                if (com.velnoza.enhancefox.manager.PurchaseManager.isOneTimePlan()) {
                    albumFaEditActivity.exportManager.startExport(albumFaEditActivity.project.projectFaceAnim.resultPath);
                    FaceAnimExportController exportController = albumFaEditActivity.exportManager;
                    exportController.pendingFinish = true;
                    exportController.showPanel();
                } else {
                    new UnlockDialog(albumFaEditActivity, new UnlockCallback(albumFaEditActivity)).show();
                }
                return;
            case 10:
                AlbumShareActivity albumShareActivity = (AlbumShareActivity) this.target;
                if (!albumShareActivity.cancelled && albumShareActivity.projectAdapter != null) {
                    // Sharing works on a copy of the adapter's list, so later adapter changes do
                    // not alter this snapshot.
                    albumShareActivity.shareProjects = new ArrayList<>(albumShareActivity.projectAdapter.projects);
                    ArrayList<String> paths = new ArrayList<>();
                    int photoCount = 0;
                    // Every selected photo counts toward photoCount, but only files that exist
                    // become paths of the form projectId/fileName. E.g. project 7 with three
                    // selected photos, one missing, adds 3 to the count and two paths such as
                    // 7/a.png.
                    for (Project project : albumShareActivity.shareProjects) {
                        ProjectAlbum projectAlbum = project.projectAlbum;
                        if (projectAlbum != null && projectAlbum.selectPhotos.size() > 0) {
                            photoCount += project.projectAlbum.selectPhotos.size();
                            for (AlbumPhoto photo : project.projectAlbum.selectPhotos) {
                                File file = new File(photo.editPath);
                                if (file.exists()) {
                                    paths.add(project.id + File.separator + file.getName());
                                }
                            }
                        }
                    }
                    // Uploads only when at least one path exists; the same latch of count 1 goes
                    // to uploadFiles and waitForUpload.
                    if (paths.size() != 0) {
                        CountDownLatch latch = new CountDownLatch(1);
                        albumShareActivity.uploadFiles(paths, latch, new MultiCallbackAdapter(albumShareActivity, 14));
                        albumShareActivity.waitForUpload(latch, albumShareActivity.shareProjects, photoCount);
                    }
                }
                return;
            case 11:
                AlbumShowActivity.EnhanceCallback showCallback = (AlbumShowActivity.EnhanceCallback) this.target;
                Project currentProject = showCallback.activity.currentProject;
                StatusBase enhanceServerTask = currentProject.enhanceServerTask;
                // Unlike case 2, state 10 and a new poll are applied whenever a server task
                // exists, whether or not it is done; the trial config is also fetched again.
                if (enhanceServerTask != null) {
                    enhanceServerTask.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(currentProject);
                }
                UserManager.getInstance().fetchTrialConfig();
                AlbumShowActivity.onEnhanceCancelled(showCallback.activity);
                ToastUtil.showToastWithDuration(showCallback.activity.getString(R.string.cancelled), 0);
                return;
            // Every kind without its own case reaches this branch, so target must then be a
            // ScanDialog.
            default:
                ((ScanDialog) this.target).updateState(1);
                return;
        }
    }
}
