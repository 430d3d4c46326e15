/*
 * Implements one OnClickListener for many screens and panels. The constructor takes an untyped
 * target and an int kind, and onClick casts target to the type that kind expects, so a mismatched
 * pair throws ClassCastException at click time. Kinds 0 to 28 each have a branch, and any other
 * value treats target as a CorrectScalePanel. Many branches ignore rapid repeat taps through
 * ScreenUtils.isFastClick and log analytics events. Some pass work to ThreadUtil.runInBackground
 * or to other listener classes that are built with their own kind numbers.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.PurchaseTestAActivity;
import com.velnoza.enhancefox.activity.PurchaseTestBActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumMusicAlbumGenerator;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLBitmapListener;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.view.CropEdge;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import app.util3.PermissionHelper;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import app.util3.NetworkUtil;
import app.dispatch2.TaskRunnable;
import app.dispatch2.VideoExporter;
import app.dialog2.ConfirmDialog;
import app.dialog2.MusicAlbumExportDialog;
import app.beauty.EventRelay;
import app.beauty.ListenerAdapter;
import app.click.AlbumPhotoMorePanel;
import app.click.AlbumSharePanel;
import app.click.BeautyBodyPanel;
import app.click.CorrectScalePanel;
import app.billing.BillingManager;
import analytics.AnalyticsHelper;
import app.cut.callback.CutTaskRunnable;
import app.common.CommonUtil;
import screen.ScreenUtils;
import app.AppContext;

import java.util.Collections;

/**
 * Click listener shared by several screens; the integer kind selects
 * which target and which handler the click is dispatched to.
 */
public final class ViewClickDispatcher2 implements android.view.View.OnClickListener {

    /**
     * Picks the branch in onClick and, with it, the runtime type that target must have.
     */
    public final int kind;
    /**
     * Typed as Object because its real type depends on kind; for example, kind 25 expects a
     * PanelFaceAnimExportVideoBinding and kind 26 an AlbumPhotoMorePanel.
     */
    public final Object target;

    public ViewClickDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                AlbumActivity activity = (AlbumActivity) target;
                // The permission helper is created once per activity, with request code 110,
                // AlbumActionRunnable kind 3 on grant and TimeoutTimerTask kind 2 on denial; later
                // clicks reuse it and only request again.
                if (activity.permissionCallback == null) {
                    activity.permissionCallback = new PermissionHelper(110);
                    activity.permissionCallback.onGranted = new AlbumActionRunnable(activity, 3);
                    activity.permissionCallback.onDenied = new TimeoutTimerTask(activity, 2);
                }
                // Camera permission is requested on every click. The analytics event below is
                // logged right away, whatever the permission result. Its name and value depend on
                // activity.mode, and a mode outside 0 to 6 logs nothing.
                activity.permissionCallback.requestPermissions(activity, Manifest.permission.CAMERA);
                // 1 -> "黑白上色" "1.7", 2 -> "导入页_背景虚化" "1.9",
                // 0 -> "导入页_图片增强" "1.0", 3 -> "导入页_杂物擦除" "2.0",
                // 4 -> "人像美颜" "2.8", 5 -> "FA导入页" "2.7",
                // 6 -> "照片调整" "2.9"
                if (activity.mode == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_相机", "1.7");
                } else if (activity.mode == 2) {
                    AnalyticsHelper.logEventWithValue("导入页_背景虚化_相机", "1.9");
                } else if (activity.mode == 0) {
                    AnalyticsHelper.logEventWithValue("导入页_图片增强_相机", "1.0");
                } else if (activity.mode == 3) {
                    AnalyticsHelper.logEventWithValue("导入页_杂物擦除_相机", "2.0");
                } else if (activity.mode == 4) {
                    AnalyticsHelper.logEventWithValue("人像美颜_相机", "2.8");
                } else if (activity.mode == 5) {
                    AnalyticsHelper.logEventWithValue("FA导入页_相机", "2.7");
                } else if (activity.mode == 6) {
                    AnalyticsHelper.logEventWithValue("照片调整_相机", "2.9");
                }
                break;
            }

            case 1: {
                CollageFinishActivity activity = (CollageFinishActivity) target;
                // The click only hides the overlay when it is visible; at any other time it does
                // nothing.
                if (activity.binding.overlayView.getVisibility() == View.VISIBLE) {
                    activity.hideOverlay();
                }
                break;
            }
            case 2: {
                CropEditActivity activity = (CropEditActivity) target;
                // Background TaskRunnable kind 14 runs only when the transparent view is in mode
                // 0, the animator is idle and the tap is not a fast repeat.
                if (activity.ivTransparent.getCurrentMode() == 0
                        && !activity.animator.isRunning()) {
                    if (!ScreenUtils.isFastClick()) {
                        ThreadUtil.runInBackground(new TaskRunnable(activity, 14));
                    }
                }
                break;
            }
            case 3: {
                DeHazeActivity activity = (DeHazeActivity) target;
                if (!ScreenUtils.isFastClick()) {
                    // Opens the purchase screen with null as its second argument, while kind 15
                    // passes "AlbumFaChooseActivity".
                    NavUtil.openPurchase(activity, null);
                }
                break;
            }
            case 4: {
                EhVideoResultActivity activity = (EhVideoResultActivity) target;
                // The activity is finished before the event is logged; both happen on every click,
                // with no fast-click guard.
                activity.finish();
                AnalyticsHelper.logEventWithValue("视频增强_编辑页_返回", "3.7");
                break;
            }
            case 5: {
                EnhanceEditActivity activity = (EnhanceEditActivity) target;
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("新引导方式_图片增强_点击问号进入", "2.5");
                    activity.showQueryModel(activity.currentMode);
                }
                break;
            }
            case 6: {
                FaceAnimActivity activity = (FaceAnimActivity) target;
                // The crop screen opens only after the face view is ready or the image has loaded,
                // and only for taps that are not fast repeats.
                if (activity.binding.faceView.ready || activity.imageLoaded) {
                    if (!ScreenUtils.isFastClick()) {
                        AnalyticsHelper.logEventWithValue("FA_编辑页_裁剪页", "2.8");

                        Intent intent = new Intent(activity, CropEditActivity.class);
                        intent.putExtra("mode", 5);
                        intent.putExtra("imagePath", activity.imagePath);
                        intent.putExtra("imageWidth", activity.imageWidth);
                        intent.putExtra("imageHeight", activity.imageHeight);
                        // Crop rect and matrix are attached only when the image was already
                        // cropped; otherwise the intent carries just mode 5, the path and the
                        // size. The result returns under request code 104.
                        if (activity.cropped) {
                            intent.putExtra("ivCropRect", activity.ivCropRect);
                            intent.putExtra("cropMatrix", activity.cropMatrix);
                        }
                        activity.startActivityForResult(intent, 104);
                    }
                }
                break;
            }
            case 7: {
                HistoryCodeActivity activity = (HistoryCodeActivity) target;
                // shareCodes is set to the adapter's selection even when it is empty; an empty
                // selection then returns without showing a dialog.
                activity.shareCodes = activity.codeAdapter.selectedCodes;
                if (activity.shareCodes.size() == 0) return;
                // The confirm dialog is built once, with HistoryCodeInvalidCallback as its
                // listener, and later clicks show the same instance.
                if (activity.invalidateDialog == null) {
                    HistoryCodeInvalidCallback invalidateListener = new HistoryCodeInvalidCallback(activity);
                    activity.invalidateDialog = new ConfirmDialog(
                            activity, R.string.confirm_invalidate, R.string.confirm, R.string.cancel,
                            invalidateListener);
                }
                activity.invalidateDialog.show();
                break;
            }
            case 8: {
                IvCodeImportActivity activity = (IvCodeImportActivity) target;
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("设置页_填写分享码_import", "3.5");
                    // The text is read once, and the same string goes both to the fetch and to the
                    // ImportCodeListener, so the listener gets exactly the code that was
                    // requested.
                    String textString = activity.binding.codeInput.getTextString();
                    ShareCodeManager.getInstance().fetchSharedAlbum(textString,
                            new ImportCodeListener(activity, textString));
                }
                break;
            }
            case 9: {
                MusicAlbumFinishActivity activity = (MusicAlbumFinishActivity) target;
                // Mute and playing state are read before the player is paused, so the dialog
                // receives the state as it was at click time.
                MusicAlbumExportDialog dialog = new MusicAlbumExportDialog(activity, activity.musicAlbum,
                        activity.binding.playerView.getIsMute(), activity.binding.playerView.videoView.isPlaying());
                // Dismiss, confirm and cancel go to three separate helper classes,
                // ActivityDismissListener2 kind 0, EventRelay kind 6 and ListenerAdapter kind 12,
                // all bound to this activity.
                dialog.setOnDismissListener(new ActivityDismissListener2(activity, 0));
                dialog.confirmListener = new EventRelay(activity, 6);
                dialog.cancelListener = new ListenerAdapter(activity, 12);

                if (activity.binding.playerView.videoView.isPlaying()) {
                    activity.binding.playerView.pause();
                }
                dialog.show();
                break;
            }
            case 10: {
                PurchaseTestAActivity activity = (PurchaseTestAActivity) target;
                // A finishing activity returns without calling close.
                if (activity.isFinishing()) {
                    return;
                }
                activity.close();
                break;
            }
            case 11: {
                PurchaseTestBActivity activity = (PurchaseTestBActivity) target;
                AnalyticsHelper.logEventWithValue("恢复购买_点击", "1.3");
                // The restore-failure dialog is created on the first click and reused after that.
                if (activity.failToRestoreDialog == null) {
                    activity.failToRestoreDialog = new FailToRestoreDialog(activity);
                }
                activity.failToRestoreDialog.show();
                break;
            }
            case 12: {
                ShareCodeActivity activity = (ShareCodeActivity) target;
                activity.finish();
                break;
            }
            case 13: {
                SplashPurchaseActivity activity = (SplashPurchaseActivity) target;
                // The loading view and the subscription query run on every click, before the
                // fast-click check; only the purchase step below is skipped for fast repeats.
                activity.showLoading();

                PurchaseManager.querySubscriptions(Collections.singletonList(activity.productId),
                        new MultiCallbackAdapter(activity, 6));

                if (!ScreenUtils.isFastClick()) {
                    // Debug mode with debugPurchase set completes the purchase for productId
                    // directly and skips the network and billing checks.
                    if (BaseApplication.debugMode && CommonUtil.debugPurchase) {
                        PurchaseManager.onPurchaseCompleted(activity.productId);
                    } else {
                        // When offline, a network toast is shown. If billing is not ready, a
                        // service-unavailable toast is shown and the click returns. Otherwise a
                        // purchase of productId starts with type "subs".
                        if (!NetworkUtil.isNetworkConnected()) {
                            String s = activity.getApplicationContext().getString(R.string.network_try_again);
                            ToastHelper.instance.showText(s);
                        } else {
                            BillingManager billingManager = BillingManager.InstanceHolder.instance;
                            if (!billingManager.isReady()) {
                                ToastUtil.showToastWithDuration(
                                        activity.getString(R.string.google_service_unavailable_tip),
                                        0);
                                return;
                            }
                            billingManager.initiatePurchase(activity,
                                    activity.productId, "subs");
                        }
                    }
                }
                break;
            }
            case 14: {
                AlbumCropActivity activity = (AlbumCropActivity) target;
                // Restore the four corner points from the saved coordinate array
                CropEdge cropEdge = activity.binding.cropEdge;
                // The assignments copy resultPos pairs into the existing PointF objects in place,
                // so the CropEdge keeps its own point instances.
                PointF leftTop = cropEdge.pointOne;
                // resultPos holds x,y pairs in the order left-top, right-top, right-bottom,
                // left-bottom, so it needs at least 8 floats.
                float[] points = cropEdge.resultPos;
                leftTop.x = points[0]; leftTop.y = points[1];
                PointF rightTop = cropEdge.pointTwo;
                rightTop.x = points[2]; rightTop.y = points[3];
                // pointFour gets the right-bottom pair and pointThree the left-bottom pair, so the
                // field numbers do not follow the array order.
                PointF rightBottom = cropEdge.pointFour;
                rightBottom.x = points[4]; rightBottom.y = points[5];
                PointF leftBottom = cropEdge.pointThree;
                leftBottom.x = points[6]; leftBottom.y = points[7];
                // Redraws the edge so the restored corners appear.
                activity.binding.cropEdge.invalidate();
                break;
            }
            case 15: {
                AlbumFaChooseActivity activity = (AlbumFaChooseActivity) target;
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_FA_内购页", "3.3");
                NavUtil.openPurchase(activity, "AlbumFaChooseActivity");
                break;
            }
            case 16: {
                AlbumFaEditActivity activity = (AlbumFaEditActivity) target;
                activity.onBackPressed();
                break;
            }
            case 17: {
                AlbumFaFinishActivity activity = (AlbumFaFinishActivity) target;
                // The clicked view is disabled while the show screen is started and this activity
                // is finished, then enabled again before the handler returns.
                view.setEnabled(false);
                Intent intent = new Intent(activity, AlbumShowActivity.class);
                // The new screen finds the project only through the "faProjectId" extra.
                intent.putExtra("faProjectId", activity.project.id);
                activity.startActivity(intent);
                // The video view's callback is cleared before finish, and only when the binding
                // exists.
                if (activity.binding != null) {
                    activity.binding.videoView.setCallback(null);
                }
                activity.finish();
                view.setEnabled(true);
                break;
            }
            case 18: {
                AlbumPhotoShareActivity activity = (AlbumPhotoShareActivity) target;
                activity.startShare();
                break;
            }
            case 19: {
                AlbumRenameActivity activity = (AlbumRenameActivity) target;
                activity.finish();
                break;
            }
            case 20: {
                AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
                if (!ScreenUtils.isFastClick()) {
                    // Export starts only for a tap that is not a fast repeat and when canExport
                    // allows it. The top loading view is shown, then a face update is queued with
                    // AlbumSLBitmapListener.
                    if (activity.canExport()) {
                        activity.topLoading.setVisibility(View.VISIBLE);
                        activity.textureView.queueFaceUpdate(new AlbumSLBitmapListener(activity));
                    }
                }
                break;
            }
            case 21: {
                AlbumShareActivity activity = (AlbumShareActivity) target;
                activity.startActivity(new Intent(activity, HistoryCodeActivity.class));
                break;
            }
            case 22: {
                ScanPhotoActivity activity = (ScanPhotoActivity) target;
                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_相册", "3.1");
                activity.finishScan();
                break;
            }
            case 23: {
                final CutActivity activity = (CutActivity) target;
                // The flag is set before the task is handed to stopPlayer, which runs it once the
                // player is released.
                AppContext.cutStarted = true;
                // The CutTaskRunnable kind 0 is not started here; stopPlayer receives it.
                activity.stopPlayer(new CutTaskRunnable(activity, 0));
                break;
            }
            case 24: {
                FrameRateShareActivity activity = (FrameRateShareActivity) target;
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            }
            case 25: {
                PanelFaceAnimExportVideoBinding binding = (PanelFaceAnimExportVideoBinding) target;
                // The selected state flips on each click. An unselected view becomes selected and
                // the video is muted; a selected view becomes unselected and the video is unmuted.
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                binding.vvExportVideo.setMuted(muted);
                break;
            }
            case 26: {
                AlbumPhotoMorePanel panel = (AlbumPhotoMorePanel) target;
                // Panel kinds 26 and 27 return early when the panel has no activity or that
                // activity is destroyed or finishing.
                if (panel.activity == null
                        || panel.activity.isDestroyed()
                        || panel.activity.isFinishing()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("照片扫描_相册页_管理_音乐影集", "3.3");
                AlbumDetailActivity detail = panel.activity;
                int size = detail.photoAdapter.selectedPhotos.size();
                // The selection must be between 4 and 15 photos inclusive. For example, 3 or 16
                // selected photos shows the count tip instead.
                if (4 <= size && size <= 15) {
                    // The generation task is assigned and the dialog is shown at "0%" before
                    // AlbumMusicAlbumGenerator kind 1 starts in the background.
                    detail.generationTask = new VideoExporter(detail);
                    detail.getGenerateDialog().show();
                    detail.getGenerateDialog().setProgressText("0%");
                    ThreadUtil.runInBackground(
                            new AlbumMusicAlbumGenerator(detail, 1));
                } else {
                    ToastHelper.showToast(R.string.musicAlbum_count_tips);
                }
                break;
            }
            case 27: {
                AlbumSharePanel panel = (AlbumSharePanel) target;
                if (panel.activity == null
                        || panel.activity.isDestroyed()
                        || panel.activity.isFinishing()) {
                    return;
                }
                panel.activity.startShare();
                break;
            }
            case 28: {
                BeautyBodyPanel panel = (BeautyBodyPanel) target;
                // The mode is fixed to 4 and the view refreshed before the listener is told. The
                // listener is cast to VideoEditActivity.VideoEditProgressCallback, so any other
                // listener type throws ClassCastException.
                panel.selectedMode = 4;
                panel.updateModeView();
                if (panel.listener != null) {
                    ((VideoEditActivity.VideoEditProgressCallback) panel.listener).onModeChanged(panel.selectedMode);
                }
                break;
            }

            default: {
                // Every kind above 28, or below 0, reaches this branch, so target must then be a
                // CorrectScalePanel.
                CorrectScalePanel panel = (CorrectScalePanel) target;
                panel.listener.reset();
                break;
            }
        }
    }
}
