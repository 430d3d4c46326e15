/*
 * Acts as one adapter object that carries a target and an integer kind and implements many
 * callback interfaces, so each callback method casts target to the type it expects and forwards
 * the event to it. Callers build an instance with the target and kind that match the interface
 * they register it for. onCompletion, onFinish and onSelected branch on kind, invoke and onConfirm
 * pass kind on as an argument, and the rest ignore it. Several methods delegate to others:
 * onValueChanged to onSelected, onProgress to onProgressChanged, release to onSaved, and
 * onSeekComplete to onTimeUpdate. If target has the wrong type, the cast throws
 * ClassCastException.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.TaggedLogger;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.NoticeConfigManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.server.NoticeConfigFetcher;
import com.velnoza.enhancefox.server.response.NoticeConfigResponse;
import com.velnoza.enhancefox.view.ChooseFrameRateView;
import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.ScanNoticeVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;
import com.velnoza.enhancefox.view.main.MainHomeView3;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.utils.JsonUtil;

import analytics.AnalyticsHelper;

import listener2.ValueReceiver;

import common.AppContext;

import app.click.AdjustPanel;
import app.click.DescratchCustomizePanel;

import app.dialog2.ConfirmDialog;
import dialog.CustomizeDialog;
import app.dialog2.ExitConfirmDialog2;
import dialog.TipsDialog;
import com.velnoza.enhancefox.view.dialog.VideoGuideDialog;
import app.dialog2.ProcessingDialog;

import video.edit.DetectModule;
import listener2.Releasable;

import transport.Encoding;

import app.render.ExportCallback;
import video.edit.ExportModule;

import app.render2.GlVideoPlayer;

import sync.TaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

import media.MediaHolder;

import panel.ModePanel;
import panel.ToolPanel;

import player.SeekCompleteListener;

import player.PlayerController;

import preview.PreviewController;

import render.FrameCallback;
import render.SurfaceCallback;

import persistence.EventStore;

import tasks.ActivityTask;
import app.listeners.TaskRunnable4;
import app.listeners.EnhanceSaveRunnable;
import app.listeners.EnhanceEditTask;
import app.listeners.SplashIntroListener2;
import app.listeners.DeferredUiTask;

import app.util.FloatArrayUtils;

import events.TransportContext;

import upload.UploadInitializer;

import util.Downloader;
import app.util3.FileUtil;
import util.SpUtil;
import task.TaskRunner;
import app.util3.ThreadUtil;

import app.dispatch4.CustomVideoSurfaceView;
import app.view.touch.FaceTouchView;

import faceview.FaceMeshView;

// Shared callback; kind selects which target type and branch is used.
public final class x_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, ModePanel.Callback, PreviewController.Callback, AdjustEditActivity.LoadCallback, TipsDialog.Callback,
        AlbumVideoFolderAdapter.Callback, TaskRunner.Callback, ToolPanel.Callback, FrameCallback, ConfirmDialog.Callback, SurfaceCallback, CustomizeDialog.Callback, Downloader.Listener,
        ChooseFrameRateView.Callback, ExportCallback, NoticeConfigFetcher.ResultCallback, CustomVideoSurfaceView.CompletionListener, GradientAnimView.AnimListener,
        PurchaseManager.QueryListener, ObservableScrollView.ScrollListener, TaskQueue.Task, EventStore.Function, OnCompleteListener,
        DetectorManager.FinishListener, ValueReceiver, PlayerController.Listener, SeekCompleteListener, FaceMeshView.FaceMeshCallback,
        app.util3.BitmapCache.Callback2, ruler.ValueListener, app.dialog2.PromoDialog.Callback, app.enhance.dialog.PreProcessDialog.Listener,
        app.util3.ZipUtils.ZipProgressListener, Releasable {
    /**
     * The object every callback acts on. Each method casts it to its own expected type, so it must
     * match the interface this instance was registered for.
     */
    public final Object target;
    /**
     * Selects the branch in methods that serve two target types, and is passed through unchanged
     * by invoke and onConfirm. Every other method ignores it.
     */
    public final int kind;

    @Override
    public void onStateChanged(boolean enabled) {
        PreviewController session = (PreviewController) target;
        // Skips the work once the preview session is stopped, so a late state change never reaches
        // a stopped session.
        if (!session.isStopped()) {
            // Hands the session and the enabled flag, with code 5, to a DeferredUiTask that runs
            // on a background thread rather than on the caller's thread.
            ThreadUtil.runInBackground(new DeferredUiTask(session, enabled, 5));
        }
    }

    @Override
    public Object apply(Object input) {
        EventStore store = (EventStore) target;
        SQLiteDatabase database = (SQLiteDatabase) input;
        Encoding encoding = EventStore.ENCODING;
        Objects.requireNonNull(store);
        // Two statements run in order on the given database: every dropped-event row is cleared
        // first, then the global state row gets the store's current clock time as its last metrics
        // upload. The function yields null because no result is needed.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        // The clock value is concatenated into the SQL text. For example, a clock time of 5000
        // gives SET last_metrics_upload_ms=5000.
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
        return null;
    }

    /**
     * lastFrameTime is written before the lock is taken. Waiters are woken only once compare
     * reports that the current time has got to seekTarget, so they must wait on sync.textureIds
     * and recheck after waking.
     */
    public void onTimeUpdate(long time) {
        GlVideoPlayer sync = (GlVideoPlayer) target;
        sync.lastFrameTime = time;
        // notifyAll must be called while holding sync.textureIds, or it throws
        // IllegalMonitorStateException.
        synchronized (sync.textureIds) {
            if (FloatArrayUtils.FloatCompare.compare(sync.lastFrameTime, sync.seekTarget)) {
                sync.textureIds.notifyAll();
            }
            return;
        }
    }

    @Override
    public void onLoaded() {
        AdjustEditActivity activity = (AdjustEditActivity) target;
        int defaultMode = AdjustEditActivity.DEFAULT_MODE;
        // Posts the follow-up only while the activity is alive. An activity that is finishing or
        // destroyed gets no main-thread work.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ThreadUtil.postToMain(new ActivityTask(activity, 1));
        }
    }

    @Override
    public Object execute() {
        UploadInitializer initializer = (UploadInitializer) target;
        // Reschedules each context the event store reports as active, passing 1 to the scheduler.
        // If there are no active contexts, nothing is scheduled. Returns null because the queued
        // task has no result.
        for (TransportContext context : initializer.eventStore.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1);
        }
        return null;
    }

    @Override
    public void onCompletion(MediaHolder holder) {
        // With kind 15, target is a ScanNoticeVideoView whose video is restarted when it ends, so
        // it loops. With any other kind, target is a VideoGuideDialog that replays its video.
        switch (kind) {
            case 15:
                ((ScanNoticeVideoView) target).videoView.start();
                return;
            default:
                {
                    VideoGuideDialog dialog = (VideoGuideDialog) target;
                    int defaultMode = VideoGuideDialog.DEFAULT_MODE;
                    dialog.replay();
                    return;
                }
        }
    }

    @Override
    public void onConfigLoaded(Object result) {
        NoticeConfigManager manager = (NoticeConfigManager) target;
        NoticeConfigResponse response = (NoticeConfigResponse) result;
        Objects.requireNonNull(manager);
        String json = JsonUtil.serialize(response);
        // An empty serialization is not written, so the file on disk keeps whatever config it held
        // before.
        if (!TextUtils.isEmpty(json)) {
            // Writes the serialized response to the manager's pic config path, replacing the
            // stored config.
            FileUtil.writeFile(manager.getPicConfigPath(), json);
        }
    }

    /** A failed fetch keeps the config file already stored. */
    @Override
    public void onError() {
    }

    @Override
    public void onScrollChanged2(int scrollY, int oldScrollY) {
        MainHomeView3 view = (MainHomeView3) target;
        int noValue = MainHomeView3.NO_VALUE;
        Objects.requireNonNull(view);
        // Only a downward scroll (scrollY growing) while the showScanTips preference is still true
        // (it defaults to true) clears that flag for good and marks the view as first-scrolled.
        // Later scrolls cannot re-enter this block.
        if (scrollY > oldScrollY && SpUtil.getBoolean("showScanTips", true)) {
            SpUtil.putBoolean("showScanTips", false);
            view.firstScrolled = true;
            Objects.requireNonNull(view.homeDelegate);
            Log.d("msg2", "firstScroll: ");
        }
        // Scrolling back up after the first scroll only checks that homeDelegate is non-null.
        if (scrollY < oldScrollY && view.firstScrolled) {
            Objects.requireNonNull(view.homeDelegate);
        }
        // pendingCount is read as the de-scratch module's top, and 0 means no position yet, so
        // nothing starts. For example, with a top of 800, a scrollY of 801 starts csDeScratch, and
        // deScratchAnimated stops any restart.
        int deScratchTop = view.pendingCount;
        if (deScratchTop != 0 && scrollY > deScratchTop && !view.deScratchAnimated) {
            view.deScratchAnimated = true;
            view.csDeScratch.startAnim();
        }
        // A hidden module never starts its animation.
        if (view.rlAdjustModule2.getVisibility() == View.VISIBLE) {
            // loadedCount is read as the adjust module's top, under the same rules: 0 means no
            // animation, and the animation runs only once.
            int adjustTop = view.loadedCount;
            if (adjustTop != 0 && scrollY > adjustTop && !view.adjustAnimated) {
                view.adjustAnimated = true;
                view.csAdjust2.startAnim();
            }
        }
        if (view.rlToonPhotoModule.getVisibility() == View.VISIBLE) {
            // pageIndex is read as the toon photo module's top, under the same zero and once-only
            // rules.
            int toonPhotoTop = view.pageIndex;
            if (toonPhotoTop != 0 && scrollY > toonPhotoTop && !view.toonPhotoAnimated) {
                view.toonPhotoAnimated = true;
                view.csToonPhoto.startAnim();
            }
        }
    }

    @Override
    public void onCancel() {
        EnhanceEditActivity activity = (EnhanceEditActivity) target;
        int defaultMode = EnhanceEditActivity.DEFAULT_MODE;
        Objects.requireNonNull(activity);
        // Records an analytics event tagged 2.1 before the user is asked to confirm the cancel.
        AnalyticsHelper.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u9884\u5904\u7406\u5f39\u7a97_\u53d6\u6d88", "2.1");
        // Builds the cancel confirmation from an EnhanceEditTask (code 9) and an
        // EnhanceSaveRunnable (code 10), then shows the dialog it returns.
        activity.getCancelConfirmDialog(new EnhanceEditTask(activity, 9), new EnhanceSaveRunnable(activity, 10)).show();
    }

    @Override
    public void onFinish() {
        // With kind 16, the splash intro has finished, so scan scrolling is turned back on for the
        // intro pager of the activity reached through its SplashIntroListener2 callback. With any
        // other kind, target is a DetectModule and pre-detection starts.
        switch (kind) {
            case 16:
                ((SplashIntroListener2) ((SplashIntroView) target).callback).activity.vp2_intro.setScanScroll(true);
                return;
            default:
                ((DetectModule) target).startPreDetect();
                return;
        }
    }

    @Override
    public void onQueryFinished(boolean success) {
        ExitConfirmDialog2 dialog = (ExitConfirmDialog2) target;
        int defaultMode = ExitConfirmDialog2.DEFAULT_STYLE;
        Objects.requireNonNull(dialog);
        // Only a successful query updates the text. The cached remove-ads price from preferences
        // (empty by default) is formatted into remove_ad_content. An empty price leaves the
        // message as it was.
        if (success) {
            String price = SpUtil.getString("com.velnoza.enhancefox.removeads", "");
            if (!TextUtils.isEmpty(price)) {
                dialog.messageView.setText(String.format(dialog.getContext().getString(R.string.remove_ad_content), price));
            }
        }
    }

    @Override
    public void receive(Object result) {
        Activity activity = (MainActivity) target;
        List list = (List) result;
        boolean firstLaunch = MainActivity.FIRST_LAUNCH;
        Objects.requireNonNull(activity);
        ArrayList filtered = new ArrayList<>();
        for (FaceAnim anim : (List<FaceAnim>) list) {
            if (anim.hasCopyright() && !AppContext.copyrightEnabled) {
                continue;
            }
            filtered.add(anim);
        }
        // runOnUiThread hands the filtered list to a runnable (code 8), so the activity applies it
        // on the main thread.
        activity.runOnUiThread(new androidx.browser.trusted.d_2(activity, filtered, 8));
    }

    @Override
    public void onSaved() {
        Activity activity = (AlbumFaFinishActivity) target;
        int defaultMode = AlbumFaFinishActivity.DEFAULT_MODE;
        // As with the other activity callbacks, the step runs only while the activity is neither
        // destroyed nor finishing, and it runs on the UI thread.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new TaskRunnable4(activity, 5));
        }
    }

    @Override
    public void onSelected(String value) {
        // With kind 12, the value goes to an AdjustPanel, and with any other kind to a
        // DescratchCustomizePanel. Both ignore empty text and parse the rest as an integer.
        switch (kind) {
            case 12:
                {
                    AdjustPanel panel = (AdjustPanel) target;
                    Objects.requireNonNull(panel);
                    if (!TextUtils.isEmpty(value)) {
                        // A non-numeric value such as "12a" throws NumberFormatException. It is
                        // logged under the panel's tag, and applyModeValue is not called.
                        try {
                            panel.applyModeValue(Integer.parseInt(value));
                        } catch (Exception e) {
                            androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", e, "AdjustCustomize");
                        }
                    }
                    return;
                }
            default:
                {
                    DescratchCustomizePanel panel = (DescratchCustomizePanel) target;
                    Objects.requireNonNull(panel);
                    if (!TextUtils.isEmpty(value)) {
                        // Same parse-and-log rule as above, logged under the
                        // DeScratchCustomizePanel tag.
                        try {
                            panel.applyValue(Integer.parseInt(value));
                        } catch (Exception e) {
                            androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", e, "DeScratchCustomizePanel");
                        }
                    }
                    return;
                }
        }
    }

    /** The ruler's listener: its label text is the value picked. */
    @Override
    public void onValueChanged(String value) {
        onSelected(value);
    }

    /**
     * Stores the target and kind. Nothing checks that target suits the callbacks this instance
     * will serve.
     */
    public x_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStart() {
        android.support.v4.media.MiscHelpers.doNothing(this);
    }

    @Override
    public void onProgressChanged(float progress) {
        AlbumShareActivity2 activity = (AlbumShareActivity2) target;
        int defaultMode = AlbumShareActivity2.DEFAULT_MODE;
        // Scales progress into a band that starts at 30: progress 0 gives 30, 0.5 gives
        // (int)(0.5*30+30) = 45, and 1 gives 60.
        activity.updateProgress((int) (progress * 30.0F + 30.0F));
    }

    /**
     * The export's video finished reloading (kind 25, ExportModule.export): once loaded it counts
     * as ready, and the export goes on when the detections are done too.
     */
    @Override
    public void onFinished(boolean success) {
        ExportModule module = (ExportModule) target;
        // A failed reload leaves videoReady unchanged and does not call finishIfReady.
        if (success) {
            module.videoReady = true;
            module.finishIfReady();
        }
    }

    /** The album upload's zip progress (kind 10), shown as above. */
    @Override
    public void onProgress(float progress) {
        onProgressChanged(progress);
    }

    /** The video view was released (kind 8): the AlbumFaFinish step runs. */
    @Override
    public void release() {
        onSaved();
    }

    @Override
    public void invoke(Object listener) {
        // Passes the event time, the kind and the listener to AnalyticsCollector.n, so one class
        // can serve several analytics events that differ only by kind.
        AnalyticsCollector.n((AnalyticsListener.EventTime) target, kind, (AnalyticsListener) listener);
    }

    @Override
    public void onRequestPermission() {
        AlbumActivity activity = (AlbumActivity) target;
        Object lock = AlbumActivity.decodeLock;
        Objects.requireNonNull(activity);
        // A permission request takes the same path as tapping the allow-access layout.
        activity.onClickRlAllowAccess();
    }

    @Override
    public void onClose() {
        Activity activity = (PurchaseProActivity) target;
        int defaultMode = PurchaseProActivity.DEFAULT_MODE;
        // Closing the purchase screen simply finishes the activity.
        activity.finish();
    }

    /**
     * A seek finished (kind 27: GlVideoPlayer's decoder): the frame at seekTimeUs is now the
     * current one; onTimeUpdate wakes the draw waiting on textureIds once it is the seek target.
     */
    @Override
    public void onSeekComplete(long seekTimeUs) {
        onTimeUpdate(seekTimeUs);
    }

    @Override
    public void onFaceMeshFinished() {
        ((FaceTouchView) target).onFaceMeshFinished();
    }

    /**
     * When the task completes, whether it succeeded or not, the scheduled future is cancelled.
     * Passing false means an execution already running is not interrupted.
     */
    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) target).cancel(false);
    }

    /**
     * A tap on close dismisses the processing dialog.
     */
    @Override
    public void onCloseClick() {
        ((ProcessingDialog) target).dismiss();
    }

    @Override
    public void onConfirm() {
        EnhanceEditActivity activity = (EnhanceEditActivity) target;
        // kind goes as-is to startCustomServerTask, so the kind the caller chose when building
        // this instance picks the task started.
        int kind = this.kind;
        int defaultMode = EnhanceEditActivity.DEFAULT_MODE;
        activity.startCustomServerTask(kind);
    }
}
