/*
 * Runs one of many small view, detection, decoding and export actions, chosen by the integer type
 * given at construction. Each case casts target to the class that type expects and then reads or
 * writes that object's fields directly. A type paired with the wrong kind of object therefore
 * throws ClassCastException when run. Any type outside 0 to 28 falls to the default case, which
 * treats target as a preview listener and reports the end of playback.
 */
package app.video.export;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectSelfie;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.view.ChooseFrameRateView;
import com.velnoza.enhancefox.view.CreditsNoticeView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.BeautyEditActivity.ResultListener;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.view.FaceDetectView;

import java.util.ArrayList;
import java.util.Objects;

import analytics.AnalyticsHelper;
import app.asset.GlUtil;
import app.beauty.selfie.SelfieDetectModule;
import app.beauty2.ImageDrawer;
import app.beauty2.TextureFilter;
import app.beauty3.ExportSession;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.detect.video.VideoFrameDecoder;
import app.dialog.AlbumFaceTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.ScanDialog;
import app.dialog2.ToonPhotoDialogs;
import app.enhance.dialog.HistoryProcessTipsDialog;
import app.export.VideoExporter;
import face.FaceLandmarkView;
import app.face.task.BackgroundTask;
import app.listeners.AlbumCallback;
import app.portrait.PortraitCache;
import app.util2.BitmapUtils;
import app.util2.UriUtils;
import app.util3.EditSession;
import app.util3.LanguageUtil;
import app.util3.ToastHelper;
import app.video.VideoDecoder2;
import edit.detect.EditDetectModule;
import gl.GlHelper;
import preview.PreviewController;
import screen.ScreenUtils;
import task.Callback2;
import util.DisplayUtil;
import video.edit.DetectModule;
import video.edit.ExportModule;
import video.edit.ExportFinishListener;
import video.edit.ExportRetryListener;

/**
 * Holds no state beyond target and type, so one instance repeats the same action every time it
 * runs.
 */
public final class SwitchTask implements Runnable {

    public final Object target;
    public final int type;

    public SwitchTask(Object o, int i) {
        this.type = i;
        this.target = o;
    }


    @Override
    public final void run() {
        // Counter used only by the frame-rate layout in case 1.
        int index = 0;
        switch (this.type) {
            case 0:
                ((Callback2) this.target).run();
                return;
            case 1: {
                ChooseFrameRateView chooseFrameRateView = (ChooseFrameRateView) this.target;
                // x2 is the left edge of the progress drawable: the seek bar's x plus half the
                // slack between the bar width and the drawable width. For example, x 10, bar 300
                // and drawable 260 give 10 + 20 = 30.
                float x2 = chooseFrameRateView.binding.seekBar.getX() + (((float) (chooseFrameRateView.binding.seekBar.getWidth() - chooseFrameRateView.binding.seekBar.getProgressDrawable().getBounds().width())) * 0.5f);
                float width = (float) chooseFrameRateView.binding.seekBar.getProgressDrawable().getBounds().width();
                float height = (float) chooseFrameRateView.binding.seekBar.getProgressDrawable().getBounds().height();
                // Labels sit below the track, at the bar's y plus the drawable height, the first
                // label's height and 16 dp.
                float y = chooseFrameRateView.binding.seekBar.getY() + height + ((float) chooseFrameRateView.labelViews.get(0).getHeight()) + DisplayUtil.dpToPx(16.0f);
                // Dots are centred vertically on the seek bar: its y plus half its height, minus
                // half the first dot's height.
                float y2 = chooseFrameRateView.binding.seekBar.getY() + (((float) chooseFrameRateView.binding.seekBar.getHeight()) * 0.5f) + (((float) chooseFrameRateView.dotViews.get(0).getHeight()) * -0.5f);
                // Loops over frameRates.size(), so labelViews, dotViews and displayStops must hold at
                // least that many entries.
                while (index < chooseFrameRateView.frameRates.size()) {
                    // Each stop is a fraction of the track width, and labels and dots are centred
                    // on x2 + stop × width. For example, stop 0.5, width 260 and x2 30 put the
                    // centre at 160, so a 40-px label gets x 140.
                    chooseFrameRateView.labelViews.get(index).setX((chooseFrameRateView.displayStops[index] * width + x2) - (((float) chooseFrameRateView.labelViews.get(index).getWidth()) * 0.5f));
                    chooseFrameRateView.labelViews.get(index).setY(y);
                    chooseFrameRateView.dotViews.get(index).setX((chooseFrameRateView.displayStops[index] * width + x2) - (((float) chooseFrameRateView.dotViews.get(index).getWidth()) * 0.5f));
                    chooseFrameRateView.dotViews.get(index).setY(y2);
                    index++;
                }
                // The thumb is repositioned after the stops so that it can line up with the views
                // just moved.
                chooseFrameRateView.updateThumbPosition();
                return;
            }
            case 2: {
                CreditsNoticeView creditsNoticeView = (CreditsNoticeView) this.target;
                // Marks the mask visible and asks for a redraw, so the next draw includes it.
                creditsNoticeView.maskVisible = true;
                creditsNoticeView.invalidate();
                return;
            }
            case 3: {
                OneMorePanel oneMorePanel = (OneMorePanel) this.target;
                int top = oneMorePanel.rlBlurModule.getTop();
                oneMorePanel.pendingCountF = oneMorePanel.rlBlurModule.getHeight() / 2 + top - (ScreenUtils.screenHeight() - ScreenUtils.dp(105.0f) - oneMorePanel.tvMore.getHeight());
                return;
            }
            case 4: {
                View view = (SelectBasicModeView) this.target;
                int basicMode = SelectBasicModeView.MODE_BASIC;
                // Only requests a redraw of the mode selector.
                view.invalidate();
                return;
            }
            case 5: {
                TemplateVideoView videoView = (TemplateVideoView) this.target;
                // Nothing happens until the inner video view exists. The seek bar progress is then
                // set directly to the playback position, and the time label shows the same
                // position formatted.
                if (videoView.videoView != null) {
                    Log.d("TemplateVideoView", android.support.v4.media.TextHelpers.startBuilder("updateProgress:--------->").append(videoView.videoView.getCurrentPosition()).append("duration--------->").append(videoView.seekBar.getMax()).toString());
                    videoView.seekBar.setProgress(videoView.videoView.getCurrentPosition());
                    videoView.tvTimePlay.setText(videoView.formatTime(videoView.videoView.getCurrentPosition()));
                    return;
                }
                return;
            }
            case 6: {
                PreProcessContrastView preProcessContrastView = (PreProcessContrastView) this.target;
                int defaultState = PreProcessContrastView.DEFAULT_STATE;
                // The view's context may not be an Activity. In that case, or while the activity
                // is finishing or destroyed, the layout is left untouched.
                Activity activity = preProcessContrastView.getContext() instanceof Activity ? (Activity) preProcessContrastView.getContext() : null;
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The clip rectangle spans the whole view width and reaches down to its bottom
                    // edge, and the sub-line's left position is stored as offset.
                    preProcessContrastView.offset = preProcessContrastView.rlSubLine.getLeft();
                    preProcessContrastView.rightRect = new Rect(0, 0, preProcessContrastView.getWidth(), preProcessContrastView.getBottom());
                    Log.e("ContrastView", android.support.v4.media.TextHelpers.startBuilder("initView: ").append(preProcessContrastView.rightRect).toString());
                    preProcessContrastView.ivRight.setClipBounds(preProcessContrastView.rightRect);
                    preProcessContrastView.invalidate();
                    return;
                }
                return;
            }
            case 7: {
                SuperContrastView superContrastView = (SuperContrastView) this.target;
                TotalTutorial totalTutorial = superContrastView.tutorial;
                if (totalTutorial != null) {
                    // Language type 1 selects the alternate image fields. Any alternate that is
                    // empty falls back to the default field in the lines below.
                    String beforeImg = LanguageUtil.languageType == 1 ? totalTutorial.beforeImgJa : totalTutorial.beforeImg;
                    String afterImg = LanguageUtil.languageType == 1 ? totalTutorial.afterImgJa : totalTutorial.afterImg;
                    String animeImg = LanguageUtil.languageType == 1 ? totalTutorial.animeImgJa : totalTutorial.animeImg;
                    if (TextUtils.isEmpty(beforeImg)) {
                        beforeImg = superContrastView.tutorial.beforeImg;
                    }
                    if (TextUtils.isEmpty(afterImg)) {
                        afterImg = superContrastView.tutorial.afterImg;
                    }
                    if (TextUtils.isEmpty(animeImg)) {
                        animeImg = superContrastView.tutorial.animeImg;
                    }
                    // Each image is set only when its view exists and the chosen path is
                    // non-empty, so a missing one leaves the other two unaffected.
                    if (superContrastView.ivLeft != null && !TextUtils.isEmpty(beforeImg)) {
                        superContrastView.setIvLeft(beforeImg);
                    }
                    if (superContrastView.ivRight != null && !TextUtils.isEmpty(afterImg)) {
                        superContrastView.setIvRight(afterImg);
                    }
                    if (superContrastView.ivAnime != null && !TextUtils.isEmpty(animeImg)) {
                        superContrastView.setIvAnime(animeImg);
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                FaceAnim faceAnim = (FaceAnim) this.target;
                int defaultProgress = ProgressDialogHolder.DEFAULT_PROGRESS;
                // Shows the network-error toast and logs an event whose name embeds the selected
                // template's name.
                ToastHelper.showNetworkToast();
                AnalyticsHelper.logEventWithValue("FA模板选择_选择模板" + faceAnim.name + "_网络错误", "2.7");
                return;
            }
            case 9: {
                ScanDialog scanDialog = (ScanDialog) this.target;
                int step = ScanDialog.STEP;
                // Shows a fixed step index of 4 on the scan dialog.
                scanDialog.showStep(4);
                return;
            }
            case 10: {
                HistoryProcessTipsDialog historyProcessTipsDialog = (HistoryProcessTipsDialog) this.target;
                int tipsState = HistoryProcessTipsDialog.DEFAULT_STATE;
                // Only starts the title animation.
                historyProcessTipsDialog.animateTitle();
                return;
            }
            case 11: {
                AlbumFaceTipsDialogView albumFaceTipsDialogView = (AlbumFaceTipsDialogView) this.target;
                float hiddenOffsetY = albumFaceTipsDialogView.hiddenOffsetY;
                // Hides the dialog and clears isShown. A non-null callback only triggers the
                // analytics event; the callback itself is not invoked.
                albumFaceTipsDialogView.rootView.setVisibility(View.GONE);
                albumFaceTipsDialogView.isShown = false;
                if (albumFaceTipsDialogView.callback2 != null) {
                    AnalyticsHelper.logEventWithValue("FA导入页_点击Tips_OK按钮", "2.7");
                    return;
                }
                return;
            }
            case 12: {
                ColorizeAlbumTipsDialogView colorizeAlbumTipsDialogView = (ColorizeAlbumTipsDialogView) this.target;
                float translationY = colorizeAlbumTipsDialogView.translationY;
                colorizeAlbumTipsDialogView.rootView.setVisibility(View.GONE);
                colorizeAlbumTipsDialogView.isShown = false;
                ColorizeAlbumTipsDialogView.Callback callback2 = colorizeAlbumTipsDialogView.callback;
                // Logs only when the callback is present and its activity's mode is 1. Otherwise it
                // only hides the view.
                if (callback2 != null && ((AlbumCallback) callback2).activity.mode == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_点击Tips_OK按钮", "1.7");
                    return;
                }
                return;
            }
            case 13: {
                QueryModelVideoDemoDialogView queryModelVideoDemoDialogView = (QueryModelVideoDemoDialogView) this.target;
                int initialState = QueryModelVideoDemoDialogView.INITIAL_STATE;
                Activity activity2 = queryModelVideoDemoDialogView.getContext() instanceof Activity ? (Activity) queryModelVideoDemoDialogView.getContext() : null;
                // The demo dialog is hidden only while its host activity is alive; otherwise the
                // call does nothing.
                if (activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed()) {
                    queryModelVideoDemoDialogView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 14: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                Context context = firebaseMessaging.context;
                Context applicationContext = context.getApplicationContext();
                // Setup runs only until the shared preference flag proxy_notification_initialized
                // is true; the application context is used when available, and the passed context
                // otherwise.
                if (!(applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                        .getBoolean("proxy_notification_initialized", false)) {
                    boolean delegationEnabled;
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                            // Delegation is read from the manifest meta-data key. It defaults to
                            // true when the key is absent, the package manager is null, or the
                            // package cannot be found.
                            if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            } else {
                                delegationEnabled = true;
                            }
                        } else {
                            delegationEnabled = true;
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        delegationEnabled = true;
                    }
                    // Below Android Q (API 29), the method returns without starting any background
                    // work.
                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                        Tasks.forResult(null);
                        return;
                    }

                    TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
                    BackgroundTask backgroundTask = new BackgroundTask(context, delegationEnabled, taskCompletionSource);
                    // The BackgroundTask is run directly on the calling thread, not posted, and is
                    // given the context, the delegation flag and the completion source.
                    backgroundTask.run();

                    taskCompletionSource.getTask();
                    return;
                }
                return;
            }
            case 15: {
                BeautyEditActivity beautyEditActivity = ((ResultListener) this.target).owner;
                // Double-press to exit. Once exitRequested is set, presses are ignored.
                if (!beautyEditActivity.exitRequested) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A press within 2000 ms of the previous one exits; otherwise the toast is
                    // shown and the window restarts. For example, presses at 10,000 and 11,500
                    // exit, while 10,000 then 12,500 shows the toast again.
                    if (currentTimeMillis - beautyEditActivity.lastBackTime <= 2000) {
                        beautyEditActivity.lastBackTime = currentTimeMillis;
                        beautyEditActivity.exitEdit();
                        return;
                    }
                    beautyEditActivity.lastBackTime = currentTimeMillis;
                    Toast.makeText(beautyEditActivity.getApplicationContext(), beautyEditActivity.getString(R.string.double_press), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 16: {
                SelfieDetectModule.ModuleCallback moduleCallback = (SelfieDetectModule.ModuleCallback) this.target;
                // Skipped entirely when the owning activity is no longer usable.
                if (!moduleCallback.owner.isActivityUnavailable()) {
                    SelfieDetectModule detectModule = moduleCallback.owner;
                    Objects.requireNonNull(detectModule);
                    float[] landmarks = PortraitCache.landmarksByIndex.get(detectModule.index);
                    // The first element of the cached landmark array is read as the face count,
                    // and a value of at least 1 takes the face-found path.
                    if (landmarks != null && !(landmarks[0] < 1.0f)) {
                        BeautyEditActivity editActivity = detectModule.activity;
                        float[] faceData = PortraitCache.landmarksByIndex.get(detectModule.index);
                        if (faceData != null && faceData.length > 0) {
                            Project project = editActivity.project;
                            // For example, a cached array starting with 2.0 sets faceCount to 2.
                            project.faceCount = (int) faceData[0];
                            ProjectSelfie projectSelfie = project.projectSelfie;
                            // Face entries are rebuilt, one empty SelfieFaceInfo per face, only
                            // when none exist yet or the activity marks faces as dirty; otherwise
                            // earlier entries are kept.
                            if (projectSelfie.faceInfos == null || editActivity.faceDirty) {
                                projectSelfie.faceInfos = new ArrayList<>();
                                for (int faceIndex = 0; faceIndex < editActivity.project.faceCount; faceIndex++) {
                                    SelfieFaceInfo selfieFaceInfo = new SelfieFaceInfo();
                                    editActivity.project.projectSelfie.faceInfos.add(selfieFaceInfo);
                                }
                            }
                        }
                        editActivity.updateViews();
                        // The landmark view is created on demand. Its size and layout params are
                        // updated only when they differ from the zoom controller's display size,
                        // which avoids a needless relayout.
                        if (editActivity.faceLandmarkView == null) {
                            editActivity.ensureFaceLandmarkView();
                        }
                        Size size = editActivity.zoomController.getDisplaySize();
                        if (!size.equals(editActivity.faceLandmarkView.getViewSize())) {
                            FaceLandmarkView faceLandmarkView = editActivity.faceLandmarkView;
                            int width2 = size.getWidth();
                            faceLandmarkView.viewHeight = size.getHeight();
                            faceLandmarkView.viewWidth = width2;
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editActivity.faceLandmarkView.getLayoutParams();
                            layoutParams.width = size.getWidth();
                            layoutParams.height = size.getHeight();
                            editActivity.faceLandmarkView.setLayoutParams(layoutParams);
                        }
                        // The overlay receives the same cached landmarks and a callback bound to
                        // the module. The mask and loading indicator are then hidden and the start
                        // button is enabled.
                        detectModule.activity.ensureFaceLandmarkView().setImageFaceInfo(PortraitCache.landmarksByIndex.get(detectModule.index));
                        detectModule.activity.ensureFaceLandmarkView().setCallback(new n_2(detectModule, 24));
                        detectModule.activity.ivMask2.setVisibility(View.INVISIBLE);
                        detectModule.activity.faceLoading.setVisibility(View.INVISIBLE);
                        detectModule.activity.tvStart.setEnabled(true);
                        return;
                    }
                    // No faces found: the detect overlay is shown on a transparent background.
                    BeautyEditActivity hostActivity = detectModule.activity;
                    // The zoom controller is pointed at the detect view, and that view is given
                    // the host activity.
                    hostActivity.zoomController.faceDetectView = hostActivity.faceDetectView;
                    hostActivity.ivMask2.setVisibility(View.VISIBLE);
                    hostActivity.ivMask2.setBackgroundColor(Color.TRANSPARENT);
                    hostActivity.rlDetect.setVisibility(View.VISIBLE);
                    hostActivity.faceDetectView.setActivity(hostActivity);
                    detectModule.activity.faceLoading.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            case 17: {
                EditDetectModule.FaceDetectListener faceDetectListener = (EditDetectModule.FaceDetectListener) this.target;
                EditDetectModule editDetectModule = faceDetectListener.owner;
                // Updates the detection state with false and with the negation of bodyDetected.
                editDetectModule.updateDetectState(false, !editDetectModule.bodyDetected);
                return;
            }
            case 18: {
                DetectModule.Listener detectListener = (DetectModule.Listener) this.target;
                DetectModule detectModule = detectListener.owner;
                // Detectors are resumed with the negation of faceDone and false.
                detectModule.resumeDetectors(!detectModule.faceDone, false);
                return;
            }
            case 19:
                ((ExportFinishListener) this.target).owner.updateProgress(false);
                return;
            case 20: {
                ExportModule.ExportTaskImpl task = (ExportModule.ExportTaskImpl) this.target;
                // The failure path runs only while the owning module is not gone. It cancels
                // pending renders, resets the export and dismisses the progress display before
                // showing the dialog.
                if (!task.owner.isGone()) {
                    ExportSession exportSession = task.owner.engine;
                    if (exportSession != null) {
                        exportSession.cancelPendingRenders();
                    }
                    ExportModule.prepareExport(task.owner);
                    ExportModule.dismissProgress(task.owner);
                    ExportModule exportModule = task.owner;
                    VideoEditActivity videoEditActivity = exportModule.activity;
                    BaseActivity dialogActivity;
                    // The failure dialog gets an empty message when the activity is null, and its
                    // retry listener is bound to the same export module.
                    new ToonPhotoDialogs(dialogActivity = exportModule.activity, dialogActivity != null ? dialogActivity.getResources().getString(R.string.save_failed) : "", new ExportRetryListener(exportModule)).show();
                    if (task.owner.engine != null) {
                        task.owner.engine.stopPlayback();
                    }
                    // Playback stops, the exporter is cleared, and retrying is reset after the
                    // dialog is shown.
                    task.clearExporter();
                    task.owner.retrying = false;
                    return;
                }
                return;
            }
            case 21: {
                VideoEditActivity videoEditActivity2 = (VideoEditActivity) this.target;
                ViewGroup.LayoutParams layoutParams2 = videoEditActivity2.binding.toolbar.getLayoutParams();
                ((RelativeLayout.LayoutParams) layoutParams2).leftMargin = BaseApplication.counterK - ScreenUtils.dp(120.0f);
                videoEditActivity2.binding.toolbar.setLayoutParams(layoutParams2);
                return;
            }
            case 22: {
                VideoFrameDecoder videoFrameDecoder = (VideoFrameDecoder) this.target;
                Handler handler = videoFrameDecoder.handler;
                if (handler != null) {
                    // Posts a TaskRunnable with the same type onto the decoder's handler; nothing
                    // happens when the handler is null.
                    handler.post(new TaskRunnable(videoFrameDecoder, 22));
                    return;
                }
                return;
            }
            case 23: {
                VideoFrameDecoder frameDecoder = (PortraitSegmentVideoDecoder) this.target;
                // firstFrame is set even when no listener is attached. A listener receives
                // progress 100 first, then completion.
                frameDecoder.firstFrame = true;
                VideoFrameDecoder.FrameListener listener = frameDecoder.listener;
                if (listener != null) {
                    listener.onProgress(100);
                    frameDecoder.listener.onComplete();
                    return;
                }
                return;
            }
            case 24: {
                VideoDecoder2 videoDecoder2 = (VideoDecoder2) this.target;
                // Runs only when the decoder is not already stopped. It sets stopped and then
                // loops while the flag stays set, waiting on lock each time, so the calling thread
                // blocks until another thread notifies that lock.
                if (!videoDecoder2.stopped) {
                    videoDecoder2.stopped = true;
                    while (videoDecoder2.stopped) {
                        synchronized (videoDecoder2.lock) {
                            try {
                                videoDecoder2.lock.wait();
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                        }
                        if (videoDecoder2.stopped) {
                            VideoDecoder2.Params params;
                            // After each wake-up, pending params are taken and cleared unless a
                            // dispatch is in progress, so each params object is used at most once.
                            if (!videoDecoder2.dispatching && (params = videoDecoder2.params) != null) {
                                boolean repeat = params.repeat;
                                float speed = params.speed;
                                long lastUs = params.lastUs;
                                videoDecoder2.params = null;
                                // An empty or reversed range is skipped after its params are
                                // cleared. For example, start and end both at 2,000,000 µs play
                                // nothing.
                                if (videoDecoder2.rangeStartUs >= videoDecoder2.rangeEndUs) {
                                    continue;
                                }
                                int sourceType = videoDecoder2.sourceType;
                                // Source type 1 needs a decoder: repeat plays through playAtSpeed
                                // and no repeat through playPaced. Source type 4 loops playback
                                // only when durationUs is positive.
                                if (sourceType == 1) {
                                    if (videoDecoder2.decoder == null) {
                                        Log.e("VideoDecoder", "startDecode: decoder is null");
                                        continue;
                                    }
                                    try {
                                        if (repeat) {
                                            videoDecoder2.playAtSpeed(speed, lastUs);
                                        } else {
                                            videoDecoder2.playPaced(speed, lastUs);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sourceType == 4) {
                                    if (videoDecoder2.durationUs <= 0L) {
                                        Log.e("VideoDecoder", "invalid duration");
                                    } else {
                                        try {
                                            videoDecoder2.loopPlayback(repeat);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            // A wake-up that finds stopped cleared ends the wait loop and returns.
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 25: {
                ImageDrawer imageDrawer = (ImageDrawer) this.target;
                // Loading starts only when the view has a non-zero area and the image size is not
                // yet known, so a second run after a successful load does nothing.
                if (imageDrawer.viewWidth2 * imageDrawer.viewHeight2 != 0 && (imageDrawer.imageWidth <= 0 || imageDrawer.imageHeight <= 0)) {
                    imageDrawer.initialize(true);
                    Bitmap bitmap = null;
                    boolean loaded = false;
                    String imagePath = imageDrawer.imagePath;
                    if (imageDrawer.viewWidth2 * imageDrawer.viewHeight2 != 0) {
                        // Source order: a mutable copy of a valid preview bitmap, then a content
                        // or file URI decoded upright, then a plain file path; a null path leaves
                        // bitmap null.
                        if (BitmapUtils.isBitmapValid(EditSession.getInstance().previewBitmap)) {
                            bitmap = EditSession.getInstance().previewBitmap.copy(EditSession.getInstance().previewBitmap.getConfig(), true);
                        } else if (UriUtils.isContentOrFileUri(imagePath)) {
                            bitmap = BitmapUtils.decodeUriUpright(imageDrawer.context, Uri.parse(imagePath));
                        } else if (imagePath != null) {
                            bitmap = BitmapUtils.decodeFileUpright(imagePath);
                        }
                        if (imageDrawer.viewWidth2 * imageDrawer.viewHeight2 != 0 && bitmap != null && !bitmap.isRecycled()) {
                            float[] identityMatrix = GlUtil.identityMatrix;
                            int[] maxTextureSize = new int[]{0};
                            // The query needs a current GL context. maxArea changes only when a
                            // positive limit comes back.
                            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
                            if (maxTextureSize[0] > 0) {
                                imageDrawer.maxArea = maxTextureSize[0];
                            }
                            imageDrawer.imageWidth = bitmap.getWidth();
                            imageDrawer.imageHeight = bitmap.getHeight();
                            Size computeViewSize = imageDrawer.computeViewSize(imageDrawer.imageWidth, imageDrawer.imageHeight);
                            imageDrawer.targetWidth = imageDrawer.imageWidth;
                            imageDrawer.targetHeight = imageDrawer.imageHeight;
                            TextureFilter textureFilter = imageDrawer.textureFilter;
                            int textureId = textureFilter.texture;
                            // −1 marks no texture. The previous texture is deleted before the new
                            // one is loaded, so the filter holds one texture at a time.
                            if (textureId != -1) {
                                GlHelper.deleteTexture(textureId);
                                textureFilter.texture = -1;
                            }
                            textureFilter.texture = GlHelper.loadTexture(bitmap);
                            // The viewport is set from the size computed for the image and the
                            // view's own size.
                            imageDrawer.setViewport(computeViewSize.getWidth(), computeViewSize.getHeight(), imageDrawer.viewWidth2, imageDrawer.viewHeight2);
                            common.ScreenUtils readyListener = imageDrawer.listener;
                            if (readyListener != null) {
                                readyListener.onImageReady();
                            }
                            // The loaded picture is shown: a frame is asked for.
                            imageDrawer.glThread.requestRender(null);
                            loaded = true;
                        }
                    }
                    common.ScreenUtils listener = imageDrawer.listener;
                    if (listener != null) {
                        // onImageLoaded is reported on every path past the size check, with false
                        // when no usable bitmap was found; onImageReady fires only on success.
                        listener.onImageLoaded(loaded);
                        return;
                    }
                    return;
                }
                return;
            }
            case 26:
                ((FaceDetectView) this.target).initialize();
                return;
            case 27:
                // Starts the export by passing the exporter to VideoExporter.runExport.
                VideoExporter.runExport((VideoExporter) this.target);
                return;
            case 28: {
                Throwable throwable = (Throwable) this.target;
                boolean debug = VideoExporter.debug;
                // The target Throwable is wrapped and thrown from run, so it propagates to
                // whatever executes this Runnable.
                throw new RuntimeException(throwable);
            }
            // Every unlisted type, including negative values, is treated as an end-of-playback
            // notice.
            default:
                ((PreviewController.PreviewListener) this.target).onPlayEnd();
        }
    }
}
