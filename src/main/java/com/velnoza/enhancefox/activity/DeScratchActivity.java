/*
 * Runs the de-scratch editing screen. It loads a photo, either from a saved project or as a new
 * one, and previews it through a GPU filter chain whose strengths come from the project's
 * EnhanceParam. It then starts server processing, gated by plan, credits, ads or a server trial.
 * Server progress arrives as EventBus TimedItem events matched by project id; they drive the
 * progress dialog and tip text, and a finished task is passed to the UI thread and shown through
 * showResult and setResultMode. The project, the processing flag, resultBitmap and the BitmapCache
 * singleton's bitmaps are shared by all paths. onCreate must run first, because it builds the
 * project, the binding and the filters. Rating dialogs set flags and a timestamp before leaving
 * for the store, and onResume reads them to hand out rewards.
 */
package com.velnoza.enhancefox.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ads.RewardedAdManager;

import analytics.AnalyticsHelper;

import appstate.AppContext;

import chain.AudioPlayerTask;

import com.applovin.exoplayer2.a.x_2;
import com.velnoza.enhancefox.databinding.ActivityDeScratchBinding;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.server.ServerTaskRunnable2;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.dialog2.AdDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.MotivationRateDialog;
import app.dialog2.RateSuccessDialog;
import app.dialog2.StarRateDialog;
import app.dialog2.ToonPhotoDialogs;

import app.face.task.UiDispatchTask;

import app.editor.EnhanceHolder;
import app.editor.StatusBase;

import app.event.model.AppEvent;
import app.event.model.IntItemHolder;
import app.event.model.TimedItem;

import thread.TaskExecutor;

import ads3.AdManager;

import java.io.File;
import java.util.UUID;

import app.listeners.ActivityTaskRunnable;
import app.listeners.AdGateCallback;
import app.listeners.ContrastSliderListener;
import app.listeners.DeScratchCallback2;
import app.listeners.DeScratchCallback3;
import app.listeners.DeScratchCallback4;
import app.listeners.RunnableFinishCallback;
import app.listeners.DeScratchCallback6;
import app.listeners.DeScratchClickListener;
import app.listeners.DeScratchClickListener2;
import app.listeners.DeScratchClickListener3;
import app.listeners.DeScratchClickListener4;
import app.listeners.DeScratchClickListener5;
import app.listeners.DeScratchRunnable;
import app.listeners.DeScratchRunnable2;
import app.listeners.DeScratchTask;
import app.listeners.DeScratchTask2;
import app.listeners.DeScratchTask3;
import app.listeners.NavUtil;
import app.listeners.ProjectDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.click.DescratchCustomizePanel;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.EnhanceProcessDialogV3;

import screen.ScreenUtils;

import app.task.ConfigSyncTask;
import app.task.RunnableTask;
import app.task.ShowAdTask;

import app.util3.BitmapCache;
import util.BitmapUtil;
import app.util3.CountryUtil;
import app.util3.ImageFilters;
import app.util3.LanguageUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.NetworkUtil;
import util.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

/**
 * Every field is public, so the listener, task and dialog objects built with this activity can
 * reach them; getProject supplies the project to the base class.
 */
public class DeScratchActivity extends ProjectDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;
    /**
     * Static and mutable, so one value is shared by all instances of the screen and outlives each
     * of them.
     */
    public static int sPageState;
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int mode = 0;
    public static final int DEFAULT_MODE = 0;
    /**
     * Created lazily by getCustomizePanel and attached to rootView only once.
     */
    public DescratchCustomizePanel customizePanel;
    /**
     * cropped, cropRect, cropMatrix and imagePath are filled only by a successful crop result
     * (request 104) in onActivityResult; cropped is never set back to false in this class.
     */
    public boolean cropped = false;
    public RectF cropRect;
    public float[] cropMatrix;
    public String imagePath;
    public ActivityDeScratchBinding binding;

    /**
     * Either looked up by id for a history entry or created fresh in onCreate; the screen finishes
     * early when a history id matches nothing.
     */
    public Project project;
    /**
     * Set to project.projectDeScratch; its param is what the filters, the preview cache, the cover
     * image and the customize panel all read.
     */
    public EnhanceHolder enhanceHolder;
    public String originPath;
    /**
     * onEnhanceClicked does nothing while this bitmap is invalid, and its width and height feed
     * the processing-level estimate in onServerTaskEvent.
     */
    public Bitmap sourceBitmap;
    /**
     * These five filters are chained in filterGroup in this order; applyParam writes their
     * strengths, and the clarity filter's blur size is pinned to 0.2.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter clarityFilter = new GPUImageCustomUSMFilter();

    /**
     * Built once in onCreate (the null check keeps a second call from adding the filters twice)
     * and destroyed in onDestroy.
     */
    public GPUImageFilterGroup filterGroup;
    /**
     * Last stage of the group; leaving result mode sets its sub line to 1.0.
     */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public EnhanceProcessDialog3 enhanceProcessDialog;
    /**
     * The processed image; showResult moves it into the cache's tertiary slot, and prepareTask and
     * saveCoverImage derive filtered copies from it.
     */
    public Bitmap resultBitmap;
    public ToonPhotoDialogs networkDialog;
    /**
     * Counts failed interstitial attempts made with allowRetry true; it returns to 0 on a shown
     * ad, on a rewarded-ad attempt, or when it reaches 3.
     */
    public int adRetryCount = 0;
    public boolean creditPending = false;
    /**
     * Time of the last back press, used for the 2000 ms double-press exit window.
     */
    public long lastBackPressTime;
    public EnhanceProcessDialogV3 processDialog;
    public boolean fromHistory;
    public CancelConfirmDialog cancelDialog;
    public QueryModelDialogView queryModelView;
    /**
     * Volatile because it is read and written from callbacks on other threads. showResult and
     * setResultMode(true) do nothing while it is false. It is set true when a job starts and false
     * on the create-task-dialog path.
     */
    public volatile boolean processing = false;
    /**
     * Cleared on each enhance click; while it is true, a paused server task does not start the
     * background follow-up.
     */
    public boolean stopped = false;
    /**
     * Consumed first in onResume, where it runs save() instead of the rest of the resume work.
     */
    public boolean pendingSave = false;
    public MotivationRateDialog motivationDialog;
    public AdDialog adDialog;
    public StarRateDialog rateDialog;

    /**
     * promptPending is set when navigating away with a valid result, and promptShown limits the
     * second rating prompt to once per activity instance.
     */
    public boolean promptPending = false;
    public boolean saveRatingPending = false;
    public boolean promptShown = false;

    /**
     * rateClicked and starRated are set just before leaving for the store, and rateClickTime
     * records that moment; onResume treats an absence of more than 5000 ms as a completed rating.
     */
    public boolean rateClicked = false;
    public boolean starRated = false;
    public long rateClickTime = 0L;
    public StarRateDialog starRateDialog;
    public RateSuccessDialog rateSuccessDialog;
    public LoadingDialog5 loadingDialog;
    /**
     * Becomes true when onEnhanceClicked spends one regular credit.
     */
    public boolean creditConsumed = false;

    public DescratchCustomizePanel.PanelListener panelListener = new DescratchCustomizePanel.PanelListener() {
        @Override
        public final void onApply() {
            // The panel is handed this same param object in getCustomizePanel, so applying it
            // pushes the panel's edits into the filters.
            applyParam(enhanceHolder.param);
        }

        @Override
        public final void onReset() {
            // Swaps in a default EnhanceParam. getCustomizePanel then rebinds the panel to this
            // new object before applyParams; without it the panel would keep editing the old
            // object.
            enhanceHolder.param = new EnhanceParam();
            applyParam(enhanceHolder.param);
            getCustomizePanel().applyParams();
        }

        @Override
        public final void onClose() {
        }
    };

    public int count;
    public int total;
    /** Size of the loaded source photo (the load step records it; the crop screen receives it). */
    public int imageWidth;
    public int imageHeight;

    /**
     * Before the preview opens: caches the result with the current parameters as the tertiary
     * bitmap, as the save path does.
     */
    public final void prepareTask() {
        // Filters resultBitmap with the current param. When enhance returns null, the cache keeps
        // whatever tertiary bitmap it already held.
        Bitmap filtered = ImageFilters.enhance(resultBitmap, null, enhanceHolder.param);
        if (filtered != null) {
            BitmapCache.getInstance().setTertiaryBitmap(filtered);
        }
    }

    /**
     * Marks the project as a server trial first, so onEnhanceClicked and updateBottomButtons treat
     * it as eligible. It then shows a rewarded ad when one is loaded and test mode is off;
     * otherwise it tries an interstitial through showAdOrRun with no retry.
     */
    public static void startServerTrial(DeScratchActivity activity) {
        activity.project.useServerTrial = true;
        DeScratchRunnable onReward = new DeScratchRunnable(activity, 0);
        DeScratchRunnable2 onFail = new DeScratchRunnable2(activity, 2);
        boolean adShown;
        if (!AnalyticsHelper.isTestMode() && RewardedAdManager.getInstance().isLoaded()) {
            adShown = RewardedAdManager.getInstance().show(activity, new AdGateCallback(activity, onReward, onFail));
            // Reset after any rewarded-ad attempt, whether or not it showed.
            activity.adRetryCount = 0;
        } else {
            adShown = activity.showAdOrRun(onReward, false);
        }
        if (adShown) {
            // When an ad appears, a follow-up task runs 2000 ms later. Otherwise the job starts at
            // once; with no interstitial, showAdOrRun has already run onReward before returning
            // false, so onReward and enhanceOrShowCompliance both run.
            ThreadUtil.runDelayed(new DeScratchTask2(activity, 0), 2000L);
        } else {
            activity.enhanceOrShowCompliance();
        }
    }

    /**
     * Created on first use and reused afterwards, so show and dismiss calls always reach the same
     * dialog.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }

    public final EnhanceProcessDialog3 getEnhanceProcessDialog() {
        if (enhanceProcessDialog == null) {
            // Takes the existing server task's state, or 1 when there is none. The dialog is built
            // only once, so later state changes reach it through applyState and
            // updateDownloadProgress.
            int initialState = project.enhanceServerTask != null ? project.enhanceServerTask.state : 1;
            enhanceProcessDialog = new EnhanceProcessDialog3(this, initialState, new DeScratchCancelTask(this) {
                @Override
                public final void onAbort() {
                    AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u5904\u7406\u5f39\u7a97_aborttask", "3.8");
                    DeScratchActivity activity = DeScratchActivity.this;
                    androidx.core.app.a_2 confirmAction = new androidx.core.app.a_2(this, 13);
                    androidx.core.widget.c_2 cancelAction = new androidx.core.widget.c_2(this, 13);
                    // The same CancelConfirmDialog is reused by the failure branch of
                    // onServerTaskEvent, which clears both handlers; they are assigned again on
                    // every abort.
                    if (activity.cancelDialog == null) {
                        activity.cancelDialog = new CancelConfirmDialog(activity);
                    }
                    CancelConfirmDialog dialog = activity.cancelDialog;
                    dialog.onConfirm = confirmAction;
                    dialog.onCancel = cancelAction;
                    dialog.show();
                }

                @Override
                public final void onCheckLater() {
                    DeScratchActivity activity = DeScratchActivity.this;
                    // Leaves the screen through the background save path, then posts
                    // IntItemHolder(4) on the EventBus.
                    activity.finishWithResult();
                    EventBus.getDefault().post(new IntItemHolder(4));
                    AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u5904\u7406\u5f39\u7a97_checklater", "3.8");
                }

                @Override
                public final void onWaitHere() {
                    binding.ivEditCrop.setVisibility(View.GONE);
                    // hide() keeps the instance, so later server events can still update it and
                    // show it again.
                    enhanceProcessDialog.hide();
                    AnalyticsHelper.logEventWithValue("划痕修复_编辑页_处理弹窗_waithere", "3.8");
                }
            });
        }
        return enhanceProcessDialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeScratchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration comes after setContentView because the main-thread subscriber writes to
        // binding views.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        if (fromHistory) {
            // A missing extra yields -1. If no project matches, finish() and return skip the rest
            // of the setup, so no filters or listeners are built.
            long projectId = intent.getLongExtra("curProjectId", -1L);
            project = DataManager.getInstance().findProjectById(projectId);
            if (project == null) {
                finish();
                return;
            }
            originPath = project.curOrigin;
            AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u8fdb\u5165_\u5386\u53f2\u9875", "3.8");
        } else {
            project = new Project(Project.TYPE_DESCRATCH);
            // Low 64 bits of a random UUID; server events carry this value as TimedItem.timestamp
            // and are matched against it.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String saveMimeType = intent.getStringExtra("saveMimeType");
            if (saveMimeType == null) {
                // Defaults to png; only the exact value "jpeg" makes saveCoverImage write a .jpg
                // cover.
                saveMimeType = "png";
            }
            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            originPath = intent.getStringExtra("photoPath");
            AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u8fdb\u5165_\u5bfc\u5165\u9875", "3.8");
        }
        // Must be set before applyParam below, which reads enhanceHolder.param.
        enhanceHolder = project.projectDeScratch;
        if (filterGroup == null) {
            filterGroup = new GPUImageFilterGroup();
            filterGroup.addFilter(structureFilter);
            filterGroup.addFilter(sharpenFilter);
            filterGroup.addFilter(contrastFilter);
            filterGroup.addFilter(ambianceFilter);
            clarityFilter.setBlurSize(0.2f);
            filterGroup.addFilter(clarityFilter);
            filterGroup.addFilter(concatFilter);
        }
        // Needs the binding, because applyParam also asks editView to render.
        applyParam(enhanceHolder.param);
        BitmapCache cache = BitmapCache.getInstance();
        x_2 loadCallback = new x_2(this, 4);
        // The cache gets the project before the background load starts, so the load task and its
        // callback see it.
        cache.project = project;
        ThreadUtil.runInBackground(new ServerTaskRunnable2(cache, fromHistory, project, loadCallback));
        AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u8fdb\u5165", "3.8");
        updateBottomButtons();
        binding.surfaceviewMask.setVisibility(View.INVISIBLE);

        // Read now and handed to the runnable posted on editView, which runs after the view is
        // laid out.
        int timesWholeContrast = MmkvPrefs.getInt2("times_whole_contrast", 0);
        if (project.isModel) {
            binding.rlCrop.setVisibility(View.INVISIBLE);
        }

        // A missing key reads as 1, meaning first entry. For example, the first visit reads 1,
        // posts the runnable after 500 ms and stores 2; the next visit reads 2 and skips it.
        int showTimes = MmkvPrefs.getInt2("times_into_edit_de_scratch", 1);
        if (showTimes == 1) {
            binding.getRoot().postDelayed(new DeScratchRunnable2(this, 1), 500L);
        }
        MmkvPrefs.putInt2("times_into_edit_de_scratch", showTimes + 1);
        binding.editView.post(new ActivityTaskRunnable(this, timesWholeContrast, 1));

        // The same listener class serves several buttons; the integer passed in tells the
        // instances apart.
        binding.btnStart.setOnClickListener(new DeScratchClickListener3(this, 0));
        binding.processTipView.setOnClickListener(new DeScratchClickListener(this, 0));
        binding.btnCustomize.setOnClickListener(new DeScratchClickListener4(this, 0));
        binding.ivQueryModel.setOnClickListener(new DeScratchClickListener2(this, 0));
        binding.ivBack.setOnClickListener(new DeScratchClickListener3(this, 1));
        binding.rlPro.setOnClickListener(new DeScratchClickListener5(this, 1));
        binding.btnPurchase.setOnClickListener(new DeScratchClickListener(this, 1));
        binding.ivChangeContrast.setOnClickListener(new DeScratchClickListener4(this, 1));
        binding.ivEditCrop.setOnClickListener(new DeScratchClickListener2(this, 1));
        binding.editView.setCallback(new ContrastSliderListener(this));
        binding.rlPreview.setOnClickListener(new DeScratchClickListener3(this, 2));
        binding.rlSave.setOnClickListener(new DeScratchClickListener5(this, 0));
    }

    public final void navigateByButton(int tag) {
        // With a valid result on screen, returning to this activity may trigger the second rating
        // prompt in onResume.
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            this.promptPending = true;
        }
        String clickEvent = null;
        // Tags 1, 2 and 3 pick an event name; any other tag passes null to NavUtil.
        if (tag == 1) {
            clickEvent = "DeScratchStartBtn";
        } else if (tag == 2) {
            clickEvent = "DeScratchProBtn";
        } else if (tag == 3) {
            clickEvent = "DeScratchTutorialBtn";
        }
        NavUtil.startTargetActivity(this, clickEvent);
    }

    public final void save() {
        // Subscribers who qualify for the first rating prompt get the rating dialog and a
        // pending-rating flag instead of a save. Everyone else gets the loading dialog and the
        // background save task.
        if (UserManager.getInstance().hasActiveSubscription() && RatingPrompter.Holder.instance.shouldShowFirstPrompt()) {
            this.saveRatingPending = true;
            getRateDialog().showAndTrack(true);
        } else {
            AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u4fdd\u5b58", "3.8");
            getLoadingDialog().show();
            ThreadUtil.runInBackground(new DeScratchTask3(this, 0));
        }
    }

    public final void openMarketPage(String packageName) throws Exception {
        // Tries the market: scheme first and falls back to the web store page when no app handles
        // it. A failure of the fallback propagates to the caller, which onRate catches.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent goToMarket2 = new Intent("android.intent.action.VIEW", uri2);
            goToMarket2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket2);
        }
    }

    /**
     * Builds config sync, then show ad, then the runnable. Each task is appended by walking to the
     * end of next, so any links ConfigSyncTask already carries are kept before start().
     */
    public final void runTaskChain() {
        AudioPlayerTask task = new ConfigSyncTask(this, 1);
        ShowAdTask adTask = new ShowAdTask(this, 4);
        RunnableTask runTask = new RunnableTask(new DeScratchRunnable2(this, 3));
        AudioPlayerTask last = task;
        while (last.next != null) {
            last = last.next;
        }
        last.next = adTask;
        last = task;
        while (last.next != null) {
            last = last.next;
        }
        last.next = runTask;
        task.start();
    }

    public final void enhanceOrShowCompliance() {
        // A non-compliant project only gets the base class's dialog; otherwise the enhance task
        // runs in the background.
        if (this.project.isNonCompliance()) {
            getDialog().show();
        } else {
            ThreadUtil.runInBackground(new DeScratchTask(this, 0));
        }
    }

    public final boolean showAdOrRun(Runnable runnable, boolean allowRetry) {
        // When the interstitial shows, the runnable is handed to its finish callback instead of
        // running here.
        boolean showSucceed = AdManager.instance.showInterstitialFromView(binding.getRoot(), new RunnableFinishCallback(runnable, 0));
        if (!showSucceed) {
            // Without retry, a failed ad runs the runnable at once and still returns false.
            if (!allowRetry) {
                runnable.run();
            } else {
                int i = this.adRetryCount;
                this.adRetryCount = i + 1;
                // Example with retry: counts 0→1 and 1→2 show the load-failure toast; the third
                // failure (2→3) resets the count, grants an ad time and may toast.
                if (this.adRetryCount >= 3) {
                    this.adRetryCount = 0;
                    this.creditPending = false;
                    UserManager.getInstance().addAdTimes();
                    int freeCount = MmkvPrefs.getInt2("eh_times", 0);
                    int storeCount = MmkvPrefs.getInt2("purchased_credit", 0);
                    // The toast appears only when free, purchased and ad credits add up to more
                    // than zero.
                    if ((freeCount + storeCount + (MmkvPrefs.getInt2("ad_times", 0))) > 0) {
                        Toast.makeText(this, getString(com.velnoza.enhancefox.R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String msg = getString(com.velnoza.enhancefox.R.string.load_ad_fail2);
                    ToastHelper.instance.showText(msg);
                }
            }
        } else {
            this.adRetryCount = 0;
        }
        return showSucceed;
    }

    public final void showQueryModelDialog() {
        // Built once and added full-size to rootView; later calls only show it again and log the
        // event.
        if (queryModelView == null) {
            queryModelView = new QueryModelDialogView(this, 9, project, false);
            queryModelView.setCallback(new QueryModelDialogView.DialogViewListener() {
                @Override
                public final void onGuideClick() {
                    navigateByButton(3);
                }

                @Override
                public final void onConfirm(int tag) {
                    queryModelView.hide();
                    // Confirming hides the view and starts the same chain the motivation dialog's
                    // "later" path uses.
                    runTaskChain();
                    AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u95ee\u53f7_start", "3.8");
                }

                @Override
                public final void onSelectClick() {
                    AlbumSLSelectDialog selectDialog = new AlbumSLSelectDialog(DeScratchActivity.this, 9);
                    selectDialog.show();
                }

                @Override
                public final void onDismiss() {
                    AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u95ee\u53f7_\u5173\u95ed", "3.8");
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            binding.rootView.addView(queryModelView, layoutParams);
        }
        queryModelView.show(DEFAULT_VALUE);
        AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u95ee\u53f7", "3.8");
    }

    public final void onEnhanceClicked() {
        // The network check comes first; the dialog is built once and reused for later offline
        // clicks.
        if (!NetworkUtil.isNetworkConnected()) {
            if (networkDialog == null) {
                networkDialog = new ToonPhotoDialogs(this, getString(com.velnoza.enhancefox.R.string.server_start_net_error), new DeScratchCallback3(this));
            }
            networkDialog.show();
            return;
        }
        // Without a valid source bitmap the click is ignored silently.
        if (!BitmapUtil.isBitmapValid(sourceBitmap)) return;
        stopped = false;
        // Model projects skip all credit checks; the processing flag blocks a second start while
        // the dialog is up.
        if (project.isModel) {
            if (processing) return;
            processing = true;
            if (processDialog == null) {
                processDialog = new EnhanceProcessDialogV3(this, new DeScratchCallback4(this));
            }
            processDialog.show();
            return;
        }
        if ((!PurchaseManager.isOneTimePlan() && UserManager.getInstance().checkEnhanceAvailable()) || project.useServerTrial) {
            AnalyticsHelper.logEventWithValue("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb", "3.8");
            AnalyticsHelper.logEventWithValue("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb_" + CountryUtil.getRegionName(), "3.8");
        }

        // Eligible when on the one-time plan, when credits are available or when the trial is on;
        // otherwise the click does nothing.
        if (PurchaseManager.isOneTimePlan() || UserManager.getInstance().checkEnhanceAvailable() || project.useServerTrial) {
            // Only lifetime plans, trials and heavy users start directly; everyone else first
            // needs a network connection and then gets the create-task dialog.
            boolean canStart = PurchaseManager.isLifetimePlan() || project.useServerTrial || UserManager.getInstance().isHeavyUser();
            if (!canStart) {
                if (!NetworkUtil.isNetworkConnected()) {
                    ToastUtil.showToastWithDuration(getString(com.velnoza.enhancefox.R.string.load_ad_fail), 0);
                    return;
                }
                processing = false;
                new CreateTaskDialog(this, new DeScratchCallback2(this)).show();
                return;
            }
            processing = true;

            // The charge happens only outside trial and one-time plans. Heavy users spend super
            // times first and a regular credit only when those run out.
            if (!project.useServerTrial && !PurchaseManager.isOneTimePlan()) {
                if (UserManager.getInstance().isHeavyUser()) {
                    if (UserManager.getInstance().consumeSuperTimes()) {
                        project.saveServerTrial = true;
                    } else {
                        UserManager.getInstance().consumeOneTime();
                        this.creditConsumed = true;
                    }
                } else {
                    UserManager.getInstance().consumeOneTime();
                    this.creditConsumed = true;
                }
                // Marking the trial means a repeated click skips this charging block, so one
                // project is charged once.
                project.useServerTrial = true;
            }

            enhanceOrShowCompliance();
        }
    }

    public final void updateBottomButtons() {
        // On the one-time plan, the pro button disappears and save moves to the end once a result
        // exists, and is only hidden before that; all other plans keep the pro button visible.
        if (PurchaseManager.isOneTimePlan()) {
            if (BitmapUtil.isBitmapValid(resultBitmap)) {
                binding.rlPro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams saveParam = (RelativeLayout.LayoutParams) binding.ivSave.getLayoutParams();
                saveParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                saveParam.addRule(RelativeLayout.ALIGN_PARENT_END);
                saveParam.setMarginEnd(ScreenUtils.dp2px(5.0f));
                binding.ivSave.setLayoutParams(saveParam);
            } else {
                binding.rlPro.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.rlPro.setVisibility(View.VISIBLE);
        }

        // The start and purchase buttons are mutually exclusive; start shows for model projects,
        // eligible users, trials, or a server task that has not failed.
        boolean visible = project.isModel ||
                PurchaseManager.isOneTimePlan() ||
                UserManager.getInstance().checkEnhanceAvailable() ||
                project.useServerTrial ||
                (project.enhanceServerTask != null && !project.enhanceServerTask.isFailed());
        binding.btnStart.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.btnPurchase.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public final void showResult() {

        // Results that arrive after processing was cleared are ignored.
        if (!processing) {
            return;
        }

        BitmapCache cache = BitmapCache.getInstance();
        Bitmap result = this.resultBitmap;
        Bitmap cached = cache.tertiaryBitmap;
        // Recycles the old tertiary bitmap unless it is the result itself; recycling the same
        // object would destroy the image about to be shown.
        if (cached != null && !cached.isRecycled()) {
            Bitmap previous = cache.tertiaryBitmap;
            if (previous != result) {
                previous.recycle();
                cache.tertiaryBitmap = null;
            }
        }
        cache.tertiaryBitmap = result;
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            binding.editView.setImageSimple(resultBitmap, true, true);
            // The structure filter's texture is reset so the next GPU render samples the new
            // bitmap.
            structureFilter.resetTextureId2();
            binding.editView.requestGpuRender();
        }

        setResultMode(true);
    }

    public final void setResultMode(boolean isResultPage) {
        binding.processTipView.setVisibility(View.INVISIBLE);
        // Result mode also requires processing; otherwise the tip is hidden and nothing else
        // changes.
        if (isResultPage) {
            if (!this.processing) {
                return;
            }
            binding.btnStart.setVisibility(View.INVISIBLE);
            binding.btnCustomize.setVisibility(View.VISIBLE);
            binding.ivChangeContrast.setVisibility(View.VISIBLE);
            binding.rlCrop.setVisibility(View.GONE);
            binding.rlPreview.setVisibility(View.VISIBLE);
            binding.rlSave.setVisibility(View.VISIBLE);
            if (PurchaseManager.isOneTimePlan()) {
                binding.rlPro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams saveParam = (RelativeLayout.LayoutParams) binding.ivSave.getLayoutParams();
                saveParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                saveParam.addRule(RelativeLayout.ALIGN_PARENT_END);
                saveParam.setMarginEnd(ScreenUtils.dp2px(5.0f));
                binding.ivSave.setLayoutParams(saveParam);
            } else {
                binding.rlPro.setVisibility(View.VISIBLE);
            }
        } else {
            // Edit mode restores start and crop, hides the result controls and sets the concat sub
            // line back to 1.0.
            binding.btnStart.setVisibility(View.VISIBLE);
            binding.btnCustomize.setVisibility(View.INVISIBLE);
            binding.ivChangeContrast.setVisibility(View.INVISIBLE);
            binding.rlCrop.setVisibility(View.VISIBLE);
            binding.rlPreview.setVisibility(View.GONE);
            binding.rlSave.setVisibility(View.GONE);
            concatFilter.setSubLine(1.0f);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 only logs an event, a successful 104 applies the crop, and any other code is
        // ignored.
        if (requestCode != 102) {
            if (requestCode != 104) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                cropped = true;
                cropRect = (RectF) data.getParcelableExtra("ivCropRect");
                cropMatrix = data.getFloatArrayExtra("cropMatrix");
                imagePath = data.getStringExtra("imagePath");
                // The overlay also blocks back presses until the reload task ends.
                binding.topLoadingView.setVisibility(View.VISIBLE);
                binding.editView.resetPreviewBitmap();
                ThreadUtil.runInBackground(new DeScratchRunnable2(this, 0));
            }
        } else {
            AnalyticsHelper.logEventWithValue("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u8fdb\u5165_\u5b8c\u6210\u9875", "3.8");
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes the query view first and is ignored while the loading overlay is visible.
        if (this.queryModelView != null && this.queryModelView.isShown) {
            this.queryModelView.hide();
            return;
        }

        if (binding.topLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // For example, a press at t=0 shows the toast, one at t=1500 ms finishes, and one at
        // t=2500 ms would only toast again.
        if (currentTime - lastBackPressTime <= 2000L) {
            lastBackPressTime = currentTime;
            finishWithResult();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(getApplicationContext(), getString(com.velnoza.enhancefox.R.string.double_press), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        // Destroys the filter group, announces AppEvent before unregistering from EventBus, and
        // recycles three of the cache's bitmaps.
        super.onDestroy();
        TaskExecutor.execute(butterknife.internal.a_2.g);
        binding.editView.renderGpuImage();
        GPUImageFilter gPUImageFilter = this.filterGroup;
        if (gPUImageFilter != null) {
            gPUImageFilter.destroy();
        }
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        BitmapCache instance = BitmapCache.getInstance();
        instance.recycleBitmap(instance.primaryBitmap);
        instance.recycleBitmap(instance.tertiaryBitmap);
        instance.recycleBitmap(instance.quaternaryBitmap);
        System.gc();
        System.gc();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A deferred save takes priority and skips every rating check on this resume.
        if (this.pendingSave) {
            this.pendingSave = false;
            this.save();
            return;
        }
        this.updateBottomButtons();
        // Heavy users returning with promptPending see the second prompt at most once; showing it
        // ends this resume early.
        if (this.promptPending && UserManager.getInstance().isHeavyUser() && (!this.promptShown)) {
            this.promptPending = false;
            this.promptShown = true;
            if (RatingPrompter.Holder.instance.shouldShowSecondPrompt()) {
                this.getRateDialog().showAndTrack(true);
                return;
            }
        }
        if (this.rateClicked) {
            this.rateClicked = false;
            Log.e("DeScratchActivity", "clickRating: " + (System.currentTimeMillis() - this.rateClickTime));
            // Away longer than 5000 ms counts as rated. For example, leaving at t and returning at
            // t+3000 only brings back the star dialog.
            if (System.currentTimeMillis() - this.rateClickTime > 5000L) {
                AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e09\u6b21\u514d\u8d39\u8bd5\u7528\u673a\u4f1a_Thanks", "4.7");
                // The dialog text is chosen from the subscription state only when the dialog is
                // first created.
                if (this.rateSuccessDialog == null) {
                    this.rateSuccessDialog = new RateSuccessDialog(this);
                    if (UserManager.getInstance().hasActiveSubscription()) {
                        this.rateSuccessDialog.content = this.getString(com.velnoza.enhancefox.R.string.new_rate_content6);
                    } else {
                        this.rateSuccessDialog.content = this.getString(com.velnoza.enhancefox.R.string.new_rate_content9);
                    }
                }
                this.rateSuccessDialog.show();
                RatingPrompter.Holder.instance.markAsRated();
                // Subscribers receive bonus credits; others receive super times and a saved server
                // trial for this project.
                if (UserManager.getInstance().hasActiveSubscription()) {
                    UserManager.getInstance().addBonusEhTimes();
                } else {
                    UserManager.getInstance().addSuperTimes();
                    this.project.saveServerTrial = true;
                }
            } else {
                if (this.starRateDialog == null) {
                    this.starRateDialog = new StarRateDialog(this, new DeScratchCallback6(this));
                    this.starRateDialog.starLevel = 1;
                    if (UserManager.getInstance().hasActiveSubscription()) {
                        this.starRateDialog.setLabels(this.getString(com.velnoza.enhancefox.R.string.new_rate_content5), this.getString(com.velnoza.enhancefox.R.string.new_rate_ok2), this.getString(com.velnoza.enhancefox.R.string.new_rate_no2));
                    } else {
                        this.starRateDialog.setLabels(this.getString(com.velnoza.enhancefox.R.string.new_rate_content8), this.getString(com.velnoza.enhancefox.R.string.new_rate_ok2), this.getString(com.velnoza.enhancefox.R.string.new_rate_no2));
                    }
                }
                this.starRateDialog.show();
            }
        }
        this.updateBottomButtons();
        if (this.starRated) {
            this.starRated = false;
            // Returning after more than 5000 ms starts the weekly trial clock, marks the app as
            // rated, closes the dialog and retries the enhance click.
            if (System.currentTimeMillis() - this.rateClickTime > 5000L) {
                AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_7\u5929\u514d\u8d39\u8bd5\u7528_\u8bc4\u661f\u6210\u529f", "4.7");
                MmkvPrefs.putLong2("weekly_free_trial_start_time", System.currentTimeMillis());
                RatingPrompter.Holder.instance.markAsRated();
                this.getMotivationDialog().dismiss();
                this.updateBottomButtons();

                String string = getString(com.velnoza.enhancefox.R.string.free_trial);
                ToastHelper.instance.showText(string);
                this.onEnhanceClicked();
            } else {
                this.getMotivationDialog().dismiss();
            }
        }
        if (queryModelView != null && queryModelView.isShown) {
            queryModelView.refresh();
        }

        if (queryModelView != null && queryModelView.isShown) {
            queryModelView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem message) {
        // Ignores events for a closing screen, for other projects (by id) and for task types other
        // than 3.
        if (isFinishing() || isDestroyed()) return;
        if (message.timestamp != project.id) return;
        StatusBase task = message.item;
        if (task == null || task.type != 3) return;
        if (message.selected) {
            // Progress is clamped to 1..100; for example, priority 0 shows 1 and 150 shows 100.
            int p = Math.max(1, Math.min(task.priority, 100));
            getEnhanceProcessDialog().updateDownloadProgress(p);
            binding.processTipView.setText(p + getString(com.velnoza.enhancefox.R.string.server_hide_downloading_tip));
            return;
        }
        long id = project.id;
        if (task.isPaused()) {
            long id2 = project.id;
            getEnhanceProcessDialog().dismiss();
            // A paused task closes the dialog. The background follow-up runs only if the user has
            // not stopped processing; the task is marked kept (11) here as the follow-up marks it,
            // so a late event of the same task, read as downloaded too, loads nothing more.
            if (!stopped) {
                task.state = 11;
                ThreadUtil.runInBackground(new androidx.core.content.res.a_2(this, task, 10));
            }
        } else if (task.isFailed()) {
            Log.e("===server", "task:" + project.id + "--编辑页Cancel");
            if (cancelDialog == null) {
                cancelDialog = new CancelConfirmDialog(this);
            }
            // The shared confirm dialog loses both handlers and is dismissed along with the
            // progress dialog, so a failed task leaves no dialog open.
            cancelDialog.onConfirm = null;
            cancelDialog.onCancel = null;
            cancelDialog.dismiss();
            getEnhanceProcessDialog().dismiss();
        } else if (task.isDone()) {
            handleServerDone(task);
        } else {
            int s = task.state;
            // States 1, 2 and 7 change the tip text; other states leave it unchanged.
            if (s == 1) {
                binding.processTipView.setText(getString(com.velnoza.enhancefox.R.string.server_hide_uploading_tip));
            } else if (s == 2) {
                binding.processTipView.setText(com.velnoza.enhancefox.R.string.server_hide_processing_tip);
            } else if (s == 7) {
                int p2 = Math.max(1, Math.min(task.priority, 100));
                binding.processTipView.setText(p2 + getString(com.velnoza.enhancefox.R.string.server_hide_downloading_tip));
            }
            // The level estimate needs the source size, so the dialog is updated only after the
            // source bitmap has loaded.
            if (sourceBitmap != null) {
                EnhanceProcessDialog3 dialog = getEnhanceProcessDialog();
                int s2 = task.state;
                int c = task.count;
                dialog.applyState(s2, c, ServerManager.SingletonHolder.instance.estimateProcessingLevel(c, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
            }
        }
    }

    public long lastToastTime;

    public final void showCompletedToast() {
        // A toast is built on every call but shown at most once every 2500 ms.
        Toast toast = Toast.makeText(this, getString(com.velnoza.enhancefox.R.string.de_scratch_completed), Toast.LENGTH_SHORT);

        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    public final void applyParam(EnhanceParam param) {
        // Pushes each strength into its filter, resets the clarity blur to 0.2 and requests one
        // render of the preview.
        this.structureFilter.setProgress(param.structureValue);
        this.sharpenFilter.setProgress(param.sharpenValue);
        this.contrastFilter.setProgress(param.contrastValue);
        this.ambianceFilter.setProgress(param.ambianceValue);
        this.clarityFilter.setProgress(param.clarityValue);
        Log.d("DeScratchActivity", "filterChange: " + param.structureValue);
        this.clarityFilter.setBlurSize(0.2f);
        binding.editView.requestGpuRender();
    }

    public final void finishWithResult() {
        // Only new projects raise the global updated flag; the overlay blocks back presses while
        // the background finish task runs.
        if (!fromHistory) {
            AppContext.projectUpdated = true;
        }

        binding.topLoadingView.setVisibility(View.VISIBLE);
        ThreadUtil.runInBackground(new DeScratchTask3(this, 1));
    }

    public final void saveCoverImage() {
        // Model projects save nothing; for others, the origin image and the project save run even
        // without a valid result.
        if (project == null || project.isModel) {
            return;
        }

        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            int width = 300;
            // Keeps the aspect ratio with a width of 300; for example, 1000x1333 gives
            // 1333*300/1000 = 399.9, truncated to 399.
            int height = (int) ((float) (resultBitmap.getHeight() * width) / resultBitmap.getWidth());
            Bitmap small = BitmapUtil.resizeBitmap(resultBitmap, width, height);
            if (small != null) {
                Bitmap processed = ImageFilters.enhance(small, null, enhanceHolder.param);
                // The downscaled copy is recycled once filtered; only the filtered bitmap is
                // written.
                if (!small.isRecycled()) {
                    small.recycle();
                }
                if (processed != null) {
                    String filename = MediaUtil.projectsDir + File.separator + project.id;
                    String path;
                    if ("jpeg".equals(project.saveMimeType)) {
                        path = filename + File.separator + "de_scratch_cover.jpg";
                    } else {
                        path = filename + File.separator + "de_scratch_cover.png";
                    }
                    // coverPath changes only when the write succeeds, and the filtered bitmap is
                    // recycled in both cases.
                    if (BitmapUtil.saveBitmap(processed, path, project.saveMimeType)) {
                        project.coverPath = path;
                    }
                    BitmapUtil.recycleBitmap(processed);
                }
            }
        }

        DataManager.getInstance().saveOriginImage(project, BitmapCache.getInstance().primaryBitmap);
        DataManager.getInstance().queueProjectSave(project);
    }

    public final DescratchCustomizePanel getCustomizePanel() {
        if (customizePanel == null) {
            customizePanel = new DescratchCustomizePanel(this, binding.rootView, panelListener);
        }

        // Each call resets the baseline to defaults and rebinds params to the holder's current
        // object, so the panel never edits a replaced param.
        EnhanceParam defaultParams = new EnhanceParam();
        customizePanel.originalParams = defaultParams;
        customizePanel.params = enhanceHolder.param;
        customizePanel.mode = 1;
        customizePanel.refreshPanel();
        return customizePanel;
    }

    public final MotivationRateDialog getMotivationDialog() {
        if (motivationDialog == null) {
            motivationDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public final void onLater() {
                    // The rateEnabled check ignores clicks once rating has started; "later" also
                    // stops here if the screen is closing.
                    if (!motivationDialog.rateEnabled) {
                        return;
                    }

                    AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");

                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // Counts enhances without a subscription, then runs the config, ad and job
                    // chain.
                    int times = MmkvPrefs.getInt2("enhance_times_without_subscribe", 0);
                    times++;
                    MmkvPrefs.putInt2("enhance_times_without_subscribe", times);
                    runTaskChain();
                }

                @Override
                public final void onRate() {
                    if (!motivationDialog.rateEnabled) {
                        return;
                    }

                    AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");
                    // Disables further clicks and records the start time that onResume compares
                    // against 5000 ms.
                    motivationDialog.rateEnabled = false;
                    starRated = true;
                    rateClickTime = System.currentTimeMillis();

                    try {
                        openMarketPage(getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return motivationDialog;
    }

    public final StarRateDialog getRateDialog() {
        if (rateDialog == null) {
            // Built once; onYes sets rateClicked and its timestamp, which onResume reads when the
            // user returns.
            rateDialog = new StarRateDialog(this, new StarRateDialog.StarRateListener() {
                @Override
                public final void onYes() {
                    AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e09\u6b21\u514d\u8d39\u8bd5\u7528\u673a\u4f1a_Ok", "4.7");
                    rateClicked = true;
                    rateClickTime = System.currentTimeMillis();
                    LanguageUtil.openMarketSafely(getPackageName());
                }

                @Override
                public final void onNo() {
                    AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e09\u6b21\u514d\u8d39\u8bd5\u7528\u673a\u4f1a_No", "4.7");
                }
            });
            // Labels depend on the subscription state at the dialog's first creation only.
            if (UserManager.getInstance().hasActiveSubscription()) {
                rateDialog.setLabels(getString(com.velnoza.enhancefox.R.string.new_rate_content4),
                        getString(com.velnoza.enhancefox.R.string.new_rate_ok2),
                        getString(com.velnoza.enhancefox.R.string.new_rate_no2));
            } else {
                rateDialog.setLabels(getString(com.velnoza.enhancefox.R.string.new_rate_content7),
                        getString(com.velnoza.enhancefox.R.string.new_rate_ok2),
                        getString(com.velnoza.enhancefox.R.string.new_rate_no2));
            }
        }
        return rateDialog;
    }

    /**
     * Called from the done branch of onServerTaskEvent; the task goes to a UI-thread dispatcher
     * together with this activity.
     */
    public final void handleServerDone(StatusBase task) {
        // 跳转到主线程处理
        runOnUiThread(new UiDispatchTask(this, task, 10));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final Project getProject() {
        return project;
    }

    /** Listener of the server progress dialog; the dispatchers' abort steps reach the screen through owner. */
    public abstract static class DeScratchCancelTask implements EnhanceProcessDialog3.Callback2 {
        public final DeScratchActivity owner;

        public DeScratchCancelTask(DeScratchActivity owner) {
            this.owner = owner;
        }
    }
}
