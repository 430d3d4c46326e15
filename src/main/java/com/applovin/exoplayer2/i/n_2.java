/*
 * A single callback object that routes events from dialogs, editors, animations, display changes,
 * background tasks, database cursors and Play services Task results to one target object. The
 * constructor stores a target and an integer kind, and neither changes afterward. Most methods
 * cast target to the type they expect, and several switch on kind to choose that type. The caller
 * must pair kind and target so that whichever method is called finds the type it casts to; a
 * mismatch throws ClassCastException at the cast. No other state is kept.
 */
package com.applovin.exoplayer2.i;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.TaggedLogger;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.NoticeConfigManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.NoticeConfigFetcher;
import com.velnoza.enhancefox.server.response.NoticeSwitchConfigResponse;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;

import app.editor.ColorParams;
import app.editor.StatusBase;
import app.editor.StatusInfo;
import video.edit.BodyEditModule;
import app.dialog2.AlbumDetailDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.FrameRateShareTask;
import app.dialog2.LoadingDialog2;
import app.dialog2.SaveDialog;
import app.dialog2.ShareDialog;
import app.enhance.dialog.DeletedImageDialog;
import app.enhance.dialog.DeletingImageDialog;
import event.ConfigUpdatedEvent;
import face.FaceLandmarkView;
import face.FaceRectView;
import history.FaceEditor;
import app.face.task.UiDispatchTask;
import listener.ConfigReceiver;
import crashreport.ReportWithSessionId;
import app.listeners.TaskRunnable3;
import app.listeners.UiRunnable;
import app.dispatch2.TaskRunnable;
import gl.texture.TexturePool;
import app.util2.ThreadUtils;
import app.util3.DehazeBitmapCache;
import app.util3.FloatAnimation;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;
import app.util3.PermissionHelper;
import util.ThreadUtil;
import app.click.EditDialogHost;
import app.click.BeautyPanel;
import executor.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public final class n_2 implements com.applovin.exoplayer2.c.OutputBuffer.Owner, com.applovin.exoplayer2.m.VideoFrameReleaseHelper.DisplayHelper.Listener, ConfigReceiver, AdjustEditActivity.OnFinishListener,
        ConfirmDialog.Listener, SegHelper.BlurSegCallback, DehazeBitmapCache.DehazeCallback, EnhanceVideoView.PlaybackFinishedCallback, FrameRateShareTask.SharePromptListener, LoadingDialog2.Listener,
        DeletingImageDialog.Listener, ShareDialog.Listener, FloatAnimation.FloatListener, AlbumDetailDialog.Listener, SaveDialog.Listener,
        NoticeConfigFetcher.ResultCallback, sync.TaskQueue.Task, persistence.EventStore.Function, inject.LazyValue.Callback, Continuation, FaceLandmarkView.Callback2,
        FaceRectView.OnRectSelectListener, TexturePool.Recycler, listener2.TaskCallback {
    /**
     * Selects the branch in the methods that switch on it; the cases used are 2, 8, 9, 16, 21 and
     * 26, and any other value takes a method's default branch.
     */
    public final int kind;
    /**
     * The object the callbacks act on; its required type depends on the method called and, for the
     * switching methods, on kind.
     */
    public final Object target;

    /**
     * Stores both values without checks, so a null target surfaces only when a method first
     * dereferences it.
     */
    public n_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Undo and redo availability. Kind 26: the video editor's step panel marks its undo and redo
     * buttons selected while each is available (the panel exists only once it was opened).
     */
    public final void w(boolean canUndo, boolean canRedo) {
        // Any other kind returns without casting target, so the call is harmless for other
        // targets.
        if (this.kind == 26) {
            app.click.BeautyPanel panel = ((VideoEditActivity) this.target).beautyPanel;
            if (panel != null) {
                panel.undoButton.setSelected(canUndo);
                panel.redoButton.setSelected(canRedo);
            }
        }
    }

    /**
     * Called with the body picked on the rect overlay; a UI runnable is always scheduled, and the
     * selection change happens only for a new, non-negative index.
     */
    @Override
    public final void onRectSelected(int bodyIndex) {
        BodyEditModule bodyEditModule = (BodyEditModule) this.target;
        // Pre-increment stores the new value and passes that same value to the runnable, e.g. an
        // index of 3 becomes 4, and 4 is what UiRunnable receives.
        int index = ++bodyEditModule.index;
        // The runnable is posted through ThreadUtils with a delay of 10, after the rest of this
        // method has run.
        ThreadUtils.postDelayed(new UiRunnable(bodyEditModule, index, 9), 10L);
        // A negative index or the body already selected skips the switch; e.g. selectedBody 1 and
        // bodyIndex 1 leaves playback, filter and overlay untouched.
        if (bodyIndex >= 0 && EditStatus.selectedBody != bodyIndex) {
            bodyEditModule.activity.setPlayingState(false);
            bodyEditModule.engine.getSecondaryFilter().setActiveIndex(bodyIndex);
            // Clears the module's segment so nothing from the previous body is kept with the new
            // selection.
            bodyEditModule.segment = null;
            bodyEditModule.activity.getSizeOverlay().setSelectRect(bodyIndex);
            VideoEditActivity videoEditActivity = bodyEditModule.activity;
            if (EditStatus.selectedBody != bodyIndex) {
                // Records the outgoing body with the snapshot taken when it was selected and a
                // ColorParams built from its current params, before selectBody changes the
                // selection.
                FaceEditor.instance.recordBodyChange(EditStatus.selectedBody, videoEditActivity.bodySnapshot, new ColorParams(videoEditActivity.bodyParams));
                videoEditActivity.selectBody(bodyIndex);
                // A new ColorParams built from the selected body's params becomes the baseline
                // that the next body change records against.
                videoEditActivity.bodySnapshot = new ColorParams(videoEditActivity.bodyParams);
            }
            bodyEditModule.activity.getBodyPanel().refreshValues();
        }
    }

    /**
     * Handles the fetched notice switch config: updates the manager's fields, persists them, then
     * announces the change.
     */
    @Override
    public final void onConfigLoaded(Object obj) {
        NoticeConfigManager noticeConfigManager = (NoticeConfigManager) this.target;
        NoticeSwitchConfigResponse noticeSwitchConfigResponse = (NoticeSwitchConfigResponse) obj;
        // Marks the picture notice as shown as soon as any config arrives, whatever its values.
        noticeConfigManager.picNoticeShown = true;
        noticeConfigManager.enhanceApiSwitch = noticeSwitchConfigResponse.picEnhanceApi;
        noticeConfigManager.videoEnhanceApiSwitch = noticeSwitchConfigResponse.videoEnhanceApi;
        noticeConfigManager.cnEnhanceApiSwitch = noticeSwitchConfigResponse.cnPicEnhanceApi;
        noticeConfigManager.cnVideoEnhanceApiSwitch = noticeSwitchConfigResponse.cnVideoEnhanceApi;
        // Each of the four switches is stored under its own key, so the saved values match the
        // manager's fields.
        MmkvPrefs.putInt2("KEY_ENHANCE_API_SWITCH", noticeConfigManager.enhanceApiSwitch);
        MmkvPrefs.putInt2("KEY_VIDEO_ENHANCE_API_SWITCH", noticeConfigManager.videoEnhanceApiSwitch);
        MmkvPrefs.putInt2("KEY_CN_ENHANCE_API_SWITCH", noticeConfigManager.cnEnhanceApiSwitch);
        MmkvPrefs.putInt2("KEY_CN_VIDEO_ENHANCE_API_SWITCH", noticeConfigManager.cnVideoEnhanceApiSwitch);
        // Posted last, so subscribers that read the manager after the event see the fields already
        // updated and stored.
        EventBus.getDefault().post(new ConfigUpdatedEvent());
    }

    @Override
    public final void onDismissed() {
        // Kind 9 sends the face animation screen to the app's settings; any other kind expects an
        // AlbumDetailActivity target.
        switch (this.kind) {
            case 9:
                FaceAnimFinishActivity faceAnimFinishActivity = (FaceAnimFinishActivity) this.target;
                int faceRequestCode = FaceAnimFinishActivity.REQUEST_CODE;
                PermissionHelper.openAppSettings(faceAnimFinishActivity);
                return;
            default:
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.target;
                int albumRequestCode = AlbumDetailActivity.REQUEST_CODE;
                PermissionHelper.openAppSettings(albumDetailActivity);
                return;
        }
    }

    @Override
    public final void onFinished() {
        // Kind 2 ends an adjust operation in AdjustEditActivity; any other kind finishes loading
        // in EhVideoResultActivity.
        switch (this.kind) {
            case 2:
                AdjustEditActivity activity = (AdjustEditActivity) this.target;
                // Only a true value is copied into the project's adjust state, so a false here
                // never clears an earlier rotation.
                if (activity.projectAdjust.isRotated) {
                    activity.project.projectAdjust.isRotated = true;
                }
                // The render is requested before the mode views refresh and the panel animation
                // starts.
                activity.editView.requestRender();
                AdjustEditActivity.refreshModeViews(activity);
                AdjustEditActivity adjustEditActivity = activity;
                // The animation reports to a ListenerAdapter of kind 5 built around the activity.
                FloatAnimation floatAnimation = new FloatAnimation(new app.beauty.ListenerAdapter(adjustEditActivity, 5));
                adjustEditActivity.rlEdit.startAnimation(floatAnimation);
                // Invisible views keep their layout space.
                adjustEditActivity.topLoading.setVisibility(View.INVISIBLE);
                return;
            default:
                EhVideoResultActivity ehVideoResultActivity = (EhVideoResultActivity) this.target;
                // Re-enables save and back, swaps the loading view for the result view, and clears
                // isLoading so the screen leaves its loading state.
                ehVideoResultActivity.binding.saveButton.setEnabled(true);
                ehVideoResultActivity.binding.backButton.setEnabled(true);
                ehVideoResultActivity.binding.loadingView.setVisibility(View.INVISIBLE);
                ehVideoResultActivity.isLoading = false;
                ehVideoResultActivity.binding.resultView.setVisibility(View.VISIBLE);
                ehVideoResultActivity.binding.progressView.setVisibility(View.INVISIBLE);
                ehVideoResultActivity.binding.titleText.setText(ehVideoResultActivity.statusText);
                // Enhance type 0 and model projects get no adjust panel. An open panel is hidden, the
                // compare view's bottom offset is reset and the adjust button is disabled.
                if (ehVideoResultActivity.enhanceType == 0 || ehVideoResultActivity.project.isModel) {
                    if (ehVideoResultActivity.getEditPanel().isShowing) {
                        ehVideoResultActivity.getEditPanel().hide();
                        ehVideoResultActivity.binding.videoView.setBottomTranslationY(0.0f);
                    }
                    ehVideoResultActivity.binding.adjustButton.setEnabled(false);
                    ehVideoResultActivity.binding.videoView.setShowAdjust(false);
                }
                return;
        }
    }

    /** Kind 2, AdjustEditActivity's Angle close (UiDispatchTask case 4's payload): AdjustEditRunnable has restored the picture, and the kind-2 step ends the close. */
    @Override
    public final void onComplete() {
        onFinished();
    }

    @Override
    public final void onError() {
        android.support.v4.media.MiscHelpers.doNothing(this);
    }

    /**
     * Passes the new default display to VideoFrameReleaseHelper's static refresh-rate update for
     * the target helper.
     */
    @Override
    public final void onDefaultDisplayChanged(Display display) {
        com.applovin.exoplayer2.m.VideoFrameReleaseHelper.updateDefaultDisplayRefreshRateParams((com.applovin.exoplayer2.m.VideoFrameReleaseHelper) this.target, display);
    }

    /**
     * The buffer is cast to SubtitleOutputBuffer, so only subtitle output buffers may be released
     * through this owner.
     */
    @Override
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.OutputBuffer outputBuffer) {
        ((SubtitleDecoder) this.target).releaseOutputBuffer((SubtitleOutputBuffer) outputBuffer);
    }

    /**
     * Runs when the analytics connector becomes available and wires Crashlytics breadcrumbs and
     * event logging to it.
     */
    @Override
    public final void onAvailable(inject.ValueProvider provider) {
        m5.AnalyticsDeferredProxy analyticsProxy = (m5.AnalyticsDeferredProxy) this.target;
        TaggedLogger logger = TaggedLogger.CRASHLYTICS;
        logger.debug("AnalyticsConnector now available.");
        j5.AnalyticsConnector connector = (j5.AnalyticsConnector) provider.get();
        o5.BreadcrumbSource breadcrumbSource = new o5.BreadcrumbSource(connector);
        m5.CrashlyticsAnalyticsListener analyticsListener = new m5.CrashlyticsAnalyticsListener();

        // Tries the "clx" origin first; a null handle means that registration failed.
        j5.AnalyticsConnector.AnalyticsConnectorHandle registration = connector.registerAnalyticsConnectorListener("clx", analyticsListener);
        if (registration == null) {
            // This line is written only when the tag is loggable at debug.
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            // Falls back to the "crash" origin; success on this path also logs the SDK update
            // warning.
            registration = connector.registerAnalyticsConnectorListener("crash", analyticsListener);
            if (registration != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // A handle from either attempt installs the handlers; with both null, only the warning
        // below is logged.
        if (registration != null) {
            logger.debug("Registered Firebase Analytics listener.");
            o5.BreadcrumbHandler breadcrumbHandler = new o5.BreadcrumbHandler();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // Events go out through the breadcrumb source built on the connector.
            o5.CrashlyticsOriginEventLogger eventLogger = new o5.CrashlyticsOriginEventLogger(breadcrumbSource);
            // Holding the lock on analyticsProxy makes the replay of its queued entries in
            // pendingBreadcrumbListeners and the handler swap one step for any code that also
            // synchronizes on it. Each queued
            // entry reaches breadcrumbHandler.registerBreadcrumbListener before the new handlers
            // are installed.
            synchronized (analyticsProxy) {
                for (p5.BreadcrumbListener pendingListener : analyticsProxy.pendingBreadcrumbListeners) {
                    breadcrumbHandler.registerBreadcrumbListener(pendingListener);
                }
                analyticsListener.breadcrumbHandler = breadcrumbHandler;
                analyticsListener.eventLogger = eventLogger;
                analyticsProxy.breadcrumbHandler = breadcrumbHandler;
                analyticsProxy.eventLogger = eventLogger;
            }
        } else {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public final void onDone() {
        // The loading task is wrapped in a TaskRunnable of kind 6 and handed to
        // ThreadUtil.postToMain.
        AdjustEditActivity.AdjustLoadingTask adjustLoadingTask = (AdjustEditActivity.AdjustLoadingTask) this.target;
        ThreadUtil.postToMain(new TaskRunnable(adjustLoadingTask, 6));
    }

    /** The permission prompt's Go (FrameRateShareTask): opens the app's settings, as onDismissed does for kind 9 and the album detail. */
    @Override
    public final void onShare() {
        onDismissed();
    }

    @Override
    public final void onShareClicked() {
        ShareActivity shareActivity = (ShareActivity) this.target;
        int projectType = ShareActivity.DEFAULT_PROJECT_TYPE;
        // Opens the app store page through LanguageUtil.
        LanguageUtil.openAppStorePage();
    }

    @Override
    public final void dismissDialog() {
        ((ExitConfirmDialog) this.target).dismiss();
    }

    /**
     * Receives the float animation's progress and grows the edit area toward full size.
     */
    @Override
    public final void onUpdate(float progress) {
        AlbumADEditActivity albumADEditActivity = (AlbumADEditActivity) this.target;
        int gpuWidth = AlbumADEditActivity.maxWidth;
        // On API level 23 and below there is no per-frame scaling; only a progress of exactly 1.0
        // resizes the GPU view to maxWidth by maxHeight.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (progress == 1.0f) {
                ViewGroup.LayoutParams layoutParams = albumADEditActivity.gpuImageView.getLayoutParams();
                layoutParams.width = AlbumADEditActivity.maxWidth;
                layoutParams.height = AlbumADEditActivity.maxHeight;
                albumADEditActivity.gpuImageView.setLayoutParams(layoutParams);
                albumADEditActivity.gpuImageView.requestLayout();
            }
            return;
        }
        // A pivot at y 0 keeps the top edge fixed while the view scales.
        albumADEditActivity.rlEdit.setPivotY(0.0f);
        try {
            View view = albumADEditActivity.rlEdit;
            float scaleX = AlbumADEditActivity.minScaleX;
            // Interpolates linearly from the minimum to 1; e.g. minScaleX 0.8 at progress 0.5
            // gives 0.8 + 0.5 × 0.2 = 0.9, and progress 1 gives 1.0.
            view.setScaleX(scaleX + (progress * (1.0f - scaleX)));
            View view2 = albumADEditActivity.rlEdit;
            float scaleY = AlbumADEditActivity.minScaleY;
            view2.setScaleY(scaleY + (progress * (1.0f - scaleY)));
        } catch (IllegalArgumentException e) {
        }
    }

    public final void setUndoRedoSelected(boolean undoSelected, boolean redoSelected) {
        // Kind 8 updates the enhance editor's dialog host, kind 16 the retouch screen through the
        // removal panel's callback, and any other kind the video editor's step panel.
        switch (this.kind) {
            case 8:
                EnhanceEditActivity enhanceEditActivity = (EnhanceEditActivity) this.target;
                int pendingCount = EnhanceEditActivity.DEFAULT_MODE;
                EditDialogHost editDialogHost = enhanceEditActivity.getEditDialogHost();
                if (editDialogHost.undoButton != null) {
                    editDialogHost.undoButton.setSelected(undoSelected);
                }
                if (editDialogHost.redoButton != null) {
                    editDialogHost.redoButton.setSelected(redoSelected);
                }
                return;
            case 16:
                RemovalPanelControl.Callback listener = ((RemovalPanelControl) this.target).callback;
                // Without a callback, kind 16 changes nothing.
                if (listener != null) {
                    // The callback is cast to RetouchActivityCallback, so the panel's callback
                    // must be that type.
                    RetouchActivity.RetouchActivityCallback callback = (RetouchActivity.RetouchActivityCallback) listener;
                    callback.activity.ivUndo.setSelected(undoSelected);
                    callback.activity.ivRedo.setSelected(redoSelected);
                }
                return;
            default:
                VideoEditActivity videoEditActivity = (VideoEditActivity) this.target;
                int tabIndex = VideoEditActivity.defaultTabIndex;
                BeautyPanel modeSwitcher = videoEditActivity.getStepPanel();
                if (modeSwitcher.undoButton != null) {
                    modeSwitcher.undoButton.setSelected(undoSelected);
                }
                if (modeSwitcher.redoButton != null) {
                    modeSwitcher.redoButton.setSelected(redoSelected);
                }
                return;
        }
    }

    public final void onBitmapBlurred(Bitmap bitmap) {
        BlurActivity blurActivity = (BlurActivity) this.target;
        int maxBlur = BlurActivity.DEFAULT_VALUE;
        // The blurred bitmap goes with the activity into a UiDispatchTask of kind 5, run on
        // BackgroundExecutor.
        BackgroundExecutor.execute(new UiDispatchTask(blurActivity, bitmap, 5));
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Kind 21 turns a Crashlytics send result into a Boolean; any other kind reads a messaging
        // registration response bundle.
        switch (this.kind) {
            case 21:
                boolean enqueued;
                if (task.isSuccessful()) {
                    ReportWithSessionId report = (ReportWithSessionId) task.getResult();
                    TaggedLogger logger = TaggedLogger.CRASHLYTICS;
                    logger.debug(android.support.v4.media.TextHelpers.startBuilder("Crashlytics report successfully enqueued to DataTransport: ").append(report.sessionId()).toString());
                    File file = report.reportFile();
                    // The report file is deleted only after a successful enqueue; a failed delete
                    // just warns, and the result stays true.
                    if (file.delete()) {
                        logger.debug(android.support.v4.media.TextHelpers.startBuilder("Deleted report file: ").append(file.getPath()).toString());
                    } else {
                        logger.warn(android.support.v4.media.TextHelpers.startBuilder("Crashlytics could not delete report file: ").append(file.getPath()).toString(), null);
                    }
                    enqueued = true;
                } else {
                    // A failed task leaves the report file in place and returns false.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    enqueued = false;
                }
                return enqueued;
            default:
                // getResult with IOException.class rethrows a task IOException as is; a null
                // bundle is treated as the service being unavailable.
                BaseBundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Checked in order: registration_id, then unregistered, then error; e.g. a bundle
                // holding both registration_id and error returns the id.
                String string = bundle.getString("registration_id");
                if (string == null) {
                    string = bundle.getString("unregistered");
                    if (string == null) {
                        String error = bundle.getString("error");
                        // "RST" maps to INSTANCE_ID_RESET, any other error string is thrown as the
                        // message, and no error at all logs the bundle and throws
                        // SERVICE_NOT_AVAILABLE.
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return string;
        }
    }

    @Override
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        transport.Encoding encoding = persistence.EventStore.DEFAULT_ENCODING;
        // Reads from the cursor's current position to its end; the cursor is not closed here.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(id));
            // The first row for an id creates and stores its set; later rows with that id add to
            // the same set.
            if (set == null) {
                set = new HashSet();
                map.put(Long.valueOf(id), set);
            }
            set.add(new persistence.EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        // Returns null because the result is the filled target map.
        return null;
    }

    @Override
    public final void cancel() {
        MultiSelectAlbumActivity multiSelectAlbumActivity = (MultiSelectAlbumActivity) this.target;
        int requestCode = MultiSelectAlbumActivity.REQUEST_CODE;
        // The cancelled flag is set only while the activity is neither finishing nor destroyed;
        // otherwise the call does nothing.
        if (!multiSelectAlbumActivity.isFinishing() && !multiSelectAlbumActivity.isDestroyed()) {
            multiSelectAlbumActivity.cancelled = true;
        }
    }

    @Override
    public final Object execute() {
        ((upload.AppConfig) this.target).metricsRecorder.resetDroppedCounts();
        return null;
    }

    /**
     * After server images are deleted, shows the confirmation, hides the delete button, and
     * gathers every project's server task names into DataManager's task-id collection before
     * starting background work.
     */
    public final void refreshServerTasks() {
        SettingActivity settingActivity = (SettingActivity) this.target;
        int defaultValue = SettingActivity.defaultValue;
        // A finishing or destroyed activity skips everything, including the background run.
        if (!settingActivity.isFinishing() && !settingActivity.isDestroyed()) {
            new DeletedImageDialog(settingActivity).show();
            // GONE, so the button also gives up its layout space.
            settingActivity.deleteServerImageBtn.setVisibility(View.GONE);
            DataManager dataManager = DataManager.getInstance();
            // Five task fields are checked per project: two picture tasks and three video enhance
            // tasks.
            Iterator<Project> it = dataManager.getProjects().iterator();
            while (it.hasNext()) {
                Project next = it.next();
                StatusBase statusBase = next.enhanceServerTask;
                // Null tasks and null names are skipped, and the contains check adds each name
                // once; e.g. two projects whose tasks share the name "a" add it a single time.
                if (!(statusBase == null || statusBase.name == null || dataManager.loadTaskIds().contains(statusBase.name))) {
                    dataManager.loadTaskIds().add(statusBase.name);
                }
                StatusBase statusBase2 = next.enhanceDeScratchServerTask;
                if (!(statusBase2 == null || statusBase2.name == null || dataManager.loadTaskIds().contains(statusBase2.name))) {
                    dataManager.loadTaskIds().add(statusBase2.name);
                }
                // projectVideoEnhance is read without a null check, so each project must have one
                // here.
                ProjectVideoEnhance projectVideoEnhance = next.projectVideoEnhance;
                StatusBase statusBase3 = projectVideoEnhance.preVideoEnhanceServerTask1;
                StatusBase statusBase4 = projectVideoEnhance.preVideoEnhanceServerTask2;
                StatusInfo enhanceVideoServerTask = projectVideoEnhance.enhanceVideoServerTask;
                if (!(statusBase3 == null || statusBase3.name == null || dataManager.loadTaskIds().contains(statusBase3.name))) {
                    dataManager.loadTaskIds().add(statusBase3.name);
                }
                if (!(statusBase4 == null || statusBase4.name == null || dataManager.loadTaskIds().contains(statusBase4.name))) {
                    dataManager.loadTaskIds().add(statusBase4.name);
                }
                if (!(enhanceVideoServerTask == null || enhanceVideoServerTask.name == null || dataManager.loadTaskIds().contains(enhanceVideoServerTask.name))) {
                    dataManager.loadTaskIds().add(enhanceVideoServerTask.name);
                }
            }
            // Starts only after every project has been scanned, so TaskRunnable3 of kind 19 on
            // dataManager sees the full set of names.
            ThreadUtil.runInBackground(new TaskRunnable3(dataManager, 19));
        }
    }

}
