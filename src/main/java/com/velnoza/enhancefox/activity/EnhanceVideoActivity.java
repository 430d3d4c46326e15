/*
 * Drives the video enhance editing screen. It loads a project from history or from a picked video,
 * checks the video's metadata, and shows a trimmable, looping preview. The user then picks one of
 * three enhance modes before starting work. Pro cards are charged from the trimmed length,
 * refunded on failure and bought through the purchase page, with a rating prompt on return. Server
 * task events are matched by project id and pre-task events by task type, both arriving over
 * EventBus, while local trim and result exports run through VideoExporter. Face and body detection
 * results are read back from PortraitCache before the portrait mode starts.
 */
package com.velnoza.enhancefox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.android.billingclient.api.VideoEventListener;
import com.applovin.exoplayer2.b.b0_2;
import com.applovin.exoplayer2.b.c0_2;
import com.prilaren.prettyo.bean.ModelBean;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.databinding.ActivityEditEnhanceVideoBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ModelFiles;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.server.VideoServerEngine;
import com.velnoza.enhancefox.view.VideoCropProgressView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;
import com.prilaren.prettyo.detect.video.DetectCachePaths;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.prettyo.manager.CpuModelManager;
import com.prilaren.vavcomposition.export.ExportParams;

import app.util2.UriUtils;
import app.detect.video.FaceTrackVideoDecoder;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.detect.video.VideoDetectDecoder;
import app.cache.FrameSampler;
import app.cache.Thumb;
import app.cache.ThumbManager;
import app.editor.StatusBase;
import app.editor.StatusInfo;
import app.beauty3.ExportSession;
import app.beauty3.LoadPathTask;
import app.beauty3.LoadUriTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import app.listeners.ActivityTaskRunnable;
import app.listeners.EnhanceVideoCancelListener;
import app.listeners.EnhanceVideoCallback;
import app.listeners.EnhanceVideoClickListener;
import app.listeners.EnhanceVideoClickListener2;
import app.listeners.EnhanceVideoClickListener3;
import app.listeners.EnhanceVideoCloseListener;
import app.listeners.EnhanceVideoCropListener;
import app.listeners.EnhanceVideoDialogListener;
import app.listeners.EnhanceVideoDialogListener2;
import app.listeners.EnhanceVideoListener;
import app.listeners.EnhanceVideoQueueListener;
import app.listeners.EnhanceVideoRunnable;
import app.listeners.EnhanceVideoRunnable2;
import app.listeners.EnhanceVideoShowListener;
import app.listeners.EnhanceVideoTask;
import app.listeners.EnhanceVideoTask2;
import app.listeners.EnhanceVideoToolClickListener;
import app.listeners.VideoExportCallback;
import app.listeners.ExportProgressRunnable;
import app.listeners.ToolClickListener;
import app.listeners.VideoEnhanceTask;
import app.listeners.VideoQueryClickListener;

import app.util3.BitmapUtil;
import app.util3.CountryUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.export.EndCause;
import app.export.ExportCallback;
import app.export.VideoExporter;
import app.export.VideoRenderer;

import app.dialog2.AlbumSLDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.LoadingDialog2;
import app.dialog2.RateSuccessDialog;
import app.dialog2.StarRateDialog;
import app.dialog2.ToonPhotoDialogs;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.CancelConfirmDialog2;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.VideoOffFrameDialog;
import app.enhance.dialog.VideoProcessBusyDialog;
import app.enhance.dialog.VideoProcessDialog;

import app.event.model.AppEvent;
import app.event.model.SelectedItem;
import app.event.model.SpecHolder;
import app.event.model.TimedSpecItem;

import app.reminder.FriendlyReminder;
import app.task.ConfigSyncTask;
import app.task.RunnableTask;
import app.task.ShowAdTask;
import chain.ChainTask;
import app.portrait.PortraitCache;
import app.beauty.EventRelay;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.media.MmdManager;
import analytics.AnalyticsHelper;
import edit.detect.EditDetectModule;
import preview.PreviewController;
import face.TipPopup;
import screen.ScreenUtils;
import config.AppContext;
import gl.GlUtil;
import handler.HandlerHolder;
import strings.PathStrings;
import app.video.export.TaskRunnable;
import export.input.CutAudioPcmInput;
import export.input.SimpleVideoRender;

/**
 * Holds the whole editing state in public fields so the numbered task and listener classes it
 * builds with "this" can read and change it; onCreate must run first, because almost every method
 * dereferences binding and projectVideoEnhance.
 */
public class EnhanceVideoActivity extends BaseActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;

    private static final String TAG = "EnhanceVideoActivity";
    /**
     * Already converted to pixels when the class loads, so despite the suffix the value is in px;
     * onCreate multiplies it by another px value when setting up the thumbnail engine.
     */
    public static final int BUTTON_SIZE_DP = ScreenUtils.dpToPx(55.0F);
    /**
     * Preference key for whether the preview pre-process step is offered; onCreate reads it with a
     * default of true and rewrites it to true when stale pre-tasks are dropped.
     */
    private static final String KEY_SHOW_PREVIEW = "VIDEO_ENHANCE_SHOW_PREVIEW";

    /**
     * Built in onCreate from the inflated layout; every UI method reaches its views through it,
     * and refreshProCardCount is the only method that checks it for null.
     */
    public ActivityEditEnhanceVideoBinding binding;
    /**
     * Thumbnail engine created in onCreate; onDestroy hands each Thumb in eventTasks back to it
     * before dropping the reference, so thumbs taken from it belong in that list.
     */
    public ThumbManager enhanceEngine;
    public ArrayList<Thumb> eventTasks = new ArrayList<>();

    // ========== Playback ==========
    public PreviewController player;
    /**
     * Request taken from enhanceEngine for the current media; onDestroy releases it inside a try
     * so a failing release still lets the rest of teardown run.
     */
    public FrameSampler decodeTask;
    public FrameTimeListener playbackListener;
    /**
     * Last playback time reported by FrameTimeListener, stored before its main-thread task is
     * posted.
     */
    public long seekPosition;
    /**
     * Both start false, so the block in onCreate that builds the player listener, detector and
     * frame decoder runs on first creation.
     */
    public boolean surfaceReady = false;
    public boolean playerReady = false;
    /**
     * Set by pausePlayback and cleared by resumePlayback, so it records the last explicit call
     * rather than whether the player is really playing.
     */
    public boolean pausedByUser;

    // ========== Video & Trim ==========
    public String videoPath;
    /**
     * Trim range in microseconds: a fresh project uses 0 to durationUs, a history project restores
     * its saved range. Durations become whole seconds by integer division by 1000000, so 25.9 s
     * counts as 25.
     */
    public long startTime;
    public long endTime;
    /**
     * Full source length in microseconds; startEnhance compares the trim with it to log whether
     * the video was cut.
     */
    public long videoDuration;

    // ========== Data Model ==========
    public Project project;
    /**
     * The same object as project.projectVideoEnhance, assigned together in onCreate; changes to it
     * reach disk through queueProjectSave(project).
     */
    public ProjectVideoEnhance projectVideoEnhance;
    /**
     * Source metadata from MmdManager; its durationUs sets the default trim and videoDuration, and
     * the thumbnail request is built from it.
     */
    public MediaMetadata mediaInfo;

    // ========== Demo ==========
    public boolean isDemoModel;
    /**
     * Compared with ModelBean.BASIC_DEMO, PORTRAIT_DEMO and SERVER_DEMO; it fixes the mode and
     * hides the other mode buttons for a demo video.
     */
    public int demoType;

    // ========== State Flags ==========
    public boolean showPreview = false;
    /**
     * True when the intent's "fromPlace" extra is "HISTORY"; then project, trim, card use and mode
     * come from the saved project, and exitPage leaves AppContext.exited alone.
     */
    public boolean fromHistory;
    /**
     * Mirrors projectVideoEnhance.useProCards; refundProCards only gives cards back while it is
     * true and then clears both, so a second refund adds nothing.
     */
    public boolean usedProCards = false;
    /**
     * Set by openPurchasePage for non-demo videos and consumed on the next onResume, which may
     * then offer the rating prompt if the user still has no cards.
     */
    public boolean showRating = false;
    /**
     * Read and cleared in onResume, where the gap to ratingClickTime picks between the thank-you
     * dialog with a free card and the retry prompt.
     */
    public boolean ratingClicked = false;
    public long ratingClickTime = 0L;
    /**
     * Cached copy of the purchase manager's count; refreshProCardCount reloads it and every cost
     * check compares against this copy.
     */
    public int proCardCount;

    // ========== Enhance Mode ==========
    public int enhanceMode = 1;

    // ========== Face/Portrait Detection ==========
    public ExportSession frameDecoder;
    /**
     * Built in onCreate with this screen; detectCallback links it to frameDecoder, and it is
     * stopped on destroy, on a finishing pause and before the portrait enhance.
     */
    public EditDetectModule portraitDetector;
    /**
     * Each flag only moves from false to true: anyDetected ends checkPortraitDetection early, and
     * detectEventSent keeps reportDetectionResult to a single run.
     */
    public boolean faceDetected, bodyDetected, anyDetected, detectEventSent;
    /** Set by the detect module once both face and body detection are done. */
    public boolean detectFinished;
    /** Set once the result of pre-task 1 / pre-task 2 is on disk; both together end the pre-process. */
    public boolean task1Done, task2Done;
    /**
     * Cache sizes seen at the previous checkPortraitDetection call, and how many calls in a row
     * both stayed unchanged; reaching three ends detection.
     */
    public int lastFaceCount = 0;
    public int lastBodyCount = 0;
    public int stableFrameCount = 0;

    // ========== Server Task ==========
    public boolean serverTaskRunning;
    /** Cleared once both preview pre-tasks are done (EnhanceVideoRunnable2 action 1). */
    public boolean isProcessing;
    /**
     * Export of the server result into the final file; startExport returns at once while it is
     * set.
     */
    public VideoExporter clipTask;
    /**
     * Trim export into clip.mp4; startClip returns at once while it is set, and the export's end
     * callback releases and clears it.
     */
    public VideoExporter trimTask;
    public VideoExporter unusedTask;

    // ========== Dialogs ==========
    public TipPopup toast;
    public CancelConfirmDialog confirmDialog;
    public CancelConfirmDialog2 cancelDialog;
    public QueryModelVideoDemoDialogView demoDialog;
    /** The demo offer shown before a demo enhance; built on first use. */
    public app.dialog2.VideoDemoDialog videoDemoDialog;
    public QueryModelVideoDialogView queryModelDialog;
    public ToonPhotoDialogs errorDialog;
    public ToonPhotoDialogs superErrorDialog;
    public VideoOffFrameDialog loadingDialog;
    public PreProcessDialog previewDialog;
    public VideoProcessDialog progressDialog;
    public LoadingDialog2 progressHintDialog;
    public LoadingDialog2 pendingTaskDialog;
    public LoadingDialog videoProcessDialog;
    public AlbumSLDialog photoProcessDialog;
    public StarRateDialog rateDialog;
    public StarRateDialog rateRetryDialog;
    public RateSuccessDialog rateThanksDialog;
    /**
     * Picks between the two detection toasts in checkPortraitDetection once both detectors report
     * done.
     */
    public boolean portraitHintShown;

    /**
     * Receives load and range events from frameDecoder: onLoaded sets up face and body detection
     * on the source once, and onRangeChanged passes new trim bounds to the detectors.
     */
    public final VideoEventListener detectCallback = new VideoEventListener() {
        @Override
        public final void onLoaded(boolean ready) {
            // The load can finish after the screen is destroyed; nothing is set up then.
            if (EnhanceVideoActivity.this.isDestroyed()) return;
            EditDetectModule detector = EnhanceVideoActivity.this.portraitDetector;
            // Hands the loaded session to the detect module, whose getRotation feeds both detector
            // setups below.
            detector.second = EnhanceVideoActivity.this.frameDecoder;
            // Returns when a first detector already exists or this module has started, so the
            // setup below runs at most once per module.
            if (DetectorManager.firstDetector != null || detector.detectStarted) return;
            String videoPath = ((EnhanceVideoActivity) detector.first).videoPath;
            // A content: URI is turned into a file path for the detection cache root; any other
            // path, including an empty one, is used as it is.
            DetectCachePaths.cacheRoot = !TextUtils.isEmpty(videoPath)
                    && videoPath.startsWith("content:")
                    ? UriUtils.getFilePathFromUri(
                    (EnhanceVideoActivity) detector.first, Uri.parse(videoPath)) : videoPath;
            DetectCachePaths.cacheDir = false;
            // Mode 1 gets the face listener and mode 2 the body listener, both with the same video
            // path and rotation.
            detector.setDetectParams(1,
                    ((EnhanceVideoActivity) detector.first).videoPath,
                    ((ExportSession) detector.second).getRotation(), detector.faceListener);
            detector.setDetectParams(2,
                    ((EnhanceVideoActivity) detector.first).videoPath,
                    ((ExportSession) detector.second).getRotation(), detector.bodyListener);
            // Both detectors get this screen as their activity; the second starts posting frame
            // tasks in detect mode 0.
            EnhanceVideoActivity owner = (EnhanceVideoActivity) (DetectorManager.firstDetector.activity = (EnhanceVideoActivity) detector.first);
            VideoDetectDecoder secondDetector = DetectorManager.secondDetector;
            secondDetector.activity = owner;
            secondDetector.detectMode = 0;
            secondDetector.postFrameTask();
            // Detection starts now only while DetectorManager is active; otherwise an EventRelay
            // with action 25 is stored as its finish listener.
            if (DetectorManager.active) detector.startDetect();
            else DetectorManager.finishListener = new EventRelay(detector, 25);
        }

        @Override
        public final void onRangeChanged(long start, long end, boolean updateCache) {
            FaceTrackVideoDecoder firstDetector = DetectorManager.firstDetector;
            if (firstDetector != null && updateCache) firstDetector.setRange(start, end);
            VideoDetectDecoder secondDetector = DetectorManager.secondDetector;
            if (secondDetector != null && updateCache) secondDetector.seekRange(start, end);
            PortraitSegmentVideoDecoder fourthDetector = DetectorManager.fourthDetector;
            if (fourthDetector != null) fourthDetector.setRange(start, end);
        }

        @Override public final void onSurfaceCreated() { }
        @Override public final void onGlContextReleased() { }
        @Override public final void onPlaybackStart() { }
        @Override public final void onFrame(long ts) { }
        @Override public final void onFinished() { Log.e(TAG, "onDrawerStart: "); }
        @Override public final void onSeekComplete() { }
    };

    // ====== Inner: Pro card result ======

    public interface ResultCallback {
        void onResult(boolean pending, boolean consumed);
    }

    /**
     * The progress dialog's callback: its buttons (check later, abort, wait here) reach this screen
     * through it.
     */
    public static final class EnhanceVideoCancelTask implements VideoProcessDialog.Callback2 {
        public final EnhanceVideoActivity activity;

        public EnhanceVideoCancelTask(EnhanceVideoActivity activity) {
            this.activity = activity;
        }
    }

    /** The trim export's callback: the progress task it posts reaches the screen through activity. */
    public abstract static class ExportCallbackImpl implements ExportCallback {
        public final EnhanceVideoActivity activity;

        public ExportCallbackImpl(EnhanceVideoActivity activity) {
            this.activity = activity;
        }
    }

    // ====== Inner: Playback Listener ======

    public final class FrameTimeListener implements PreviewController.PreviewListener {
        /**
         * Stores the time first so seekPosition is current before the posted main-thread task
         * runs.
         */
        @Override
        public final void onProgressChanged(long time) {
            EnhanceVideoActivity.this.seekPosition = time;
            ThreadUtil.postToMain(new b0_2(this, time, 1));
        }

        @Override
        public final void onPlayEnd() {
            PreviewController current = EnhanceVideoActivity.this.player;
            if (current != null && !current.isStopped()) {
                EnhanceVideoActivity.this.resumePlayback();
            }
        }

        @Override public final void onPlayStart() { }
        @Override public final void onPlayStop() { }
        /**
         * Returns the shared handler from HandlerHolder for the controller's callbacks.
         */
        @Override @NonNull public final Handler getNotifyHandler() { return HandlerHolder.instance; }
    }

    // ====== Static helpers used by task callbacks ======

    public static boolean savePreviewFrame(EnhanceVideoActivity activity, Bitmap bitmap, int index) {
        StringBuilder builder = new StringBuilder();
        String projectsDir = MediaUtil.projectsDir;
        builder.append(projectsDir);
        String separator = File.separator;
        builder.append(separator);
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendIdAndName(builder, activity.project.id, separator, "src");
        // Source image path built from projectsDir, the project id, "src", the index and a .jpg
        // ending.
        String srcPath = android.support.v4.media.MiscHelpers.finish(builder, index, ".jpg");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        // A longer side over 2048 px is scaled down keeping the ratio: 4000x3000 becomes 2048x1536
        // and 1080x3840 becomes 576x2048. The scaled copy is recycled after saving; the caller's
        // bitmap is left alone.
        int scaledWidth = 2048;
        boolean saved;
        if (max > 2048) {
            // Limit the longer side to 2048 px
            int scaledHeight;
            if (width > height) {
                scaledHeight = (int) ((float) height / width * 2048);
            } else {
                scaledWidth = (int) ((float) width / height * 2048);
                scaledHeight = 2048;
            }
            Bitmap scaled = BitmapUtil.scaleBitmap(bitmap, scaledWidth, scaledHeight, 4, false);
            saved = BitmapUtil.saveBitmap(scaled, srcPath, activity.project.saveMimeType);
            scaled.recycle();
        } else {
            saved = BitmapUtil.saveBitmap(bitmap, srcPath, activity.project.saveMimeType);
        }
        // A failed save posts EnhanceVideoRunnable action 4 and returns true without building a
        // task.
        if (!saved) {
            activity.runOnUiThread(new EnhanceVideoRunnable(activity, 4));
        } else {
            StringBuilder enhanceBuilder = android.support.v4.media.TextHelpers.startBuilder(projectsDir, separator);
            androidx.appcompat.graphics.drawable.GeneralHelpers.appendIdAndName(enhanceBuilder, activity.project.id, separator, "enhance");
            String enhancePath = android.support.v4.media.MiscHelpers.finish(enhanceBuilder, index, ".jpg");
            // The "enhance" copy becomes the task's input, so the src file stays as the preview
            // image.
            boolean copied = FileUtil.copyFile(srcPath, enhancePath);
            // Frame 0 fills preview1 and may give the project its cover when no cover file exists;
            // any other index fills preview2.
            if (index == 0) {
                activity.projectVideoEnhance.preview1 = srcPath;
                if ((TextUtils.isEmpty(activity.project.coverPath) || !new File(activity.project.coverPath).exists())
                        && BitmapUtil.isBitmapValid(bitmap)) {
                    // Cover is 300 px wide with the ratio kept: a 1920x1080 frame gives 300x168
                    // after the int cast.
                    Bitmap cover = BitmapUtil.resizeBitmap(bitmap, 300,
                            (int) ((float) (bitmap.getHeight() * 300) / bitmap.getWidth()));
                    if (BitmapUtil.isBitmapValid(cover)) {
                        String coverPath = PathStrings.build(android.support.v4.media.TextHelpers.startBuilder(projectsDir, separator),
                                activity.project.id, separator, "enhance_video_cover.jpg");
                        if (BitmapUtil.saveBitmap(cover, coverPath, activity.project.saveMimeType)) {
                            activity.project.coverPath = coverPath;
                        }
                    }
                    // The cover bitmap is recycled even when saving it failed.
                    BitmapUtil.recycleBitmap(cover);
                }
            } else {
                activity.projectVideoEnhance.preview2 = srcPath;
            }
            if (copied) {
                // The task goes into the slot for its index; type 1 is what
                // onServerTaskEvent(SelectedItem) filters on, and a random UUID gives each run its
                // own id.
                StatusBase task = new StatusBase();
                if (index == 0) {
                    activity.projectVideoEnhance.preVideoEnhanceServerTask1 = task;
                } else {
                    activity.projectVideoEnhance.preVideoEnhanceServerTask2 = task;
                }
                task.serverType = 1;
                task.inputPath = enhancePath;
                task.type = 1;
                task.state = 1;
                StringBuilder resultBuilder = android.support.v4.media.TextHelpers.startBuilder(projectsDir, separator);
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendIdAndName(resultBuilder, activity.project.id, separator, "server_result");
                task.outputPath = android.support.v4.media.MiscHelpers.finish(resultBuilder, index, ".jpg");
                task.taskId = UUID.randomUUID().toString();
                return false;
            }
            // Copy failure posts VideoEnhanceTask action 5 to the UI thread and the method returns
            // true.
            activity.runOnUiThread(new VideoEnhanceTask(activity, 5));
        }
        return true;
    }

    /**
     * Built once with a close listener and reused on every later call.
     */
    public static LoadingDialog getVideoProcessDialog(EnhanceVideoActivity activity) {
        if (activity.videoProcessDialog == null) {
            activity.videoProcessDialog = new LoadingDialog(activity, new EnhanceVideoCloseListener(activity));
        }
        return activity.videoProcessDialog;
    }

    /**
     * Same lazy pattern for the photo process dialog and its listener.
     */
    public static AlbumSLDialog getPhotoProcessDialog(EnhanceVideoActivity activity) {
        if (activity.photoProcessDialog == null) {
            activity.photoProcessDialog = new AlbumSLDialog(activity, new EnhanceVideoDialogListener2(activity));
        }
        return activity.photoProcessDialog;
    }

    // ====== Lifecycle ======

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_edit_enhance_video, null, false);
        int missingId;
        // Each lookup sets missingId first, so when a break leaves the block the id names the
        // first view not found, and binding stays null.
        views:
        {
            missingId = R.id.bt_pro_card;
            LinearLayout btProCard = ViewBindings.findChildViewById(root, missingId);
            if (btProCard == null) break views;
            missingId = R.id.btn_add_card;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.btn_cancel;
            ImageView btnCancel = ViewBindings.findChildViewById(root, missingId);
            if (btnCancel == null) break views;
            missingId = R.id.eh_line_basic;
            View ehLineBasic = ViewBindings.findChildViewById(root, missingId);
            if (ehLineBasic == null) break views;
            missingId = R.id.eh_line_portrait;
            View ehLinePortrait = ViewBindings.findChildViewById(root, missingId);
            if (ehLinePortrait == null) break views;
            missingId = R.id.iv_basic_select;
            RelativeLayout ivBasicSelect = ViewBindings.findChildViewById(root, missingId);
            if (ivBasicSelect == null) break views;
            missingId = R.id.iv_icon_eh;
            ImageView ivIconEh = ViewBindings.findChildViewById(root, missingId);
            if (ivIconEh == null) break views;
            missingId = R.id.iv_icon_portrait;
            ImageView ivIconPortrait = ViewBindings.findChildViewById(root, missingId);
            if (ivIconPortrait == null) break views;
            missingId = R.id.iv_icon_server_figure;
            ImageView ivIconServerFigure = ViewBindings.findChildViewById(root, missingId);
            if (ivIconServerFigure == null) break views;
            missingId = R.id.iv_pause;
            ImageView ivPause = ViewBindings.findChildViewById(root, missingId);
            if (ivPause == null) break views;
            missingId = R.id.iv_portrait_select;
            RelativeLayout ivPortraitSelect = ViewBindings.findChildViewById(root, missingId);
            if (ivPortraitSelect == null) break views;
            missingId = R.id.iv_preview_1_select;
            RelativeLayout ivPreview1Select = ViewBindings.findChildViewById(root, missingId);
            if (ivPreview1Select == null) break views;
            missingId = R.id.iv_preview_2_select;
            RelativeLayout ivPreview2Select = ViewBindings.findChildViewById(root, missingId);
            if (ivPreview2Select == null) break views;
            missingId = R.id.iv_progress_mask;
            View ivProgressMask = ViewBindings.findChildViewById(root, missingId);
            if (ivProgressMask == null) break views;
            missingId = R.id.iv_query_model;
            ImageView ivQueryModel = ViewBindings.findChildViewById(root, missingId);
            if (ivQueryModel == null) break views;
            missingId = R.id.iv_result1;
            PreProcessContrastView ivResult1 = ViewBindings.findChildViewById(root, missingId);
            if (ivResult1 == null) break views;
            missingId = R.id.iv_result2;
            PreProcessContrastView ivResult2 = ViewBindings.findChildViewById(root, missingId);
            if (ivResult2 == null) break views;
            missingId = R.id.iv_server_select;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.ll_bottom_video;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.ll_btn;
            LinearLayout llBtn = ViewBindings.findChildViewById(root, missingId);
            if (llBtn == null) break views;
            missingId = R.id.ll_preview;
            LinearLayout llPreview = ViewBindings.findChildViewById(root, missingId);
            if (llPreview == null) break views;
            missingId = R.id.process_tip_view;
            TextView processTipView = ViewBindings.findChildViewById(root, missingId);
            if (processTipView == null) break views;
            missingId = R.id.rl_bottom;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.rl_ch_mode;
            RelativeLayout rlChMode = ViewBindings.findChildViewById(root, missingId);
            if (rlChMode == null) break views;
            missingId = R.id.rl_curLine;
            RelativeLayout rlCurLine = ViewBindings.findChildViewById(root, missingId);
            if (rlCurLine == null) break views;
            missingId = R.id.rl_edit_video;
            RelativeLayout rlEditVideo = ViewBindings.findChildViewById(root, missingId);
            if (rlEditVideo == null) break views;
            missingId = R.id.rl_en_mode;
            RelativeLayout rlEnMode = ViewBindings.findChildViewById(root, missingId);
            if (rlEnMode == null) break views;
            // The root layout itself fills both root parameters of the binding.
            RelativeLayout rootLayout = (RelativeLayout) root;
            missingId = R.id.rl_preview_1;
            RelativeLayout rlPreview1 = ViewBindings.findChildViewById(root, missingId);
            if (rlPreview1 == null) break views;
            missingId = R.id.rl_preview_2;
            RelativeLayout rlPreview2 = ViewBindings.findChildViewById(root, missingId);
            if (rlPreview2 == null) break views;
            missingId = R.id.rl_result;
            RelativeLayout rlResult = ViewBindings.findChildViewById(root, missingId);
            if (rlResult == null) break views;
            missingId = R.id.rl_server_mode;
            RelativeLayout rlServerMode = ViewBindings.findChildViewById(root, missingId);
            if (rlServerMode == null) break views;
            missingId = R.id.rl_server_select;
            RelativeLayout rlServerSelect = ViewBindings.findChildViewById(root, missingId);
            if (rlServerSelect == null) break views;
            missingId = R.id.rl_top_bar;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.sv;
            SurfaceView sv = ViewBindings.findChildViewById(root, missingId);
            if (sv == null) break views;
            missingId = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(root, missingId);
            if (tvContent == null) break views;
            missingId = R.id.tv_eh;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.tv_portrait_figure;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.tv_preview_1;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.tv_pro_card;
            TextView tvProCard = ViewBindings.findChildViewById(root, missingId);
            if (tvProCard == null) break views;
            missingId = R.id.tv_server_figure;
            if (ViewBindings.findChildViewById(root, missingId) == null) break views;
            missingId = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(root, missingId);
            if (tvStart == null) break views;
            missingId = R.id.vide_crop_progress_view;
            VideoCropProgressView videCropProgressView = ViewBindings.findChildViewById(root, missingId);
            if (videCropProgressView == null) break views;
            missingId = R.id.loading_view;
            com.velnoza.enhancefox.view.LoadingView loadingView = ViewBindings.findChildViewById(root, missingId);
            if (loadingView == null) break views;
            binding = new ActivityEditEnhanceVideoBinding(rootLayout,
                    btProCard, btnCancel, ehLineBasic, ehLinePortrait, ivBasicSelect,
                    ivIconEh, ivIconPortrait, ivIconServerFigure, ivPause, ivPortraitSelect,
                    ivPreview1Select, ivPreview2Select, ivProgressMask, ivQueryModel, ivResult1,
                    ivResult2, llBtn, llPreview, processTipView,
                    rlChMode, rlCurLine, rlEditVideo, rlEnMode,
                    rootLayout, rlPreview1, rlPreview2, rlResult,
                    rlServerMode, rlServerSelect, sv, tvContent,
                    tvProCard, tvStart, videCropProgressView, loadingView);
        }
        // A null binding means a required view was missing; the thrown message carries its
        // resource name.
        if (binding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(root);

        // Registered before any early finish; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));

        // Analytics
        AnalyticsHelper.logEventWithValue("视频增强_编辑页_进入", "3.7");
        if (fromHistory) {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_进入_历史页", "3.7");
        } else {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_进入_导入页", "3.7");
        }

        // Initialize data model
        boolean dataReady = false;
        if (fromHistory) {
            // -1 is the default when the extra is missing; a project that is not found leaves
            // dataReady false and the screen closes.
            long curProjectId = intent.getLongExtra("curProjectId", -1L);
            project = DataManager.getInstance().findProjectById(curProjectId);
            if (project != null) {
                projectVideoEnhance = project.projectVideoEnhance;
                startTime = projectVideoEnhance.startTime;
                endTime = projectVideoEnhance.endTime;
                usedProCards = projectVideoEnhance.useProCards;
                enhanceMode = projectVideoEnhance.mode;
                dataReady = true;
            }
        } else {
            // A picked video starts a new enhance project with the video's path as source, and the
            // demo flags are copied into the project.
            Video video = (Video) getIntent().getSerializableExtra("video");
            if (video != null) {
                project = new Project(Project.TYPE_ENHANCE_VIDEO);
                projectVideoEnhance = project.projectVideoEnhance;
                projectVideoEnhance.srcPath = video.path;
                isDemoModel = video.isModel();
                demoType = video.getDemoType();
                project.isModel = isDemoModel;
                dataReady = true;
            }
        }

        if (dataReady) {
            videoPath = projectVideoEnhance.srcPath;
            // Metadata must exist and be valid; otherwise dataReady turns false and the toast
            // shows the metadata exception's message when there is one.
            mediaInfo = MmdManager.SingletonHolder.instance
                    .getMetadata(MediaType2.VIDEO, videoPath);
            if (mediaInfo != null && mediaInfo.isValid()) {
                Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("mediaMetadata ")
                        .append(mediaInfo.toString()).toString());

                // History keeps its saved trim; a new project takes the full length.
                if (!fromHistory) {
                    startTime = 0L;
                    endTime = mediaInfo.durationUs;
                }
                videoDuration = mediaInfo.durationUs;
                proCardCount = ProCardPurchaseManager.getInstance().getTimes();
                showPreview = MmkvPrefs.getBoolean2(KEY_SHOW_PREVIEW, true);
                // A restricted country always turns the preview step off, whatever the stored
                // preference.
                if (CountryUtil.isRestricted()) showPreview = false;
                dataReady = true;
            } else dataReady = false;
        }
        if (!dataReady) {
            String error = getString(R.string.video_error_tip);
            if (mediaInfo != null && mediaInfo.exception != null) {
                error = mediaInfo.exception.getMessage();
            }
            ToastUtil.showToastWithDuration(error, Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Frame engine & decoder
        enhanceEngine = new ThumbManager();
        enhanceEngine.initialize(8, ScreenUtils.dpToPx(35.0F) * BUTTON_SIZE_DP);
        decodeTask = enhanceEngine.newRequest(mediaInfo);
        // View.post runs this task on the UI thread after onCreate returns, once the crop view's
        // queue reaches it.
        binding.videCropProgressView.post(new EnhanceVideoTask(this, 0));
        decodeTask.setListener(new EnhanceVideoListener(this));
        // Portrait caches from an earlier session are cleared before this session's detection
        // runs.
        PortraitCache.clearAll();

        // Demo UI
        if (isDemoModel) {
            // Demo button row width is a third of the screen width less 50 dp: a 1080 px screen at
            // 3x density gives (1080 - 150) / 3 = 310 px.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.llBtn.getLayoutParams();
            lp.width = (AnalyticsHelper.getScreenWidth()
                    - AnalyticsHelper.dpToPx(50.0F)) / 3;
            binding.llBtn.setLayoutParams(lp);

            // Each demo type fixes the mode and shows only its own mode button; both divider lines
            // are hidden in all three.
            if (demoType == ModelBean.BASIC_DEMO) {
                AnalyticsHelper.logEventWithValue("视频增强_basicdemo点击", "5.2");
                enhanceMode = 0;
                binding.rlEnMode.setVisibility(View.VISIBLE);
                binding.rlChMode.setVisibility(View.GONE);
                binding.rlServerMode.setVisibility(View.GONE);
                binding.ehLineBasic.setVisibility(View.GONE);
                binding.rlCurLine.setVisibility(View.GONE);
            } else if (demoType == ModelBean.PORTRAIT_DEMO) {
                AnalyticsHelper.logEventWithValue("视频增强_portraitdemo点击", "5.2");
                enhanceMode = 2;
                binding.rlEnMode.setVisibility(View.GONE);
                binding.rlChMode.setVisibility(View.VISIBLE);
                binding.rlServerMode.setVisibility(View.GONE);
                binding.ehLineBasic.setVisibility(View.GONE);
                binding.rlCurLine.setVisibility(View.GONE);
            } else if (demoType == ModelBean.SERVER_DEMO) {
                AnalyticsHelper.logEventWithValue("视频增强_superdemo点击", "5.2");
                enhanceMode = 1;
                binding.rlEnMode.setVisibility(View.GONE);
                binding.rlChMode.setVisibility(View.GONE);
                binding.rlServerMode.setVisibility(View.VISIBLE);
                binding.ehLineBasic.setVisibility(View.GONE);
                binding.rlCurLine.setVisibility(View.GONE);
            }
        }

        // Called for every project so the mode views, the model's mode and the tip text agree
        // before task state is restored.
        setMode(enhanceMode);

        // Resume any pending tasks
        ProjectVideoEnhance enhance = projectVideoEnhance;
        StatusBase preTask1 = enhance.preVideoEnhanceServerTask1;
        StatusBase preTask2 = enhance.preVideoEnhanceServerTask2;
        // Preview pre-tasks are only restored in server mode, and only when both slots are filled.
        if (preTask1 != null && preTask2 != null && enhanceMode == 1) {
            if (preTask1.isActive() || preTask2.isActive()) {
                showPreProcessingUi();
                binding.tvStart.setText(R.string.preprocessing);
                binding.videCropProgressView.lock();
            }
            // Both restart only while neither is done or failed; once either is, the pair is
            // dropped, the preview step turns back on, the error tip shows and the project is
            // saved.
            if (!preTask1.isDone() && !preTask1.isFailed() && !preTask2.isDone() && !preTask2.isFailed()) {
                startPreTask(preTask1);
                startPreTask(preTask2);
            } else {
                showPreview = true;
                MmkvPrefs.putBoolean2(KEY_SHOW_PREVIEW, true);
                binding.tvStart.setText(R.string.pre_process);
                getErrorTipDialog().show();
                ProjectVideoEnhance e = projectVideoEnhance;
                e.preVideoEnhanceServerTask1 = null;
                e.preVideoEnhanceServerTask2 = null;
                DataManager.getInstance().queueProjectSave(project);
            }
        }

        // Restores a saved server task in server mode: a finished one refunds cards, then takes
        // the state-14 path or the failure path; a paused one goes to the result export; an active
        // one reopens the progress dialog.
        StatusInfo serverTask = projectVideoEnhance.enhanceVideoServerTask;
        if (serverTask != null && enhanceMode == 1) {
            if (!serverTask.isActive() && !serverTask.isPaused()) {
                if (serverTask.isDone()) {
                    refundProCards();
                    if (serverTask.state == 14) onTaskCompletedWithoutRefund();
                    else onEnhanceFailed();
                }
            } else {
                if (serverTask.isPaused()) startExport(serverTask);
                else {
                    getProgressDialog().show();
                    getProgressDialog().applyState(serverTask.state);
                    // Whole seconds of the trimmed range shown in the progress dialog.
                    getProgressDialog().updateVideoTime((endTime - startTime) / 1000000L);
                }
                setProcessingUi(true);
                binding.processTipView.setVisibility(View.INVISIBLE);
            }
            // Checked apart from the branches above, so state 3 restarts polling whichever branch
            // ran.
            if (serverTask.state == 3) {
                serverTaskRunning = true;
                pollTaskStatus();
            }
        }

        // The crop range is locked while the server task is active or paused, in any mode.
        StatusInfo currentTask = projectVideoEnhance.enhanceVideoServerTask;
        if (currentTask != null && (currentTask.isActive() || currentTask.isPaused())) {
            binding.videCropProgressView.lock();
        }
        refreshProCardCount();

        // Prepare player, frame decoder & portrait detector
        if (!surfaceReady || !playerReady) {
            playbackListener = new FrameTimeListener();
            binding.sv.post(new EnhanceVideoRunnable(this, 0));
            portraitDetector = new EditDetectModule(this);
            if (frameDecoder == null) {
                frameDecoder = new ExportSession();
                frameDecoder.listener = detectCallback;
            }
            // Low-codec devices decode at half speed.
            float decodeSpeed = CpuModelManager.lowCodecDevice ? 0.5f : 1.0f;
            // URIs load through LoadUriTask with the application context, plain paths through
            // LoadPathTask.
            if (UriUtils.isContentOrFileUri(videoPath)) {
                ExportSession session = frameDecoder;
                Context applicationContext = getApplicationContext();
                Uri uri = Uri.parse(videoPath);
                session.queueDraw(new LoadUriTask(session, applicationContext, uri, decodeSpeed));
            } else {
                ExportSession session = frameDecoder;
                String path = videoPath;
                session.queueDraw(new LoadPathTask(session, path, decodeSpeed));
            }
        }

        // Click listeners
        binding.ivProgressMask.setOnClickListener(ToolClickListener.enhanceVideo);
        binding.ivQueryModel.setOnClickListener(new VideoQueryClickListener(this, 0));
        binding.rlEnMode.setOnClickListener(new EnhanceVideoClickListener(this, 0));
        binding.rlServerMode.setOnClickListener(new EnhanceVideoToolClickListener(this, 0));
        binding.rlChMode.setOnClickListener(new EnhanceVideoClickListener2(this, 1));
        binding.btProCard.setOnClickListener(new EnhanceVideoClickListener3(this, 1));
        binding.rlEditVideo.setOnClickListener(new VideoQueryClickListener(this, 1));
        binding.btnCancel.setOnClickListener(new EnhanceVideoClickListener(this, 1));
        binding.processTipView.setOnClickListener(new EnhanceVideoToolClickListener(this, 1));
        binding.tvStart.setOnClickListener(new EnhanceVideoClickListener2(this, 2));
        binding.rlPreview1.setOnClickListener(new EnhanceVideoClickListener2(this, 0));
        binding.rlPreview2.setOnClickListener(new EnhanceVideoClickListener3(this, 0));
        binding.videCropProgressView.setMoveCallBack(new EnhanceVideoCropListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        serverTaskRunning = false;
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);

        if (enhanceEngine != null) {
            for (Thumb t : eventTasks) enhanceEngine.recycleThumb(t);
        }
        eventTasks.clear();
        enhanceEngine = null;

        FrameSampler sampler = decodeTask;
        if (sampler != null) {
            try { sampler.release(); } catch (Exception e) { Log.e(TAG, "release: ", e); }
            decodeTask = null;
        }
        PreviewController current = player;
        if (current != null) {
            // The listener is removed before the surface and player are released so no late
            // progress callback reaches this screen.
            current.removeListener(playbackListener);
            player.setSurface(null, 0, 0);
            player.release(null, null);
            player = null;
        }

        ExportSession session = frameDecoder;
        if (session != null) {
            // Pending renders and seeks are cancelled and the listener cleared before TaskRunnable
            // action 25 is queued as the session's last task.
            session.cancelPendingRenders();
            ExportSession decoder = frameDecoder;
            decoder.listener = null;
            decoder.cancelSeeks();
            decoder.queueDraw(new TaskRunnable(decoder, 25));
            frameDecoder = null;
        }

        if (portraitDetector != null) portraitDetector.stopDetect();
    }

    @Override
    public final void onPause() { super.onPause(); pausePlayback(); if (isFinishing() && portraitDetector != null) portraitDetector.stopDetect(); }

    @Override
    public final void onResume() {
        super.onResume();
        // The count is refreshed on every return, so the rating check below sees the count after
        // any purchase.
        refreshProCardCount();

        // Handle rating after returning from the purchase page
        if (showRating) {
            showRating = false;
            // The prompt is only considered when the user returns from purchase with no cards. The
            // stored counter is raised the first time this branch runs, eligible or not, so the
            // random draw against AppContext.ratingProbability happens only while the counter is 0
            // or less.
            if (proCardCount == 0) {
                RatingPrompter prompter = RatingPrompter.Holder.instance;
                int shownTimes = MmkvPrefs.getInt("motivation_rating_show_up3", 0);
                boolean shouldShow;
                if (shownTimes <= 0) {
                    boolean rated = prompter.rated = MmkvPrefs.getBoolean2("is_rated", false);
                    boolean eligible = AppContext.ratingEnabled && !rated
                            && Math.random() <= AppContext.ratingProbability;
                    MmkvPrefs.putInt("motivation_rating_show_up3", shownTimes + 1);
                    shouldShow = eligible;
                } else {
                    shouldShow = false;
                }
                if (shouldShow) {
                    AnalyticsHelper.logEventWithValue("视频增强_激励性评星", "4.8");
                    if (rateDialog == null) {
                        rateDialog = new StarRateDialog(this, new EnhanceVideoDialogListener(this));
                        rateDialog.setLabels(getString(R.string.new_rate_content10),
                                getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    }
                    rateDialog.show();
                }
            }
        }

        // Handle rating feedback
        if (ratingClicked) {
            ratingClicked = false;
            Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("clickRating: ")
                    .append(System.currentTimeMillis() - ratingClickTime).toString());
            if (System.currentTimeMillis() - ratingClickTime > 5000L) {
                AnalyticsHelper.logEventWithValue("视频增强_激励性评星_Thanks", "4.8");
                if (rateThanksDialog == null) {
                    rateThanksDialog = new RateSuccessDialog(this);
                    rateThanksDialog.content = getString(R.string.new_rate_content12);
                }
                rateThanksDialog.show();
                RatingPrompter.Holder.instance.markAsRated();
                ProCardPurchaseManager.getInstance().addTimes(1);
                refreshProCardCount();
            } else {
                if (rateRetryDialog == null) {
                    rateRetryDialog = new StarRateDialog(this, new EnhanceVideoDialogListener(this));
                    rateRetryDialog.starLevel = 1;
                    rateRetryDialog.setLabels(getString(R.string.new_rate_content11),
                            getString(R.string.new_rate_ok2),
                            getString(R.string.new_rate_no2));
                }
                rateRetryDialog.show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes a visible query dialog first, then a dismissable demo dialog, and only then
        // leaves the screen.
        if (queryModelDialog != null && queryModelDialog.visible) queryModelDialog.hide();
        else if (demoDialog != null && demoDialog.canDismiss) demoDialog.hide();
        else exitPage();
    }

    // ====== EventBus ======

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(SpecHolder holder) {
        if (isFinishing() || isDestroyed()) return;
        StatusInfo task = holder.spec;
        if (task == null) return;
        if (project.id != task.timestamp) return;
        int level = task.level;
        ThreadUtil.postToMain(new ActivityTaskRunnable(this, level, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedSpecItem event) {
        if (isFinishing() || isDestroyed()) return;
        if (event.timestamp != project.id) return;
        StatusInfo task = event.spec;
        if (task == null) return;

        android.support.v4.media.session.BuilderAppends.appendAndLogError(
                android.support.v4.media.TextHelpers.startBuilder("onServerTaskEvent: ").append(event.selected)
                        .append(" "),
                task.state,
                TAG
        );
        if (event.selected) {
            // Progress is clamped to 1..100: a priority of 0 shows 1, and 140 shows 100.
            int progress = Math.max(1, Math.min(task.priority, 100));
            getProgressDialog().updateDownloadProgress(progress);
            binding.processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
        } else {
            long timestamp = project.id;
            if (task.isPaused()) {
                long pid = project.id;
                startExport(task);
            } else if (task.isFailed()) {
                Log.e("===server", android.support.v4.media.TextHelpers.startBuilder("task:").append(project.id).append("--编辑页Cancel")
                        .toString());
                showLoadingDialog(null, null).dismiss();
                if (cancelDialog == null) cancelDialog = new CancelConfirmDialog2(this);
                // Clearing both callbacks before dismiss keeps the cancel dialog from running an
                // earlier action.
                CancelConfirmDialog2 dialog = cancelDialog;
                dialog.onConfirm = null;
                dialog.onCancel = null;
                dialog.dismiss();
                getProgressDialog().dismiss();
            } else if (task.isDone()) {
                getProgressDialog().dismiss();
                refundProCards();
                onEnhanceFailed();
            } else {
                updateTaskTip(task);
                getProgressDialog().applyState(task.state);
                getProgressDialog().updateVideoTime((endTime - startTime) / 1000000L);
            }

            // Any update in state 3 turns polling on, whichever branch ran above.
            if (task.state == 3) {
                serverTaskRunning = true;
                pollTaskStatus();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(SelectedItem event) {
        if (isFinishing() || isDestroyed()) return;
        ProjectVideoEnhance uiInfo = projectVideoEnhance;
        if (uiInfo != null && uiInfo.preVideoEnhanceServerTask1 == null
                && uiInfo.preVideoEnhanceServerTask2 == null) return;
        StatusBase item = event.item;
        if (item == null || item.type != 1) return;

        android.support.v4.media.session.BuilderAppends.appendAndLogError(
                android.support.v4.media.TextHelpers.startBuilder("onServerTaskEvent: ").append(event.selected)
                        .append(" "),
                item.state,
                TAG
        );
        if (!event.selected && item.isPaused()) startPreTask(item);
        if (item.isActive()) binding.tvStart.setText(R.string.preprocessing);
    }

    // ====== UI Update ======

    public final void refreshProCardCount() {
        // Returns while binding is still null; otherwise reloads the count, shows it after its
        // label and refreshes the button.
        if (binding == null) return;
        proCardCount = ProCardPurchaseManager.getInstance().getTimes();
        binding.tvProCard.setText(getString(R.string.edit_activity_pro_cards) + proCardCount);
        updateActionButton();
    }

    public final void updateActionButton() {
        // Server mode over 30 seconds gets the cancel-style background, and startEnhance has no
        // branch for that case either.
        if ((endTime - startTime) / 1000000L > 30L && enhanceMode == 1) {
            binding.tvStart.setBackgroundResource(R.drawable.shape_cancel_btn);
            return;
        }
        // Cost is per 10 seconds in server mode, per 30 otherwise. The button is ready when cards
        // cover the cost, or in server mode while the preview step is on; demos are always ready.
        // Basic mode at 45 s costs 2, so 1 card gives yellow.
        int cost = getProCardCost(enhanceMode != 1 ? 30 : 10);
        boolean hasCards = !(proCardCount < cost && (enhanceMode != 1 || !showPreview));
        if (isDemoModel || hasCards) {
            binding.tvStart.setBackgroundResource(R.drawable.shape_ok_btn);
        } else {
            binding.tvStart.setBackgroundResource(R.drawable.shape_yellow_btn);
        }
    }

    public final void updateTipText() {
        if (isDemoModel) {
            binding.tvContent.setText(getString(R.string.video_model_tip));
            return;
        }
        Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("updateTvContent: ").append(startTime).append(" ")
                .append(endTime).toString());
        updateActionButton();
        // Whole seconds, then cards: server mode at 25 s gives 25/10 = 2 plus 1 for the remainder,
        // so 3; another mode at 25 s gives 0 plus 1, so 1; zero length still shows 1.
        long durationSeconds = (endTime - startTime) / 1000000L;
        if (durationSeconds > 30L && enhanceMode == 1) {
            binding.tvContent.setText(getString(R.string.pre_process_tips_11));
        } else if (showPreview && !isDemoModel && enhanceMode == 1) {
            binding.tvStart.setText(R.string.pre_process);
            binding.tvContent.setText(R.string.pre_process_tips);
        } else {
            long count;
            if (enhanceMode == 1) {
                count = durationSeconds / 10L;
                if (durationSeconds % 10L > 0) count++;
            } else {
                binding.tvStart.setText(R.string.scan_start);
                count = durationSeconds / 30L;
                if (durationSeconds % 30L > 0) count++;
            }
            count = Math.max(1L, count);
            String tip = String.format(getString(R.string.pre_process_tips_1), String.valueOf(count));
            // Replacements act on the formatted tip: a count of 1 turns "cards" into "card", and
            // outside server mode every "10" becomes "30".
            if (count == 1L) tip = tip.replace("cards", "card");
            if (enhanceMode != 1) tip = tip.replace("10", "30");
            binding.tvContent.setText(tip);
        }
    }

    /**
     * Rounds the trimmed whole seconds up to whole cards, never below 1: at 10 s per card, 25 s
     * gives 3, 30 s gives 3, 31 s gives 4, 0 s gives 1.
     */
    public final int getProCardCost(int secondsPerCard) {
        long durationSeconds = (endTime - startTime) / 1000000L;
        long perCard = secondsPerCard;
        int cards = (int) (durationSeconds / perCard);
        return Math.max(1, durationSeconds % perCard > 0L ? cards + 1 : cards);
    }

    /**
     * Shows the mask, hides the button row and shrinks the tip text to its content, with a bottom
     * margin of half of 105 dp less the text's layout width.
     */
    public final void showPreProcessingUi() {
        binding.ivProgressMask.setVisibility(View.VISIBLE);
        binding.llBtn.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.tvContent.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = 0;
        lp.bottomMargin = (ScreenUtils.dpToPx(105.0F) - lp.width) / 2;
        binding.tvContent.setLayoutParams(lp);
    }

    /**
     * True locks the trim and shows the processing layout; false unlocks it, restores the tip's
     * size and margins, and shows the button row unless the preview row is visible.
     */
    public final void setProcessingUi(boolean isProcessing) {
        if (isProcessing) {
            binding.videCropProgressView.lock();
            showPreProcessingUi();
            binding.tvStart.setText(R.string.server_enhance_processing);
        } else {
            binding.videCropProgressView.unlock();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.tvContent.getLayoutParams();
            lp.topMargin = ScreenUtils.dpToPx(150.0F);
            lp.bottomMargin = ScreenUtils.dpToPx(5.0F);
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            binding.tvContent.setLayoutParams(lp);
            binding.ivProgressMask.setVisibility(View.INVISIBLE);
            if (binding.llPreview.getVisibility() != View.VISIBLE)
                binding.llBtn.setVisibility(View.VISIBLE);
            binding.tvStart.setText(R.string.scan_start);
        }
    }

    /**
     * Writes the mode into the model too, so a save keeps it, then switches frames, icons and
     * divider lines, and always ends in updateTipText, which also refreshes the button.
     */
    public final void setMode(int mode) {
        enhanceMode = mode;
        projectVideoEnhance.mode = mode;
        binding.rlEnMode.setSelected(mode == 0);
        binding.rlServerMode.setSelected(enhanceMode == 1);
        binding.rlChMode.setSelected(enhanceMode == 2);

        if (enhanceMode == 0) {
            binding.ivBasicSelect.setVisibility(View.VISIBLE);
            binding.ivIconEh.setVisibility(View.VISIBLE);
            binding.ivIconPortrait.setVisibility(View.GONE);
            binding.rlServerSelect.setVisibility(View.INVISIBLE);
            binding.ivPortraitSelect.setVisibility(View.INVISIBLE);
            binding.ivIconServerFigure.setVisibility(View.GONE);
            binding.ehLineBasic.setVisibility(View.GONE);
            binding.ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (enhanceMode == 1) {
            binding.ivBasicSelect.setVisibility(View.INVISIBLE);
            binding.ivIconEh.setVisibility(View.GONE);
            binding.ivIconPortrait.setVisibility(View.GONE);
            binding.ivIconServerFigure.setVisibility(View.VISIBLE);
            binding.ivPortraitSelect.setVisibility(View.INVISIBLE);
            binding.rlServerSelect.setVisibility(View.VISIBLE);
            binding.ehLineBasic.setVisibility(View.VISIBLE);
            binding.ehLinePortrait.setVisibility(View.GONE);
        } else if (enhanceMode == 2) {
            binding.ivPortraitSelect.setVisibility(View.VISIBLE);
            binding.ivBasicSelect.setVisibility(View.INVISIBLE);
            binding.ivIconPortrait.setVisibility(View.VISIBLE);
            binding.ivIconEh.setVisibility(View.GONE);
            binding.ivIconServerFigure.setVisibility(View.GONE);
            binding.rlServerSelect.setVisibility(View.INVISIBLE);
            binding.ehLineBasic.setVisibility(View.GONE);
            binding.ehLinePortrait.setVisibility(View.GONE);
        }
        updateTipText();
    }

    // ====== Video Processing Actions ======

    public final void syncProject() {
        // Hands the whole project to the server engine, with EnhanceVideoCancelListener taking the
        // result.
        VideoServerEngine.getInstance().processVideoServerTask(project, new EnhanceVideoCancelListener(this));
    }

    /**
     * Charges at the 30-second rate. Without enough cards the purchase page opens and the callback
     * is never called; the thrown exception is caught at once and the method returns.
     */
    public final void requestProCards(ResultCallback callback, boolean consume) {
        if (!isDemoModel) {
            int cost = getProCardCost(30);
            try {
                if (proCardCount < cost) {
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频_内购页", "3.8");
                    openPurchasePage();
                    throw new InterruptedException();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            // Either consumes, refreshes and reports consumed, or reports pending without taking a
            // card.
            if (consume) {
                ProCardPurchaseManager.getInstance().consumeTimes(cost);
                refreshProCardCount();
                callback.onResult(false, true);
            } else {
                callback.onResult(true, false);
            }
        } else {
            callback.onResult(false, false);
        }
    }

    /**
     * Server-mode start: charges at the 10-second rate and refuses when two or more server tasks
     * are already active. Each refusal throws InterruptedException before any card is taken;
     * otherwise the UI is locked, the project saved and VideoEnhanceTask action 3 started in the
     * background.
     */
    public final void consumeProCards() throws InterruptedException {
        int cost = getProCardCost(10);
        if (proCardCount < cost) {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频_内购页", "3.8");
            openPurchasePage();
            throw new InterruptedException();
        }

        int activeCount = 0;
        // The count spans every project in the engine's list, so this project's own task counts
        // when active.
        for (Project p : VideoServerEngine.getInstance().projectList) {
            StatusInfo task = p.projectVideoEnhance.enhanceVideoServerTask;
            if (task != null && task.isActive()) activeCount++;
        }

        // At most two server tasks may run at the same time
        if (activeCount >= 2) {
            // On refusal this project's task, if any, is set to state 10 and the busy dialog
            // shows.
            StatusInfo task = projectVideoEnhance.enhanceVideoServerTask;
            if (task != null) task.state = 10;
            new VideoProcessBusyDialog(this).show();
            throw new InterruptedException();
        }

        // Same round-up as getProCardCost(10): 45 s consumes 5 cards.
        long durationSeconds = (endTime - startTime) / 1000000L;
        long cards = durationSeconds / 10L;
        ProCardPurchaseManager.getInstance().consumeTimes(
                (int) Math.max(1L, durationSeconds % 10L > 0L ? cards + 1L : cards));
        // Set after the charge so a later refund knows cards were taken.
        usedProCards = true;
        projectVideoEnhance.useProCards = true;
        refreshProCardCount();

        binding.videCropProgressView.lock();
        setProcessingUi(true);
        binding.processTipView.setVisibility(View.INVISIBLE);

        // Saved before the background task starts, so the charge and use flag are stored first.
        DataManager.getInstance().queueProjectSave(project);
        ThreadUtil.runInBackground(new VideoEnhanceTask(this, 3));
    }

    /**
     * Gives back getProCardCost(10) cards worked out from the current trim, clears both use flags
     * and saves, then posts VideoEnhanceTask action 0 to the main thread.
     */
    public final void refundProCards() {
        if (usedProCards) {
            ProCardPurchaseManager.getInstance().addTimes(getProCardCost(10));
            usedProCards = false;
            projectVideoEnhance.useProCards = false;
            DataManager.getInstance().queueProjectSave(project);
            ThreadUtil.postToMain(new VideoEnhanceTask(this, 0));
        }
    }

    /**
     * Marks the pause as explicit and shows the pause icon only when the player was playing.
     */
    public final void pausePlayback() {
        pausedByUser = true;
        PreviewController current = player;
        if (current != null && current.isPlaying()) {
            player.stopPlay();
            binding.ivPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the trim range from startTime, not from seekPosition.
     */
    public final void resumePlayback() {
        pausedByUser = false;
        PreviewController current = player;
        if (current != null && !current.isPlaying()) {
            Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("play: ").append(startTime).toString());
            player.play(startTime, endTime);
            binding.ivPause.setVisibility(View.GONE);
        }
    }

    // ====== Enhancement Flow ======

    public final void startEnhance() {
        if (ScreenUtils.isFastClick()) return;
        if (hasPendingTask()) return;

        if (!NetworkUtil.isNetworkConnected()) {
            if (showPreview && !isDemoModel) getErrorTipDialog().show();
            else getServerErrorDialog().show();
            return;
        }

        if (startTime != 0L || endTime != videoDuration) {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_视频裁剪", "3.7");
        }

        if (isDemoModel) {
            // Server demos use reminder type 1, other demos type 6.
            int tipType = demoType == ModelBean.SERVER_DEMO ? 1 : 6;
            FriendlyReminder.getInstance().showReminder(this, tipType, new EnhanceVideoTask(this, 1));
        } else if (enhanceMode == 0) {
            FriendlyReminder.getInstance().showReminder(this, 6,
                    new EnhanceVideoRunnable(this, 2));
        } else if (enhanceMode == 2) {
            boolean invalid = true;
            Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("checkFaceBody: ").append(startTime).append(" ")
                    .append(endTime).toString());
            // Looks for a cached frame inside the trim whose first value is above zero, first
            // among face landmarks, then among body masks. When none is found usePortraitEnhance
            // is called directly; otherwise the reminder runs first.
            for (Long key : PortraitCache.landmarkCache.keySet()) {
                if (key < startTime || key > endTime) continue;
                float[] val = PortraitCache.landmarkCache.get(key);
                if (val != null && val[0] > 0.0f) { invalid = false; break; }
            }
            if (invalid) {
                for (Long key : PortraitCache.maskCache.keySet()) {
                    if (key < startTime || key > endTime) continue;
                    float[] val = PortraitCache.maskCache.get(key);
                    if (val != null && val[0] > 0.0f) { invalid = false; break; }
                }
            }
            if (invalid) { usePortraitEnhance(); return; }
            FriendlyReminder.getInstance().showReminder(this, 6,
                    new VideoEnhanceTask(this, 2));
        } else if ((endTime - startTime) / 1000000L <= 30L) {
            // Each append walks to the current tail, so the order is config sync, then the ad,
            // then the enhance task, and execution starts from the config task.
            ConfigSyncTask configTask = new ConfigSyncTask(this, 2);
            ShowAdTask adTask = new ShowAdTask(this, 1);
            RunnableTask runTask = new RunnableTask(new EnhanceVideoTask2(this, 0));
            // Append each step at the end of the chain
            ChainTask tail = configTask;
            while (true) {
                ChainTask next = (ChainTask) tail.next;
                if (next == null) break;
                tail = next;
            }
            tail.next = adTask;
            ChainTask last = configTask;
            while (true) {
                ChainTask next = (ChainTask) last.next;
                if (next == null) break;
                last = next;
            }
            last.next = runTask;
            configTask.execute();
        }
    }

    /**
     * Copies the trim into the model and marks basic use before the background task reads it.
     */
    public final void useBasicEnhance() {
        ProjectVideoEnhance enhance = projectVideoEnhance;
        enhance.startTime = startTime;
        enhance.endTime = endTime;
        enhance.useBasic = true;
        ThreadUtil.runInBackground(new EnhanceVideoRunnable2(this, 2));
    }

    /**
     * Detection results are logged and detection stopped before the portrait task starts, so the
     * logged counts reflect the cache at this moment.
     */
    public final void usePortraitEnhance() {
        ProjectVideoEnhance enhance = projectVideoEnhance;
        enhance.startTime = startTime;
        enhance.endTime = endTime;
        enhance.usePortrait = true;
        reportDetectionResult();
        if (portraitDetector != null) portraitDetector.stopDetect();
        ThreadUtil.runInBackground(new EnhanceVideoTask(this, 2));
    }

    /**
     * Picks the bundled result by mode: 0 basic, 2 portrait, any other value the server demo file.
     */
    public final void useDemoResult() {
        String fileName = enhanceMode == 0 ? "demo_basic_after.mp4"
                : enhanceMode == 2 ? "demo_portrait_after.mp4" : "demo_server_after.mp4";
        projectVideoEnhance.resultPath = ModelFiles.getModelFile(fileName).getPath();
        projectVideoEnhance.startTime = startTime;
        projectVideoEnhance.endTime = endTime;
        ThreadUtil.runInBackground(new EnhanceVideoTask2(this, 1));
    }

    /** The local enhance export is written: as for a demo result, the cover is saved and the result screen opens. */
    public final void onExportSuccess() {
        ThreadUtil.runInBackground(new EnhanceVideoTask2(this, 1));
    }

    /**
     * Marks the server task, if any, with state 14, clears wxt and saves before posting
     * EnhanceVideoRunnable2 action 0 to the UI thread.
     */
    public final void onTaskCompletedWithoutRefund() {
        if (projectVideoEnhance.enhanceVideoServerTask != null) {
            project.projectVideoEnhance.enhanceVideoServerTask.state = 14;
        }
        project.projectVideoEnhance.wxt = null;
        DataManager.getInstance().queueProjectSave(project);
        runOnUiThread(new EnhanceVideoRunnable2(this, 0));
    }

    /**
     * State 9 is kept and any other becomes 10; the server error dialog resends with state 7 only
     * from state 9 and otherwise calls startEnhance.
     */
    public final void onEnhanceFailed() {
        StatusInfo task = projectVideoEnhance.enhanceVideoServerTask;
        if (task != null && task.state != 9) {
            task.state = 10;
        }
        AnalyticsHelper.logEventWithValue("视频增强_编辑页_super处理失败", "3.9");
        runOnUiThread(new EnhanceVideoRunnable(this, 1));
    }

    // ====== Face Detection ======

    public final void notifyFrameDetected(long time, int index) {
        float[] body = PortraitCache.maskCache.get(time);
        float[] face = PortraitCache.landmarkCache.get(time);
        boolean hasBody = body != null && body[0] > 0.0F;
        boolean hasFace = face != null && face[0] > 0.0F;
        if (!faceDetected && hasFace) faceDetected = true;
        if (!bodyDetected && hasBody) bodyDetected = true;
        if (!anyDetected && (hasBody || hasFace)) anyDetected = true;
        Log.e(TAG, "notifyFrameDetected: " + hasBody + " " + hasFace + " " + time + " " + index);
    }

    /**
     * Returns false once any frame had a face or body; otherwise it shows a toast and returns
     * true. Detection ends when both detectors report done, or after three calls in a row with
     * both cache sizes unchanged. The last sizes start at 0, so empty caches count as unchanged
     * from the first call.
     */
    public final boolean checkPortraitDetection() {
        if (anyDetected) return false;
        Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("checkPortrait: ")
                .append(PortraitCache.landmarkCache.size()).toString());
        Log.e(TAG, "checkPortrait: " + PortraitCache.maskCache.size());
        EditDetectModule det = portraitDetector;
        if (det.faceDetected && det.bodyDetected) {
            if (portraitHintShown) showToast(getString(R.string.detecting_portrait_tip1));
            else showToast(getString(R.string.detecting_portrait_tip2));
            return true;
        }
        // Stop detecting once the cache sizes stay unchanged for three checks
        if (lastFaceCount == PortraitCache.landmarkCache.size() && lastBodyCount == PortraitCache.maskCache.size()) {
            if (++stableFrameCount == 3) {
                EditDetectModule detector = portraitDetector;
                detector.faceDetected = true;
                detector.bodyDetected = true;
                detector.stopDetect();
                return true;
            }
        } else {
            stableFrameCount = 0;
        }
        lastFaceCount = PortraitCache.landmarkCache.size();
        lastBodyCount = PortraitCache.maskCache.size();
        showToast(getString(R.string.detecting_portrait_tip2));
        return true;
    }

    /**
     * Runs once per screen: logs the largest first value in each cache as a face or body count,
     * bucketed 0 to 3 or more than 3; a highest value of 2.0 logs the event ending in 2.
     */
    public final void reportDetectionResult() {
        Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("sendDetectEvent: ").append(portraitDetector.faceDetected)
                .append(" ").append(portraitDetector.bodyDetected).toString());
        if (detectEventSent) return;
        detectEventSent = true;

        int maxFace = 0;
        for (float[] v : PortraitCache.landmarkCache.values()) {
            if (v != null && v[0] > 0.0f) maxFace = (int) Math.max(maxFace, v[0]);
        }
        int maxBody = 0;
        for (float[] v : PortraitCache.maskCache.values()) {
            if (v != null && v[0] > 0.0f) maxBody = (int) Math.max(maxBody, v[0]);
        }

        if (maxFace > 3) {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_人脸检测多于3", "4.6");
        } else {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_人脸检测为" + maxFace, "4.6");
        }
        if (maxBody > 3) {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_人体检测多于3", "4.6");
        } else {
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_人体检测为" + maxBody, "4.6");
        }
    }

    // ====== Video Export ======

    public final void startClip() {
        if (trimTask != null) return;
        String clipDir = MediaUtil.projectsDir + File.separator
                + project.id + File.separator + "clip.mp4";
        try {
            files.FileUtil.createFile(clipDir);
        } catch (IOException e) {
            ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", Toast.LENGTH_SHORT);
            return;
        }
        ThreadUtil.postToMain(new EnhanceVideoTask(this, 4));

        MediaMetadata info = MediaMetadata.create(MediaType2.VIDEO, videoPath);
        ProjectVideoEnhance uiInfo = projectVideoEnhance;
        uiInfo.clipPath = clipDir;
        uiInfo.startTime = startTime;
        uiInfo.endTime = endTime;
        uiInfo.frameRate = info.frameRate;
        DataManager.getInstance().queueProjectSave(project);

        // The encoder needs even dimensions
        if (info.width % 2 != 0) info.width++;
        if (info.height % 2 != 0) info.height++;

        ExportParams params = ExportParams.Factory.create(
                ExportParams.toDimension(info.getDisplayWidth()),
                ExportParams.toDimension(info.getDisplayHeight()),
                clipDir, endTime - startTime, 24.0f, false
        );
        // Sizes above GlUtil.getMaxSize(false) stop here without starting an export.
        int maxSize = GlUtil.getMaxSize(false);
        if (params.width > maxSize || params.height > maxSize) return;

        trimTask = new VideoExporter();
        trimTask.setInputs(
                new SimpleVideoRender(info, startTime, 3, ""),
                new CutAudioPcmInput(info, startTime)
        );
        trimTask.export(params, new ExportCallbackImpl(this) {
            @Override
            public final void onEnd(ExportParams params, EndCause cause) {
                // The exporter is released and cleared first, so the trimTask guard in startClip
                // is open again before the outcome is handled.
                final EnhanceVideoActivity that = EnhanceVideoActivity.this;
                VideoExporter exporter = that.trimTask;
                if (exporter != null) {
                    exporter.release();
                    that.trimTask = null;
                }
                // Code 1000 means success: unless the screen is gone, VideoEnhanceTask action 5
                // goes to the main thread and EnhanceVideoRunnable action 5 to the background. Any
                // other code refunds cards, and every code but 1001 also reports failure.
                if (cause.errCode == 1000) {
                    if (that.isFinishing() || that.isDestroyed()) return;
                    ThreadUtil.postToMain(new EnhanceVideoTask(that, 5));
                    ThreadUtil.runInBackground(new EnhanceVideoRunnable(that, 5));
                } else {
                    that.refundProCards();
                    if (cause.errCode != 1001) that.onEnhanceFailed();
                }
                if (cause.errCode != 1000 && that.usedProCards) {
                    that.usedProCards = false;
                    that.projectVideoEnhance.useProCards = false;
                    DataManager.getInstance().queueProjectSave(that.project);
                    ThreadUtil.postToMain(new androidx.core.widget.b_2(this, 22));
                }
            }

            @Override
            public final void onProgress(long pos, long dur) {
                // Position and duration go to ExportProgressRunnable on the UI thread.
                EnhanceVideoActivity.this.runOnUiThread(new ExportProgressRunnable(this, pos, dur, 2));
            }
        });
    }

    /**
     * Turns the server output, whose path is in task.remark, into enhance_result.mp4. A source at
     * 24 fps or less without audio is copied straight across; otherwise the result is re-encoded
     * with the source audio cut from startTime.
     */
    public final void startExport(StatusInfo task) {
        if (clipTask != null) return;
        getProgressDialog().dismiss();
        getSaveDialog().show();

        MediaMetadata resultMetadata = MediaMetadata.create(MediaType2.VIDEO, task.remark);
        // Frame rate saved by startClip.
        float frameRate = (float) projectVideoEnhance.frameRate;

        if (clipTask == null) {
            String resultPath = MediaUtil.projectsDir + File.separator
                    + project.id + File.separator + "enhance_result.mp4";
            try {
                files.FileUtil.createFile(resultPath);
            } catch (IOException e) {
                getSaveDialog().dismiss();
                ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", Toast.LENGTH_SHORT);
                return;
            }
            projectVideoEnhance.resultPath = resultPath;

            MediaMetadata srcMeta = MediaMetadata.create(MediaType2.VIDEO, videoPath);
            // The copy path sets state 11, saves, opens the result screen with the project id and
            // finishes this one.
            if (srcMeta.frameRate <= 24.0 && !srcMeta.hasAudio) {
                Log.e(TAG, android.support.v4.media.TextHelpers.startBuilder("mediaMetadata3 ").append(srcMeta.toString()).toString());
                files.FileUtil.copy(projectVideoEnhance.enhanceVideoServerTask.remark, resultPath);
                projectVideoEnhance.enhanceVideoServerTask.state = 11;
                DataManager.getInstance().queueProjectSave(project);
                Intent intent = new Intent(this, EhVideoResultActivity.class);
                intent.putExtra("curProjectId", project.id);
                startActivity(intent);
                finish();
                return;
            }

            // The encoder needs even dimensions
            if (resultMetadata.width % 2 != 0) resultMetadata.width++;
            if (resultMetadata.height % 2 != 0) resultMetadata.height++;

            ExportParams params = ExportParams.Factory.create(
                    ExportParams.toDimension(resultMetadata.getDisplayWidth()),
                    ExportParams.toDimension(resultMetadata.getDisplayHeight()),
                    resultPath, resultMetadata.durationUs, frameRate, srcMeta.hasAudio
            );
            int maxSize = GlUtil.getMaxSize(false);
            if (params.width > maxSize || params.height > maxSize) return;

            clipTask = new VideoExporter();
            // Up to 24 fps the result is read by VideoRenderer, faster sources by
            // SimpleVideoRender from time 0.
            if (srcMeta.frameRate <= 24.0) {
                clipTask.setInputs(
                        new VideoRenderer(resultMetadata),
                        new CutAudioPcmInput(srcMeta, startTime)
                );
            } else {
                clipTask.setInputs(
                        new SimpleVideoRender(resultMetadata, 0L, 3, ""),
                        new CutAudioPcmInput(srcMeta, startTime)
                );
            }
            // VideoExportCallback receives this export's end and progress.
            clipTask.export(params, new VideoExportCallback(this));
        }
    }

    /**
     * Keeps an existing cover file; otherwise grabs the sync frame at or before startTime, in
     * microseconds as MediaMetadataRetriever expects, and saves it 300 px wide. The project is
     * saved whether or not a cover was made.
     */
    public final void saveVideoCover() {
        if (!TextUtils.isEmpty(project.coverPath) && new File(project.coverPath).exists()) return;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (UriUtils.isContentOrFileUri(videoPath)) {
                retriever.setDataSource(this, Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            Bitmap frame = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);

            if (BitmapUtil.isBitmapValid(frame)) {
                Bitmap scaled = BitmapUtil.resizeBitmap(frame, 300,
                        (int) ((float) (frame.getHeight() * 300) / frame.getWidth()));
                if (BitmapUtil.isBitmapValid(scaled)) {
                    StringBuilder builder = new StringBuilder().append(MediaUtil.projectsDir);
                    String separator = File.separator;
                    String coverDir = PathStrings.build(builder.append(separator), project.id, separator,
                            "enhance_video_cover.jpg");
                    if (BitmapUtil.saveBitmap(scaled, coverDir, project.saveMimeType)) {
                        project.coverPath = coverDir;
                    }
                }
                // Both bitmaps are recycled inside the valid-frame branch; the retriever is
                // released in finally even when decoding throws.
                BitmapUtil.recycleBitmap(frame);
                BitmapUtil.recycleBitmap(scaled);
            }
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DataManager.getInstance().queueProjectSave(project);
    }

    // ====== Navigation ======

    public final void openPurchasePage() {
        // Non-demo users get the rating check on their next return; the extra names this screen as
        // the source.
        if (!isDemoModel) showRating = true;
        Intent intent = new Intent(this, PurchaseProActivity.class);
        intent.putExtra("isFrom", "EnhanceVideoActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    public final void exitPage() {
        // Only a screen opened from import sets AppContext.exited.
        if (!fromHistory) AppContext.exited = true;
        finish();
    }

    // ====== Dialog Getters ======

    public final VideoOffFrameDialog getSaveDialog() {
        if (loadingDialog == null) loadingDialog = new VideoOffFrameDialog(this);
        return loadingDialog;
    }

    /** Restarts the progress dialog's timer (its one-second step count) for the next run. */
    public final void resetTimer() {
        if (progressDialog != null) {
            progressDialog.stepIndex = -1;
        }
    }

    /**
     * Built once with the server task's state, or 1 when there is none, plus a show listener;
     * later calls return the same dialog, so state changes go through applyState.
     */
    public final VideoProcessDialog getProgressDialog() {
        if (progressDialog == null) {
            StatusInfo task = projectVideoEnhance.enhanceVideoServerTask;
            int state = task != null ? task.state : 1;
            progressDialog = new VideoProcessDialog(this, state, new EnhanceVideoCancelTask(this));
            progressDialog.setOnShowListener(new EnhanceVideoShowListener(this));
        }
        return progressDialog;
    }

    public final PreProcessDialog getPreProcessDialog() {
        if (previewDialog == null)
            previewDialog = new PreProcessDialog(this, new EnhanceVideoCancelListener(this));
        return previewDialog;
    }

    public final LoadingDialog2 getWaitDialog() {
        if (progressHintDialog == null)
            progressHintDialog = new LoadingDialog2(this);
        return progressHintDialog;
    }

    /**
     * Only stores the two callbacks and returns the dialog; the caller decides whether to show it.
     */
    public final CancelConfirmDialog showLoadingDialog(Runnable onConfirm, Runnable onCancel) {
        if (confirmDialog == null) confirmDialog = new CancelConfirmDialog(this);
        CancelConfirmDialog dialog = confirmDialog;
        dialog.onConfirm = onConfirm;
        dialog.onCancel = onCancel;
        return dialog;
    }

    /**
     * Both buttons turn the preview step on; confirm also calls startEnhance again and logs the
     * retry.
     */
    public final ToonPhotoDialogs getErrorTipDialog() {
        if (superErrorDialog == null) {
            superErrorDialog = new ToonPhotoDialogs(this,
                    getString(R.string.video_enhance_error_tip),
                    new ToonPhotoDialogs.ToonPhotoListener() {
                        @Override public final void onConfirm() {
                            EnhanceVideoActivity activity = EnhanceVideoActivity.this;
                            activity.showPreview = true;
                            activity.startEnhance();
                            AnalyticsHelper.logEventWithValue("视频增强_编辑页_super处理失败_重试", "3.9");
                        }
                        @Override public final void onCancel() {
                            EnhanceVideoActivity activity = EnhanceVideoActivity.this;
                            activity.showPreview = true;
                            activity.binding.tvStart.setText(R.string.pre_process);
                        }
                    });
        }
        return superErrorDialog;
    }

    /**
     * Confirm retries: a task in state 9 moves to 7, is resent through syncProject and shown in
     * the progress dialog; otherwise startEnhance runs. Cancel restores the idle layout.
     */
    public final ToonPhotoDialogs getServerErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new ToonPhotoDialogs(this,
                    new ToonPhotoDialogs.ToonPhotoListener() {
                        @Override public final void onConfirm() {
                            EnhanceVideoActivity activity = EnhanceVideoActivity.this;
                            boolean retried = false;
                            ProjectVideoEnhance uiInfo = activity.projectVideoEnhance;
                            if (uiInfo != null) {
                                StatusInfo task = uiInfo.enhanceVideoServerTask;
                                if (task != null && task.state == 9) {
                                    task.state = 7;
                                    activity.syncProject();
                                    activity.getProgressDialog().show();
                                    activity.getProgressDialog().applyState(7);
                                    retried = true;
                                }
                            }
                            if (!retried) EnhanceVideoActivity.this.startEnhance();
                            AnalyticsHelper.logEventWithValue("视频增强_编辑页_super处理失败_重试", "3.9");
                        }
                        @Override public final void onCancel() { EnhanceVideoActivity.this.setProcessingUi(false); }
                    });
        }
        return errorDialog;
    }

    // ====== Server Task Status Polling ======

    public final void pollTaskStatus() {
        if (!serverTaskRunning) return;
        if (!isFinishing() && !isDestroyed()) {
            StatusInfo task = projectVideoEnhance.enhanceVideoServerTask;
            if (task.state == 3) {
                VideoServerManager.InstanceHolder.instance.queryStage(task.name, new EnhanceVideoQueueListener(this));
            }
        }
        if (!isFinishing() && !isDestroyed()) {
            StatusInfo task = projectVideoEnhance.enhanceVideoServerTask;
            if (task.state == 3) {
                VideoServerManager.InstanceHolder.instance.queryQueue(task.name, new EnhanceVideoCallback(this));
            }
        }
        ThreadUtil.postDelayed(new VideoEnhanceTask(this, 1), 3000L);
    }

    /**
     * Returns true with a dialog when work is under way: the progress dialog for an active or
     * paused server task, the wait dialog when both pre-tasks exist and either is active.
     */
    public final boolean hasPendingTask() {
        StatusInfo task = projectVideoEnhance.enhanceVideoServerTask;
        if (task != null && (task.isActive() || task.isPaused())) {
            getProgressDialog().show();
            return true;
        }
        ProjectVideoEnhance uiInfo = projectVideoEnhance;
        StatusBase t1 = uiInfo.preVideoEnhanceServerTask1;
        StatusBase t2 = uiInfo.preVideoEnhanceServerTask2;
        if (t1 == null || t2 == null) return false;
        if (t1.isActive() || t2.isActive()) {
            getWaitDialog().show();
            return true;
        }
        return false;
    }

    /**
     * Maps state to the tip: 1 uploading, 2 and 3 waiting, 13 processing, 7 and 8 downloading with
     * progress clamped to 1..100; any other state leaves the text as it was.
     */
    public final void updateTaskTip(StatusInfo task) {
        if (task == null) return;
        int state = task.state;
        if (state == 1) {
            binding.processTipView.setText(getString(R.string.server_hide_uploading_tip));
        } else if (state != 2 && state != 3) {
            if (state == 13) {
                binding.processTipView.setText(R.string.server_hide_processing_tip);
            } else if (state == 7 || state == 8) {
                int progress = Math.max(1, Math.min(task.priority, 100));
                binding.processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
            }
        } else {
            binding.processTipView.setText(R.string.server_hide_waiting_tip);
        }
    }

    /**
     * Runs the pre-task on a background thread.
     */
    public final void startPreTask(StatusBase task) {
        ThreadUtil.runInBackground(new c0_2(this, task, 14));
    }

    /**
     * Created once with its style and an anchor 360 dp above the bottom of the screen; later calls
     * reuse it.
     */
    public final void showToast(@Nullable String text) {
        if (toast == null) {
            TipPopup popup = new TipPopup(this);
            toast = popup;
            popup.backgroundRes = R.drawable.shape_toast_bg_white;
            popup.textSize = 16;
            popup.textColor = Color.parseColor("#777B8C");
            float dy = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(360.0F);
            toast.anchor.set(0.0F, (int) dy);
        }
        toast.show(text);
    }
}
