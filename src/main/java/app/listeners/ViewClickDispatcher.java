/*
 * Serves as one click listener shared by many screens and panels. The constructor stores a target
 * object and a case id, and onClick casts the target to the class that case expects and runs that
 * screen's handler. Each case touches only its own target's fields. Many of them show a loading
 * view first and then start work in the background through ThreadUtil. Several cases drop rapid
 * repeat taps through ScreenUtils.isFastClick. Pairing a target with the wrong case id fails with
 * a ClassCastException at click time.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.PurchaseTestBActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.prilaren.prettyo.activity.video.VideoEditActivity.VideoEditProgressCallback;

import analytics.AnalyticsHelper;
import app.click.AlbumPhotoEditPanel;
import app.click.AlbumPhotoMorePanel;
import app.click.BeautyBodyPanel;
import app.click.CorrectScalePanel;
import app.click.DescratchCustomizePanel;
import app.click.MaskProcessTask;
import app.click.RemovalRunnable;
import app.dialog2.AlbumFaResult;
import app.dialog2.ConfirmDialog;
import app.dialog2.LoadingDialog2;
import dialog.ShareExportDialog;
import app.dialog2.VideoImportHintDialog;
import app.dispatch3.ExportOptions;
import app.util3.LanguageUtil;
import app.util3.ThreadUtil;
import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch of onClick; any value not listed falls to the default case, which expects
     * a CorrectScalePanel.
     */
    public final int caseId;
    /**
     * Held as Object and cast in each case, so its runtime class must match the case id.
     */
    public final Object target;

    public ViewClickDispatcher(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseId) {
            // Case 0 drops fast repeat taps and logs a preview event. It shows the top loading
            // view before AdjustEditTask2 with code 0 starts in the background, so the spinner is
            // up before the work begins.
            case 0:
                AdjustEditActivity _this = (AdjustEditActivity) this.target;
                Objects.requireNonNull(_this);
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_预览", "2.9");
                _this.topLoading.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new AdjustEditTask2(_this, 0));
                break;
            // Case 1 shows the saving dialog before deciding. If the collage was already saved,
            // the dialog is dismissed at once and finishSave runs. Otherwise the dialog is handed
            // to the background save task.
            case 1:
                CollageFinishActivity _this2 = (CollageFinishActivity) this.target;
                LoadingDialog2 saveLoading = new AlbumFaResult(_this2, _this2.getString(R.string.saving));
                saveLoading.show();
                AnalyticsHelper.logEventWithValue("照片扫描_相册页_更多_拼图_保存", "3.4");
                if (_this2.saved) {
                    saveLoading.dismiss();
                    _this2.finishSave();
                } else {
                    ThreadUtil.runInBackground(new androidx.core.content.res.a_2(_this2, saveLoading, 7));
                }
                break;
            // When ready and on tab 0, case 2 leaves adjust mode: it hides an open edit panel and
            // resets the video's bottom offset, disables adjust and save, enables back, swaps the
            // adjust bar for the bottom bar, and restores the status title. In every other state
            // it shows the loading view and reloads the video path.
            case 2:
                EhVideoResultActivity _this3 = (EhVideoResultActivity) this.target;
                if (_this3.ready) {
                    if (_this3.tabIndex == 0) {
                        if (_this3.getEditPanel().isShowing) {
                            _this3.getEditPanel().hide();
                            _this3.binding.videoView.setBottomTranslationY(0f);
                        }
                        _this3.binding.adjustButton.setEnabled(false);
                        _this3.binding.videoView.setShowAdjust(false);
                        _this3.binding.saveButton.setEnabled(false);
                        _this3.binding.backButton.setEnabled(true);
                        _this3.binding.bottomBar.setVisibility(View.VISIBLE);
                        _this3.binding.adjustBar.setVisibility(View.INVISIBLE);
                        _this3.binding.titleText.setText(_this3.statusText);
                    } else {
                        _this3.isLoading = true;
                        _this3.binding.loadingView.setVisibility(View.VISIBLE);
                        // On the ready path, model projects skip the trim window. The not-ready
                        // branch below always applies the enhance start and end times.
                        if (!_this3.project.isModel) {
                            _this3.binding.videoView.setStartTime(_this3.enhance.startTime);
                            _this3.binding.videoView.setEndTime(_this3.enhance.endTime);
                        }
                        _this3.binding.videoView.changeVideoPath(_this3.videoPath, new app.beauty.EventRelay(_this3, 3));
                    }
                } else {
                    _this3.isLoading = true;
                    _this3.binding.loadingView.setVisibility(View.VISIBLE);
                    _this3.binding.videoView.setStartTime(_this3.enhance.startTime);
                    _this3.binding.videoView.setEndTime(_this3.enhance.endTime);
                    _this3.binding.videoView.changeVideoPath(_this3.videoPath, new com.applovin.exoplayer2.i.n_2(_this3, 7));
                }
                break;
            // Case 3 builds the share dialog from the mute and playing state as they are at the
            // tap, and only then pauses playback. The dismiss listener, share listener and
            // callback are all set before show.
            case 3:
                EhVideoShareActivity _this4 = (EhVideoShareActivity) this.target;
                Objects.requireNonNull(_this4);
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                ShareExportDialog _dialog = new ShareExportDialog(_this4, _this4.videoPath, _this4.binding.videoResult.getMuteState(), _this4.binding.videoResult.isPlaying());
                _dialog.setOnDismissListener(new ActivityDismissListener(_this4, 0));
                _dialog.shareListener = new EhVideoShareListener(_this4);
                _dialog.callback = new EhVideoShareCallback(_this4);
                if (_this4.binding.videoResult.isPlaying()) {
                    _this4.binding.videoResult.pause();
                }
                _dialog.show();
                break;
            // Case 4 reads the normal flag when basicMode is 2 and the comic flag otherwise. Mode
            // 0 needs that flag, and mode 1 needs face visibility. Mode 2 needs an enhance server
            // task that exists and is cancelled, and any other mode returns. For example, mode 2
            // with a running task returns without showing loading.
            case 4:
                EnhanceEditActivity _this5 = (EnhanceEditActivity) this.target;
                boolean isVisible;
                if (_this5.project.basicMode == 2) {
                    isVisible = _this5.project.isNormalVisible;
                } else {
                    isVisible = _this5.project.isComicVisible;
                }
                int i2 = _this5.currentMode;
                if (i2 == 0 && !isVisible) {
                    return;
                }
                if (i2 == 1 && !_this5.project.isFaceVisible) {
                    return;
                }
                if (i2 != 0 && i2 != 1) {
                    if (i2 != 2) {
                        return;
                    }
                    if (_this5.project.enhanceServerTask == null) {
                        return;
                    }
                    if (!_this5.project.enhanceServerTask.isCancelled()) {
                        return;
                    }
                }
                _this5.topLoading.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new com.applovin.exoplayer2.b.d0_2(_this5, isVisible, 3));
                break;
            // Case 5 disables the button around the exit call and enables it again afterwards. A
            // non-null savedUri takes the saving exit; only the unsaved exit logs an event.
            case 5:
                FaceAnimFinishActivity _this6 = (FaceAnimFinishActivity) this.target;
                Objects.requireNonNull(_this6);
                view.setEnabled(false);
                if (_this6.savedUri != null) {
                    _this6.exitWithSave();
                } else {
                    _this6.exitWithoutSave();
                    AnalyticsHelper.logEventWithValue("FA保存页_返回", "2.7");
                }
                view.setEnabled(true);
                break;
            case 6:
                ((GalleryActivity)this.target).onBackPressed();
                break;
            // Case 7 finishes at once when exit is allowed, and otherwise shows the exit dialog.
            // The button is disabled around this in the same way as case 5.
            case 7:
                MusicAlbumFinishActivity _this7 = (MusicAlbumFinishActivity) this.target;
                Objects.requireNonNull(_this7);
                view.setEnabled(false);
                if (_this7.exitAllowed) {
                    _this7.finish();
                } else {
                    _this7.getExitDialog().show();
                }
                view.setEnabled(true);
                break;
            case 8:
                ((PurchaseTestBActivity)this.target).launchPurchase();
                break;
            // Case 9 creates the query dialog lazily on the first tap, gives it a callback and
            // adds it full-screen to rlMain. Later taps reuse the same view and only call show(0).
            case 9:
                SelfieActivity _this10 = (SelfieActivity) this.target;
                Objects.requireNonNull(_this10);
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_问号", "2.8");
                AnalyticsHelper.logEventWithValue("新引导方式_人脸增强_点击问号进入", "2.5");
                if (_this10.queryModelDialog == null) {
                    _this10.queryModelDialog = new QueryModelDialogView(_this10, 4, _this10.project.isModel);
                    _this10.queryModelDialog.setCallback(new SelfieDialogListener(_this10));
                    _this10.rlMain.addView(_this10.queryModelDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                _this10.queryModelDialog.show(0);
                break;
            // Case 10 opens the agreement page in a browser through a VIEW intent with the
            // BROWSABLE category.
            case 10:
                Context _this11 = (SplashPurchaseActivity) this.target;
                Objects.requireNonNull(_this11);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.app-vendor.example/agreement.html"));
                intent.addCategory("android.intent.category.BROWSABLE");
                _this11.startActivity(intent);
                break;
            // Case 11 starts DispatchRunnable with code 6 in the background and touches no views.
            case 11:
                TestActivity _this12 = (TestActivity) this.target;
                Objects.requireNonNull(_this12);
                ThreadUtil.runInBackground(new DispatchRunnable(_this12, 6));
                break;
            // Case 12 mirrors case 0 for the album edit screen: it guards against fast taps, shows
            // loading, then runs AlbumADEditRunnable with code 0 in the background.
            case 12:
                AlbumADEditActivity _this13 = (AlbumADEditActivity) this.target;
                Objects.requireNonNull(_this13);
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_预览", "2.9");
                _this13.topLoading.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new com.velnoza.enhancefox.activity.album.AlbumADEditRunnable(_this13, 0));
                break;
            case 13:
                ((AlbumCropActivity)this.target).finish();
                break;
            // Case 14 uses the view's selected state as the mute flag. Each tap flips it and
            // pushes the new value to the video view and isMuted, so an unselected view becomes
            // selected and mutes the video.
            case 14:
                AlbumFaChooseActivity _this15 = (AlbumFaChooseActivity) this.target;
                Objects.requireNonNull(_this15);
                boolean newSelected = !view.isSelected();
                view.setSelected(newSelected);
                _this15.binding.videoView.setMuted(newSelected);
                _this15.isMuted = newSelected;
                Log.d("AlbumFaEditActivity", "" + _this15.isMuted);
                break;
            // Case 15 reacts only once face detection has finished or failed. It then opens
            // CropEditActivity in mode 5 with the image path and size, and adds the previous crop
            // rect and matrix only if the image was already cropped. The result returns under
            // request code 104.
            case 15:
                AlbumFaEditActivity _this16 = (AlbumFaEditActivity) this.target;
                if (_this16.faceDetectFinished || _this16.faceDetectFailed) {
                    if (ScreenUtils.isFastClick()) {
                        return;
                    }
                    Intent cropIntent = new Intent(_this16, CropEditActivity.class);
                    cropIntent.putExtra("mode", 5);
                    cropIntent.putExtra("imagePath", _this16.editPath);
                    cropIntent.putExtra("imageWidth", _this16.albumImageWidth);
                    cropIntent.putExtra("imageHeight", _this16.albumImageHeight);
                    if (_this16.imageCropped) {
                        cropIntent.putExtra("ivCropRect", _this16.cropRect);
                        cropIntent.putExtra("cropMatrix", _this16.cropMatrix);
                    }
                    _this16.startActivityForResult(cropIntent, 104);
                }
                break;
            // Case 16 disables the view before posting to the video view, and passes the view
            // along to the posted task.
            case 16:
                AlbumFaFinishActivity _this17 = (AlbumFaFinishActivity) this.target;
                Objects.requireNonNull(_this17);
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                view.setEnabled(false);
                _this17.binding.videoView.post(new com.applovin.exoplayer2.a.q_2(_this17, view, 4));
                break;
            // Case 17 opens HistoryCodeActivity.
            case 17:
                Context _this18 = (AlbumPhotoShareActivity) this.target;
                Objects.requireNonNull(_this18);
                _this18.startActivity(new Intent(_this18, HistoryCodeActivity.class));
                break;
            case 18:
                ((AlbumShareActivity)this.target).share();
                break;
            // Case 19 logs an import event, then opens the multi-select album and expects a result
            // under MultiSelectAlbumActivity.REQUEST_CODE.
            case 19:
                ScanPhotoActivity _this20 = (ScanPhotoActivity) this.target;
                Objects.requireNonNull(_this20);
                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_导入", "3.1");
                _this20.startActivityForResult(new Intent(_this20, MultiSelectAlbumActivity.class), MultiSelectAlbumActivity.REQUEST_CODE);
                break;
            // The crop bounds are divided by 1,000,000 to get seconds. For example, 0 to
            // 30,000,000 gives 30 and passes, while 0 to 500,000 gives 0.5 and shows the length
            // hint dialog.
            case 20:
                CutActivity _this21 = (CutActivity) this.target;
                // Clip length in seconds; only 1 to 600 seconds are accepted.
                float duration = (_this21.cropEnd - _this21.cropStart) / 1000000.0f;
                if (duration >= 1.0f && duration <= 600.0f) {
                    // If the player was never initialised, case 20 goes straight to the frame-rate
                    // screen with the crop range. Otherwise it shows loading and passes
                    // TaskRunner2 with code 9 to stopPlayer.
                    if (!_this21.videoInited) {
                        _this21.goToFrameRate(_this21.videoSource.filePath, _this21.cropStart, _this21.cropEnd);
                        break;
                    } else {
                        _this21.binding.loadingView.setVisibility(View.VISIBLE);
                        _this21.stopPlayer(new TaskRunner2(_this21, 9));
                        break;
                    }
                } else {
                    AnalyticsHelper.logEventWithValue("插帧补帧_裁剪页_视频时长限制弹窗", "4.9");
                    VideoImportHintDialog error = new VideoImportHintDialog(_this21, _this21.getString(R.string.video_cut_tip2));
                    error.show();
                    break;
                }
            // Case 21 shows the progress panel, starts the conversion with options built from the
            // target rate and the model's enabled flag, then refreshes the rate label and resets
            // the progress UI.
            case 21:
                FrameRateActivity _this22 = (FrameRateActivity) this.target;
                _this22.showProgressPanel(true);
                _this22.convertFrameRate(new ExportOptions(_this22.targetFrameRate, _this22.frameRateModel.enabled));
                _this22.updateFrameRateLabel();
                _this22.resetProgressUi();
                break;
            case 22:
                ((FrameRateShareActivity)this.target).finish();
                break;
            // Case 23 skips the activity call when the activity is null, destroyed or finishing,
            // but slides the panel out in every case.
            case 23:
                AlbumPhotoEditPanel _this24 = (AlbumPhotoEditPanel) this.target;
                if (_this24.activity != null && !_this24.activity.isDestroyed() && !_this24.activity.isFinishing()) {
                    _this24.activity.enterSelectionMode(1);
                }
                _this24.slideOut();
                break;
            // Case 24 uses the same activity guard. It builds the delete prompt from the selected
            // photos and sets the dialog callback right after show.
            case 24:
                AlbumPhotoMorePanel _this25 = (AlbumPhotoMorePanel) this.target;
                if (_this25.activity != null && !_this25.activity.isDestroyed() && !_this25.activity.isFinishing()) {
                    AlbumDetailActivity _activity = _this25.activity;
                    ArrayList _list = _activity.photoAdapter.selectedPhotos;
                    String message = _activity.getString(R.string.confirm_delete_photo);
                    // The plural form is used only when more than one photo is selected and
                    // languageType is 0. String.replace then turns every "0" into the count, so 3
                    // photos give "photos" with "3".
                    if (_list.size() > 1 && LanguageUtil.languageType == 0) {
                        message = message.replace("photo", "photos");
                    }
                    String content = message.replace("0", "" + _list.size());
                    ConfirmDialog dialog = new ConfirmDialog(_activity, content);
                    dialog.show();
                    dialog.callback = new com.velnoza.enhancefox.activity.album.AlbumMultiCallback(_activity, _list, dialog, 0);
                }
                break;
            // Case 25 selects mode 1 and refreshes the view. The listener is cast to
            // VideoEditProgressCallback, so any other listener class fails here.
            case 25:
                BeautyBodyPanel _this26 = (BeautyBodyPanel) this.target;
                _this26.selectedMode = 1;
                _this26.updateModeView();
                if (_this26.listener != null) {
                    BeautyBodyPanel.BeautyBodyPanelListener _cb = _this26.listener;
                    int _mode = _this26.selectedMode;
                    ((VideoEditProgressCallback)_cb).onModeChanged(_mode);
                }
                break;
            // Case 26 switches the panel to mode 5 and refreshes it.
            case 26:
                DescratchCustomizePanel _this27 = (DescratchCustomizePanel) this.target;
                _this27.mode = 5;
                _this27.refreshPanel();
                break;
            // Case 27 is the same selected-state mute toggle as case 14, applied only to the
            // export video view.
            case 27:
                PanelFaceAnimExportVideoBinding _this28 = (PanelFaceAnimExportVideoBinding) this.target;
                boolean newSelected0 = !view.isSelected();
                view.setSelected(newSelected0);
                _this28.vvExportVideo.setMuted(newSelected0);
                break;
            // Case 28 counts every tap in opCount. When applyView is selected, progress is shown
            // only if the mask, erase or lasso bitmap is missing, and RemovalRunnable with code 1
            // runs. Otherwise progress is always shown and MaskProcessTask with code 0 runs.
            case 28:
                RemovalPanelControl _this29 = (RemovalPanelControl) this.target;
                int newClickCount = _this29.opCount + 1;
                _this29.opCount = newClickCount;
                if (_this29.applyView.isSelected()) {
                    AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_Alter", "2.0");
                    if (_this29.maskBitmap == null || _this29.eraseBitmap == null || _this29.lassoBitmap == null) {
                        _this29.progressDialog.show();
                    }
                    ThreadUtil.runInBackground(new RemovalRunnable(_this29, 1));
                    return;
                }
                AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_GO", "2.0");
                _this29.progressDialog.show();
                ThreadUtil.runInBackground(new MaskProcessTask(_this29, 0));
                break;
            // The default case reports a horizontal scale of 0 to the panel's listener.
            default:
                ((CorrectScalePanel)this.target).listener.onHorizontalScaleChanged(0);
                break;
        }
    }
}
