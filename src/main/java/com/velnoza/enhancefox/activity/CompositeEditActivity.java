/*
 * Runs the editing screen for a composite project. It either builds a new project from the intent
 * extras or looks up a saved one by id, then starts a FaceEnhanceTask in the background; that
 * task's callback posts its results back to the main thread. Each applied type is appended to
 * projectComposite.stepIds, and refreshComparison shows the last two entries as a before/after
 * pair. The undo and redo stacks are the project's own lists. Server progress arrives as EventBus
 * events matched to the project id, and it drives the progress dialog, the result download and
 * completion. Touches stay blocked from onCreate until a ContrastChangedEvent arrives, and every
 * exit path goes through exitWithResult.
 */
package com.velnoza.enhancefox.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.b_2;

import com.applovin.exoplayer2.d.e0_2;
import com.velnoza.enhancefox.BackgroundTask;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityCompositeEditBinding;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.DialogListenerAdapter;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.manager.ProjectFullSaveTask;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ServerManager;

import editor.ProjectComposite;
import app.editor.StatusBase;

import app.event.model.AppEvent;
import app.event.model.ContrastChangedEvent;
import app.event.model.IntItemHolder;
import app.event.model.IntHolder;
import app.event.model.IntPair;
import app.event.model.IntValueHolder;
import app.event.model.StringHolder;
import app.event.model.TimedItem;

import app.undo.CounterOp;
import app.undo.UndoManager;

import app.face.task.UiDispatchTask;

import app.listeners.CompositeClearClickListener;
import app.listeners.CompositeClickListener;
import app.listeners.CompositeContrastListener;
import app.listeners.CompositeEditCallback;
import app.listeners.CompositeImportListener;
import app.listeners.CompositeRateCallback;
import app.listeners.CompositeEditClickListener;
import app.listeners.CompositeEditClickListener2;
import app.listeners.CompositeEditRunnable2;
import app.listeners.CompositeEditRunnable3;
import app.listeners.CompositeEditTask;
import app.listeners.CompositeEditTask3;
import app.listeners.CompositeEditTask5;
import app.listeners.CompositeRedoClickListener;
import app.listeners.CompositeTask;
import app.listeners.CompositeToolbarListener;
import ui.AdPreloadTask;
import app.listeners.MultiCallbackAdapter;
import app.listeners.NavUtil;
import app.listeners.ProjectDialogActivity;
import app.listeners.RunnableFinishCallback;
import app.listeners.TaskRunnable2;

import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.NetworkUtil;
import util.ThemeConfig;
import util.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

import analytics.AnalyticsHelper;

import app.dialog2.AdDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.DownloadingDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.MotivationRateDialog;
import app.dialog2.RateSuccessDialog;
import app.dialog2.StarRateDialog;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialog;
import app.enhance.dialog.PreProcessDialog;

import ads3.AdManager;

import common.ScreenUtils;
import state.AppContext;

import enhance.EnhanceCallback;
import enhance.EnhanceController;
import enhance.EnhanceTask;
import enhance.FaceEnhanceTask;

import thread.TaskExecutor;

import format.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides getProject so that the inherited dialog logic works on the project this screen edits.
 */
public class CompositeEditActivity extends ProjectDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int DEFAULT_REQUEST_CODE = 0;

    public static int sDialogRequestCodeB;
    public static int sDialogRequestCode;

    /**
     * Taken from project.projectComposite in onCreate. Its stepIds list is the ordered record of
     * applied types, and its undoSteps and redoSteps lists are read by chooseEnhanceType.
     */
    public ProjectComposite projectComposite;
    public Project project;

    /**
     * Set by the back arrow so that the next onBackPressed exits at once instead of asking for a
     * second press.
     */
    public boolean exitRequested;
    /**
     * The filters from here down to concatFilter are added to gpuImageFilterGroup in onCreate, in
     * declaration order. concatFilter also receives the "before" bitmap in refreshComparison.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    /**
     * Built only once, in onCreate, under a null guard.
     */
    public GPUImageFilterGroup gpuImageFilterGroup;
    /**
     * True while stepIds holds a single entry. setEditControlsVisible reads it to choose between
     * showing the crop button and showing the headline.
     */
    public boolean singleResult = true;
    public ActivityCompositeEditBinding binding;
    /**
     * Its stacks are replaced by project.undoList and project.redoList, so the undo history is
     * stored with the project.
     */
    public UndoManager undoRedoManager;
    /**
     * Comes from the intent for album imports and is replaced by project.curOrigin for history
     * projects. The crop screen receives it as imagePath.
     */
    public String photoPath;
    /**
     * Read from the albumImageW and albumImageH extras, with a default of 0, and only forwarded to
     * the crop screen.
     */
    public int albumImageWidth;
    public int albumImageHeight;
    /**
     * Becomes true after a successful crop result (request 104). From then on startEnhanceTask no
     * longer restores saved results, because restoreSaved requires !isCropped.
     */
    public boolean isCropped = false;
    public String cropImagePath;
    public String fromPlace;
    /**
     * The crop rectangle and matrix are sent back to the crop screen on the next crop, so the
     * previous crop can be reused there.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    public boolean fromHistory;
    /**
     * Set when a history project id cannot be found. onCreate then calls finish and returns before
     * touching the null project.
     */
    public boolean hasCalledFinish;
    public AdDialog adDialog;
    /** Set when the rewarded ad reported its reward (CompositeActionCallback reads it on close). */
    public boolean unusedFlag;
    /**
     * One dialog shared by every caller of showConfirmDialog, which overwrites its callbacks on
     * each call.
     */
    public CancelConfirmDialog cd;
    public boolean touchBlocked = false; // blocks touches until the sub-line animation has finished
    /**
     * Counts consecutive interstitial failures in runAfterAd when retrying is allowed. It resets
     * on a successful show or after the third failure.
     */
    public int adAttemptCount = 0;
    /**
     * Time of the last back press that did not exit. A second press within 2000 ms exits.
     */
    public long lastBackPressTime;

    /**
     * Volatile because it is written on the main thread and may be read by enhance tasks on other
     * threads.
     */
    public volatile boolean enhanceAfterAd = false;
    public volatile boolean processingFlag = false;
    public boolean rateShown = false;
    public RateSuccessDialog ratingDialog;

    public StarRateDialog rateDialog;

    /**
     * Consumed once by onResume, which turns it back to false and shows the success or retry
     * rating dialog.
     */
    public boolean ratingPending = false;
    /**
     * Set by the free-trial dialog's onLater just before the store opens. onResume consumes it.
     */
    public boolean trialPending = false;
    public StarRateDialog rateRetryDialog;

    /**
     * When the store was opened. onResume treats a return more than 5000 ms later as having rated.
     */
    public long lastDialogTime = 0L;
    /**
     * Used by onViewClick to ignore a click that comes within 200 ms of the last accepted one.
     */
    public long lastClickTime = 0L;
    public boolean resumeHandled = false;
    public MotivationRateDialog freeTrialDialog;
    /**
     * Written under a lock from the enhance callback thread and cleared before a new enhance
     * starts. It is volatile so the main thread sees each change.
     */
    public volatile boolean resultReady = false;

    /**
     * Creates the dialog lazily and keeps it afterwards. Both callbacks do nothing unless
     * rateEnabled is set. onLater clears that flag, so repeated taps cannot open the store twice.
     */
    public final MotivationRateDialog getFreeTrialDialog() {
        if (freeTrialDialog == null) {
            freeTrialDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public final void onRate() {
                    // onRate leaves rateEnabled set and only bumps the counter, for example from 2
                    // to 3, while the screen is alive.
                    if (!freeTrialDialog.rateEnabled) return;
                    if (!isFinishing() && !isDestroyed()) {
                            Log.e("CFAEditActivity", "onFinish: 放弃获得7天vip 开始增强");
                            int times = MmkvPrefs.getInt2("enhance_times_without_subscribe", 0);
                            MmkvPrefs.putInt2("enhance_times_without_subscribe", times + 1);
                        }
                }

                @Override
                public final void onLater() {
                    if (!freeTrialDialog.rateEnabled) return;
                    freeTrialDialog.rateEnabled = false;
                    // trialPending and lastDialogTime let onResume judge how long the user stayed
                    // away before granting the trial.
                    trialPending = true;
                    lastDialogTime = System.currentTimeMillis();
                    try {
                        // openAppStore falls back to the web store page. A failure there is caught
                        // here and only printed.
                        openAppStore(CompositeEditActivity.this, getPackageName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        return freeTrialDialog;
    }

    /**
     * Returns whether the interstitial was shown, and the task goes to the ad's callback in that
     * case. If no ad is shown and retryOnFail is false, the task runs right away. Otherwise the
     * first two failures only toast. The third resets the counter, adds ad credit and toasts when
     * the user has credit, for example with counter 0 failing to 1, then 2, then 3.
     */
    public final boolean runAfterAd(Runnable task, boolean retryOnFail) {
        boolean shown = AdManager.instance.showInterstitial(this, new RunnableFinishCallback(task, 1));
        if (!shown) {
            if (!retryOnFail) {
                task.run();
            } else if (++ adAttemptCount < 3) {
                String message = getString(R.string.load_ad_fail2);
                ToastHelper.instance.showText(message);
            } else {
                adAttemptCount = 0;
                UserManager.getInstance().addAdTimes();
                boolean hasCredit = true;
                if (!UserManager.getInstance().isTrialPlan()) {
                    // A trial plan always counts as having credit. Otherwise the three stored
                    // counters are summed, so with eh_times 0, purchased_credit 0 and ad_times 1
                    // the total is 1 and the toast is shown.
                    int totalEnhance = MmkvPrefs.getInt2("eh_times", 0) + MmkvPrefs.getInt2("purchased_credit", 0) + MmkvPrefs.getInt2("ad_times", 0);
                    if (totalEnhance <= 0) {
                        hasCredit = false;
                    }
                }
                if (hasCredit) {
                    Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            adAttemptCount = 0;
        }
        return shown;
    }

    public EnhanceProcessDialog serverProgressDialog;

    /**
     * Created once, with its starting mode taken from the server task's state, or 1 when there is
     * no task. Later changes reach it through setProgressTitle and updateStage in
     * onServerTaskEvent.
     */
    public final EnhanceProcessDialog getServerProgressDialog() {
        if (serverProgressDialog == null) {
            StatusBase serverTask = project.enhanceServerTask;
            int mode = serverTask != null ? serverTask.state : 1;
            serverProgressDialog = new EnhanceProcessDialog(this, mode, new CompositeCancelTask(this) {
                @Override
                public final void onAbort() {
                    // Opens the shared confirm dialog with fresh confirm and cancel runnables. Any
                    // callbacks set earlier are replaced.
                    app.dispatch2.TaskRunnable confirmTask = new app.dispatch2.TaskRunnable(this, 13);
                    b_2 cancelTask = new b_2(this, 13);
                    int requestCode = CompositeEditActivity.sDialogRequestCode;
                    showConfirmDialog(confirmTask, cancelTask).show();
                }

                @Override
                public final void onCheckLater() {
                    int requestCode = CompositeEditActivity.sDialogRequestCode;
                    exitWithResult();
                    EventBus.getDefault().post(new IntItemHolder(1));
                }
            });
        }
        return serverProgressDialog;
    }

    public LoadingDialog5 loadingDialog;
    /**
     * When set, onResume dismisses the loading dialog if it is still showing.
     */
    public boolean loadingPending = false;

    /**
     * Created lazily and shown by showRateDialog while its background work runs.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }

    public PreProcessDialog exportDialog;

    /**
     * Created lazily with a MultiCallbackAdapter using action 3 as its listener.
     */
    public final PreProcessDialog getExportDialog() {
        if (exportDialog == null) {
            exportDialog = new PreProcessDialog(this, new MultiCallbackAdapter(this, 3));
        }
        return exportDialog;
    }

    public DownloadingDialog downloadDialog;

    /**
     * Created lazily. IntPair events write the download progress into its tv_downloading_progress
     * view, and IntValueHolder events dismiss it.
     */
    public final DownloadingDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadingDialog(this);
        }
        return downloadDialog;
    }

    /**
     * Copies mode 1 to 4 into type and leaves type unchanged for any other mode. It also gives the
     * task a random UUID message if its message is empty, resets state to 1 (which
     * onServerTaskEvent shows as uploading) and points remark at the result path. For project id
     * 42 that path is projectsDir/42/server_result.jpg.
     */
    public final void prepareServerTask(int mode, StatusBase serverTask) {
        if (mode == 1) {
            serverTask.type = 1;
        } else if (mode == 2) {
            serverTask.type = 2;
        } else if (mode == 3) {
            serverTask.type = 3;
        } else if (mode == 4) {
            serverTask.type = 4;
        }

        if (TextUtils.isEmpty(serverTask.message)) {
            serverTask.message = UUID.randomUUID().toString();
        }

        serverTask.state = 1;
        serverTask.remark = MediaUtil.projectsDir + File.separator + project.id + File.separator + "server_result.jpg";
    }

    // Queue the current project and its bitmaps for saving
    public final void saveProjectToManager() {
        // Model projects are never saved. Slots 1 to 4 are the results of the four types, in the
        // same order as the enhance, colorize, de-scratch and toon buttons.
        if (project != null && !project.isModel) {
            DataManager manager = DataManager.getInstance();
            Project current = project;
            Bitmap origin = EnhanceController.getInstance().getOrBlankBitmap();
            Bitmap enhanced = EnhanceController.getInstance().getFaceBitmap(1);
            Bitmap colorized = EnhanceController.getInstance().getFaceBitmap(2);
            Bitmap descratched = EnhanceController.getInstance().getFaceBitmap(3);
            Bitmap toon = EnhanceController.getInstance().getFaceBitmap(4);
            // The message is taken before removeMessages(0) and is not yet queued, so it survives.
            // Only earlier pending snapshots are dropped, which leaves the newest save as the only
            // one waiting.
            Message message = manager.saveHandler.obtainMessage(0);
            message.obj = new ProjectFullSaveTask(manager, current, origin, enhanced, colorized, descratched, toon);
            manager.saveHandler.removeMessages(0);
            manager.saveHandler.sendMessage(message);
        }
    }

    @Override
    public final Project getProject() {
        return project;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // EventBus registration and touch blocking happen before the project loads, so server
        // events and the ContrastChangedEvent that unblocks touches cannot be missed.
        super.onCreate(savedInstanceState);
        binding = ActivityCompositeEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        touchBlocked = true;
        Intent intent = getIntent();
        fromPlace = intent.getStringExtra("fromPlace");
        photoPath = intent.getStringExtra("photoPath");
        // A history open looks the project up by curProjectId, which defaults to -1. If no project
        // is found, the screen finishes and flags that so the rest of onCreate is skipped.
        if ("HISTORY".equals(fromPlace)) {
            long projectId = intent.getLongExtra("curProjectId", -1);
            fromHistory = true;
            project = DataManager.getInstance().findProjectById(projectId);
            if (project == null) {
                finish();
                hasCalledFinish = true;
                Log.e("CFAEditActivity", "initData: hasCallFinish " + hasCalledFinish);
            } else {
                photoPath = project.curOrigin;
                AnalyticsHelper.logEventWithValue("导入照片_历史页_编辑页", "5.2");
                projectComposite = project.projectComposite;
            }
        } else {
            // Any other fromPlace, including null, is treated as an album import. The new project
            // id is the low 64 bits of a random UUID.
            fromPlace = "ALBUM";
            fromHistory = false;
            project = new Project(Project.TYPE_COMPOSITE);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String mimeType = intent.getStringExtra("saveMimeType");
            // A missing saveMimeType falls back to png. saveCover then writes a .png cover unless
            // the type is exactly "jpeg".
            project.saveMimeType = mimeType != null ? mimeType : "png";
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            // The default of 2073600 pixels equals 1920 × 1080.
            project.resolution = intent.getLongExtra("resolution", 2073600); //1080p
            albumImageWidth = intent.getIntExtra("albumImageW", 0);
            albumImageHeight = intent.getIntExtra("albumImageH", 0);
            AnalyticsHelper.logEventWithValue("导入照片_选择照片_编辑页", "5.2");
            projectComposite = project.projectComposite;
        }
        // finish does not stop this method, so the early return keeps the setup below from running
        // on a null project.
        if (hasCalledFinish) {
            finish();
            return;
        }

        undoRedoManager = new UndoManager();
        CompositeToolbarListener toolbarListener = new CompositeToolbarListener(this);
        undoRedoManager.listener = toolbarListener;
        if (project != null) {
            undoRedoManager.undoStack = project.undoList;
            undoRedoManager.redoStack = project.redoList;
        }
        // The toolbar's undo and redo states start from whether the project's stacks are empty, so
        // a history project can be undone at once.
        toolbarListener.updateSelection(!undoRedoManager.undoStack.empty(), !undoRedoManager.redoStack.empty());

        binding.editView.setCallback(new CompositeContrastListener(this));

        // Add button click events and logic
        binding.btnPreview.setOnClickListener(new CompositeEditClickListener(this, 0));
        binding.btnEnhance.setOnClickListener(new CompositeClickListener(this, 1));
        binding.btnColorize.setOnClickListener(new CompositeEditClickListener2(this, 1));
        binding.btnDeScratch.setOnClickListener(new CompositeRedoClickListener(this, 1));
        binding.btnToon.setOnClickListener(new CompositeClearClickListener(this, 1));
        binding.ivBack.setOnClickListener(new CompositeEditClickListener(this, 2));
        binding.ivChangeContrast.setOnClickListener(new CompositeClickListener(this, 2));
        binding.btnSave.setOnClickListener(new CompositeEditClickListener2(this, 2));
        binding.ivPro.setOnClickListener(new CompositeRedoClickListener(this, 2));
        binding.processTipView.setOnClickListener(new CompositeClearClickListener(this, 2));
        binding.ivEditCrop.setOnClickListener(new CompositeClickListener(this, 0));
        binding.ivUndo.setOnClickListener(new CompositeEditClickListener2(this, 0));
        binding.ivRedo.setOnClickListener(new CompositeRedoClickListener(this, 0));
        binding.resetBtn.setOnClickListener(new CompositeClearClickListener(this, 0));
        binding.noticeDialogBtn.setOnClickListener(new CompositeEditClickListener(this, 1));
        updateProBanner();

        // The guard keeps the filters from being added twice. The USM blur size is set before that
        // filter joins the group.
        if (gpuImageFilterGroup == null) {
            gpuImageFilterGroup = new GPUImageFilterGroup();
            gpuImageFilterGroup.addFilter(structureFilter);
            gpuImageFilterGroup.addFilter(sharpenFilter);
            gpuImageFilterGroup.addFilter(contrastFilter);
            gpuImageFilterGroup.addFilter(ambianceFilter);
            usmFilter.setBlurSize(0.2f);
            gpuImageFilterGroup.addFilter(usmFilter);
            gpuImageFilterGroup.addFilter(concatFilter);
        }

        // Starts loading only after the views and filters exist, because the callback updates
        // them.
        startEnhanceTask();

        AppContext.showSplash = false;
    }

    /**
     * restoreSaved is true only for a history project that has not been cropped. After a crop,
     * results are not restored. The controller's project is set before setTask, and loading then
     * starts off the main thread.
     */
    public final void startEnhanceTask() {
        EnhanceController controller = EnhanceController.getInstance();
        Project current = this.project;
        boolean restoreSaved = fromHistory && !isCropped;
        EnhanceCallback callback = new ImageLoadCallback(this) {
            @Override
            public final void onImageUpdated(int stage) {
                // The lock is the callback object, so setting resultReady and posting the stage to
                // the main thread happen together.
                synchronized (this) {
                    resultReady = true;
                    ThreadUtil.postToMain(new CompositeEditTask3(CompositeEditActivity.this, stage, 0));
                }
            }

            @Override
            public final void onProgress(float progress) {
            }

            @Override
            public final void onLog(String error) {
            }

            @Override
            public final void onCancelled() {
                // Cancelling shows a toast and hands the rest of the work to the UI thread.
                ToastUtil.showToastWithDuration(getString(R.string.task_cancel_tip), 0);
                runOnUiThread(new androidx.core.app.a_2(this, 12));
            }

            @Override
            public final void onLoaded(boolean shouldClose, boolean shouldClose2) {
                // Both flags arrive here, but only shouldClose is passed on to the UI-thread
                // runnable.
                runOnUiThread(new TaskRunnable2(this, shouldClose, 1));
            }

            public final void onPaused(boolean paused) {
            }

            // The composite task reports its load through onLoaded; the results of the four
            // types come from the server task events.
            @Override
            public final void onFinish(boolean success) {
            }
        };
        controller.project = current;
        // The controller's tempBitmap is given to the task along with the project and the
        // callback.
        FaceEnhanceTask task = new FaceEnhanceTask(current, restoreSaved, controller.tempBitmap, callback);
        controller.setTask(task);
        // The load step reads the photo off the main thread, then the callback hears onLoaded.
        ThreadUtil.runInBackground(task::loadOriginal);
    }

    /**
     * A one-time plan hides the pro banner and pins the save button to the end with a 15 dp
     * margin. Any other plan shows the banner and centres the save button with no end margin.
     * onResume and the "3 years vip" message call this again.
     */
    public final void updateProBanner() {
        if (PurchaseManager.isOneTimePlan()) {
            binding.rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.btnSave.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMarginEnd(ScreenUtils.dpToPx(15));
            binding.btnSave.setLayoutParams(params);
        } else {
            binding.rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.btnSave.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMarginEnd(ScreenUtils.dpToPx(0));
            binding.btnSave.setLayoutParams(params);
            int iconStyle = ThemeConfig.mode;
            binding.ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
        }
    }

    /**
     * Clicks are debounced: after an accepted click at 1000 ms, a click at 1150 ms is ignored
     * because 150 < 200, while one at 1200 ms is accepted.
     */
    public void onViewClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 200L) {
            return;
        }
        lastClickTime = now;
        int toggleState;
        switch (v.getId()) {
            case R.id.iv_back:
                // With exitRequested set, onBackPressed exits at once and skips the double-press
                // check.
                this.exitRequested = true;
                onBackPressed();
                break;
            case R.id.btn_save:
                // The save action runs inside a highlight guide anchored on the save button.
                GuideHighlighter.showHighlight(this, new CompositeEditTask(this, 0), binding.btnSave);
                break;
            case R.id.iv_edit_crop:
                // The crop button has a second fast-click guard on top of the 200 ms debounce.
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", project.type);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", albumImageWidth);
                intent.putExtra("imageHeight", albumImageHeight);
                // The earlier crop state is passed only after a crop, so the crop screen can
                // reopen with it. The result comes back as request 104.
                if (isCropped) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            case R.id.iv_pro:
                NavUtil.startTargetActivity(this, "CFAEditActivity");
                break;
            case R.id.iv_change_contrast:
                // Contrast mode toggles between 1 and 2, and any other mode is left unchanged. The
                // whole-contrast guide appears only on the first switch to 2, tracked by
                // times_whole_contrast.
                toggleState = binding.editView.getContrastMode();
                if (toggleState == 1) {
                    binding.editView.setContrastMode(2);
                    binding.ivChangeContrast.setSelected(true);
                    int times = MmkvPrefs.getInt2("times_whole_contrast", 0);
                    if (times == 0) {
                        binding.wholeContrastGuideView.bringToFront();
                        binding.wholeContrastGuideView.setVisibility(View.VISIBLE);
                        MmkvPrefs.putInt2("times_whole_contrast", times + 1);
                    }
                } else if (toggleState == 2) {
                    binding.editView.setContrastMode(1);
                    binding.ivChangeContrast.setSelected(false);
                }
                break;
            case R.id.process_tip_view:
                // Hides the tip strip and brings back the server progress dialog that the tip
                // stood in for.
                binding.processTipView.setVisibility(View.INVISIBLE);
                getServerProgressDialog().show();
                break;
            default:
                break;
        }

    }

    /**
     * The button and icon for a type are disabled once that type is in stepIds. For example, with
     * types 1 and 3 applied, enhance and de-scratch are off while colorize and toon stay on.
     */
    public final void updateButtonStates() {
        binding.btnEnhance.setEnabled(!this.projectComposite.stepIds.contains(1));
        binding.ivEnhance.setEnabled(!this.projectComposite.stepIds.contains(1));
        binding.btnColorize.setEnabled(!this.projectComposite.stepIds.contains(2));
        binding.ivColorize.setEnabled(!this.projectComposite.stepIds.contains(2));
        binding.btnDeScratch.setEnabled(!this.projectComposite.stepIds.contains(3));
        binding.ivDeScratch.setEnabled(!this.projectComposite.stepIds.contains(3));
        binding.btnToon.setEnabled(!this.projectComposite.stepIds.contains(4));
        binding.ivToon.setEnabled(!this.projectComposite.stepIds.contains(4));
    }

    /**
     * Expects at least one step. With one step it shows the origin bitmap alone, sets singleResult
     * and hides the edit controls. Otherwise the second-to-last step's bitmap is the "before" and
     * the last step's bitmap is the "after". For steps ending 2, 1, colorize is compared against
     * enhance, and labels show because the last step is 1. Contrast mode 0 becomes 1 so the
     * comparison is visible.
     */
    public final void refreshComparison() {
        if (projectComposite.stepIds.size() == 1) {
            binding.editView.setOriginBm(EnhanceController.getInstance().getOrBlankBitmap());
            concatFilter.setBitmap(EnhanceController.getInstance().getOrBlankBitmap(), false);
            binding.editView.setShowText(false);
            binding.editView.setImageWithLabels(null, true, true, false);
            binding.editView.requestGpuRender();
            singleResult = true;
            setEditControlsVisible(false);
        } else {
            ArrayList<Integer> stepList = this.projectComposite.stepIds;
            int lastStep = stepList.get(stepList.size() - 1);
            ArrayList<Integer> stepList2 = this.projectComposite.stepIds;
            Bitmap first = EnhanceController.getInstance().getFaceBitmap(stepList2.get(stepList2.size() - 2));
            Bitmap second = EnhanceController.getInstance().getFaceBitmap(lastStep);
            binding.editView.setOriginBm(first);
            concatFilter.setBitmap(first, false);
            binding.editView.setShowText(lastStep == 1);
            binding.editView.setImageWithLabels(second, true, true, false);
            if (binding.editView.getContrastMode() == 0) {
                binding.editView.setContrastMode(1);
            }
            binding.editView.requestGpuRender();
            singleResult = false;
            setEditControlsVisible(true);
        }
        updateButtonStates();
    }

    /**
     * The contrast, save and preview controls follow visible. The crop button and headline depend
     * on the case. For a model, only the headline changes. For a single result with a server task
     * that should be saved and has not failed, crop is hidden and the method returns early. For
     * other single results, crop shows only while the controls are hidden. For multiple results,
     * crop is always hidden.
     */
    public final void setEditControlsVisible(boolean visible) {
        binding.ivChangeContrast.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.btnSave.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.btnSave.setSelected(visible);
        binding.btnPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (project.isModel) {
            binding.tvHeadline.setVisibility(visible ? View.GONE : View.VISIBLE);
        } else if (singleResult) {
            if (project.isEnhanceServerTaskShouldSave()) {
                StatusBase serverTask = project.enhanceServerTask;
                if (serverTask == null || !serverTask.isFailed()) {
                    binding.ivEditCrop.setVisibility(View.GONE);
                    binding.tvHeadline.setVisibility(visible ? View.GONE : View.VISIBLE);
                    return;
                }
            }
            binding.tvHeadline.setVisibility(View.GONE);
            binding.ivEditCrop.setVisibility(visible ? View.GONE : View.VISIBLE);
        } else {
            binding.ivEditCrop.setVisibility(View.GONE);
            binding.tvHeadline.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // While touchBlocked is set this returns true, consuming every touch so it never reaches
        // the views. ContrastChangedEvent clears the flag.
        return touchBlocked || super.dispatchTouchEvent(event);
    }

    public final void exitWithResult() {
        // Only new album projects ask other screens to refresh. The exit work then runs in the
        // background behind the top loading view.
        if (!fromHistory) {
            AppContext.needsRefresh = true;
        }
        binding.topLoadingView.setVisibility(View.VISIBLE);
        ThreadUtil.runInBackground(new CompositeEditRunnable3(this, 0));
    }

    /**
     * If the type's result already exists and undoSteps lists it right after the current last
     * type, the step is reapplied locally without network or credit. For example, undoSteps [1, 2]
     * with last step 1 and type 2 gives idx 0, which is not last, and undoSteps[1] is 2, so the
     * cached result is used. Otherwise the network, compliance and credit checks decide whether to
     * prompt, open purchase, or start the enhance.
     */
    public final void chooseEnhanceType(boolean viaServer, int enhancementType) {
        AnalyticsHelper.logEventWithValue("导入照片_编辑页_" + getEnhanceTypeName(enhancementType), "5.2");
        CompositeEditTask5 finishAction = new CompositeEditTask5(this, viaServer, enhancementType);

        boolean cachedFlag;
        if (EnhanceController.getInstance().getFaceBitmap(enhancementType) != null) {
            int idx = projectComposite.undoSteps.indexOf(getLastSelectedType());
            cachedFlag = (idx > -1 && idx != projectComposite.undoSteps.size() - 1 && projectComposite.undoSteps.get(idx + 1) == enhancementType);
        } else {
            cachedFlag = false;
        }

        boolean canEnhance;
        if (cachedFlag) {
            projectComposite.stepIds.add(enhancementType);
            // Pushing a CounterOp lets this reapplied step be undone like any other.
            undoRedoManager.push(new CounterOp(enhancementType));
            refreshComparison();
            saveProjectToManager();
            return;
        }

        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(getString(R.string.load_ad_fail), 0);
        } else if (project.isNonCompliance()) {
            getDialog().show();
        } else {
            // A type found in redoSteps counts as already paid for, so it passes the credit check
            // even without plan or credit.
            boolean hasBonus = this.projectComposite.redoSteps.contains(enhancementType);
            canEnhance = PurchaseManager.isOneTimePlan() || UserManager.getInstance().checkEnhanceAvailable() || hasBonus;
            if (!canEnhance) {
                // Without credit, the free-trial dialog is shown when the rating prompter allows
                // it. Otherwise the purchase screen opens and an analytics event is logged.
                if (RatingPrompter.Holder.instance.shouldPromptAfterEnhance()) {
                    getFreeTrialDialog().show();
                } else {
                    NavUtil.startTargetActivity(this, "导入照片");
                    AnalyticsHelper.logEventWithValue("导入照片_编辑页_" + getEnhanceTypeName(enhancementType) + "_内购页", "5.2");
                }
            } else {
                // Cleared before any new enhance so that a stale result is not taken for the new
                // one.
                resultReady = false;
                // A lifetime plan skips the create-task dialog and runs the finish action
                // directly, with enhanceAfterAd set.
                if (PurchaseManager.isLifetimePlan()) {
                    enhanceAfterAd = true;
                    finishAction.run();
                } else {
                    e0_2 enhanceTask = new e0_2(this, enhancementType, finishAction, 2);
                    CompositeImportListener dialogTask = new CompositeImportListener(this, enhanceTask);
                    // The ad preload runs before the create-task dialog is shown. The dialog's
                    // listener wraps the enhance task.
                    AdPreloadTask.INSTANCE.run();
                    new CreateTaskDialog(this, new DialogListenerAdapter(dialogTask)).show();
                }
            }
        }
    }

    /**
     * Returns the most recently applied step. An empty stepIds list throws
     * IndexOutOfBoundsException.
     */
    public final int getLastSelectedType() {
        ArrayList<Integer> steps = projectComposite.stepIds;
        return steps.get(steps.size() - 1);
    }

    @Override
    public final void onBackPressed() {
        if (exitRequested) {
            exitRequested = false;
            exitWithResult();
        } else {
            long now = System.currentTimeMillis();
            // A press at 10000 ms toasts and stores the time. A second press at 11500 ms is 1500
            // ms later, which is within 2000, so it exits. A press at 12500 ms instead would toast
            // again and restart the window.
            if (now - lastBackPressTime <= 2000) {
                lastBackPressTime = now;
                exitWithResult();
            } else {
                lastBackPressTime = now;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Subscribers whose first rating prompt is due get a star dialog, built once with its labels
     * fixed at creation. Everyone else gets the loading dialog while background work runs.
     */
    public final void showRateDialog() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (UserManager.getInstance().hasActiveSubscription() && RatingPrompter.Holder.instance.shouldShowFirstPrompt()) {
            rateShown = true;
            if (rateDialog == null) {
                rateDialog = new StarRateDialog(this, new CompositeEditCallback(this));
                if (UserManager.getInstance().hasActiveSubscription()) {
                    rateDialog.setLabels(getString(R.string.new_rate_content4), getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                } else {
                    rateDialog.setLabels(getString(R.string.new_rate_content7), getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                }
            }
            rateDialog.showAndTrack(true);
        } else {
            getLoadingDialog().show();
            ThreadUtil.runInBackground(new CompositeEditRunnable2(this, 0));
        }
    }

    /**
     * Tries the market URI first and falls back to the https store page if no activity handles it.
     * An exception from the fallback is passed to the caller. Both intents use NEW_TASK.
     */
    public static void openAppStore(CompositeEditActivity activity, String packageName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent webIntent = new Intent("android.intent.action.VIEW", webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(webIntent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK closes this screen, passing RESULT_OK on.
            case 102:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    exitWithResult();
                    return;
                }
                return;
            // A crop is applied only with RESULT_OK and non-null data. Cancelling leaves the
            // previous crop state as it was. The preview is reset before the background task
            // re-processes the cropped image.
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    isCropped = true;
                    cropRect = data.getParcelableExtra("ivCropRect");
                    cropMatrix = data.getFloatArrayExtra("cropMatrix");
                    cropImagePath = data.getStringExtra("imagePath");
                    binding.topLoadingView.setVisibility(View.VISIBLE);
                    binding.editView.resetPreviewBitmap();
                    ThreadUtil.runInBackground(new CompositeTask(this, 0));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResume() {
        // Runs the rating and trial follow-ups after returning from the store, refreshes the
        // banner, and closes the loading dialog if one is pending.
        super.onResume();
        Log.e("CFAEditActivity", "onResume: 3333");
        if (ratingPending) {
            ratingPending = false;
            Log.e("CFAEditActivity", "clickRating: " + (System.currentTimeMillis() - lastDialogTime));
            // Staying away more than 5000 ms counts as rated. For example, a store opened at 0 and
            // a return at 7000 ms grants the reward, while a return at 4000 ms shows the retry
            // dialog.
            if (System.currentTimeMillis() - lastDialogTime > 5 * 1000L) {
                if (ratingDialog == null) {
                    ratingDialog = new RateSuccessDialog(this);
                    if (UserManager.getInstance().hasActiveSubscription()) {
                        ratingDialog.content = getString(R.string.new_rate_content6);
                    } else {
                        ratingDialog.content = getString(R.string.new_rate_content9);
                    }
                }
                ratingDialog.show();
                RatingPrompter.Holder.instance.markAsRated();
                // Subscribers get bonus enhance credit. Other users get super credit, and the
                // project is marked to save the server trial.
                if (UserManager.getInstance().hasActiveSubscription()) {
                    UserManager.getInstance().addBonusEhTimes();
                } else {
                    UserManager.getInstance().addSuperTimes();
                    project.saveServerTrial = true;
                }
            } else {
                if (rateRetryDialog == null) {
                    rateRetryDialog = new StarRateDialog(this, new CompositeRateCallback(this));
                    // The retry dialog starts at one star and is created only once.
                    rateRetryDialog.starLevel = 1;
                    if (UserManager.getInstance().hasActiveSubscription()) {
                        rateRetryDialog.setLabels(getString(R.string.new_rate_content5), getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                    } else {
                        rateRetryDialog.setLabels(getString(R.string.new_rate_content8), getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                    }
                }
                rateRetryDialog.show();
            }
        }
        updateProBanner();
        if (trialPending) {
            trialPending = false;
            // Uses the same 5000 ms rule as rating. Only a long enough stay records the trial
            // start time and marks the user as rated.
            if (System.currentTimeMillis() - lastDialogTime > 5 * 1000L) {
                // Start the weekly free trial
                MmkvPrefs.putLong2("weekly_free_trial_start_time", System.currentTimeMillis());
                RatingPrompter.Holder.instance.markAsRated();
                getFreeTrialDialog().dismiss();
                // The banner is refreshed again here so that it reflects the newly started trial.
                updateProBanner();
                String msg = getString(R.string.free_trial);
                ToastHelper.instance.showText(msg);
            } else {
                getFreeTrialDialog().dismiss();
            }
        }
        if (loadingPending && getLoadingDialog().isShowing()) {
            // Close the loading dialog
            getLoadingDialog().dismiss();
        }
        Log.e("CFAEditActivity", "onResume: 4444");
    }

    @Override
    public final void onDestroy() {
        // Releases the shared EnhanceController after unregistering from EventBus, so no late
        // server event reaches the released controller through this screen. The two gc calls
        // follow the release.
        super.onDestroy();
        TaskExecutor.execute(BackgroundTask.RELEASE_COMPOSITE_EDIT);
        binding.editView.renderGpuImage();
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        EnhanceController.getInstance().release();
        System.gc();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        // Events for other projects are dropped by comparing event.timestamp with the project id.
        // The item must also be the very same object as project.enhanceServerTask, not just equal
        // to it.
        if (isFinishing() || isDestroyed() || event.timestamp != project.id) {
            return;
        }
        StatusBase serverTask = event.item;
        if (serverTask == null || serverTask != project.enhanceServerTask) {
            return;
        }
        if (event.selected) {
            // Progress is clamped to 1 through 100, so priority 0 shows 1, 150 shows 100, and 42
            // shows 42.
            int progress = Math.max(1, Math.min(serverTask.priority, 100));
            getServerProgressDialog().setProgressTitle(progress);
            binding.processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
        } else if (serverTask.isPaused()) {
            downloadServerResult(serverTask);
        } else if (serverTask.isFailed()) {
            showConfirmDialog(null, null).dismiss();
            getServerProgressDialog().dismiss();
        } else if (serverTask.isDone()) {
            handleTaskCompleted(serverTask);
        } else {
            // State 1 shows the uploading tip, 2 the processing tip and 7 the download progress.
            // Other states keep the current tip text.
            int state = serverTask.state;
            if (state == 1) {
                binding.processTipView.setText(getString(R.string.server_hide_uploading_tip));
            } else if (state == 2) {
                binding.processTipView.setText(R.string.server_hide_processing_tip);
            } else if (state == 7) {
                int progress = Math.max(1, Math.min(serverTask.priority, 100));
                binding.processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
            }
            Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
            // The stage estimate uses the origin bitmap's width and height, so it is skipped while
            // that bitmap is null.
            if (bitmap != null) {
                getServerProgressDialog().updateStage(serverTask.state, serverTask.count, ServerManager.SingletonHolder.instance.estimateProcessingLevel(serverTask.count, bitmap.getWidth(), bitmap.getHeight()));
            }
        }
    }

    public final void handleTaskCompleted(StatusBase serverTask) {
        // Hands the finished task to a UI dispatch runnable, which runs at once when called on the
        // main thread.
        runOnUiThread(new UiDispatchTask(this, serverTask, 9));
    }

    /**
     * Maps types 1 to 4 to the same mode and any other type to 1. For example, type 4 keeps the
     * initial 4 and type 9 becomes 1. The download runs in the background only when the controller
     * has a project and its task is a FaceEnhanceTask.
     */
    public final void downloadServerResult(StatusBase serverTask) {
        int type = serverTask.type;
        int mode = 4;
        if (type != 1) {
            if (type == 2) {
                mode = 2;
            } else if (type == 3) {
                mode = 3;
            } else if (type != 4) {
                mode = 1;
            }
        } else {
            mode = 1;
        }
        EnhanceController controller = EnhanceController.getInstance();
        if (controller.project != null) {
            FaceEnhanceTask faceTask = null;
            EnhanceTask task = controller.task;
            if (task instanceof FaceEnhanceTask) {
                faceTask = (FaceEnhanceTask) task;
            }
            if (faceTask != null) {
                ThreadUtil.runInBackground(new e0_2(faceTask, serverTask, mode, 3));
            }
        }
    }

    /**
     * Model projects get no cover. The cover is 300 px wide with its height scaled to match, so a
     * 1200 × 1600 result becomes 300 × (1600 × 300 / 1200) = 300 × 400. coverPath changes only if
     * writing the file succeeds. Afterwards the project and its bitmaps are queued for saving.
     */
    public final void saveCover() {
        if (this.project.isModel) {
            return;
        }
        int lastType = getLastSelectedType();
        Bitmap bitmap = EnhanceController.getInstance().getFaceBitmap(lastType);
        Bitmap cover = BitmapUtil.scale(bitmap, 300, (int) ((float) (bitmap.getHeight() * 300) / bitmap.getWidth()));
        if (cover != null) {
            String projectDir = MediaUtil.projectsDir + File.separator + this.project.id;
            String coverPath;
            if ("jpeg".equals(this.project.saveMimeType)) {
                coverPath = projectDir + File.separator + "composite_cover.jpg";
            } else {
                coverPath = projectDir + File.separator + "composite_cover.png";
            }
            if (BitmapUtil.save(cover, coverPath, this.project.saveMimeType)) {
                this.project.coverPath = coverPath;
            }
            BitmapUtil.recycle(cover);
        }
        if (this.project != null) {
            saveProjectToManager();
            DataManager manager = DataManager.getInstance();
            Project current = this.project;
            manager.queueProjectSave(current);
        }
    }

    /**
     * Always returns the same dialog and replaces both callbacks, so passing null clears them.
     * Callers must call show or dismiss themselves.
     */
    public final CancelConfirmDialog showConfirmDialog(Runnable onConfirm, Runnable onCancel) {
        if (cd == null) {
            cd = new CancelConfirmDialog(this);
        }
        cd.onConfirm = onConfirm;
        cd.onCancel = onCancel;
        return cd;
    }

    /**
     * Maps types 1 to 4 to the same number and anything else to 0. downloadServerResult maps other
     * types to 1 instead.
     */
    public final int getServerTaskType(StatusBase serverTask) {
        int mode = 0;
        if (serverTask.type == 1) {
            mode = 1;
        } else if (serverTask.type == 2) {
            mode = 2;
        } else if (serverTask.type == 3) {
            mode = 3;
        } else if (serverTask.type == 4) {
            mode = 4;
        }
        return mode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only this exact value refreshes the banner. Any other string is ignored.
        if (event.value.equals("3 years vip")) {
            updateProBanner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only first == 1 is handled, with second formatted as a byte count. The text view may be
        // missing before the dialog's content is set, hence the null check.
        if (event.first == 1) {
            TextView tip = (TextView) getDownloadDialog().findViewById(R.id.tv_downloading_progress);
            String progress = getApplication().getString(R.string.downloading) + " " + FormatUtils.formatBytes(event.second);
            if (tip != null) {
                tip.setText(progress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValueHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Acts only while the download dialog is showing. If the model pack is still not ready and
        // the app is not in debug mode, it also requests removal of the pack.
        if (event.value == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();
            if (!ModelPackManager.isPackReady("asset_pack_enhance_model_param") && !BaseApplication.debugMode) {
                Log.e("assetDownload", "colorEditactivityasset_pack_enhance_model_param");
                ModelPackManager.requestPackRemove("asset_pack_enhance_model_param");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.value == 1) {
            // Acts only while the free-trial dialog is showing: it closes the dialog and shows a
            // download-failure toast.
            if (getFreeTrialDialog().isShowing()) {
                getFreeTrialDialog().dismiss();
                String errorMsg = getString(R.string.download_failed);
                ToastHelper.instance.showText(errorMsg);
            }
        }
    }

    /**
     * Returns the analytics label for a type. Types 1 to 4 have their own labels, and every other
     * value falls back to type 1's label. The label is joined into event names in
     * chooseEnhanceType.
     */
    public final String getEnhanceTypeName(int enhancementType) {
        if (enhancementType == 1) {
            return "图片增强";
        } else if (enhancementType == 2) {
            return "黑白上色";
        } else if (enhancementType == 3) {
            return "去划痕";
        } else if (enhancementType == 4) {
            return "动漫照片";
        }
        return "图片增强";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Log.e("CFAEditActivity", "onMessage: SubLine Animation finished, activate dispatchTouchEvent");
        // The only place that clears touchBlocked, so until this event arrives dispatchTouchEvent
        // swallows every touch.
        touchBlocked = false;
    }

    /** Listener of the server progress dialog; the dispatchers' abort steps reach the screen through owner. */
    public abstract static class CompositeCancelTask implements EnhanceProcessDialog.ProcessDialogListener {
        public final CompositeEditActivity owner;

        public CompositeCancelTask(CompositeEditActivity owner) {
            this.owner = owner;
        }
    }

    /** Hears the composite task (FaceEnhanceTask); the dispatchers' load steps reach the screen through activity. */
    public abstract static class ImageLoadCallback implements EnhanceCallback {
        public final CompositeEditActivity activity;

        public ImageLoadCallback(CompositeEditActivity activity) {
            this.activity = activity;
        }

        /** The result of one type (slot 1 to 4) has been read into the task. */
        public abstract void onImageUpdated(int slot);
    }
}
