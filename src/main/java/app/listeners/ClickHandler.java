/*
 * A single View.OnClickListener handles clicks for many screens and panels. The constructor stores
 * a target object and a kind number, and onClick casts the target to the type that kind expects
 * before running that screen's click behaviour. Kinds 0 to 27 each name one activity or panel
 * type, and any other kind treats the target as a BeautyPanel and performs a redo. Only the
 * callers keep each kind paired with the right target type, so a mismatch shows up as a
 * ClassCastException at click time. Several branches ignore taps while ScreenUtils.getStarted() is
 * true, and several first check that the host activity is not finishing or destroyed.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import analytics.AnalyticsHelper;
import export.input.CutAudioPcmInput;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseProRecordActivity;
import com.velnoza.enhancefox.activity.PurchaseTestAActivity;
import com.velnoza.enhancefox.activity.PurchaseTestBActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumEditDialogListener;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.ScanAnimListener;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.prilaren.vavcomposition.export.ExportParams;
import app.dialog2.AlbumFaResult;
import app.dialog2.ExitConfirmDialog2;
import dialog.GiftDialog;
import app.dialog2.LoadingDialog2;
import dialog.ShareExportDialog;
import app.dialog2.VipOfferDialog;
import action.EditAction;
import history.FaceEditor;
import video.edit.EditEventHandler;
import app.export.VideoExporter;
import app.face.task.AppConfig;
import files.ShaderAssets;
import gl.GlUtil;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.click.AlbumPhotoEditPanel;
import app.click.AlbumPhotoMorePanel;
import app.click.BeautyPanel;
import app.click.CorrectScalePanel;
import app.click.DescratchCustomizePanel;
import app.click.EnhanceFilterPanel;
import app.click.SelectDeletePanel;
import app.click.ActionPanel;
import app.video.player.EnhanceVideoRenderer;
import app.reminder.FriendlyReminder;
import app.dispatch3.ShareCallback;
import app.dispatch3.SharePanelListener;
import ui.ScreenUtils;
import app.util3.CountryUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.io.File;
import java.io.IOException;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 27, including negatives, all fall through
     * to the redo branch.
     */
    public final int kind;
    /**
     * Whatever receives the click; its runtime type must be the one the chosen kind branch casts
     * it to.
     */
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AdjustEditActivity adjustEditActivity = (AdjustEditActivity) this.target;
                // Taps are ignored while the started flag is set or the loading dialog is on
                // screen, so the help view cannot open over a running operation.
                if (ScreenUtils.getStarted() || adjustEditActivity.getLoadingDialog().isShowing()) {
                    return;
                }
                AnalyticsHelper.logEvent("照片调整_编辑页_问号", "2.9");
                int mode = adjustEditActivity.mode;
                // The dialog view is built and added to rlMain only on the first tap and is then
                // cached on the activity. Later taps reuse it, so it is never added a second time;
                // Android throws if a view that already has a parent is added again.
                if (adjustEditActivity.queryModelDialogView == null) {
                    adjustEditActivity.queryModelDialogView = new QueryModelDialogView(adjustEditActivity, 6, adjustEditActivity.project.isModel);
                    adjustEditActivity.queryModelDialogView.setCallback(new AdjustDialogListener(adjustEditActivity));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    adjustEditActivity.rlMain.addView(adjustEditActivity.queryModelDialogView, layoutParams);
                }
                // The activity's current mode is read before the dialog is built and passed to
                // show, so the same view serves every mode.
                adjustEditActivity.queryModelDialogView.show(mode);
                return;
            }
            case 1: {
                AlbumActivity albumActivity = (AlbumActivity) this.target;
                // Each mode opens its own tip view and logs its own event; mode 2 and any value
                // outside 0, 1, 3, 4 and 5 do nothing.
                int i2 = albumActivity.mode;
                if (i2 == 0) {
                    albumActivity.getImageEnhanceTipView().show();
                    AnalyticsHelper.logEvent("图片增强_点击Tips问号", "1.2");
                    return;
                }
                if (i2 == 1) {
                    albumActivity.getColorizeTipView().show();
                    AnalyticsHelper.logEvent("黑白上色_点击Tips问号", "1.7");
                    return;
                }
                if (i2 == 3) {
                    albumActivity.getRetouchTipView().show();
                    AnalyticsHelper.logEvent("导入页_杂物擦除_点击Tips问号", "2.0");
                    return;
                } else if (i2 == 4) {
                    albumActivity.getSelfieTipView().show();
                    AnalyticsHelper.logEvent("人像美颜_点击Tips问号", "2.8");
                    return;
                } else {
                    if (i2 == 5) {
                        albumActivity.getFaceAnimTipView().show();
                        AnalyticsHelper.logEvent("FA导入页_点击Tips问号", "2.7");
                        return;
                    }
                    return;
                }
            }
            case 2: {
                CollageFinishActivity collageFinishActivity = (CollageFinishActivity) this.target;
                // An unsaved collage asks for confirmation through the exit dialog, and a saved
                // one closes at once.
                if (!collageFinishActivity.saved) {
                    collageFinishActivity.getExitDialog().show();
                    return;
                } else {
                    collageFinishActivity.finish();
                    return;
                }
            }
            case 3: {
                EhVideoResultActivity ehVideoResultActivity = (EhVideoResultActivity) this.target;
                AnalyticsHelper.logEvent("视频增强_编辑页_保存", "3.7");
                // If an export is already flagged on the activity, the tap goes straight to
                // sharing and no second export starts.
                if (ehVideoResultActivity.exporting) {
                    ehVideoResultActivity.goShare();
                    return;
                }
                // The output directory is projectsDir, then the project id, each followed by the
                // platform file separator; both export paths append their own file name to it.
                String str = MediaUtil.projectsDir + File.separator + ehVideoResultActivity.project.id + File.separator;
                if (ehVideoResultActivity.project.isModel) {
                    ProjectVideoEnhance projectVideoEnhance = ehVideoResultActivity.enhance;
                    // A model project exports here only when its range was trimmed, meaning the
                    // start is not 0 or the end differs from the full duration. An untrimmed model
                    // project falls through to the enhanceType check below. For example, with
                    // duration 10,000,000, startTime 2,000,000 and endTime 8,000,000, the export
                    // length is 6,000,000 and both the renderer and the audio input start reading
                    // at 2,000,000.
                    if (projectVideoEnhance.endTime != ehVideoResultActivity.duration || projectVideoEnhance.startTime != 0) {
                        ehVideoResultActivity.getProgressDialog().show();
                        ehVideoResultActivity.binding.videoView.markPlaying();
                        String str2 = str + "demo_enhance_result.mp4";
                        // If creating the output file throws, the progress dialog shown just above
                        // is dismissed and a toast reports the error, and no exporter is created.
                        try {
                            ShaderAssets.createFile(str2);
                        } catch (IOException e) {
                            ehVideoResultActivity.getProgressDialog().dismiss();
                            ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", 0);
                            return;
                        }
                        MediaMetadata metadata = MediaMetadata.create(MediaType2.VIDEO, ehVideoResultActivity.videoPath);
                        int width = ExportParams.roundSize(metadata.fixedWidth());
                        int height = ExportParams.roundSize(metadata.fixedHeight());
                        ProjectVideoEnhance enhance = ehVideoResultActivity.enhance;
                        // Only the trimmed span, endTime minus startTime, is passed as the export
                        // duration, while the frame rate and audio flag come from the source
                        // metadata.
                        ExportParams exportParams = ExportParams.Factory.create(width, height, str2, enhance.endTime - enhance.startTime, (float) metadata.frameRate, metadata.hasAudio);
                        int maxSize = GlUtil.getMaxTextureSize(false);
                        // export only when the output fits into a GL texture
                        if (exportParams.width <= maxSize && exportParams.height <= maxSize) {
                            // A new exporter is created for every save and stored on the activity,
                            // replacing any earlier one. The listener is given the output path of
                            // this export.
                            ehVideoResultActivity.exporter = new VideoExporter();
                            EnhanceVideoRenderer enhanceVideoRenderer = new EnhanceVideoRenderer(metadata, ehVideoResultActivity.enhance.startTime);
                            ehVideoResultActivity.exporter.setSources(enhanceVideoRenderer, new CutAudioPcmInput(metadata, ehVideoResultActivity.enhance.startTime));
                            ehVideoResultActivity.exporter.start(exportParams, new EhVideoExportListener(ehVideoResultActivity, str2));
                        } else {
                            // When either dimension exceeds the GL maximum texture size, the
                            // dialog is dismissed and the user gets a toast, with nothing
                            // exported.
                            ehVideoResultActivity.getProgressDialog().dismiss();
                            ToastUtil.showToastWithDuration("Unknown Error: Video Size Not Supported.", 0);
                        }
                        return;
                    }
                }
                // A non-zero enhanceType skips the local export entirely. The activity and a
                // saving dialog are handed to a background task instead, and only type 0 continues
                // to the basic export below.
                if (ehVideoResultActivity.enhanceType != 0) {
                    AnalyticsHelper.logEvent("视频增强_编辑页_保存_super", "3.9");
                    LoadingDialog2 loadingDialog2 = new AlbumFaResult(ehVideoResultActivity, ehVideoResultActivity.getString(R.string.saving));
                    loadingDialog2.show();
                    ThreadUtil.runInBackground(new com.applovin.exoplayer2.b.c0_2(ehVideoResultActivity, loadingDialog2, 10));
                } else {
                    AnalyticsHelper.logEvent("视频增强_编辑页_保存_basic", "3.9");
                    ehVideoResultActivity.getProgressDialog().show();
                    ehVideoResultActivity.binding.videoView.markPlaying();
                    String str3 = str + "basic_enhance_result.mp4";
                    try {
                        ShaderAssets.createFile(str3);
                    } catch (IOException e2) {
                        ehVideoResultActivity.getProgressDialog().dismiss();
                        ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", 0);
                        return;
                    }
                    MediaMetadata metadata2 = MediaMetadata.create(MediaType2.VIDEO, ehVideoResultActivity.videoPath);
                    // The basic export covers the whole clip, using the source durationUs and
                    // starting both sources at 0 instead of the trimmed range.
                    ExportParams exportParams2 = ExportParams.Factory.create(ExportParams.roundSize(metadata2.fixedWidth()), ExportParams.roundSize(metadata2.fixedHeight()), str3, metadata2.durationUs, (float) metadata2.frameRate, metadata2.hasAudio);
                    int maxSize2 = GlUtil.getMaxTextureSize(false);
                    if (exportParams2.width <= maxSize2 && exportParams2.height <= maxSize2) {
                        ehVideoResultActivity.exporter = new VideoExporter();
                        EnhanceVideoRenderer enhanceVideoRenderer = new EnhanceVideoRenderer(metadata2, 0L);
                        // Only this basic path copies the project's adjustParam into the renderer,
                        // so the exported frames carry the user's adjustments.
                        enhanceVideoRenderer.adjustments = ehVideoResultActivity.enhance.adjustParam;
                        ehVideoResultActivity.exporter.setSources(enhanceVideoRenderer, new CutAudioPcmInput(metadata2, 0L));
                        ehVideoResultActivity.exporter.start(exportParams2, new EhVideoExportListener(ehVideoResultActivity, str3));
                    } else {
                        ehVideoResultActivity.getProgressDialog().dismiss();
                        ToastUtil.showToastWithDuration("Unknown Error: Video Size Not Supported.", 0);
                    }
                }
                return;
            }
            case 4: {
                EhVideoShareActivity ehVideoShareActivity = (EhVideoShareActivity) this.target;
                // Starts MainActivity from the share screen without calling finish on it.
                ehVideoShareActivity.startActivity(new Intent(ehVideoShareActivity, MainActivity.class));
                return;
            }
            case 5: {
                FaceAnimFinishActivity faceAnimFinishActivity = (FaceAnimFinishActivity) this.target;
                // The view stays disabled while makeAnother runs and is enabled again after the
                // event is logged.
                view.setEnabled(false);
                faceAnimFinishActivity.makeAnother();
                AnalyticsHelper.logEvent("FA保存页_再来一张", "2.7");
                view.setEnabled(true);
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) this.target;
                // The gift banner is hidden before any dialog is chosen, in every one of the three
                // paths.
                mainActivity.hideGiftBanner();
                // Checks run in a fixed order: Pro users get the offer dialog, then special
                // regions get the remove-ads dialog, and everyone else gets the gift dialog.
                if (PurchaseManager.isPro()) {
                    AnalyticsHelper.logEvent("首页礼物盒_Pro卡优惠提示", "5.2");
                    // Each dialog is created once and cached on MainActivity, and its listeners
                    // are attached only at creation, so later taps reuse the same instance and the
                    // same listeners.
                    if (mainActivity.proOfferDialog == null) {
                        mainActivity.proOfferDialog = new VipOfferDialog(mainActivity);
                        mainActivity.proOfferDialog.clickListener = new ClickRouter2(mainActivity, 8);
                    }
                    mainActivity.proOfferDialog.show();
                } else if (CountryUtil.isSpecialRegion()) {
                    if (mainActivity.removeAdsDialog == null) {
                        mainActivity.removeAdsDialog = new ExitConfirmDialog2(mainActivity);
                        mainActivity.removeAdsDialog.setOnDismissListener(MainDismissListener.instance);
                        mainActivity.removeAdsDialog.removeListener = new MainClickListener(mainActivity, 1);
                    }
                    mainActivity.removeAdsDialog.show();
                    AnalyticsHelper.logEvent("首页礼物盒_广告单独内购", "5.2");
                } else {
                    if (mainActivity.giftDialog == null) {
                        mainActivity.giftDialog = new GiftDialog(mainActivity);
                        mainActivity.giftDialog.listener = new MainClickListener(mainActivity, 2);
                    }
                    mainActivity.giftDialog.show();
                    AnalyticsHelper.logEvent("首页礼物盒_specialoffer", "5.2");
                }
                return;
            }
            case 7: {
                ((PurchaseProRecordActivity) this.target).finish();
                return;
            }
            case 8: {
                PurchaseTestAActivity purchaseTestAActivity = (PurchaseTestAActivity) this.target;
                // Toggles the check view's selected state, then refreshViews redraws the screen so
                // that it shows the new state.
                purchaseTestAActivity.binding.checkView.setSelected(!purchaseTestAActivity.binding.checkView.isSelected());
                purchaseTestAActivity.refreshViews();
                return;
            }
            case 9: {
                PurchaseTestBActivity purchaseTestBActivity = (PurchaseTestBActivity) this.target;
                // onClose is skipped once the activity is finishing, so repeated taps during the
                // close do not run it again.
                if (!purchaseTestBActivity.isFinishing()) {
                    purchaseTestBActivity.onClose();
                    return;
                }
                return;
            }
            case 10: {
                ShareCodeActivity shareCodeActivity = (ShareCodeActivity) this.target;
                AnalyticsHelper.logEvent("历史页_相册_云分享_系统分享", "3.5");
                // Shares the activity's current shareCodeInfo through the ShareCodeManager
                // singleton.
                ShareCodeManager.getInstance().shareLink(shareCodeActivity, shareCodeActivity.shareCodeInfo);
                return;
            }
            case 11: {
                SplashPurchaseActivity splashPurchaseActivity = (SplashPurchaseActivity) this.target;
                // The privacy page is opened with a standard VIEW intent, and the BROWSABLE
                // category limits it to activities that accept links from a browser.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.appmaker.example/privacy.html"));
                intent.addCategory("android.intent.category.BROWSABLE");
                splashPurchaseActivity.startActivity(intent);
                return;
            }
            case 12: {
                AlbumADEditActivity albumADEditActivity = (AlbumADEditActivity) this.target;
                // Uses the same lazy build-once pattern as kind 0, but only the started flag
                // blocks the tap; there is no loading-dialog check.
                if (ScreenUtils.getStarted()) {
                    return;
                }
                int mode2 = albumADEditActivity.mode;
                if (albumADEditActivity.queryModelDialog == null) {
                    albumADEditActivity.queryModelDialog = new QueryModelDialogView(albumADEditActivity, 6, albumADEditActivity.project.isModel);
                    albumADEditActivity.queryModelDialog.setCallback(new AlbumEditDialogListener(albumADEditActivity));
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    albumADEditActivity.rlMain.addView(albumADEditActivity.queryModelDialog, layoutParams2);
                }
                albumADEditActivity.queryModelDialog.show(mode2);
                return;
            }
            case 13: {
                Activity activity2 = (AlbumFaChooseActivity) this.target;
                AnalyticsHelper.logEvent("照片扫描_编辑页_FA_内购页", "3.3");
                // The destination is chosen by the string tag passed to NavUtil and not by a class
                // reference.
                NavUtil.startTargetActivity(activity2, "AlbumFaChooseActivity");
                return;
            }
            case 14: {
                AlbumFaEditActivity albumFaEditActivity = (AlbumFaEditActivity) this.target;
                if (ScreenUtils.getStarted()) {
                    return;
                }
                // Skipped while the started flag is set; otherwise FriendlyReminder receives this
                // activity, the value 8 and a TaskRunnable3 of kind 7 bound to the activity.
                FriendlyReminder.getInstance().showReminder(albumFaEditActivity, 8, new TaskRunnable3(albumFaEditActivity, 7));
                return;
            }
            case 15: {
                AlbumPhotoShareActivity albumPhotoShareActivity = (AlbumPhotoShareActivity) this.target;
                // Passes the opposite of the select button's current state: a selected button
                // gives setActionsEnabled(false), and an unselected one gives true.
                albumPhotoShareActivity.setActionsEnabled(!albumPhotoShareActivity.binding.selectButton.isSelected());
                return;
            }
            case 16: {
                AlbumRenameActivity albumRenameActivity = (AlbumRenameActivity) this.target;
                // All four edited fields are copied into projectAlbum before saveProject. Saving
                // first would persist the old values.
                albumRenameActivity.projectAlbum.name = albumRenameActivity.albumName;
                albumRenameActivity.projectAlbum.startDate = albumRenameActivity.startDate;
                albumRenameActivity.projectAlbum.endDate = albumRenameActivity.endDate;
                albumRenameActivity.projectAlbum.location = albumRenameActivity.location;
                DataManager.getInstance().saveProject(albumRenameActivity.project);
                // The album detail screen opens only when fromPlace is exactly HISTORY, but the
                // rename screen finishes in every case.
                if ("HISTORY".equals(albumRenameActivity.fromPlace)) {
                    albumRenameActivity.startActivity(new Intent(albumRenameActivity, AlbumDetailActivity.class));
                }
                albumRenameActivity.finish();
                return;
            }
            case 17: {
                AlbumSLEditActivity albumSLEditActivity = (AlbumSLEditActivity) this.target;
                GLFaceTouchView gLFaceTouchView = albumSLEditActivity.touchView;
                // The touch view is read before the edit view is refreshed, and it is then reset
                // and redrawn so that no earlier touch state survives into face selection.
                albumSLEditActivity.editView.refresh(null, false, true, false);
                // selectingFace lives on the shared AppConfig instance, so other screens see it
                // too; SelfieTask2 reads it to decide whether to keep its mask visible.
                AppConfig.instance.selectingFace = true;
                albumSLEditActivity.mTvMultiFace.setVisibility(View.VISIBLE);
                gLFaceTouchView.resetState();
                gLFaceTouchView.invalidate();
                // The beauty panel is hidden only if it exists and is currently shown, and the
                // visibility update runs after it either way.
                ActionPanel selfieFilterPanel = albumSLEditActivity.beautyPanel;
                if (selfieFilterPanel != null && selfieFilterPanel.panelVisible) {
                    selfieFilterPanel.hidePanel();
                }
                albumSLEditActivity.updateViewVisibility();
                // The mask is made visible and given a fixed ARGB background colour on top of the
                // selection UI.
                albumSLEditActivity.ivMask2.setVisibility(View.VISIBLE);
                albumSLEditActivity.ivMask2.setBackgroundColor(-1442840576);
                return;
            }
            case 18: {
                AlbumShareActivity albumShareActivity = (AlbumShareActivity) this.target;
                if (albumShareActivity.isFinishing() || albumShareActivity.isDestroyed()) {
                    return;
                }
                albumShareActivity.finish();
                return;
            }
            case 19: {
                ScanPhotoActivity scanPhotoActivity = (ScanPhotoActivity) this.target;
                AnalyticsHelper.logEvent("照片扫描_扫描页_扫描", "3.1");
                // Taps do nothing while the camera is inactive. busy is set before the capture is
                // requested. The capture button turns INVISIBLE, which keeps its layout space, and
                // the flash mask fades from opaque to transparent over 500 ms.
                if (scanPhotoActivity.cameraActive) {
                    scanPhotoActivity.busy = true;
                    scanPhotoActivity.binding.captureButton.setVisibility(View.INVISIBLE);
                    scanPhotoActivity.binding.flashMask.setAlpha(1.0f);
                    scanPhotoActivity.binding.flashMask.setVisibility(View.VISIBLE);
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(scanPhotoActivity.binding.flashMask, "alpha", 1.0f, 0.0f);
                    ofFloat.setDuration(500L);
                    ofFloat.start();
                    ofFloat.addListener(new ScanAnimListener(scanPhotoActivity));
                    // The capture request is sent in the same click, while the 500 ms flash fade
                    // is already running.
                    scanPhotoActivity.camera.takePhoto(8, 0, null);
                    return;
                }
                return;
            }
            case 20: {
                CutActivity cutActivity = (CutActivity) this.target;
                AnalyticsHelper.logEvent("插帧补帧_裁剪页_pro", "4.9");
                NavUtil.startTargetActivity(cutActivity, "FrameRateCutPage");
                return;
            }
            case 21: {
                FrameRateShareActivity frameRateShareActivity = (FrameRateShareActivity) this.target;
                if (ScreenUtils.getStarted()) {
                    return;
                }
                // The dialog takes the play state before the pause below, so it gets the state
                // from before the pause and not the already-paused one.
                ShareExportDialog shareExportDialog = new ShareExportDialog(frameRateShareActivity, frameRateShareActivity.videoPath, frameRateShareActivity.binding.videoResult.getMuteState(), frameRateShareActivity.binding.videoResult.isPlaying());
                shareExportDialog.setOnDismissListener(new ActivityDismissListener2(frameRateShareActivity, 1));
                shareExportDialog.shareListener = new SharePanelListener(frameRateShareActivity);
                shareExportDialog.callback = new ShareCallback(frameRateShareActivity);
                // Playback is paused only if it is running, before the dialog appears over the
                // video.
                if (frameRateShareActivity.binding.videoResult.isPlaying()) {
                    frameRateShareActivity.binding.videoResult.pause();
                }
                shareExportDialog.show();
                return;
            }
            case 22: {
                AlbumPhotoEditPanel albumPhotoEditPanel = (AlbumPhotoEditPanel) this.target;
                Activity activity3 = albumPhotoEditPanel.activity;
                // Selection mode is entered only while the host activity is alive, but slideOut
                // runs on every tap so that the panel always closes.
                if (activity3 != null && !activity3.isDestroyed() && !albumPhotoEditPanel.activity.isFinishing()) {
                    albumPhotoEditPanel.activity.enterSelectionMode(0);
                }
                albumPhotoEditPanel.slideOut();
                return;
            }
            case 23: {
                AlbumPhotoMorePanel albumPhotoMorePanel = (AlbumPhotoMorePanel) this.target;
                Activity activity4 = albumPhotoMorePanel.activity;
                // Both the event and the music-album screen are skipped when the host activity is
                // missing, destroyed or finishing.
                if (activity4 != null && !activity4.isDestroyed() && !albumPhotoMorePanel.activity.isFinishing()) {
                    AnalyticsHelper.logEvent("照片扫描_相册页_管理_音乐影集", "3.3");
                    albumPhotoMorePanel.activity.openMusicAlbum();
                }
                return;
            }
            case 24: {
                DescratchCustomizePanel descratchCustomizePanel = (DescratchCustomizePanel) this.target;
                // Sets mode 4 and refreshes the panel so that its views match the new mode.
                descratchCustomizePanel.mode = 4;
                descratchCustomizePanel.refreshPanel();
                return;
            }
            case 25: {
                EnhanceFilterPanel enhanceFilterPanel = (EnhanceFilterPanel) this.target;
                // Sets tool 2 as current and redraws the panel from that value.
                enhanceFilterPanel.currentTool = 2;
                enhanceFilterPanel.refreshViews();
                return;
            }
            case 26: {
                CorrectScalePanel correctScalePanel = (CorrectScalePanel) this.target;
                // Each tap turns the angle 90 degrees counter-clockwise. From 0 the sequence is
                // -90, -180, -270 and -360, and the next tap gives -450, which wraps to -90. The
                // angle therefore stays within -360 to 360, and -360 itself is reachable.
                correctScalePanel.degree -= 90;
                if (correctScalePanel.degree < -360) {
                    correctScalePanel.degree += 360;
                }
                // Only a value above 360 that was set elsewhere can reach this branch, since this
                // branch only ever lowers the angle.
                if (correctScalePanel.degree > 360) {
                    correctScalePanel.degree -= 360;
                }
                // The listener gets the wrapped angle, never the one before wrapping.
                correctScalePanel.listener.onVerticalScaleChanged(correctScalePanel.degree);
                return;
            }
            case 27: {
                SelectDeletePanel selectDeletePanel = (SelectDeletePanel) this.target;
                Activity activity5 = selectDeletePanel.activity;
                if (activity5 != null && !activity5.isDestroyed() && !selectDeletePanel.activity.isFinishing()) {
                    MainActivity mainActivity2 = selectDeletePanel.activity;
                    // The loading dialog is shown on the main thread before the background task
                    // starts, so it is already visible while that task runs.
                    mainActivity2.showLoadingDialog();
                    ThreadUtil.runInBackground(new MainShareTask(mainActivity2, 0));
                    return;
                }
                return;
            }
            default: {
                BeautyPanel beautyPanel = (BeautyPanel) this.target;
                // The redo runs only when the panel has a listener set; the stacks it uses belong
                // to the shared FaceEditor singleton, not to the panel.
                if (beautyPanel.listener != null) {
                    // redo: move the last undone action back onto the undo stack
                    FaceEditor faceEditor = FaceEditor.instance;
                    // With an empty redo stack the tap does nothing, and no listener is notified.
                    if (!faceEditor.redoStack.empty()) {
                        EditAction action = faceEditor.redoStack.pop();
                        faceEditor.undoStack.push(action);
                        EditEventHandler editEventHandler = faceEditor.listener;
                        if (editEventHandler != null) {
                            // The selection listener gets the action that was just redone.
                            editEventHandler.onSelectionChanged(action);
                        }
                        com.applovin.exoplayer2.i.n_2 undoRedoListener = faceEditor.callback;
                        if (undoRedoListener != null) {
                            // Both flags are computed after the push and pop. For example, an undo
                            // stack of 2 and a redo stack of 1 become 3 and 0, which passes true
                            // and false.
                            undoRedoListener.w(!faceEditor.undoStack.empty(), !faceEditor.redoStack.empty());
                        }
                        // notifyChanged runs after both listeners, once the stacks hold their
                        // final state.
                        faceEditor.notifyChanged();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
