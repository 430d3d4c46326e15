/*
 * A single View.OnClickListener serves many unrelated dialogs, views and activities. Each instance
 * holds a target object and an integer code. onClick switches on the code, casts the target to the
 * class that code expects, then runs that screen's action, such as dismissing a dialog, logging an
 * analytics event, toggling views, starting an animation or starting a test export. Codes 0 to 24
 * have their own cases, and any other code falls to the default, which treats the target as a
 * TestExportActivity. The code and the target's class must match, or the cast throws
 * ClassCastException at click time.
 */
package app.dialog2;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.vavcomposition.export.ExportParams;
import com.prilaren.vavcomposition.export.TestExportActivity;

import java.io.IOException;
import java.util.UUID;

import analytics.AnalyticsHelper;
import app.dialog.AlbumFaceTipsDialogView;
import app.dialog.AlbumRetouchTipsDialogView;
import app.dialog.AlbumSelfieTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;
import app.dialog.DebugDialogView;
import app.util2.DisplayUtils;
import app.dispatch2.TaskRunnable;
import app.editor.ColorParams;
import app.editor.EditParams;
import app.editor.StatusInfo;
import app.enhance.dialog.CancelConfirmDialog2;
import app.enhance.dialog.ColorizeTipsDialog;
import app.enhance.dialog.EnhanceFailedDialog;
import app.enhance.dialog.EnhanceProcessDialog2;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.EnhanceProcessDialogV3;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.VideoProcessBusyDialog;
import app.enhance.dialog.VideoProcessDialog;
import app.event.model.IntItemHolder;
import app.export.ExportStatusListener;
import app.export.VideoPipeline;
import files.ShaderAssets;
import app.listeners.EnhanceEditListener;
import app.portrait.PortraitCache;
import app.util3.MmkvPrefs;
import video.edit.FaceEditModule;
import common.ScreenUtils;
import ui.progress.EnhanceProgressView;

import org.greenrobot.eventbus.EventBus;

public final class DialogClickHandler implements View.OnClickListener {
    /**
     * The object the action works on. Its runtime class must be the one that the case selected by
     * type casts it to.
     */
    public final Object target;
    /**
     * Chooses the case in onClick and never changes after construction.
     */
    public final int type;

    @Override
    public final void onClick(View view) {
        // Only case 24 reads this, as a flag for whether the body mask cache has an entry at the
        // clamped position. It starts at 1 and is cleared to 0 when there is no such entry.
        int hasBody = 1;
        switch (this.type) {
            // Finishes the guide dialog's activity, which closes the whole screen rather than just
            // the dialog.
            case 0:
                ((GuideDialog) this.target).activity.finish();
                return;
            case 1:
                LoadingDialog loadingDialog = (LoadingDialog) this.target;
                loadingDialog.dismiss();
                return;
            case 2:
                ShareDialog shareDialog = (ShareDialog) this.target;
                shareDialog.dismiss();
                // shareType chooses which close event is logged. Any value other than 1, 2 or 3
                // dismisses without logging.
                int shareType = shareDialog.shareType;
                if (shareType == 1) {
                    AnalyticsHelper.logEventWithValue("TH导量弹窗_首页自动触发_关闭", "4.5");
                    return;
                } else if (shareType == 2) {
                    AnalyticsHelper.logEventWithValue("TH导量弹窗_首页手动触发_关闭", "4.5");
                    return;
                } else if (shareType != 3) {
                    return;
                } else {
                    AnalyticsHelper.logEventWithValue("TH导量弹窗_完成页手动触发_关闭", "4.5");
                    return;
                }
            case 3:
                UpgradeDialog upgradeDialog = (UpgradeDialog) this.target;
                upgradeDialog.dismiss();
                // Besides hiding the dialog, cancel() is called on the dialog's task object.
                upgradeDialog.task.cancel();
                return;
            case 4:
                ((VideoImportHintDialog) this.target).dismiss();
                return;
            case 5:
                VipOfferDialog vipOfferDialog = (VipOfferDialog) this.target;
                vipOfferDialog.dismiss();
                return;
            case 6:
                ColorizeTipsDialog colorizeTipsDialog = (ColorizeTipsDialog) this.target;
                colorizeTipsDialog.dismiss();
                return;
            case 7:
                PreProcessTipsDialog preProcessTipsDialog = (PreProcessTipsDialog) this.target;
                // The listener is optional here. When present it runs before dismiss, unlike cases
                // 8 to 12, which dismiss first and then call back.
                if (preProcessTipsDialog.listener != null) {
                    preProcessTipsDialog.listener.onConfirm();
                }
                preProcessTipsDialog.dismiss();
                return;
            case 8:
                EnhanceProcessDialogV3 enhanceProcessDialogV3 = (EnhanceProcessDialogV3) this.target;
                enhanceProcessDialogV3.dismiss();
                if (enhanceProcessDialogV3.listener != null) {
                    enhanceProcessDialogV3.listener.onProgress();
                    return;
                }
                return;
            case 9:
                EnhanceProcessDialog3 enhanceProcessDialog3 = (EnhanceProcessDialog3) this.target;
                enhanceProcessDialog3.dismiss();
                if (enhanceProcessDialog3.callback != null) {
                    enhanceProcessDialog3.callback.onWaitHere();
                    return;
                }
                return;
            case 10:
                // After the dismiss, the callback is assumed to be an EnhanceVideoCancelTask. When
                // the activity has no server task, nothing more happens beyond the dismiss and the
                // log.
                VideoProcessDialog videoProcessDialog = (VideoProcessDialog) this.target;
                videoProcessDialog.dismiss();
                if (videoProcessDialog.callback != null) {
                    EnhanceVideoActivity.EnhanceVideoCancelTask enhanceVideoCancelTask = (EnhanceVideoActivity.EnhanceVideoCancelTask) videoProcessDialog.callback;
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_super处理视频弹窗_aborttask", "3.9");
                    EnhanceVideoActivity enhanceVideoActivity = enhanceVideoCancelTask.activity;
                    StatusInfo enhanceVideoServerTask = enhanceVideoActivity.projectVideoEnhance.enhanceVideoServerTask;
                    if (enhanceVideoServerTask != null) {
                        // A server task in state 13 asks for confirmation through a
                        // CancelConfirmDialog2. Any other state goes straight to a loading dialog
                        // built from two actions that wrap the cancel task, with codes 18 and 21.
                        if (enhanceVideoServerTask.state == 13) {
                            androidx.core.app.a_2 confirmAction = new androidx.core.app.a_2(enhanceVideoCancelTask, 19);
                            androidx.core.widget.c_2 cancelAction = new androidx.core.widget.c_2(enhanceVideoCancelTask, 20);
                            // Created once and kept on the activity. Later clicks reuse it and
                            // overwrite its confirm and cancel actions with the ones just built.
                            if (enhanceVideoActivity.cancelDialog == null) {
                                enhanceVideoActivity.cancelDialog = new CancelConfirmDialog2(enhanceVideoActivity);
                            }
                            CancelConfirmDialog2 cancelConfirmDialog2 = enhanceVideoActivity.cancelDialog;
                            cancelConfirmDialog2.onConfirm = confirmAction;
                            cancelConfirmDialog2.onCancel = cancelAction;
                            cancelConfirmDialog2.show();
                            return;
                        }
                        enhanceVideoActivity.showLoadingDialog(new TaskRunnable(enhanceVideoCancelTask, 18), new androidx.core.widget.b_2(enhanceVideoCancelTask, 21)).show();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                EnhanceProcessDialog2 enhanceProcessDialog2 = (EnhanceProcessDialog2) this.target;
                enhanceProcessDialog2.dismiss();
                if (enhanceProcessDialog2.listener != null) {
                    EnhanceEditActivity.EnhanceEditProcessListener enhanceEditProcessListener = (EnhanceEditActivity.EnhanceEditProcessListener) enhanceProcessDialog2.listener;
                    enhanceEditProcessListener.activity.goToHistory();
                    // Opens the history screen first, then posts an IntItemHolder carrying 1 to
                    // the default EventBus and logs the event.
                    EventBus.getDefault().post(new IntItemHolder(1));
                    AnalyticsHelper.logEventWithValue("图片增强_超分_loading弹窗_历史", "2.1");
                    return;
                }
                return;
            case 12:
                EnhanceFailedDialog enhanceFailedDialog = (EnhanceFailedDialog) this.target;
                enhanceFailedDialog.dismiss();
                if (enhanceFailedDialog.listener != null) {
                    // An optional listener gets onCancel after the failed-dialog is gone.
                    enhanceFailedDialog.listener.onCancel();
                    return;
                }
                return;
            case 13:
                VideoProcessBusyDialog videoProcessBusyDialog = (VideoProcessBusyDialog) this.target;
                videoProcessBusyDialog.dismiss();
                return;
            case 14:
                AlbumFaceTipsDialogView albumFaceTipsDialogView = (AlbumFaceTipsDialogView) this.target;
                // While ScreenUtils.isFastClick() returns true the click is ignored, so quick
                // repeated taps start no second animation.
                if (!ScreenUtils.isFastClick()) {
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(500);
                    // The pivot is relative to self, so 0.5f scales around the preview's
                    // centre. Scale and translation run together for 500 ms with a shared
                    // interpolator.
                    ScaleAnimation scaleAnimation = new ScaleAnimation((float) 1, albumFaceTipsDialogView.scale, (float) 1, albumFaceTipsDialogView.scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animationSet.addAnimation(scaleAnimation);
                    // With these four floats TranslateAnimation works in absolute pixels. The
                    // preview therefore moves by offsetX and offsetY from where it is. With scale
                    // 0.5 it shrinks to half its size about its centre while sliding by that
                    // offset.
                    animationSet.addAnimation(new TranslateAnimation((float) 0, albumFaceTipsDialogView.offsetX, (float) 0, albumFaceTipsDialogView.offsetY));
                    albumFaceTipsDialogView.previewImage.startAnimation(animationSet);
                    // The tapped view disappears as soon as the animation starts.
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 15:
                AlbumRetouchTipsDialogView albumRetouchTipsDialogView = (AlbumRetouchTipsDialogView) this.target;
                albumRetouchTipsDialogView.hide();
                return;
            case 16:
                AlbumSelfieTipsDialogView albumSelfieTipsDialogView = (AlbumSelfieTipsDialogView) this.target;
                // Same flow as the face-tips case, but the end offsets come from originX and
                // originY.
                if (!ScreenUtils.isFastClick()) {
                    AnimationSet animationSet2 = new AnimationSet(true);
                    animationSet2.setDuration(500);
                    ScaleAnimation scaleAnimation2 = new ScaleAnimation((float) 1, albumSelfieTipsDialogView.scale, (float) 1, albumSelfieTipsDialogView.scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animationSet2.addAnimation(scaleAnimation2);
                    animationSet2.addAnimation(new TranslateAnimation((float) 0, albumSelfieTipsDialogView.originX, (float) 0, albumSelfieTipsDialogView.originY));
                    albumSelfieTipsDialogView.previewImage.startAnimation(animationSet2);
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 17:
                AlbumTipsDialogView albumTipsDialogView = (AlbumTipsDialogView) this.target;
                albumTipsDialogView.hideAnimated();
                return;
            case 18:
                ColorizeAlbumTipsDialogView colorizeAlbumTipsDialogView = (ColorizeAlbumTipsDialogView) this.target;
                // Same flow again for the colorize tips view, again ending at originX and originY.
                if (!ScreenUtils.isFastClick()) {
                    AnimationSet animationSet3 = new AnimationSet(true);
                    animationSet3.setDuration(500);
                    ScaleAnimation scaleAnimation3 = new ScaleAnimation((float) 1, colorizeAlbumTipsDialogView.scale, (float) 1, colorizeAlbumTipsDialogView.scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animationSet3.addAnimation(scaleAnimation3);
                    animationSet3.addAnimation(new TranslateAnimation((float) 0, colorizeAlbumTipsDialogView.originX, (float) 0, colorizeAlbumTipsDialogView.originY));
                    colorizeAlbumTipsDialogView.previewImage.startAnimation(animationSet3);
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 19:
                DebugDialogView debugDialogView = (DebugDialogView) this.target;
                // logEnabled is a static flag, so flipping it affects every reader in the process.
                // The label is then set to describe the new state.
                if (ScreenUtils.logEnabled) {
                    ScreenUtils.logEnabled = false;
                    debugDialogView.showLogViewText.setText("现在不显示Log");
                    return;
                }
                ScreenUtils.logEnabled = true;
                debugDialogView.showLogViewText.setText("现在显示Log");
                return;
            case 20:
                QueryModelVideoDialogView queryModelVideoDialogView = (QueryModelVideoDialogView) this.target;
                queryModelVideoDialogView.hideWithAnimation();
                // The hide animation always runs, but the close event is logged only when a
                // callback is attached.
                if (queryModelVideoDialogView.callback != null) {
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_问号_关闭", "3.7");
                    return;
                }
                return;
            case 21:
                EnhanceProgressView.ProgressCallback progressCallback = ((EnhanceProgressView) this.target).callback;
                // Both the analytics event and hideServerProcess on the editing activity depend on
                // a callback being set. The callback is assumed to be an EnhanceEditListener.
                if (progressCallback != null) {
                    EnhanceEditListener editListener = (EnhanceEditListener) progressCallback;
                    AnalyticsHelper.logEventWithValue("图片增强_super_关闭", "4.4");
                    EnhanceEditActivity editActivity = editListener.activity;
                    editActivity.hideServerProcess();
                    return;
                }
                return;
            case 22:
                BeautyEditActivity beautyEditActivity = (BeautyEditActivity) this.target;
                // The "after" label and showOriginal(false) apply in both branches below,
                // whichever way the toggle goes.
                beautyEditActivity.tvCompare.setText(beautyEditActivity.getString(R.string.after));
                beautyEditActivity.imageDrawer.showOriginal(false);
                // This reads the selection before the toggle at the end of the case.
                if (beautyEditActivity.contrastIv.isSelected()) {
                    beautyEditActivity.rlChange.setVisibility(View.VISIBLE);
                    beautyEditActivity.btnBeforeSel.setVisibility(View.INVISIBLE);
                    beautyEditActivity.btnAfterSel.setVisibility(View.VISIBLE);
                } else {
                    beautyEditActivity.rlChange.setVisibility(View.INVISIBLE);
                    // A stored counter limits the guide to the first use. It reads 0, the guide is
                    // shown and 1 is stored, so later clicks read 1 and skip the guide.
                    int first = MmkvPrefs.getInt2("times_whole_contrast", 0);
                    if (first == 0) {
                        beautyEditActivity.editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        MmkvPrefs.putInt2("times_whole_contrast", first + 1);
                    }
                }
                beautyEditActivity.contrastIv.setSelected(!beautyEditActivity.contrastIv.isSelected());
                return;
            case 23:
                FaceEditModule faceEditModule = (FaceEditModule) this.target;
                // The index goes up on every click, both when turning multi-face selection off and
                // when turning it on.
                faceEditModule.index++;
                if (faceEditModule.activity.multiFaceIv.isSelected()) {
                    faceEditModule.activity.multiFaceIv.setSelected(false);
                    // Passing null clears the face rectangles drawn on the size overlay.
                    faceEditModule.activity.getSizeOverlay().setRects(null);
                    return;
                }
                AnalyticsHelper.logEventWithValue("视频增强_编辑页_portrait_人脸切换", "4.6");
                faceEditModule.activity.multiFaceIv.setSelected(true);
                // Turning it on pauses playback and applies the touch transform before face
                // detection runs with the engine's duration.
                faceEditModule.activity.setPlayingState(false);
                faceEditModule.activity.applyTouchTransform();
                faceEditModule.applyFaceDetection(faceEditModule.engine.getDuration());
                return;
            case 24:
                VideoEditActivity videoEditActivity = (VideoEditActivity) this.target;
                videoEditActivity.setPlayingState(false);
                // The lookup time is the drawer's duration clamped into [startTime, endTime]. For
                // example, with startTime 1000, endTime 5000 and duration 8000, max gives 8000 and
                // min gives 5000, so both caches are read at key 5000.
                long currentPosition = Math.max(videoEditActivity.startTime, videoEditActivity.videoDrawer.getDuration());
                long clampedPosition = Math.min(videoEditActivity.endTime, currentPosition);
                float[] landmark = PortraitCache.landmarkCache.get(clampedPosition);
                // A face counts only when a landmark array exists and its first value is above
                // zero.
                boolean hasFace = landmark != null && landmark[0] > 0.0f;
                float[] body = PortraitCache.maskCache.get(clampedPosition);
                // The negated comparison also treats a NaN first value as no body.
                if (body == null || !(body[0] > 0.0f)) {
                    hasBody = 0;
                }
                if (hasFace || hasBody != 0) {
                    if (hasFace) {
                        Log.e("BaseActivity", "initEvent: " + landmark[0] + " " + videoEditActivity.videoDrawer.getCurrentPosition() + " " + clampedPosition);
                    }
                    if (hasBody != 0) {
                        Log.e("BaseActivity", "initEvent: " + body[0] + " " + videoEditActivity.videoDrawer.getCurrentPosition() + " " + clampedPosition);
                    }
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_portrait_自定义", "4.6");
                    // Face plus body opens the step panel. Face alone opens the face panel and
                    // keeps a copy of faceParams in faceSnapshot. Body alone opens the body panel,
                    // applies the touch transform and keeps a copy of bodyParams in bodySnapshot.
                    if (hasFace && hasBody != 0) {
                        videoEditActivity.getStepPanel().show();
                    } else if (hasFace) {
                        videoEditActivity.getFacePanel().showPanel();
                        videoEditActivity.faceSnapshot = new EditParams(videoEditActivity.faceParams);
                    } else {
                        videoEditActivity.getBodyPanel().show();
                        videoEditActivity.applyTouchTransform();
                        videoEditActivity.bodySnapshot = new ColorParams(videoEditActivity.bodyParams);
                    }
                    // In each panel branch the track layout is lifted by 122 dp, converted to
                    // pixels.
                    videoEditActivity.binding.trackLayout.setTranslationY(-DisplayUtils.dpToPx(122.0f));
                    return;
                }
                // With neither a face nor a body at that time, only a tip text is shown and no
                // panel opens.
                videoEditActivity.showTipText(videoEditActivity.getString(R.string.no_face_tip_video));
                return;
            default:
                TestExportActivity testExportActivity = (TestExportActivity) this.target;
                // Nothing happens until mediaInfo is set.
                if (testExportActivity.mediaInfo != null) {
                    // While an export runs, only the cancel button stays enabled.
                    testExportActivity.exportBtn.setEnabled(false);
                    testExportActivity.cancelBtn.setEnabled(true);
                    testExportActivity.playBtn.setEnabled(false);
                    // A random UUID names each export, so every run writes a new file under
                    // test_reverse_export.
                    String path = Environment.getExternalStorageDirectory() + "/test_reverse_export/" + UUID.randomUUID().toString() + ".mp4";
                    try {
                        ShaderAssets.createFile(path);
                    } catch (IOException e) {
                        // When file creation fails the error is logged, and the export still goes
                        // ahead with the same path.
                        Log.e("TestExportActivity", "onCreate: ", e);
                    }
                    ExportParams params = ExportParams.Factory.create(12, path, testExportActivity.mediaInfo);
                    // The new pipeline replaces any earlier one stored on the activity. It reports
                    // progress through an ExportStatusListener bound to the activity.
                    testExportActivity.pipeline = new VideoPipeline(testExportActivity.mediaInfo);
                    testExportActivity.pipeline.start(params, new ExportStatusListener(testExportActivity));
                    return;
                }
                return;
        }
    }

    public DialogClickHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
