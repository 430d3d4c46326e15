/*
 * Runs the photo-enhance editor: it loads a project, either built fresh from the launching intent
 * or found by id among saved history, hands the photo to EnhanceController as an ImageEnhanceTask,
 * and shows results on the contrast view through a chain of GPU filters driven by the current
 * mode's EnhanceParam. Three modes share one screen through currentMode (0 basic or comic, 1
 * portrait, 2 server), and most buttons, dialogs and cover choices branch on it. Local runs are
 * gated by credits, ads, a rating prompt or a purchase. Server runs prepare an encrypted upload
 * file, then follow the task through posted TimedItem events. onCreate builds the filter chain
 * before starting the task, and touches stay blocked until a ContrastChangedEvent arrives.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.ScreenUtils;

import com.android.billingclient.api.TaggedLogger;
import com.applovin.exoplayer2.a.w_2;
import com.applovin.exoplayer2.a.x_2;
import com.applovin.exoplayer2.b.c0_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageOverlayFilter;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.GPUImageWatermarkFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.DialogListenerAdapter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.PurchasePageManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.SaveHelper;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.manager.ExportCallback;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.CropResult;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.LevelChooseView;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.prilaren.utils.ReminiJniUtil;

import app.editor.StatusBase;

import com.velnoza.enhancefox.model.event.AssetDownloadFailedEvent;
import com.velnoza.enhancefox.model.event.AssetDownloadDoneEvent;
import app.event.model.AppEvent;
import event.ExitEditEvent;
import app.event.model.IntPair;
import app.event.model.StringHolder;
import app.event.model.TimedItem;
import app.event.model.ContrastChangedEvent;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Objects;
import java.util.Stack;
import java.util.UUID;

import ui.AdPreloadTask;
import com.velnoza.enhancefox.activity.BaseActivity;
import ui.EditCleanupTask;
import app.listeners.FaceDetectTask;
import ui.EmptyClickListener;
import ui.PurchaseLauncher;
import app.listeners.AdCallback;
import app.listeners.EnhanceServerParamHandler;
import app.dialog2.AlbumSLDialog;
import app.dialog2.StarRateDialog;
import app.dialog2.NoCreditDialog;
import app.listeners.EnhanceCreditCallback;
import app.listeners.EnhanceEditDialogListener;
import app.listeners.EnhanceCancelCallback;
import app.listeners.EnhanceEditDialogCallback;
import app.listeners.EnhanceEditListener;
import app.listeners.EnhanceContrastListener;
import app.listeners.EnhanceSeekBarListener;
import enhance.EnhanceController;
import enhance.EnhanceFinishTask;
import enhance.ImageEnhanceTask;
import app.util3.ImageFilters;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialog;
import app.enhance.dialog.EnhanceProcessDialog2;
import app.enhance.dialog.ProcessBusyDialog;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import app.task.ConfigSyncTask;
import app.task.ShowAdTask;
import app.task.RunnableTask;
import chain.ChainTask;
import app.reminder.FriendlyReminder;
import state.AppContext;
import app.listeners.EnhanceEditTask;
import app.listeners.EnhanceEditTask2;
import app.listeners.EnhanceSaveRunnable;
import app.listeners.EnhanceEditTask3;
import app.listeners.EnhanceEditRunnable2;
import app.listeners.EnhanceEditRunnable;
import app.listeners.EnhanceEditRunnable3;
import app.listeners.ClickRouter;
import app.listeners.ViewClickDispatcher2;
import app.listeners.ViewClickDispatcher;
import app.listeners.BackgroundTask;

import util.AbTestUtil;
import util.AssetPackUtil;
import util.BitmapUtil;
import app.util3.FileUtil;
import app.util3.NetworkUtil;
import util.PathUtil;
import util.ScreenOnUtil;
import util.SpUtil;
import util.ThreadUtil;
import com.velnoza.enhancefox.util.TipToast;
import app.util3.ToastUtil;

import app.click.EnhanceFilterPanel;
import app.click.EditDialogHost;
import panel.CustomServerPanel;

import org.greenrobot.eventbus.ThreadMode;

import ads.InterstitialAdManager;

import dialog.AddChanceDialog;
import dialog.AssetDownloadDialog;
import dialog.BasicModeNoticeDialog;
import app.dialog2.CustomTipDialog;
import dialog.EnhanceLoadingDialog;
import dialog.ModelExampleDialog;
import app.dialog2.MotivationRateDialog;
import dialog.ProcessAdDialog;
import dialog.ProjectUpgradeDialog;
import app.dialog2.RateSuccessDialog;
import dialog.SavingDialog;
import app.dialog2.TipDialog;
import app.dialog2.RemoveWatermarkDialog;
import app.dialog2.WaitDialog;
import history.HistoryEntry;
import history.HistoryManager;
import app.dialog2.CreateTaskDialog;

import serverdialog.CompressTipDialog;
import app.enhance.dialog.PreProcessDialog;

import ui.progress.EnhanceProgressView;
import analytics.Analytics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import callbacks.CompressCallback;
import callbacks.IndexedCallback;
import enhance.EnhanceListener;
import enhance.EnhanceTask;
import format.ProgressFormatter;
import util2.DensityUtil;
import rewardad.RewardAdManager;
import scheduler.TaskScheduler;
import strings.PathJoiner;
import tasks.CancelConfirmRunnable;

/**
 * 图片增强
 */
public class EnhanceEditActivity extends BaseActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;
    public static int requestCode;
    public static final int DEFAULT_MODE = 0;
    public static int sharedFlag;
    public static int sharedState;
    /**
     * True when the launching intent's fromPlace extra is HISTORY. onCreate then looks the project
     * up by curProjectId instead of building one from extras, exitPage leaves
     * AppContext.needRefresh alone, and the customize button skips its analytics event.
     */
    public boolean fromHistory;
    public AssetDownloadDialog downloadDialog;
    /**
     * Album image size from the albumImageW and albumImageH extras, 0 when absent; the crop button
     * forwards both to the crop screen unchanged.
     */
    public int albumImageWidth;
    public AddChanceDialog addCreditDialog;
    public int albumImageHeight;
    public ProcessAdDialog adDialog;
    public ProjectUpgradeDialog upgradeDialog;
    /**
     * Time of the last back press that reached the double-press check; a second press within 2000
     * ms of it leaves the page, while a later one only shows the toast again and restarts the
     * window.
     */
    public long lastBackPressTime;
    public PreProcessDialog preProcessDialog;
    /**
     * When showCompletedToast last showed a toast; calls within 2500 ms of it build a toast but
     * never show it.
     */
    public long lastToastTime;
    public EnhanceProcessDialog2 enhanceProcessDialog2;
    /**
     * Set by the top-bar back button just before it calls onBackPressed, so that press exits at
     * once without the double-press toast; onBackPressed clears it when it uses it.
     */
    public boolean backPending;
    public EnhanceProcessDialog enhanceProcessDialog;
    /**
     * Set when a history project id finds no saved project; onCreate then finishes without binding
     * listeners, views or the enhance task.
     */
    public boolean projectMissing;
    public CancelConfirmDialog cancelConfirmDialog;
    public StarRateDialog starRateDialog;
    public StarRateDialog starRateDialog2;
    public RateSuccessDialog rateSuccessDialog;
    public TipDialog tipDialog;
    public EnhanceFilterPanel adjustPanel;
    public CustomServerPanel customServerPanel;
    public QueryModelDialogView queryModelView;
    public SelectBasicModeView selectBasicModeView;
    /**
     * The GPU filter chain for the edit view, built once in onCreate from the filter fields below
     * and destroyed in onDestroy.
     */
    public GPUImageFilterGroup filterGroup;
    /**
     * Set when the loading dialog shows and when it is dismissed; their difference, in whole
     * seconds, picks the duration bucket logged on dismiss.
     */
    public long enhanceStartTime;
    public long enhanceEndTime;
    /**
     * Set before a purchase page is opened from a start or guide path. When a pro purchase message
     * arrives while it is set, the server start runs by itself 300 ms later; startEnhance and
     * onServerStart clear it on entry.
     */
    public boolean startAfterPurchase;
    /**
     * Path, crop rectangle and matrix returned by the crop screen (request 104); cropRect and
     * cropMatrix are sent back when the crop screen is opened again so it starts from the last
     * crop.
     */
    public String cropImagePath;
    public RectF cropRect;
    public float[] cropMatrix;
    /**
     * Counts switches between the mode tabs on this screen; maybeShowQueryModel offers the guide
     * only while it is at most 2.
     */
    public int modeSwitchCount;
    @BindView(R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;
    @BindView(R.id.iv_preview)
    public ImageView btnPreview;
    @BindView(R.id.btn_remove_watermark)
    public FrameLayout btnRemoveWatermark;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(R.id.tv_start)
    public TextView btnStart;
    @BindView(R.id.cur_size)
    public TextView curSize;
    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    /**
     * From the isFromNewYear extra; a new project opened with it starts in server mode whatever
     * the other extras say.
     */
    public boolean fromNewYear;
    @BindView(R.id.edit_view)
    public GlEhContrastView editView;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    @BindView(R.id.init_size)
    public TextView initSize;
    @BindView(R.id.iv_basic_select)
    public View ivBasicSelect;
    @BindView(R.id.iv_edit_crop)
    public ImageView ivCrop;
    @BindView(R.id.iv_icon_eh)
    public ImageView ivIconBasic;
    @BindView(R.id.iv_icon_portrait)
    public ImageView ivIconPortrait;
    @BindView(R.id.iv_icon_server_figure)
    public ImageView ivIconServer;
    @BindView(R.id.iv_lantern)
    public ImageView ivLantern;
    @BindView(R.id.iv_portrait_select)
    public View ivPortraitSelect;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    @BindView(R.id.iv_server_select)
    public View ivServerSelect;
    @BindView(R.id.iv_switch)
    public ImageView ivSwitch;
    /**
     * True while the running server task is a custom effect from the server panel; it keeps
     * useAdProgressView false in server mode. startServerTask clears it for the normal server run.
     */
    public boolean customServerTask;
    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;
    /**
     * A step to run later: startServerWithAd stores the task that starts the server run here. It
     * runs once, either on return from the purchase page (request 110) or in onResume when
     * resumeRunPending and pendingRunnableReady are both set, and is nulled after running.
     */
    public Runnable pendingRunnable;
    public volatile boolean pendingRunnableReady;
    @BindView(R.id.process_tip_view)
    public TextView processTipView;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.rl_server_select)
    public View rlServerSelect;
    public EnhanceParam editParam;
    @BindView(R.id.seek_adjust)
    public SeekBar seekAdjust;
    @BindView(R.id.rl_server_mode)
    public RelativeLayout serverMode;
    @BindView(R.id.tv_server_start)
    public TextView serverStartBtn;
    public EnhanceProgressView adProgressView;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tv_eh)
    public TextView tvBasic;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.tv_portrait_figure)
    public TextView tvPortraitFigure;
    @BindView(R.id.tv_server_figure)
    public TextView tvServerFigure;
    /**
     * The custom-effect project that was current before the server panel started a new one.
     */
    public Project lastProject;
    public View touchBlockView;
    /**
     * The custom server effect (toon, colorize or de-scratch) shown on top of project, or null.
     * When set, its serverParam replaces project.serverParam in getEditParam and getAdjustPanel
     * for mode 2.
     */
    public Project curProject;
    public EnhanceLoadingDialog loadingDialog;
    /**
     * The enhance project itself; server events, cover paths and upload files are all keyed on its
     * id.
     */
    public Project project;
    public AlbumSLDialog finishConfirmDialog;
    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;
    /**
     * The photo handed to the enhance task and to the crop screen: the photoPath extra for a new
     * project, or the project's curOrigin for one from history.
     */
    public String photoPath;
    public AlbumSLDialog exitConfirmDialog;
    public MotivationRateDialog motivationRateDialog;
    /**
     * Set for a demo project whose demoResult file is missing: the screen starts in portrait mode
     * with the basic tab hidden, and the guide view is built with this flag.
     */
    public boolean portraitDemoOnly;
    public SavingDialog loadingDialog5;
    // 0 basic 1 portrait 2 server
    public int currentMode = 0;
    /**
     * Consecutive ad failures on the credit path; showInterstitialAd grants one ad credit on the
     * third and resets it, and any shown ad resets it too.
     */
    public int adFailCount = 0;
    /**
     * While true, dispatchTouchEvent swallows every touch. onCreate sets it and a
     * ContrastChangedEvent clears it.
     */
    public boolean touchBlocked = false;
    /** True until the loaded photo is on the edit view (FaceDetectTask case 1 clears it). */
    public boolean initializing = true;
    public boolean comparing = false;
    /**
     * Which local mode (0 basic, 1 portrait) the last runLocalEnhance started; -1 until one has
     * run.
     */
    public int lastLoadedMode = -1;
    /**
     * The denoise flag of the last local run, reused when the loading dialog is shown again after
     * the purchase page returns.
     */
    public boolean deNoiseEnabled = false;
    /**
     * Set by checkAndEnhance for a run that is not free; onEnhanceFinished takes one credit for it
     * and clears it, so one run costs at most one credit. onServerStart clears it because server
     * runs are not paid through local credits.
     */
    public boolean needConsumeCredit = false;
    /**
     * Mirrors project.serverUsedCredits and is restored from it for a history project;
     * refundServerCredit only gives a credit back while it is set.
     */
    public boolean serverCreditUsed = false;
    public volatile boolean freeEnhance = false;
    /**
     * Set from the enhance task's finish callbacks, which hand their UI work to the UI thread;
     * volatile so the write is seen across threads.
     */
    public volatile boolean enhanceFinished = false;
    /**
     * Set when a server event matches the project's de-scratch task; while it is set in server
     * mode, a successful finish from the enhance task goes to onDeScratchDone instead of the
     * normal result path.
     */
    public volatile boolean deScratchRunning = false;
    /**
     * Longest face side from the faceMaxSize extra; onCreate squares it into maxFaceResolution, so
     * 600 gives 360000.
     */
    public int faceMaxSize = 0;
    /**
     * True while the crop button may show. It turns false once a result exists (onEnhanceFinished,
     * or a history project with any visible result), and updateTopBar then shows the headline
     * instead.
     */
    public boolean cropAvailable = true;
    /**
     * Set once the crop screen returns a crop; initEnhanceTask then no longer treats a history
     * project as uncropped.
     */
    public boolean cropFinished = false;
    /**
     * Contrast mode last used in each tab (basic, portrait, server). switchMode stores the view's
     * mode here, and when the view reports 0 it restores from here: 1 turns contrast on, anything
     * else shows the comparison.
     */
    public int contrastModeBasic = 1;
    public int contrastModePortrait = 1;
    public int contrastModeServer = 1;
    /**
     * A decoded custom server result (see loadCustomResult). In server mode a non-null value
     * counts as a visible result and is shown before the controller's model bitmaps.
     */
    public Bitmap curBitmap = null;
    /**
     * Scratch pair for saveCover: the prepare methods fill them with the chosen result and its
     * edit param, and saveCover nulls both at its end.
     */
    public Bitmap pendingBitmap = null;
    public EnhanceParam pendingParam = null;
    /**
     * The filters are added to filterGroup in field order except concat, which goes last (see
     * onCreate); applyParam sets their values.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public GPUImageOverlayFilter overlayFilter = new GPUImageOverlayFilter();
    public GPUImageWatermarkFilter watermarkFilter = new GPUImageWatermarkFilter();
    /**
     * Set when the user stops a run; the upload preparation on the background thread checks it
     * between steps, and updateServerResult drops a result that arrives after it. Cleared when a
     * new server or custom run starts.
     */
    public volatile boolean cancelled = false;
    /**
     * When set, onResume dismisses a saving dialog still showing on return.
     */
    public boolean saveDone = false;
    /** Set by saveResult when the mode's edit parameters are neutral: the save writes the result unfiltered. */
    public volatile boolean skipFilter;
    /** Save steps done so far (see updateProgress). */
    public int saveStep;
    /**
     * Set by startCustomServerTask; from then on server events are matched against curProject
     * instead of project.
     */
    public boolean customServerMode = false;
    /**
     * Set in onCreate when any undo entry of a history project holds a toon (type 11) step.
     */
    public boolean hasToonUndo = false;
    /**
     * Set when a purchase page is opened in server mode with a server result present; onResume
     * then shows the star-rate dialog once, if a server trial exists and rateShown is still false.
     */
    public boolean ratePending = false;
    public boolean rateShown = false;
    /**
     * When set, onResume measures how long the user was away since rateClickTime: over 5000 ms
     * counts as rated and grants a reward, otherwise the one-star dialog is shown.
     */
    public boolean clickedRating = false;
    /**
     * Set when the motivation dialog's rate button opens the store; onResume checks the time away
     * as for clickedRating but grants a weekly free trial and starts the enhance.
     */
    public boolean rateNudgePending = false;
    public long rateClickTime = 0L;
    public boolean paused = false;
    /**
     * Time of the last click accepted by onViewClick; clicks within 200 ms of it are dropped.
     */
    public long lastClickTime = 0L;
    public volatile boolean resumeRunPending = false;
    /**
     * Cleared each time a reward ad is shown.
     */
    public boolean rewardEarned = false;
    public EnhanceFilterPanel.Callback2 adjustCallback = new EnhanceDenoiseListener(this);
    public boolean processing;
    public Bitmap resultBitmap;
    public Project resultProject;
    public EnhanceParam enhanceParam;
    public WaitDialog waitDialog;
    public RemoveWatermarkDialog removeWatermarkDialog;
    public EditDialogHost editDialogHost;
    /**
     * One instance for the screen's life; getCropProcessor hands it out so a cancel can clear its
     * running flag during the face crop.
     */
    public final CropProcessor cropProcessor = new CropProcessor();
    /** Set when the watch-ad prompt sent the user to the purchase page. */
    public boolean removeAdClicked;
    /** Set by the deferred start: no reward ad is due for this run. */
    public boolean adFree;

    /** Hears the edit panel's tools; action 9 is the redo button. */
    public static final class EnhanceEditCallback implements EditDialogHost.Listener {
        public final EnhanceEditActivity this$0;

        public EnhanceEditCallback(EnhanceEditActivity activity) {
            this.this$0 = activity;
        }

        /**
         * Only the redo action is handled, and only when there is something to redo: the top redo
         * entry moves to the undo stack, its parameters are applied through the param handler, the
         * state listener gets whether each stack still has entries, and the history is told it
         * changed. Other actions do nothing here.
         */
        public final void onAction(int action) {
            HistoryManager history = HistoryManager.instance;
            if (action == 9 && !history.redoStack.empty()) {
                HistoryEntry entry = history.redoStack.pop();
                history.undoStack.push(entry);
                if (history.paramHandler != null) {
                    history.paramHandler.applyPrimaryParam(entry);
                }
                if (history.stateListener != null) {
                    history.stateListener.w(!history.undoStack.empty(), !history.redoStack.empty());
                }
                history.onHistoryChanged();
            }
        }
    }

    /** Hears the adjust panel; its tools reach this screen through this$0. */
    public static final class EnhanceDenoiseListener implements EnhanceFilterPanel.Callback2 {
        public final EnhanceEditActivity this$0;

        public EnhanceDenoiseListener(EnhanceEditActivity activity) {
            this.this$0 = activity;
        }
    }

    /** The enhance task's listener; the posted UI steps reach this screen through activity. */
    public abstract static class LogCallback implements EnhanceListener {
        public final EnhanceEditActivity activity;

        public LogCallback(EnhanceEditActivity activity) {
            this.activity = activity;
        }
    }

    /** The listener of the task that loads the photo; its state change builds the edit views. */
    public abstract static class InitCallback extends LogCallback {
        public InitCallback(EnhanceEditActivity activity) {
            super(activity);
        }
    }

    /** Hears the enhance progress dialog; the cancel question's answers reach it through owner. */
    public abstract static class EnhanceCancelTask implements EnhanceProcessDialog.ProcessDialogListener {
        public final EnhanceEditActivity owner;

        public EnhanceCancelTask(EnhanceEditActivity owner) {
            this.owner = owner;
        }
    }

    /** Hears the server progress dialog (EnhanceProcessDialog2); its buttons reach the screen through activity. */
    public static class EnhanceEditProcessListener implements EnhanceProcessDialog2.Listener {
        public final EnhanceEditActivity activity;

        public EnhanceEditProcessListener(EnhanceEditActivity activity) {
            this.activity = activity;
        }
    }

    /** The server progress dialog's listener as its wait-here button sees it. */
    public static class WaitListener extends EnhanceEditProcessListener {
        public WaitListener(EnhanceEditActivity activity) {
            super(activity);
        }
    }

    /** The server progress dialog's listener as its abort button sees it. */
    public static final class StopListener extends WaitListener {
        public StopListener(EnhanceEditActivity activity) {
            super(activity);
        }
    }

    /** The server crop step of prepareFaceUpload: running while the faces are cropped; a cancel stops it. */
    public static final class CropProcessor {
        public volatile boolean running;
    }

    /** Called from the enhance task once it sees the cancel flag. */
    public final void onTaskCancelled() {
        onCancelled();
    }

    public final void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * Built on first use and reused for the screen's life.
     */
    public final WaitDialog getWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        return waitDialog;
    }

    /** The enhance progress dialog under its other name. */
    public final EnhanceProcessDialog getProgressDialog() {
        return getEnhanceProcessDialog();
    }

    /** The cancel confirmation of a running enhance, keeping the actions last set on it. */
    public final CancelConfirmDialog getEnhanceCancelConfirmDialog() {
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new CancelConfirmDialog(this);
        }
        return cancelConfirmDialog;
    }

    /** The adjust panel under its other name. */
    public final EnhanceFilterPanel getEditPanel(int mode) {
        return getAdjustPanel(mode);
    }

    public final EditDialogHost getEditDialogHost() {
        if (editDialogHost == null) {
            // Built once and attached to rlMain, with a listener whose redo action replays the
            // redo stack.
            editDialogHost = new EditDialogHost(this, rlMain, new EnhanceEditCallback(this));
        }
        return editDialogHost;
    }

    /**
     * Replaces curBitmap with the result of the current custom project and records its file in
     * project.curServerResult: the server de-noise result, the toon result (stretched back to the
     * source aspect ratio), the colorization result for a type-2 server task, or the server task's
     * own result. curProject must be set. The old bitmap is recycled first, so nothing may still
     * draw it; the view update then runs on the UI thread as EnhanceEditTask case 3.
     */
    public static void loadCustomResult(EnhanceEditActivity activity) {
        BitmapUtil.recycle(activity.curBitmap);
        Project project = activity.project;
        Project curProject = activity.curProject;
        // The main project points at the custom project it now shows.
        project.curProject = curProject;
        if (curProject.isServerDeNoise) {
            activity.curBitmap = BitmapUtil.decode(curProject.serverDeNoiseResult);
            activity.project.curServerResult = activity.curProject.serverDeNoiseResult;
        } else if (curProject.type == 11) {
            StatusBase toonTask = curProject.projectToon.task;
            if (toonTask != null) {
                Bitmap bitmap = activity.curBitmap = BitmapUtil.decode(toonTask.remark);
                activity.project.curServerResult = activity.curProject.projectToon.task.remark;
                float ratio = bitmap.getWidth() * 1.0F / activity.curBitmap.getHeight();
                // projectToon.progress holds the aspect ratio (width over height) the toon result
                // should have; 0 means none is stored, and the result is then kept as decoded.
                float targetRatio = activity.curProject.projectToon.progress;
                // stretch the result back to the original aspect ratio
                if (ratio != targetRatio && targetRatio != 0.0F) {
                    Matrix matrix = new Matrix();
                    // Narrower targets shrink the width, wider ones shrink the height. For a
                    // 512x512 result and target 0.75 the width scales by 512*0.75/512 = 0.75,
                    // giving 384x512; for target 1.5 the height scales by 512/1.5/512, about
                    // 0.667, giving about 512x341.
                    if (activity.curProject.projectToon.progress < 1.0F) {
                        matrix.setScale(activity.curBitmap.getHeight() * activity.curProject.projectToon.progress
                                / activity.curBitmap.getWidth(), 1.0F);
                    } else {
                        matrix.setScale(1.0F,
                                activity.curBitmap.getWidth() / activity.curProject.projectToon.progress
                                        / activity.curBitmap.getHeight());
                    }
                    Bitmap source = activity.curBitmap;
                    activity.curBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            activity.curBitmap.getHeight(), matrix, true);
                }
            }
        } else {
            StatusBase enhanceServerTask = curProject.enhanceServerTask;
            if (enhanceServerTask != null) {
                if (enhanceServerTask.type == 2) {
                    activity.curBitmap = BitmapUtil.decode(curProject.projectColorization.serverResult);
                    activity.project.curServerResult = activity.curProject.projectColorization.serverResult;
                } else {
                    activity.curBitmap = BitmapUtil.decode(enhanceServerTask.remark);
                    activity.project.curServerResult = activity.curProject.enhanceServerTask.remark;
                }
            }
        }
        ThreadUtil.runOnUi(new EnhanceEditTask(activity, 3));
    }

    /**
     * Appends text to the on-screen log only in debug builds with the log view enabled; otherwise
     * it does nothing.
     */
    public static void appendLog(EnhanceEditActivity activity, String text) {
        Objects.requireNonNull(activity);
        if (BaseApplication.debug && ScreenUtils.showLog) {
            String current = activity.logTv.getText().toString();
            activity.logTv.setText(current + text);
        }
    }

    /**
     * Resets the current mode's edit parameters to the preset picked by the project's filter
     * parameter: basic mode fills the slot for its submode (basicMode 2 or the comic one),
     * portrait fills its own, and server mode is left alone. The enhance task calls it through
     * defaultOptimiseParam.
     */
    public static void syncEditParam(EnhanceEditActivity activity) {
        int mode = activity.currentMode;
        if (mode == 0) {
            Project project = activity.project;
            if (project.basicMode == 2) {
                project.deNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            } else {
                project.comicParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            }
        } else if (mode == 1) {
            Project project = activity.project;
            project.deNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
        }
    }

    /**
     * Puts a result on the edit view without contrast or comparison, then pushes the mode's
     * parameters into the filters and lets the adjust panel refresh its pro marks.
     */
    public static void showResult(EnhanceEditActivity activity, Bitmap bitmap) {
        activity.editView.setResult(bitmap, false, false, false);
        activity.applyParam(activity.getEditParam(activity.currentMode));
        activity.getAdjustPanel(activity.currentMode).refreshProStatus();
    }

    /**
     * Runs when a local or demo enhance ends. It charges the run's credit if one is owed, closes
     * the loading UI and both confirm dialogs, shows the strength slider, schedules the result
     * step after a short delay, and sets the start buttons and top bar from the mode's visible
     * flag.
     */
    public final void onEnhanceFinished(Bitmap bitmap, int mode) {
        // consume one credit for a local enhance
        if (needConsumeCredit && currentMode != 2) {
            needConsumeCredit = false;
            Project project = this.project;
            if (!project.isModel && !project.isFree && !PurchaseManager.isPro()
                    && !UserManager.getInstance().hasUnlimitedCredits()
                    && (currentMode != 2 || this.project.useServerTrial
                    || !UserManager.getInstance().hasServerTrial()
                    || !UserManager.getInstance().isServerTrialValid())) {
                // Credits are taken in a fixed order: ad credits, then enhance credits, then
                // purchased ones. With ad_times 0, eh_times 2 and purchased_credit 5, only
                // eh_times drops, to 1; with all three at 0 nothing is taken.
                int adTimes = SpUtil.getInt("ad_times", 0);
                int ehTimes = SpUtil.getInt("eh_times", 0);
                if (adTimes > 0) {
                    adTimes--;
                    SpUtil.putInt("ad_times", adTimes);
                } else if (ehTimes > 0) {
                    ehTimes--;
                    SpUtil.putInt("eh_times", ehTimes);
                } else {
                    int purchasedCredit = SpUtil.getInt("purchased_credit", 0);
                    if (purchasedCredit > 0) {
                        purchasedCredit--;
                        SpUtil.putInt("purchased_credit", purchasedCredit);
                    }
                }
            }
        }
        if (currentMode == 2) {
            ScreenOnUtil.keepScreenOn(this);
        }
        cropAvailable = false;
        hideLoading();
        // Both confirm dialogs are created if needed so they can be hidden even when never shown.
        if (finishConfirmDialog == null) {
            finishConfirmDialog = new AlbumSLDialog(this, new EnhanceCancelCallback(this));
        }
        finishConfirmDialog.hide();
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new AlbumSLDialog(this, new EnhanceEditDialogCallback(this));
        }
        exitConfirmDialog.hide();
        enhanceFinishAnimation.hide();
        seekAdjust.setVisibility(View.VISIBLE);
        // The first demo run waits 2100 ms and sets times_using_demo to 100, so later demo runs
        // take the 1800 ms path.
        if (this.project.isModel && SpUtil.getInt("times_using_demo", 0) <= 0) {
            ThreadUtil.runOnUiDelayed(new c0_2(this, bitmap, 11), 2100L);
            SpUtil.putInt("times_using_demo", 100);
        } else {
            ThreadUtil.runOnUiDelayed(new BackgroundTask(this, bitmap, mode, 1), 1800L);
        }
        // A result counts as visible per mode: basic reads isNormalVisible or isComicVisible by
        // basicMode, every other mode reads isFaceVisible.
        boolean visible;
        if (currentMode == 0) {
            Project project = this.project;
            visible = project.basicMode == 2 ? project.isNormalVisible : project.isComicVisible;
        } else {
            visible = this.project.isFaceVisible;
        }
        updateStartButtons(visible);
        boolean topVisible;
        if (currentMode == 0) {
            Project project = this.project;
            topVisible = project.basicMode == 2 ? project.isNormalVisible : project.isComicVisible;
        } else {
            topVisible = this.project.isFaceVisible;
        }
        updateTopBar(topVisible);
    }

    /**
     * The selected state is the flag onServerStartClick reads: a selected button reopens the
     * progress instead of starting again.
     */
    public final void setServerButtonState(boolean processing) {
        serverStartBtn.setSelected(processing);
        serverStartBtn.setText(processing ? R.string.server_enhance_processing
                : R.string.edit_activity_start);
    }

    /**
     * Picks the text by mode (portrait, super, basic when basicMode is 2, else comic). The toast
     * is built on every call but shown only when 2500 ms have passed since the last one shown.
     */
    public final void showCompletedToast() {
        String text = getString(R.string.basic_completed);
        int mode = currentMode;
        if (mode == 1) {
            text = getString(R.string.portrait_completed);
        } else if (mode == 2) {
            text = getString(R.string.super_completed);
        } else if (project.basicMode != 2) {
            text = getString(R.string.comic_completed);
        }
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows the start button for the mode until a result is visible, then the customize button (or
     * rlEnhanced for a demo). In server mode a user who can't run the server (no pro, credits or
     * trial, and no task or a failed one) gets yellow buttons and keeps the server start button;
     * everyone else has the server start hidden once a result is visible and labeled as processing
     * while a task is in flight.
     */
    public final void updateStartButtons(boolean visible) {
        int mode = currentMode;
        int shown = View.VISIBLE;
        buttons: {
            if (mode == 2) {
                btnStart.setVisibility(View.GONE);
                customeBtn.setVisibility(View.GONE);
                rlEnhanced.setVisibility(View.GONE);
                serverStartBtn.setVisibility(View.VISIBLE);
                if (!PurchaseManager.isPro() && !UserManager.getInstance().hasServerCredits()) {
                    Project project = this.project;
                    if (!project.useServerTrial) {
                        StatusBase enhanceServerTask = project.enhanceServerTask;
                        if (enhanceServerTask == null || enhanceServerTask.isFailed()) {
                            customeBtn.setBackground(ContextCompat.getDrawable(this,
                                    R.drawable.shape_yellow_btn));
                            // Skips the rest of the server branch and goes straight to the shared
                            // customize-button step below.
                            break buttons;
                        }
                    }
                }
                serverStartBtn.setVisibility(visible ? View.GONE : View.VISIBLE);
                StatusBase enhanceServerTask = this.project.enhanceServerTask;
                if (enhanceServerTask != null) {
                    int state = enhanceServerTask.state;
                    // Any state above 0 other than 10 counts as running: state 2 turns the label
                    // to processing, while 0 or 10 leave it as it was.
                    if (state != 10 && state > 0) {
                        setServerButtonState(true);
                    }
                }
                customeBtn.setBackground(ContextCompat.getDrawable(this,
                        R.drawable.shape_ok_btn));
            } else {
                customeBtn.setBackground(ContextCompat.getDrawable(this,
                        R.drawable.shape_ok_btn));
                serverStartBtn.setVisibility(View.GONE);
                btnStart.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
        if (!this.project.isModel) {
            customeBtn.setVisibility(!visible ? View.GONE : shown);
        } else {
            rlEnhanced.setVisibility(!visible ? View.GONE : shown);
        }
    }

    /**
     * Copies each slider value of the param into its filter and the alpha value into the seek bar,
     * then asks the view to redraw with the new values. The sharpen mask blur is always 0.2
     * whatever the param holds.
     */
    public final void applyParam(EnhanceParam param) {
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        usmFilter.setProgress(param.clarityValue);
        overlayFilter.setAlpha(param.alphaValue);
        usmFilter.setBlurSize(0.2F);
        seekAdjust.setProgress(param.alphaValue);
        GPUImageWatermarkFilter filter = watermarkFilter;
        checkServerWatermark();
        filter.setShowWm(false);
        editView.requestRender();
    }

    /**
     * Shows contrast, save and preview only with a visible result. A demo shows the headline only
     * without one. Otherwise, while crop is still possible and the server task is not one to save
     * or has failed, the crop button takes the headline's place; in every other case the crop
     * button is hidden and the headline shows until a result is visible.
     */
    public final void updateTopBar(boolean visible) {
        ImageView btnChangeContrast = this.btnChangeContrast;
        int shown = View.VISIBLE;
        btnChangeContrast.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnSave.setSelected(visible);
        Project project = this.project;
        if (project.isModel) {
            tvHeadline.setVisibility(visible ? View.GONE : shown);
        } else {
            if (cropAvailable) {
                if (!project.isEnhanceServerTaskShouldSave()) {
                    tvHeadline.setVisibility(View.GONE);
                    ivCrop.setVisibility(visible ? View.GONE : shown);
                    return;
                }
                StatusBase enhanceServerTask = this.project.enhanceServerTask;
                if (enhanceServerTask != null && enhanceServerTask.isFailed()) {
                    tvHeadline.setVisibility(View.GONE);
                    ivCrop.setVisibility(visible ? View.GONE : shown);
                    return;
                }
            }
            ivCrop.setVisibility(View.GONE);
            tvHeadline.setVisibility(visible ? View.GONE : shown);
        }
    }

    /**
     * Leaving starts with the top loading view, which also makes onBackPressed ignore further
     * presses; the rest of the exit runs in the background as EnhanceEditTask2 case 0. Only a new
     * project marks the home list for refresh.
     */
    public final void exitPage() {
        if (!fromHistory) {
            AppContext.needRefresh = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        ThreadUtil.runBackground(new EnhanceEditTask2(this, 0));
    }

    /**
     * The picker is built once as a full-screen child of rlMain. Its two options mirror basicMode
     * (2 selects the basic option, anything else the comic one), and the guide view is raised
     * above it when present.
     */
    public final void showSelectBasicMode(boolean showMask) {
        if (selectBasicModeView == null) {
            (selectBasicModeView = new SelectBasicModeView(this)).setCallback(new IndexedCallback(this, 8));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMain.addView(selectBasicModeView, params);
        }
        selectBasicModeView.setShowMask(showMask);
        SelectBasicModeView view = selectBasicModeView;
        if (project.basicMode == 2) {
            view.ivBasic.setSelected(true);
            view.ivComic.setSelected(false);
        } else {
            view.ivBasic.setSelected(false);
            view.ivComic.setSelected(true);
        }
        view.setVisibility(View.VISIBLE);
        View queryView = queryModelView;
        if (queryView != null) {
            queryView.bringToFront();
        }
    }

    /**
     * Saves a small cover image and the project. The current mode's result is tried first, then
     * the others in a fixed order, and the first one that yields a bitmap is used. Demo projects
     * are never saved.
     */
    public final void saveCover() {
        if (project.isModel) {
            return;
        }
        // Each prepare call also sets curShow when its result is visible, even without a bitmap.
        // In mode 1 with portrait hidden and a basic model bitmap present, the basic result
        // becomes the cover and curShow 0.
        int mode = currentMode;
        if (mode == 0) {
            prepareBasicCover();
            if (this.pendingBitmap == null) {
                preparePortraitCover();
            }
            if (this.pendingBitmap == null) {
                prepareServerCover();
            }
        } else if (mode == 1) {
            preparePortraitCover();
            if (this.pendingBitmap == null) {
                prepareBasicCover();
            }
            if (this.pendingBitmap == null) {
                prepareServerCover();
            }
        } else if (mode == 2) {
            prepareServerCover();
            if (this.pendingBitmap == null) {
                prepareBasicCover();
            }
            if (this.pendingBitmap == null) {
                preparePortraitCover();
            }
        }
        Bitmap pendingBitmap = this.pendingBitmap;
        if (pendingBitmap != null && pendingParam != null) {
            // Both the result and the original are scaled to 300 px wide keeping the aspect ratio,
            // so 1200x900 becomes 300x225. The cover is the result passed through the edit param
            // against the original.
            Bitmap scaled = BitmapUtil.scale(pendingBitmap, 300,
                    (int) ((float) (pendingBitmap.getHeight() * 300) / this.pendingBitmap.getWidth()));
            Bitmap scaledOriginal = BitmapUtil.scale(EnhanceController.getInstance().getOrBlankBitmap(), 300,
                    (int) ((float) (EnhanceController.getInstance().getOrBlankBitmap().getHeight() * 300)
                            / EnhanceController.getInstance().getOrBlankBitmap().getWidth()));
            if (scaled != null) {
                Bitmap cover = ImageFilters.enhance(scaled, scaledOriginal, pendingParam);
                BitmapUtil.release(scaled);
                BitmapUtil.release(scaledOriginal);
                if (cover != null) {
                    String projectDir = PathUtil.projectDir;
                    String separator = File.separator;
                    String dir = projectDir + separator + project.id;
                    String coverPath;
                    // The cover file follows the project's save format; coverPath only changes
                    // when the write succeeds.
                    if ("jpeg".equals(project.saveMimeType)) {
                        coverPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(dir, separator, "enhance_cover.jpg");
                    } else {
                        coverPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(dir, separator, "enhance_cover.png");
                    }
                    if (BitmapUtil.save(cover, coverPath, project.saveMimeType)) {
                        project.coverPath = coverPath;
                    }
                    BitmapUtil.recycle(cover);
                }
            }
        } else {
            // With no cover to draw, the project reopens on the current mode.
            project.curShow = currentMode;
        }
        if (project != null) {
            saveProject();
            DataManager.getInstance().queueSave(project, 0);
        }
        this.pendingBitmap = null;
        pendingParam = null;
    }

    /**
     * Shows the highlighted tip only once ever, tracked by the show_enhance_toast preference.
     */
    public final void showEnhanceTip() {
        if (!SpUtil.getBoolean("show_enhance_toast", false)) {
            SpUtil.putBoolean("show_enhance_toast", true);
            ToastUtil.showHighlight(getString(R.string.detail_tips_3),
                    getString(R.string.detail_tips_3_highlight));
        }
    }

    /**
     * Built once. Adding a credit needs a network and a day's ad allowance left; then a reward ad
     * runs with EnhanceEditRunnable case 1 on reward and EnhanceEditRunnable2 case 2 on failure,
     * counted as a credit ad. Removing ads opens the purchase page instead.
     */
    public final AddChanceDialog getAddCreditDialog() {
        if (addCreditDialog == null) {
            addCreditDialog = new AddChanceDialog(this, new AddChanceDialog.Callback() {
                @Override
                public final void onAddCredit() {
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(EnhanceEditActivity.this.getString(R.string.add_credit_no_network_tip),
                                0);
                        return;
                    }
                    if (!UserManager.getInstance().canWatchAdToday()) {
                        ToastUtil.show(EnhanceEditActivity.this.getString(R.string.add_credit_limit),
                                0);
                        return;
                    }
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    int flag = EnhanceEditActivity.sharedFlag;
                    Objects.requireNonNull(activity);
                    activity.showRewardAd(new EnhanceEditRunnable(activity, 1), new EnhanceEditRunnable2(activity, 2), true);
                }

                @Override
                public final void onRemoveAd() {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    int flag = EnhanceEditActivity.sharedFlag;
                    activity.openPurchasePage("AddingChanceInterruptedDialog", false);
                }

                @Override
                public final void onClose() {}
            });
        }
        return addCreditDialog;
    }

    /**
     * Demo projects always get a 2000 ms minimum. Other projects get 600 ms only when a cached
     * result already exists for the mode (the basic model bitmap or the portrait final bitmap for
     * the given denoise flag); with none, -1 is passed. The dialog is shown in every case.
     */
    public final void showLoadingDialog(boolean deNoise) {
        boolean isModel = project.isModel;
        int minDuration;
        if (isModel) {
            minDuration = 2000;
        } else {
            minDuration = 600;
        }
        if (isModel) {
            EnhanceLoadingDialog dialog = getLoadingDialog();
            dialog.minDuration = minDuration;
            dialog.show();
        } else if (currentMode == 0 && EnhanceController.getInstance().getModelBitmap(deNoise) != null) {
            EnhanceLoadingDialog dialog = getLoadingDialog();
            dialog.minDuration = minDuration;
            dialog.show();
        } else if (currentMode == 1 && EnhanceController.getInstance().getModelFinalBitmap(deNoise) != null) {
            EnhanceLoadingDialog dialog = getLoadingDialog();
            dialog.minDuration = minDuration;
            dialog.show();
        } else {
            EnhanceLoadingDialog dialog = getLoadingDialog();
            dialog.minDuration = -1;
            dialog.show();
        }
    }

    /**
     * Basic result as cover candidate: curShow becomes 0 whenever a basic result is visible, and
     * the bitmap and param are set only when the controller still holds the model bitmap for the
     * current denoise flag.
     */
    public final void prepareBasicCover() {
        Project project = this.project;
        if (project.isNormalVisible || project.isComicVisible) {
            project.curShow = 0;
            if (EnhanceController.getInstance().getModelBitmap(isBasicDeNoise()) != null) {
                pendingBitmap = EnhanceController.getInstance().getModelBitmap(isBasicDeNoise());
                pendingParam = getEditParam(0);
            }
        }
    }

    /**
     * Falls back to an interstitial when no reward ad can run. If it can't show either: outside
     * the credit path the action runs at once; on the credit path failures are counted, the first
     * two show a tip and the third grants an ad credit and resets the count. A shown ad resets the
     * count.
     */
    public final void showInterstitialAd(Runnable runnable, boolean fromCredit) {
        if (!InterstitialAdManager.INSTANCE.show(this, new IndexedCallback(runnable, 9))) {
            if (!fromCredit) {
                runnable.run();
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Loading\u5e7f\u544a_\u52a0\u8f7d\u4e0d\u51fa", "2.4");
            } else if (++adFailCount >= 3) {
                adFailCount = 0;
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f51\u7edc\u4e0d\u597d\u83b7\u5f97\u514d\u8d39\u6b21\u6570", "1.1");
                UserManager.getInstance().addAdTimes();
                if (hasCredits()) {
                    Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                }
            } else {
                String text = getString(R.string.load_ad_fail2);
                TipToast.INSTANCE.show(text);
            }
        } else {
            if (!fromCredit) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u63d2\u5c4f\u5e7f\u544a", "2.4");
            }
            adFailCount = 0;
        }
    }

    /**
     * Shares one dialog with getEnhanceCancelConfirmDialog and overwrites both actions on every
     * call; callers that only dismiss it pass nulls, which clears actions set earlier.
     */
    public final CancelConfirmDialog getCancelConfirmDialog(Runnable onConfirm, Runnable onCancel) {
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new CancelConfirmDialog(this);
        }
        CancelConfirmDialog dialog = cancelConfirmDialog;
        dialog.onConfirm = onConfirm;
        dialog.onCancel = onCancel;
        return dialog;
    }

    /**
     * Slides the panel from the root's bottom edge up by 220 dp over 300 ms: with a 2000 px root
     * on a 3x screen it moves from 2000 to 1340.
     */
    public final void showCustomServerPanel() {
        CustomServerPanel panel = getCustomServerPanel();
        panel.panelView.setVisibility(View.VISIBLE);
        panel.showing = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panelView, View.TRANSLATION_Y,
                new float[]{panel.rootView.getHeight(), panel.rootView.getHeight() - ScreenUtils.dp2px(220.0F)});
        if (animator != null) {
            animator.setDuration(300L);
            animator.start();
        }
        updateWatermarkButton();
    }

    /**
     * Source for a custom server effect: a valid decoded custom result first, else the
     * controller's server bitmap for the current denoise choice (N when de-noised, M otherwise).
     * The panel's caller handles a null.
     */
    public final Bitmap getServerSourceBitmap() {
        if (BitmapUtil.isValid(curBitmap)) {
            return curBitmap;
        }
        if (project.isServerDeNoise) {
            return EnhanceController.getInstance().getModelBitmapN();
        }
        return EnhanceController.getInstance().getModelBitmapM();
    }

    /**
     * Returns the one adjust panel, rebound on each call to the project and the requested mode.
     * Its reset values (originalParam) follow the current mode's preset, with a level-1 server
     * task using a neutral param; the bound values are the mode's edit param and denoise mode.
     */
    public final EnhanceFilterPanel getAdjustPanel(int mode) {
        if (adjustPanel == null) {
            adjustPanel = new EnhanceFilterPanel(this, rlMain, adjustCallback);
        }
        Project project = this.project;
        if (project != null) {
            EnhanceParam param = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            int current = currentMode;
            if (current == 0) {
                param = ImageFilters.getPresetEnhanceParam(this.project.basicFilterParameter);
            } else if (current == 1) {
                param = ImageFilters.getPresetEnhanceParam(this.project.portraitFilterParameter);
            } else if (current == 2) {
                Project serverProject = this.project;
                StatusBase enhanceServerTask = serverProject.enhanceServerTask;
                param = enhanceServerTask != null && enhanceServerTask.level == 1 ? new EnhanceParam()
                        : ImageFilters.getPresetEnhanceParam(serverProject.portraitFilterParameter);
            }
            EnhanceFilterPanel panel = adjustPanel;
            // Strategy 3 limits the level chooser to two levels and hides the labels of levels 3
            // and 4.
            if ((panel.project = this.project).basicEnhanceStrategy == 3) {
                LevelChooseView levelChooseView = panel.levelChooseView;
                if (levelChooseView != null) {
                    levelChooseView.setSize(2);
                    panel.denoise3Button.setVisibility(View.GONE);
                    panel.denoise4Button.setVisibility(View.GONE);
                }
            }
            EnhanceFilterPanel panel1 = adjustPanel;
            panel1.originalParam = param;
            if (mode == 0) {
                panel1.bindParam(getEditParam(0), this.project.basicDeNoiseMode);
                adjustPanel.selectDenoise(this.project.basicDeNoiseMode);
                adjustPanel.switchSelected = isBasicDeNoise();
            } else if (mode == 1) {
                panel1.bindParam(getEditParam(1), this.project.portraitDeNoiseMode);
                adjustPanel.selectDenoise(this.project.portraitDeNoiseMode);
                adjustPanel.switchSelected = this.project.isPortraitDeNoise;
            } else {
                // A custom effect's own server param wins over the project's.
                Project curProject = this.curProject;
                if (curProject != null) {
                    panel1.bindParam(curProject.serverParam, 0);
                    adjustPanel.switchSelected = this.curProject.isServerDeNoise;
                } else {
                    panel1.bindParam(this.project.serverParam, 0);
                    adjustPanel.switchSelected = this.project.isServerDeNoise;
                }
            }
        }
        return adjustPanel;
    }

    /**
     * Opens the server progress the way the run started: the ad progress view for users who see
     * ads, otherwise the dialog. A photo the server refused gets the tip dialog instead, and the
     * small tip is hidden either way.
     */
    public final void showServerProcess() {
        processTipView.setVisibility(View.INVISIBLE);
        Project project = this.project;
        if (project != null && project.isNonCompliance()) {
            getNonComplianceDialog().show();
            return;
        }
        if (useAdProgressView()) {
            adProgressView.show();
        } else {
            getEnhanceProcessDialog2().show();
        }
    }

    /**
     * Shows the model guide on the page for the given mode. Pages are 0 basic, 1 comic, 2
     * portrait, 3 server, so mode 0 opens page 0 or 1 by basicMode. The view is built once with
     * the listener below.
     */
    public final void showQueryModel(int mode) {
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u70b9\u51fb\u7b97\u6cd5\u5f15\u5bfc\u95ee\u53f7\u6309\u94ae", "1.1");
        if (queryModelView == null) {
            (queryModelView = new QueryModelDialogView(this, 0, project, portraitDemoOnly)).setCallback(new QueryModelDialogView.DialogViewListener() {
                // Remembers to start after purchase and moves to server mode first, so a pro
                // purchase message can start the server run on its own.
                @Override
                public final void onVipClick() {
                    Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_pro_upgrade", "2.5");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    activity.startAfterPurchase = true;
                    activity.switchMode(2, false, false);
                    EnhanceEditActivity.this.openPurchasePage("FromServerEnhanceStartBtn", false);
                }

                // Maps the confirmed page back to a mode: page 0 sets the basic submode and page 1
                // the comic one, both mode 0; page 2 is mode 1 and page 3 mode 2. After the switch
                // it either toasts that the mode is done or starts it; page 3 with an unfinished
                // server task goes through onServerStartClick.
                @Override
                public final void onConfirm(int index) {
                    if (index == 0) {
                        EnhanceEditActivity activity = EnhanceEditActivity.this;
                        Project project = activity.project;
                        // A demo only records the submode, keeping the tab label and the current
                        // mode.
                        if (project.isModel) {
                            project.basicMode = 2;
                        } else {
                            activity.setBasicMode(2);
                        }
                    } else if (index == 1) {
                        EnhanceEditActivity activity = EnhanceEditActivity.this;
                        int flag = EnhanceEditActivity.sharedFlag;
                        activity.setBasicMode(1);
                        index = 0;
                    } else if (index == 2) {
                        index = 1;
                    } else if (index == 3) {
                        index = 2;
                    }
                    if (index == 0) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_basic_\u5f00\u59cb",
                                "2.5");
                    } else if (index == 1) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_portrait_\u5f00\u59cb",
                                "2.5");
                    } else if (index == 2) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_pro_\u5f00\u59cb",
                                "2.5");
                    }
                    EnhanceEditActivity.this.queryModelView.hide();
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    if (!activity.project.isModel) {
                        activity.switchMode(index, false, false);
                    }
                    EnhanceEditActivity activity1 = EnhanceEditActivity.this;
                    int current = activity1.currentMode;
                    if (current == 0) {
                        Project project = activity1.project;
                        if (project.basicMode == 2) {
                            if (project.isNormalVisible) {
                                activity1.showCompletedToast();
                            } else {
                                activity1.startEnhance();
                            }
                        } else if (project.isComicVisible) {
                            activity1.showCompletedToast();
                        } else {
                            activity1.startEnhance();
                        }
                    } else if (current == 1) {
                        if (activity1.project.isFaceVisible) {
                            activity1.showCompletedToast();
                        } else {
                            activity1.startEnhance();
                        }
                    } else if (current == 2) {
                        StatusBase enhanceServerTask = activity1.project.enhanceServerTask;
                        if (enhanceServerTask != null && enhanceServerTask.isFinished()) {
                            EnhanceEditActivity.this.showCompletedToast();
                        } else {
                            EnhanceEditActivity.this.onServerStartClick();
                        }
                    }
                }

                @Override
                public final void onGuideClick() {
                    new ModelExampleDialog(EnhanceEditActivity.this, 0).show();
                }

                @Override
                public final void onDismiss() {}
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMain.addView(queryModelView, params);
        }
        if (mode == 0) {
            if (project.basicMode != 2) {
                mode = 1;
            }
        } else if (mode == 1) {
            mode = 2;
        } else if (mode == 2) {
            mode = 3;
        }
        queryModelView.show(mode);
    }

    /**
     * Built once. Showing records the start time, the close button asks to confirm the cancel, and
     * dismissing logs how long the run took.
     */
    public final EnhanceLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new EnhanceLoadingDialog(this, new EnhanceLoadingDialog.Callback() {
                @Override
                public final void onShow() {
                    EnhanceEditActivity.this.enhanceStartTime = System.currentTimeMillis();
                }

                @Override
                public final void onClose() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u53d6\u6d88\u5904\u7406", "2.4");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    if (activity.finishConfirmDialog == null) {
                        activity.finishConfirmDialog = new AlbumSLDialog(activity, new EnhanceCancelCallback(activity));
                    }
                    activity.finishConfirmDialog.show();
                }

                @Override
                public final void onDismiss() {
                    EnhanceEditActivity.this.enhanceEndTime = System.currentTimeMillis();
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    long startTime = activity.enhanceStartTime;
                    long endTime = activity.enhanceEndTime;
                    Objects.requireNonNull(activity);
                    // Whole seconds, rounded down: 5999 ms is 5 s. The buckets end below 6, 11,
                    // 21, 31, 41, 51, 61, 120 and 180 s, and anything longer goes to the last
                    // event; 25 s lands in the fourth.
                    long seconds = (endTime - startTime) / 1000L;
                    if (seconds < 6L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f40_5s", "1.0");
                    } else if (seconds < 11L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f46_10s", "1.0");
                    } else if (seconds < 21L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f411_20s", "1.0");
                    } else if (seconds < 31L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f421_30s", "1.0");
                    } else if (seconds < 41L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f431_40s", "1.0");
                    } else if (seconds < 51L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f441_50s", "1.0");
                    } else if (seconds < 61L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f451_60s", "1.0");
                    } else if (seconds < 120L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f461_120s", "1.0");
                    } else if (seconds < 180L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f4121_180s", "1.0");
                    } else {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f4180s\u4ee5\u4e0a", "1.0");
                    }
                }
            });
        }
        return loadingDialog;
    }

    /**
     * startAfterPurchase is cleared before the fast-click check, so even a rejected tap drops a
     * pending after-purchase start. The run itself goes through the reminder with code 5 and
     * continues as EnhanceEditRunnable2 case 0.
     */
    public final void startEnhance() {
        startAfterPurchase = false;
        if (ScreenUtils.isFastClick()) {
            return;
        }
        FriendlyReminder.getInstance().showReminder(this, 5, new EnhanceEditRunnable2(this, 0));
    }

    public final AssetDownloadDialog getDownloadingDialog() {
        if (downloadDialog == null) {
            downloadDialog = new AssetDownloadDialog(this);
        }
        return downloadDialog;
    }

    /**
     * Starts a local run once the gate checks have passed. The loading UI is shown unless the ad
     * progress view is already up, and the face-detection step (FaceDetectTask case 0) is posted
     * 2000 ms later for a demo or 600 ms otherwise, the same spans used as loading minimums.
     */
    public final void doEnhance(boolean deNoise) {
        getAdjustPanel(currentMode).enabledFlag = true;
        comparing = false;
        editView.resetContrast();
        // Under the ad progress view (a run started with the ad) the view is the loading UI, as
        // hideLoading expects: the two are not up at once.
        if (!useAdProgressView() || !adProgressView.progressVisible) {
            showLoadingDialog(deNoise);
        }
        showEnhanceTip();
        int delay = project.isModel ? 2000 : 600;
        btnBack.postDelayed(new FaceDetectTask(this, deNoise, 0), delay);
    }

    /**
     * Built once. Later counts one more unsubscribed enhance and starts the run for the current
     * mode, but only while the rate button hasn't been used and the screen is alive. Rate notes
     * the time and opens the store; onResume decides from the time away.
     */
    public final MotivationRateDialog getMotivationRateDialog() {
        if (motivationRateDialog == null) {
            motivationRateDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public final void onLater() {
                    if (!EnhanceEditActivity.this.motivationRateDialog.rateEnabled) {
                        return;
                    }
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");
                    if (!EnhanceEditActivity.this.isFinishing() && !EnhanceEditActivity.this.isDestroyed()) {
                        SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                        EnhanceEditActivity activity = EnhanceEditActivity.this;
                        if (activity.currentMode == 2) {
                            activity.onServerStart();
                        } else {
                            activity.startEnhance();
                        }
                    }
                }

                @Override
                public final void onRate() {
                    MotivationRateDialog dialog = EnhanceEditActivity.this.motivationRateDialog;
                    if (!dialog.rateEnabled) {
                        return;
                    }
                    // Cleared first so repeated taps, and a later tap on the other button, do
                    // nothing.
                    dialog.rateEnabled = false;
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    activity.rateNudgePending = true;
                    activity.rateClickTime = System.currentTimeMillis();
                    try {
                        EnhanceEditActivity activity1 = EnhanceEditActivity.this;
                        activity1.openMarket(activity1.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return motivationRateDialog;
    }

    /**
     * Starts a run behind the ad progress view. With the ad tip, a non-pro project is marked as
     * using the server trial. The real start is stored in pendingRunnable (EnhanceEditTask3) so a
     * return from the purchase page can run it, and EnhanceEditTask case 1 is posted 3000 ms
     * later.
     */
    public final void startServerWithAd(boolean showAdTip) {
        if (showAdTip && !project.useServerTrial && !PurchaseManager.isPro()) {
            project.useServerTrial = true;
        }
        adProgressView.setShowAdTip(showAdTip);
        adProgressView.setShowClose(false);
        adProgressView.setShowAbortTask(true);
        adProgressView.show();
        pendingRunnableReady = true;
        pendingRunnable = new EnhanceEditTask3(this, showAdTip, 0);
        ThreadUtil.runOnUiDelayed(new EnhanceEditTask(this, 1), 3000L);
    }

    /**
     * Portrait result as cover candidate, with curShow 1 set whenever the portrait result is
     * visible.
     */
    public final void preparePortraitCover() {
        Project project = this.project;
        if (project.isFaceVisible) {
            project.curShow = 1;
            if (EnhanceController.getInstance().getModelFinalBitmap(this.project.isPortraitDeNoise) != null) {
                pendingBitmap = EnhanceController.getInstance().getModelFinalBitmap(this.project.isPortraitDeNoise);
                pendingParam = getEditParam(1);
            }
        }
    }

    /**
     * Starts the controller's local run: mode 0 is controller type 1 and mode 1 type 2; in any
     * other mode only the denoise flag is recorded. Portrait runs also log whether no face was
     * found, or which face-size group the strategy uses (strategies 4, 5 and 7 in one group, the
     * rest in the other).
     */
    public final void runLocalEnhance(boolean deNoise) {
        deNoiseEnabled = deNoise;
        int mode = currentMode;
        if (mode == 0) {
            lastLoadedMode = 0;
            EnhanceController.getInstance().startEnhance(1, deNoise);
        } else if (mode == 1) {
            lastLoadedMode = 1;
            EnhanceController.getInstance().startEnhance(2, deNoise);
            Project project = this.project;
            if (project.faceCount == 0) {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u4eba\u50cfnone", "1.5");
            } else {
                int portraitEnhanceStrategy = project.portraitEnhanceStrategy;
                if (portraitEnhanceStrategy != 4 && portraitEnhanceStrategy != 5 && portraitEnhanceStrategy != 7) {
                    Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u4eba\u50cf300", "1.5");
                } else {
                    Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u4eba\u50cf128", "1.5");
                }
            }
        }
    }

    public final PreProcessDialog getPreProcessDialog() {
        if (preProcessDialog == null) {
            preProcessDialog = new PreProcessDialog(this, new x_2(this, 5));
        }
        return preProcessDialog;
    }

    /**
     * Sets the small tip for upload (state 1), processing (2) or download (7). The download
     * percent is clamped to 1..100, so progress 0 shows 1 and 150 shows 100; other states leave
     * the text.
     */
    public final void updateProcessTip(StatusBase task) {
        int state = task.state;
        if (state == 1) {
            processTipView.setText(getString(R.string.server_hide_uploading_tip));
        } else if (state == 2) {
            processTipView.setText(R.string.server_hide_processing_tip);
        } else if (state == 7) {
            int max = Math.max(1, Math.min(task.progress, 100));
            processTipView.setText(max + getString(R.string.server_hide_downloading_tip));
        }
    }

    /**
     * Built once with the server task's state at that moment (1 when there is no task); later
     * states reach it through updateStage and updateDownloading.
     */
    public final EnhanceProcessDialog2 getEnhanceProcessDialog2() {
        if (enhanceProcessDialog2 == null) {
            StatusBase enhanceServerTask = project.enhanceServerTask;
            int state = enhanceServerTask != null ? enhanceServerTask.state : 1;
            enhanceProcessDialog2 = new EnhanceProcessDialog2(this, state, new StopListener(this));
        }
        return enhanceProcessDialog2;
    }

    public final void updateWatermarkButton() {
        View btnRemoveWatermark = this.btnRemoveWatermark;
        StatusBase enhanceServerTask;
        boolean finished;
        if (currentMode == 2 && (enhanceServerTask = project.enhanceServerTask) != null) {
            finished = enhanceServerTask.isFinished();
        } else {
            finished = false;
        }
        if (finished && !getCustomServerPanel().showing) {
            checkServerWatermark();
        }
        btnRemoveWatermark.setVisibility(View.GONE);
    }

    /**
     * Built once. Rewatch restarts the server run behind the ad with its tip; remove-ad opens the
     * purchase page.
     */
    public final ProcessAdDialog getAdDialog() {
        if (adDialog == null) {
            adDialog = new ProcessAdDialog(this, new ProcessAdDialog.Callback() {
                @Override
                public final void onRewatch() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u91cd\u770b", "1.3");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    int flag = EnhanceEditActivity.sharedFlag;
                    activity.startServerWithAd(true);
                }

                @Override
                public final void onRemoveAd() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u79fb\u9664", "1.3");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    int flag = EnhanceEditActivity.sharedFlag;
                    activity.openPurchasePage("ProcessingInterruptedDialog", false);
                }

                @Override
                public final void onShow() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Loading\u5e7f\u544a\u9000\u51fa_\u5f39\u7a97\u63d0\u793a", "2.4");
                }

                @Override
                public final void onClose() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u5173\u95ed", "1.3");
                }
            });
        }
        return adDialog;
    }

    /**
     * Handles a finished custom server task: a cancel confirmation still open is closed, a result
     * that comes after a cancel is dropped, and otherwise the task is handed to background work.
     */
    public final void updateServerResult(StatusBase task) {
        Dialog dialog = cancelConfirmDialog;
        if (dialog != null && dialog.isShowing()) {
            cancelConfirmDialog.dismiss();
        }
        Log.e("EnhanceEditActivity", android.support.v4.media.TextHelpers.startBuilder("updateServerResult: ").append(cancelled).toString());
        if (cancelled) {
            return;
        }
        ThreadUtil.runBackground(new androidx.core.content.res.a_2(this, task, 11));
    }

    /**
     * Called by the save thread before and after the edit filter; the saving dialog shows the
     * share done of the three save steps (filter start, filter end, writing).
     */
    public final void updateProgress() {
        // Steps round down: 1 gives 33%, 2 gives 66% and 3 gives 100%. saveResult resets the count
        // to 0 before each save; the text is built on the calling thread and set on the UI thread.
        final String text = getString(R.string.saving) + " " + (++saveStep * 100 / 3) + "%";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSavingDialog().setMessage(text);
            }
        });
    }

    /**
     * Built once and reused; onResume dismisses it when saveDone is set.
     */
    public final SavingDialog getSavingDialog() {
        if (loadingDialog5 == null) {
            loadingDialog5 = new SavingDialog(this);
        }
        return loadingDialog5;
    }

    /**
     * Records the spend both on the screen and in the project, so refundServerCredit can give it
     * back once, even after the project is reopened from history.
     */
    public final void consumeServerCredit() {
        serverCreditUsed = true;
        project.serverUsedCredits = true;
        UserManager.getInstance().consumeSuperTimes();
    }

    /**
     * Built once; each call points it at the current project. Its callback starts custom effects
     * (type 11 toon, 1 colorize, 9 de-scratch).
     */
    public final CustomServerPanel getCustomServerPanel() {
        if (customServerPanel == null) {
            customServerPanel = new CustomServerPanel(this, rlMain, new CustomServerPanel.Callback() {
                public long lastClickTime;

                public final void onSelect(int type) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Taps within 2000 ms of the last accepted one are ignored.
                    if (currentTimeMillis - lastClickTime < 2000L) {
                        return;
                    }
                    lastClickTime = currentTimeMillis;
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    int flag = EnhanceEditActivity.sharedFlag;
                    Objects.requireNonNull(activity);
                    AbstractCollection redoStack = HistoryManager.instance.redoStack;
                    // the same effect is already waiting on the redo stack
                    if (redoStack != null && !redoStack.isEmpty()) {
                        Project redoProject = HistoryManager.instance.redoStack.peek().project;
                        if (redoProject != null && redoProject.type == type) {
                            HistoryManager.instance.redo();
                            return;
                        }
                    }
                    EnhanceEditActivity activity1 = EnhanceEditActivity.this;
                    activity1.customServerTask = true;
                    // Stops with a toast when offline or when the project already has this effect;
                    // otherwise a fresh project with a random id and PNG output becomes
                    // curProject, the old one kept in lastProject, and the cancel flag is reset.
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(activity1.getString(R.string.server_start_net_error), 0);
                    } else if (type == 1 && activity1.project.isColorized) {
                        ToastUtil.show(activity1.getString(R.string.colorize_completed), 0);
                    } else if (type == 11 && activity1.project.isTooned) {
                        ToastUtil.show(activity1.getString(R.string.toon_completed), 0);
                    } else if (type == 9 && activity1.project.isDescratched) {
                        ToastUtil.show(activity1.getString(R.string.de_scratch_completed), 0);
                    } else {
                        activity1.lastProject = activity1.curProject;
                        if (type == 11) {
                            activity1.curProject = new Project(Project.TYPE_TOON);
                            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u5361\u901a", "4.1");
                        } else if (type == 1) {
                            activity1.curProject = new Project(Project.TYPE_COLORIZE);
                            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u4e0a\u8272", "4.1");
                        } else if (type == 9) {
                            activity1.curProject = new Project(Project.TYPE_DESCRATCH);
                            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u53bb\u5212\u75d5", "4.1");
                        }
                        activity1.curProject.id = UUID.randomUUID().getLeastSignificantBits();
                        activity1.curProject.saveMimeType = "png";
                        activity1.cancelled = false;
                        // Without pro or server credits the purchase page opens, tagged by effect;
                        // a busy task queue shows the busy dialog; a source over 2048 px on its
                        // longest side offers compression first for type 0 or 9, so a 3000x2000
                        // photo asks first for de-scratch but starts toon at once.
                        if (!PurchaseManager.isPro() && !UserManager.getInstance().hasServerCredits()) {
                            String from = null;
                            if (type == 11) {
                                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u5361\u901a_\u5185\u8d2d\u9875",
                                        "4.1");
                                from = "ServerCustomToon";
                            } else if (type == 1) {
                                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u4e0a\u8272_\u5185\u8d2d\u9875",
                                        "4.1");
                                from = "ServerCustomColorize";
                            } else if (type == 9) {
                                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u53bb\u5212\u75d5_\u5185\u8d2d\u9875",
                                        "4.1");
                                from = "ServerCustomDeScratch";
                            }
                            activity1.openPurchasePage(from, false);
                        } else if (ProjectTaskManager.ProjectTaskManagerHolder.instance.isBusy()) {
                            new ProcessBusyDialog(activity1).show();
                        } else {
                            Bitmap bitmap = activity1.getServerSourceBitmap();
                            if (bitmap != null) {
                                if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 2048 && (type == 0 || type == 9)) {
                                    new CompressTipDialog(activity1, new x_2(activity1, type)).show();
                                } else {
                                    activity1.startCustomServerTask(type);
                                }
                            }
                        }
                    }
                }
            });
        }
        Project project = this.project;
        if (project != null) {
            customServerPanel.setProject(project);
        }
        return customServerPanel;
    }

    /**
     * Logs the longest side in one of eight bands split at 360, 720, 1080, 1920, 2048, 3072 and
     * 4096 px; a 2048 px side falls in the band below 3072.
     */
    public final void logImageSize(int maxSide) {
        if (maxSide < 360) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9\u5c0f\u4e8e360", "2.1");
        } else if (maxSide < 720) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9360_720", "2.1");
        } else if (maxSide < 1080) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9720_1080", "2.1");
        } else if (maxSide < 1920) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb91080_1920", "2.1");
        } else if (maxSide < 2048) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb91920_2048", "2.1");
        } else if (maxSide < 3072) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb92048_3072", "2.1");
        } else if (maxSide < 4096) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb93072_4096", "2.1");
        } else {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9\u5927\u4e8e4096", "2.1");
        }
    }

    /**
     * Built once with the server task's state at that time (1 with none). Abort asks for
     * confirmation through the shared cancel dialog; check-later closes the dialog, leaves the
     * page and posts ExitEditEvent(1).
     */
    public final EnhanceProcessDialog getEnhanceProcessDialog() {
        if (enhanceProcessDialog == null) {
            StatusBase enhanceServerTask = project.enhanceServerTask;
            int state = enhanceServerTask != null ? enhanceServerTask.state : 1;
            enhanceProcessDialog = new EnhanceProcessDialog(this, state, new EnhanceCancelTask(this) {
                @Override
                public final void onAbort() {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    CancelConfirmRunnable onConfirm = new CancelConfirmRunnable(this, 16);
                    androidx.core.widget.b_2 onCancel = new androidx.core.widget.b_2(this, 17);
                    int flag = EnhanceEditActivity.sharedFlag;
                    activity.getCancelConfirmDialog(onConfirm, onCancel).show();
                }

                @Override
                public final void onCheckLater() {
                    EnhanceEditActivity.this.enhanceProcessDialog.dismiss();
                    EnhanceEditActivity.this.exitPage();
                    EventBus.getDefault().post(new ExitEditEvent(1));
                }
            });
        }
        return enhanceProcessDialog;
    }

    /**
     * Logs a generic start event, then one for the mode, split by submode in basic mode.
     */
    public final void logEnhanceStart() {
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u5f00\u59cb", "2.4");
        int mode = currentMode;
        if (mode == 0) {
            if (project.basicMode == 2) {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u666e\u901a_\u5f00\u59cb", "4.4");
            } else {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u52a8\u6f2b_\u5f00\u59cb", "4.4");
            }
        } else if (mode == 1) {
            Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_Portrait_\u5f00\u59cb", "2.1");
        } else if (mode == 2) {
            Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_Super_\u5f00\u59cb", "2.1");
        }
    }

    /**
     * Server result as cover candidate, only for a finished task; it always uses the controller's
     * M bitmap, whatever the denoise choice.
     */
    public final void prepareServerCover() {
        StatusBase enhanceServerTask = project.enhanceServerTask;
        if (enhanceServerTask != null && enhanceServerTask.isFinished()) {
            project.curShow = 2;
            pendingBitmap = EnhanceController.getInstance().getModelBitmapM();
            pendingParam = getEditParam(2);
        }
    }

    /**
     * Opens the purchase page. In server mode with a server result it also arms the rating prompt.
     * With forResult the page starts for request 110, whose return reopens the progress and runs
     * any pending step; otherwise the launcher opens it without a result.
     */
    public final void openPurchasePage(String from, boolean forResult) {
        if (currentMode == 2 && EnhanceController.getInstance().getModelBitmapM() != null) {
            ratePending = true;
        }
        if (forResult) {
            Class purchaseActivity = PurchasePageManager.getInstance().getPurchaseActivity();
            Intent intent = new Intent(this, purchaseActivity);
            if (from != null) {
                intent.putExtra("isFrom", from);
            }
            startActivityForResult(intent, 110);
            overridePendingTransition(R.anim.translate_right_to_left_in,
                    R.anim.no_anim_400);
        } else {
            PurchaseLauncher.launch(this, from);
        }
    }

    /**
     * Closes whichever loading UI doEnhance opened: the ad progress view when it is visible,
     * otherwise the loading dialog.
     */
    public final void hideLoading() {
        if (useAdProgressView()) {
            EnhanceProgressView adProgressView = this.adProgressView;
            if (adProgressView.progressVisible) {
                adProgressView.hide();
                return;
            }
        }
        getLoadingDialog().dismiss();
    }

    /**
     * Closes the server progress, brings back the small tip so the user can reopen it, and resets
     * the top bar as having no result.
     */
    public final void hideServerProcess() {
        EnhanceProgressView adProgressView;
        if (useAdProgressView() && (adProgressView = this.adProgressView).progressVisible) {
            adProgressView.hide();
        } else {
            getEnhanceProcessDialog2().dismiss();
        }
        processTipView.setVisibility(View.VISIBLE);
        updateTopBar(false);
    }

    /**
     * Starts the task that loads and enhances the photo and wires its listener. The task is told
     * whether this is a history project not yet cropped here. The listener hands UI work to the UI
     * thread, and both finish paths set enhanceFinished and post EnhanceEditRunnable2 case 3.
     */
    public final void initEnhanceTask() {
        EnhanceController manager = EnhanceController.getInstance();
        Project project = this.project;
        boolean fromHistoryUncropped = fromHistory && !cropFinished;
        EnhanceListener listener = new InitCallback(this) {
            public final void onFinish() {
                synchronized (this) {
                    EnhanceEditActivity.this.enhanceFinished = true;
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    Objects.requireNonNull(activity);
                    ThreadUtil.runOnUi(new EnhanceEditRunnable2(activity, 3));
                    return;
                }
            }

            @Override
            public final void onLog(String text) {
                if (!BaseApplication.debug) {
                    return;
                }
                EnhanceEditActivity.this.runOnUiThread(new c0_2(this, text, 13));
            }

            @Override
            public final void onProgress(float progress) {
                Log.e("EnhanceEditActivity", "onProgressChange: " + progress);
                EnhanceEditActivity activity = EnhanceEditActivity.this;
                int flag = EnhanceEditActivity.sharedFlag;
                activity.getLoadingDialog().setProgress(progress);
            }

            // Finishes a de-scratch result read in server mode: fills a missing server param
            // (neutral for level 1, else the portrait preset), sets the task to state 11, clears
            // the finish flag in preferences, posts a TimedItem for the project, saves with the
            // current mode as curShow and then updates the UI. Off-screen, outside server mode or
            // without a running de-scratch it does nothing.
            public final void onDeScratchDone() {
                if (!EnhanceEditActivity.this.isFinishing() && !EnhanceEditActivity.this.isDestroyed()) {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    if (activity.currentMode != 2) {
                        return;
                    }
                    if (!activity.deScratchRunning) {
                        return;
                    }
                    Project project = EnhanceEditActivity.this.project;
                    if (project.serverParam == null) {
                        if (project.enhanceDeScratchServerTask.level == 1) {
                            project.serverParam = new EnhanceParam();
                        } else {
                            project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                        }
                    }
                    Project project1 = EnhanceEditActivity.this.project;
                    long id = project1.id;
                    project1.enhanceDeScratchServerTask.state = 11;
                    SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", false);
                    Project project2;
                    EventBus.getDefault().post(new TimedItem((project2 = EnhanceEditActivity.this.project).id,
                            project2.enhanceDeScratchServerTask, false));
                    EnhanceEditActivity activity1 = EnhanceEditActivity.this;
                    activity1.project.curShow = activity1.currentMode;
                    activity1.saveProject();
                    EnhanceEditActivity.this.runOnUiThread(new androidx.core.app.a_2(this, 17));
                }
            }

            @Override
            public final void onFinish(boolean success) {
                if (!success) {
                    return;
                }
                // As on the album editor: a de-scratch result read in server mode goes to onDeScratchDone.
                if (EnhanceEditActivity.this.currentMode == 2 && EnhanceEditActivity.this.deScratchRunning) {
                    onDeScratchDone();
                    return;
                }
                synchronized (this) {
                    EnhanceEditActivity.this.enhanceFinished = true;
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    Objects.requireNonNull(activity);
                    ThreadUtil.runOnUi(new EnhanceEditRunnable2(activity, 3));
                    return;
                }
            }

            // Toasts the cancel and posts the rest of the handling to the UI thread.
            @Override
            public final void onCancelled() {
                ToastUtil.show(EnhanceEditActivity.this.getString(R.string.task_cancel_tip), 0);
                EnhanceEditActivity.this.runOnUiThread(new androidx.core.widget.a_2(this, 22));
            }

            // The load state change is posted to the UI thread as FaceDetectTask case 1, which
            // builds the edit views.
            @Override
            public final void onStateChange(boolean state, boolean extra) {
                EnhanceEditActivity.this.runOnUiThread(new FaceDetectTask(this, state, 1));
            }

            @Override
            public final void defaultOptimiseParam() {
                syncEditParam(EnhanceEditActivity.this);
            }

            @Override
            public final void releaseTempAndDenoise() {
                EnhanceController controller = EnhanceController.getInstance();
                // The temp bitmap is the task's original (initEnhanceTask): dropped, not recycled.
                if (controller.task != null && controller.tempBitmap == controller.task.getOriginal()) {
                    controller.tempBitmap = null;
                } else {
                    controller.setTempBitmap(null);
                }
            }
        };
        // The controller keeps this project; the temp bitmap passed in is the one
        // releaseTempAndDenoise later compares against the task's original.
        manager.project = project;
        manager.start(new ImageEnhanceTask(project, fromHistoryUncropped, manager.tempBitmap, listener), photoPath);
    }

    /**
     * Pro users lose the pro badge and the save button moves to the end with a 15 dp margin;
     * others see the badge and a centred save button with no margin.
     */
    public final void updateProButton() {
        if (PurchaseManager.isPro()) {
            rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(ScreenUtils.dp2px(15.0F));
            btnSave.setLayoutParams(layoutParams);
        } else {
            rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(ScreenUtils.dp2px(0.0F));
            btnSave.setLayoutParams(layoutParams);
            int group = AbTestUtil.group;
            ivLantern.setVisibility(View.GONE);
            ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
        }
    }

    /**
     * Returning true marks every event consumed, so no view below sees it while touches are
     * blocked.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the current mode's edit param with the preset from the project's filter parameter.
     * Server mode always reports unchanged; saveResult makes its own check there.
     */
    public final boolean isParamUnchanged() {
        EnhanceParam param = ImageFilters.getPresetEnhanceParam(this.project.basicFilterParameter);
        int mode = currentMode;
        if (mode == 0) {
            param = ImageFilters.getPresetEnhanceParam(this.project.basicFilterParameter);
        } else if (mode == 1) {
            param = ImageFilters.getPresetEnhanceParam(this.project.portraitFilterParameter);
        }
        int current = currentMode;
        if (current == 0) {
            Project project = this.project;
            if (project.basicMode == 2) {
                return project.deNoiseWaifuParam.isDefaultValue(param);
            }
            return project.comicParam.isDefaultValue(param);
        }
        if (current == 1) {
            return this.project.deNoiseFaceParam.isDefaultValue(param);
        }
        return true;
    }

    /**
     * True when a prepared upload can be reused: label (the encrypted file) and path (the crop
     * info) are set, the task hasn't failed and the file is still on disk. startServerTask then
     * skips the pre-process dialog.
     */
    public final boolean hasUploadData() {
        StatusBase enhanceServerTask = project.enhanceServerTask;
        return enhanceServerTask != null && !TextUtils.isEmpty(enhanceServerTask.label)
                && !TextUtils.isEmpty(enhanceServerTask.path) && !enhanceServerTask.isFailed()
                && new File(enhanceServerTask.label).exists();
    }

    /**
     * Whether runs show the ad progress view: every non-pro user in local modes, and non-pro users
     * in server mode unless the run is a custom effect. Pro users never do.
     */
    public final boolean useAdProgressView() {
        int mode = currentMode;
        boolean result = true;
        if (mode == 2) {
            return PurchaseManager.isPro() || customServerTask ? false : result;
        }
        return !PurchaseManager.isPro();
    }

    /**
     * Tries the store app first and falls back to the store's web page when no app handles the
     * link. An error from the second start reaches the caller, which catches it.
     */
    public final void openMarket(String packageName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent webIntent = new Intent("android.intent.action.VIEW", webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }
    }

    /**
     * An unselected button builds a chain of start checks and runs it: config sync, then the ad
     * check, then the start itself (EnhanceEditTask2 case 1). A selected button means a run is in
     * flight and reopens its progress.
     */
    public final void onServerStartClick() {
        if (!serverStartBtn.isSelected()) {
            // chain the start checks one after another, then run the chain
            ChainTask first = new ConfigSyncTask(this, 1);
            ShowAdTask serverCheck = new ShowAdTask(this, 0);
            RunnableTask last = new RunnableTask(new EnhanceEditTask2(this, 1));
            // Each append walks to the current tail, so any steps already linked after the first
            // one stay ahead of the new ones.
            ChainTask step = first;
            while (true) {
                Object next = step.next;
                if (next == null) {
                    break;
                }
                step = (ChainTask) next;
            }
            step.next = serverCheck;
            ChainTask tail = first;
            while (true) {
                Object next = tail.next;
                if (next == null) {
                    break;
                }
                tail = (ChainTask) next;
            }
            tail.next = last;
            first.start();
            return;
        }
        showServerProcess();
    }

    /**
     * Shows a reward ad when ads are enabled and one is loaded, resetting the reward and failure
     * state first; otherwise it falls back to an interstitial with the same actions.
     */
    public final void showRewardAd(Runnable onReward, Runnable onFail, boolean fromCredit) {
        int adsAllowed;
        if (!Analytics.isAdDisabled()) {
            int state = ScreenOnUtil.state;
            adsAllowed = 1;
        } else {
            adsAllowed = 0;
        }
        if (adsAllowed != 0 && RewardAdManager.getInstance().isLoaded()) {
            rewardEarned = false;
            RewardAdManager.getInstance().show(this, new AdCallback(this, fromCredit, onReward, onFail));
            adFailCount = 0;
        } else {
            showInterstitialAd(onReward, fromCredit);
        }
    }

    /**
     * Preloads an ad and shows the task dialog. Starting runs onWatch; the other choice records
     * that remove-ad was tapped and opens the purchase page.
     */
    public final void showWatchAdDialog(Runnable onWatch) {
        ExportCallback listener = new ExportCallback() {
            @Override
            public final void onFinished() {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4efb\u52a1\u5f39\u7a97_\u79fb\u9664\u5e7f\u544a", "3.6");
                EnhanceEditActivity activity = EnhanceEditActivity.this;
                activity.removeAdClicked = true;
                int flag = EnhanceEditActivity.sharedFlag;
                activity.openPurchasePage("EnhanceWatchAdCountDownTipDialog", false);
            }

            @Override
            public final void onStarted() {
                onWatch.run();
            }
        };
        AdPreloadTask.INSTANCE.run();
        new CreateTaskDialog(this, new DialogListenerAdapter(listener)).show();
    }

    /**
     * Starts a custom server effect: events now follow curProject, which is marked as a trial run,
     * and the upload is prepared in the background by EnhanceEditRunnable3 with the type.
     * curProject must already be set.
     */
    public final void startCustomServerTask(int type) {
        customServerMode = true;
        curProject.useServerTrial = true;
        getPreProcessDialog().show();
        ThreadUtil.runBackground(new EnhanceEditRunnable3(this, type, 1));
    }

    /**
     * Starts the normal server run: the custom and cancel flags are cleared and the button shows
     * processing. When no reusable upload exists the pre-process dialog covers its preparation;
     * EnhanceEditTask3 gets whether one exists.
     */
    public final void startServerTask() {
        customServerTask = false;
        logEnhanceStart();
        if (PurchaseManager.isPro()) {
            Analytics.logEvent(android.support.v4.media.TextHelpers.startBuilder("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5f00\u59cb_")
                    .append(PurchaseManager.getProSku()).toString(), "3.7");
        }
        cancelled = false;
        setServerButtonState(true);
        boolean uploadReady = hasUploadData();
        if (!uploadReady) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u9884\u5904\u7406\u5f39\u7a97", "2.1");
            getPreProcessDialog().show();
        }
        ThreadUtil.runBackground(new EnhanceEditTask3(this, uploadReady, 1));
    }

    /**
     * Gate for a local run. Free runs start at once and owe no credit. Paid ones need the model
     * pack, may first show the rating prompt, then need a credit: with one, an ad-free user goes
     * straight to the ad progress flow and others get the watch-ad dialog; with none, the
     * no-credit dialog opens.
     */
    public final void checkAndEnhance(boolean free, boolean deNoise) {
        freeEnhance = free;
        needConsumeCredit = !free;
        if (free) {
            doEnhance(deNoise);
        } else {
            if (!checkAssetPack()) {
                return;
            }
            if (RatingPrompter.Holder.INSTANCE.shouldShowMotivationRate()) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5f39\u51fa", "1.4");
                getMotivationRateDialog().show();
            } else {
                // Counted before the credit check, so a run stopped for lack of network or credit
                // still counts.
                SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                if (hasCredits()) {
                    if (!NetworkUtil.isConnected()) {
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Loading\u5e7f\u544a_\u65ad\u7f51", "2.4");
                        ToastUtil.show(getString(R.string.load_ad_fail), 0);
                        return;
                    }
                    if (PurchaseManager.isAdFree()) {
                        startServerWithAd(false);
                    } else {
                        showWatchAdDialog(new EnhanceEditRunnable2(this, 1));
                    }
                } else {
                    NoCreditDialog dialog = new NoCreditDialog(this, new EnhanceCreditCallback(this));
                    dialog.paragraphMode = 0;
                    dialog.show();
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u589e\u52a0\u6b21\u6570\u5e7f\u544a", "1.3");
                }
            }
        }
    }

    /**
     * Request 102: an OK result closes this screen with OK too. Request 104: the crop screen's
     * result is stored and the photo reloaded in the background as EnhanceEditTask case 0. Request
     * 110: back from the purchase page, the run's progress UI is put back and any pending step
     * runs once.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 102) {
            if (requestCode != 104) {
                if (requestCode == 110) {
                    // In server mode the progress reopens for a running task or for no task, and a
                    // task that has ended shows the error. In local modes the loading UI reopens
                    // only if the controller isn't running.
                    if (currentMode == 2) {
                        StatusBase enhanceServerTask = project.enhanceServerTask;
                        if (enhanceServerTask != null) {
                            if (enhanceServerTask.isProcessing()) {
                                showServerProcess();
                            } else if (enhanceServerTask.isDone()) {
                                showServerError(enhanceServerTask);
                            }
                        } else {
                            showServerProcess();
                        }
                    } else if (!EnhanceController.getInstance().isRunning()) {
                        if (useAdProgressView()) {
                            adProgressView.show();
                        } else {
                            showLoadingDialog(deNoiseEnabled);
                        }
                    }
                    if (PurchaseManager.isAdFree()) {
                        adProgressView.setShowAdTip(false);
                    }
                    Runnable pendingRunnable = this.pendingRunnable;
                    if (pendingRunnable != null) {
                        pendingRunnable.run();
                        this.pendingRunnable = null;
                    }
                }
            } else if (resultCode == RESULT_OK && data != null) {
                cropFinished = true;
                cropRect = (RectF) data.getParcelableExtra("ivCropRect");
                cropMatrix = data.getFloatArrayExtra("cropMatrix");
                cropImagePath = data.getStringExtra("imagePath");
                topLoading.setVisibility(View.VISIBLE);
                editView.clearImage();
                ThreadUtil.runBackground(new EnhanceEditTask(this, 0));
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Order matters: an open guide closes first; while the top loading view shows nothing happens;
     * the top-bar back exits at once; otherwise the first press shows a toast and a second within
     * 2000 ms exits.
     */
    @Override
    public final void onBackPressed() {
        QueryModelDialogView view = queryModelView;
        if (view != null && view.isShown) {
            view.hide();
            return;
        }
        if (topLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (backPending) {
            backPending = false;
            exitPage();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime <= 2000L) {
                lastBackPressTime = currentTimeMillis;
                exitPage();
            } else {
                lastBackPressTime = currentTimeMillis;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Reads the intent, loads or creates the project, binds history, listeners and overlay views,
     * builds the filter chain, and starts the enhance task last, once everything its callbacks
     * touch exists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_enhance);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // All touches are swallowed until a ContrastChangedEvent arrives (the contrast view posts
        // it once the loaded photo is set on it), so nothing can be tapped while the screen loads.
        touchBlocked = true;
        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165\u7f16\u8f91\u9875", "2.4");
        photoPath = intent.getStringExtra("photoPath");
        this.fromNewYear = intent.getBooleanExtra("isFromNewYear", false);
        if (fromHistory) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165\u7f16\u8f91\u9875_\u5386\u53f2\u9875", "2.4");
        } else {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165\u7f16\u8f91\u9875_\u4e3b\u9875", "2.4");
        }
        // The block is labeled so a missing history project can leave it early; the code after it
        // then only finishes the activity.
        init: {
            if (fromHistory) {
                long projectId = intent.getLongExtra("curProjectId", -1L);
                Project project = DataManager.getInstance().findProjectById(projectId);
                this.project = project;
                if (project == null) {
                    finish();
                    projectMissing = true;
                    break init;
                }
                // Scans the saved undo steps for a toon step.
                AbstractCollection undos = project.undos;
                if (undos != null) {
                    for (HistoryEntry step : (AbstractCollection<HistoryEntry>) undos) {
                        Project stepProject = step.project;
                        if (stepProject != null && stepProject.type == 11) {
                            hasToonUndo = true;
                        }
                    }
                }
                Project historyProject = this.project;
                lastProject = historyProject.lastProject;
                curProject = historyProject.curProject;
                // For projects made before customizable enhance that aren't free: cached basic and
                // portrait results are deleted, every edit param is reset to presets, the visible
                // and done flags cleared, the project marked free, and the upgrade dialog shown.
                if (historyProject.isNotCustomizeEnhanceProject()) {
                    Project oldProject = this.project;
                    if (!oldProject.isFree) {
                        if (!TextUtils.isEmpty(oldProject.curWaifu)) {
                            File file = new File(this.project.curWaifu);
                            if (file.exists()) {
                                file.delete();
                            }
                            this.project.curWaifu = null;
                        }
                        if (!TextUtils.isEmpty(this.project.curFace)) {
                            File file = new File(this.project.curFace);
                            if (file.exists()) {
                                file.delete();
                            }
                            this.project.curFace = null;
                        }
                        Project project2 = this.project;
                        project2.deNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project2.basicFilterParameter);
                        Project project3 = this.project;
                        project3.notDeNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project3.basicFilterParameter);
                        Project project4 = this.project;
                        project4.deNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project4.portraitFilterParameter);
                        Project project5 = this.project;
                        project5.notDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project5.portraitFilterParameter);
                        Project project6 = this.project;
                        project6.isFaceVisible = false;
                        project6.isFaceOver = false;
                        project6.isNormalVisible = false;
                        project6.isNormalOver = false;
                        project6.isFree = true;
                        if (upgradeDialog == null) {
                            upgradeDialog = new ProjectUpgradeDialog(this);
                        }
                        upgradeDialog.show();
                    }
                } else {
                    // Other projects reopen on their saved mode, or server mode when the server
                    // task succeeded or ended; a missing maxFaceResolution defaults to 360000, the
                    // value a 600 px face gives.
                    Project project1 = this.project;
                    currentMode = project1.curShow;
                    StatusBase enhanceServerTask = project1.enhanceServerTask;
                    if (enhanceServerTask != null && (enhanceServerTask.isSuccess() || enhanceServerTask.isDone())) {
                        currentMode = 2;
                    }
                    Project project2 = this.project;
                    if (project2.maxFaceResolution <= 0L) {
                        project2.maxFaceResolution = 360000L;
                    }
                }
                // Older denoise projects get modes derived from their old flags: 3 when denoise
                // was on and 2 when off, for a shown basic result and a finished portrait result.
                // The four denoise param slots are reset to presets.
                if (this.project.isNotNewDeNoiseEnhanceProject()) {
                    Project project1 = this.project;
                    if (project1.isNormalVisible) {
                        if (project1.isBasicDeNoise) {
                            project1.basicDeNoiseMode = 3;
                        } else {
                            project1.basicDeNoiseMode = 2;
                        }
                    }
                    if (project1.isFaceOver) {
                        if (project1.isPortraitDeNoise) {
                            project1.portraitDeNoiseMode = 3;
                        } else {
                            project1.portraitDeNoiseMode = 2;
                        }
                    }
                    project1.deNoiseHighParam = ImageFilters.getPresetEnhanceParam(project1.basicFilterParameter);
                    Project project2 = this.project;
                    project2.notAnyDeNoiseParam = ImageFilters.getPresetEnhanceParam(project2.basicFilterParameter);
                    Project project3 = this.project;
                    project3.deNoiseHighFaceParam = ImageFilters.getPresetEnhanceParam(project3.portraitFilterParameter);
                    Project project4 = this.project;
                    project4.notAnyDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project4.portraitFilterParameter);
                }
                // Projects below version 23 lose both denoise flags; the version is then stamped
                // current so these steps run only once per project.
                if (this.project.isProjectVersionLower23()) {
                    Project project1 = this.project;
                    project1.isBasicDeNoise = false;
                    project1.isPortraitDeNoise = false;
                }
                this.project.version = Project.getCurrentVersion();
                Project project1 = this.project;
                photoPath = project1.curOrigin;
                // Any shown local result makes the crop button unavailable.
                if (project1.isNormalVisible || project1.isComicVisible || project1.isFaceVisible) {
                    cropAvailable = false;
                }
                serverCreditUsed = project1.serverUsedCredits;
            } else {
                // A new project gets a random id and its settings from extras, with defaults:
                // strategies 3, basic filter 1, portrait filter 2, PNG output, resolution 2073600.
                // processMethod and basicEnhanceStrategy both come from the basicEnhanceStrategy
                // extra.
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a", "1.1");
                fromHistory = false;
                (this.project = new Project(Project.TYPE_ENHANCE)).id = UUID.randomUUID().getLeastSignificantBits();
                this.project.isModel = intent.getBooleanExtra("isModel", false);
                this.project.curShow = intent.getIntExtra("mode", 0);
                this.project.processMethod = intent.getIntExtra("basicEnhanceStrategy", 3);
                this.project.basicEnhanceStrategy = intent.getIntExtra("basicEnhanceStrategy", 3);
                this.project.basicFilterParameter = intent.getIntExtra("basicFilterParameter", 1);
                this.project.portraitEnhanceStrategy = intent.getIntExtra("portraitEnhanceStrategy", 3);
                this.project.portraitFilterParameter = intent.getIntExtra("portraitFilterParameter", 2);
                Project project = this.project;
                project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                String stringExtra = intent.getStringExtra("saveMimeType");
                String mimeType = stringExtra == null ? "png" : stringExtra;
                Project project1 = this.project;
                project1.saveMimeType = mimeType;
                project1.demoOrigin = intent.getStringExtra("before");
                this.project.demoResult = intent.getStringExtra("after");
                this.project.demoResult2 = intent.getStringExtra("after2");
                this.project.faceCount = intent.getIntExtra("faceCount", 0);
                this.project.resolution = intent.getLongExtra("resolution", 2073600L);
                faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
                albumImageWidth = intent.getIntExtra("albumImageW", 0);
                albumImageHeight = intent.getIntExtra("albumImageH", 0);
                Project project2 = this.project;
                int maxSize = faceMaxSize;
                // A face of 600 px gives 600*600 = 360000; 0 when the extra is missing.
                project2.maxFaceResolution = maxSize * maxSize;
                // Mode comes from the mode extra, but a non-demo project opens in server mode for
                // pro users or users who prefer it, and the isFromNewYear flag forces server mode
                // as well.
                currentMode = project2.curShow;
                if (!project2.isModel && (PurchaseManager.isPro() || UserManager.getInstance().preferServerMode())) {
                    currentMode = 2;
                }
                if (this.fromNewYear) {
                    currentMode = 2;
                }
                if (this.project.isModel) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u70b9\u51fbDEMO\u56fe", "1.1");
                }
            }
            // Counts entries to this screen up to 4: the value only grows while it is 3 or less.
            // maybeShowQueryModel reads it.
            int timesIntoEdit = SpUtil.getInt("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", 0);
            if (timesIntoEdit <= 3) {
                SpUtil.putInt("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", timesIntoEdit + 1);
            }
        }
        if (!projectMissing) {
            ivQueryModel.setOnClickListener(new ViewClickDispatcher2(this, 5));
            // The shared history manager is bound to this screen. When the project has saved
            // stacks they are used directly, so undo and redo act on the project's own lists;
            // otherwise both start empty. The listener is then told the initial state.
            HistoryManager undoManager = HistoryManager.instance;
            undoManager.stateListener = new com.applovin.exoplayer2.i.n_2(this, 8);
            undoManager.paramHandler = new EnhanceServerParamHandler(this);
            Project project = this.project;
            undoManager.project = project;
            undoManager.undoStack = new Stack<>();
            undoManager.redoStack = new Stack<>();
            if (project != null) {
                Stack<HistoryEntry> undos = project.undos;
                if (undos != null) {
                    undoManager.undoStack = undos;
                }
                Stack<HistoryEntry> redos = project.redos;
                if (redos != null) {
                    undoManager.redoStack = redos;
                }
            }
            com.applovin.exoplayer2.i.n_2 undoListener = undoManager.stateListener;
            if (undoListener != null) {
                undoListener.w(!undoManager.undoStack.empty(), !undoManager.redoStack.empty());
            }
            editView.setCallback(new EnhanceContrastListener(this));
            btnPreview.setOnClickListener(new ViewClickDispatcher(this, 4));
            btnRemoveWatermark.setOnClickListener(new ClickRouter(this, 4));
            updateProButton();
            // The server tab and its divider are hidden for demos and when server mode is off.
            if (this.project.isModel || !ScreenUtils.serverModeEnabled) {
                serverMode.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            }
            // Only basicMode 2 changes the tab label here; other values keep the layout's label.
            int basicMode = this.project.basicMode;
            if (basicMode == 2) {
                setBasicMode(basicMode);
            }
            // Demo projects lose the submode switch and get a 168 dp button row. A missing
            // demoResult file keeps the demo in portrait only; otherwise a missing demoResult2
            // file starts it in basic mode.
            if (this.project.isModel) {
                ivSwitch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBtn.getLayoutParams();
                layoutParams.width = ScreenUtils.dp2px(168.0F);
                llBtn.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(this.project.demoResult) && !new File(this.project.demoResult).exists()) {
                    portraitDemoOnly = true;
                    currentMode = 1;
                    rlEnMode.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(this.project.demoResult2) && !new File(this.project.demoResult2).exists()) {
                    portraitDemoOnly = false;
                    currentMode = 0;
                    rlChMode.setVisibility(View.GONE);
                }
            }
            // The top loading view shows until loading ends and takes taps with an empty listener
            // so nothing under it reacts; onBackPressed ignores back while it shows.
            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(EmptyClickListener.INSTANCE);
            if (ScreenUtils.showLog) {
                logView.setVisibility(View.VISIBLE);
            }
            seekAdjust.setOnSeekBarChangeListener(new EnhanceSeekBarListener(this));
            seekAdjust.setVisibility(View.GONE);
            // A hidden full-screen clickable overlay, added after the other children so it lies on
            // top when shown.
            touchBlockView = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlMain.addView(touchBlockView, params);
            touchBlockView.setClickable(true);
            touchBlockView.setVisibility(View.GONE);
            // The ad progress view sits at the bottom of rlMain and starts moved 330 dp down.
            adProgressView = new EnhanceProgressView(this);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlMain.addView(adProgressView, params1);
            adProgressView.setTranslationY(DensityUtil.dp2px(330.0F));
            adProgressView.setCb(new EnhanceEditListener(this));
            updateWatermarkButton();
            rlChMode.setVisibility(View.VISIBLE);
            // Filter order in the chain: structure, sharpen, contrast, ambiance, unsharp mask,
            // overlay, watermark, concat. It is built only once.
            if (filterGroup == null) {
                (filterGroup = new GPUImageFilterGroup()).addFilter(structureFilter);
                filterGroup.addFilter(sharpenFilter);
                filterGroup.addFilter(contrastFilter);
                filterGroup.addFilter(ambianceFilter);
                usmFilter.setBlurSize(0.2F);
                filterGroup.addFilter(usmFilter);
                filterGroup.addFilter(overlayFilter);
                filterGroup.addFilter(watermarkFilter);
                filterGroup.addFilter(concatFilter);
            }
            // The task starts last so the views and filters its callbacks use already exist.
            initEnhanceTask();
            SpUtil.putBoolean("SP_SERVER_IS_INTO_ENHANCE_EDIT_PAGE", true);
            return;
        }
        finish();
    }

    /**
     * The history bindings are dropped only if they still belong to this screen, so a newer
     * editor's bindings survive. The GL view and filters are released, an AppEvent is posted
     * before unregistering, and the controller is released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        TaskScheduler.remove(EditCleanupTask.INSTANCE);
        HistoryManager undoManager = HistoryManager.instance;
        if (undoManager.paramHandler != null && undoManager.paramHandler.activity == this) {
            undoManager.stateListener = null;
            undoManager.paramHandler = null;
        }
        editView.release();
        GPUImageFilter filter = filterGroup;
        if (filter != null) {
            filter.destroy();
        }
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        EnhanceController.getInstance().release();
        System.gc();
        System.gc();
    }

    /**
     * Reacts to a purchase change. Any message closes the add-credit dialog and refreshes params
     * and panel; the exact value 3 years vip also updates the pro button. If the user is now pro:
     * a showing guide closes and arms the after-purchase start, tabs and label reset, and then
     * either the server run starts after 300 ms or the ad dialog closes and a waiting local start
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder event) {
        if (!isFinishing() && !isDestroyed()) {
            if (event.value.equals("3 years vip")) {
                updateProButton();
            }
            if (getAddCreditDialog().isShowing()) {
                getAddCreditDialog().dismiss();
            }
            applyParam(getEditParam(currentMode));
            updateWatermarkButton();
            getAdjustPanel(currentMode).refreshProStatus();
            if (PurchaseManager.isPro()) {
                QueryModelDialogView view = queryModelView;
                if (view != null && view.isShown) {
                    startAfterPurchase = true;
                    view.hide();
                }
                updateModeTabs();
                serverStartBtn.setText(R.string.edit_activity_start);
                if (startAfterPurchase) {
                    ScreenUtils.lastClickTime = 0L;
                    btnBack.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (!EnhanceEditActivity.this.isFinishing() && !EnhanceEditActivity.this.isDestroyed()) {
                                EnhanceEditActivity activity = EnhanceEditActivity.this;
                                int flag = EnhanceEditActivity.sharedFlag;
                                activity.onServerStart();
                            }
                        }
                    }, 300L);
                } else {
                    getAdDialog().dismiss();
                    serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                    if (btnStart.getVisibility() == View.VISIBLE) {
                        startEnhance();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * On return: a pending deferred step runs once if allowed, tabs refresh, then the rating flows
     * are checked. The star-rate prompt returns early and skips the rest of this method.
     */
    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        if (resumeRunPending && pendingRunnable != null && pendingRunnableReady) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        refreshOnResume();
        // Shown at most once per screen, only after a purchase page in server mode and only with a
        // server trial; the dialog text depends on whether rating rewards credits.
        if (ratePending && UserManager.getInstance().hasServerTrial() && !rateShown) {
            ratePending = false;
            rateShown = true;
            if (RatingPrompter.Holder.INSTANCE.shouldShowRate()) {
                if (starRateDialog == null) {
                    starRateDialog = new StarRateDialog(this, new EnhanceEditDialogListener(this));
                    if (UserManager.getInstance().isCreditReward()) {
                        starRateDialog.setLabels(getString(R.string.new_rate_content4),
                                getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    } else {
                        starRateDialog.setLabels(getString(R.string.new_rate_content7),
                                getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    }
                }
                starRateDialog.showAndTrack(true);
                return;
            }
        }
        if (clickedRating) {
            clickedRating = false;
            Log.e("EnhanceEditActivity",
                    android.support.v4.media.TextHelpers.startBuilder("clickRating: ").append(System.currentTimeMillis() - rateClickTime).toString());
            // staying away long enough counts as having rated
            if (System.currentTimeMillis() - rateClickTime > 5000L) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e09\u6b21\u514d\u8d39\u8bd5\u7528\u673a\u4f1a_Thanks",
                        "4.7");
                // Example: back 8 s after tapping rate gives the thanks dialog, marks rated and
                // grants a credit or a server trial; back after 3 s shows the one-star dialog
                // instead.
                if (rateSuccessDialog == null) {
                    rateSuccessDialog = new RateSuccessDialog(this);
                    if (UserManager.getInstance().isCreditReward()) {
                        rateSuccessDialog.content = getString(R.string.new_rate_content6);
                    } else {
                        rateSuccessDialog.content = getString(R.string.new_rate_content9);
                    }
                }
                rateSuccessDialog.show();
                RatingPrompter.Holder.INSTANCE.markRated();
                if (UserManager.getInstance().isCreditReward()) {
                    UserManager.getInstance().addRateCredit();
                } else {
                    UserManager.getInstance().addRateTrial();
                    project.saveServerTrial = true;
                }
            } else {
                if (starRateDialog2 == null) {
                    (starRateDialog2 = new StarRateDialog(this, new EnhanceEditDialogListener(this))).starLevel = 1;
                    if (UserManager.getInstance().isCreditReward()) {
                        starRateDialog2.setLabels(getString(R.string.new_rate_content5),
                                getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    } else {
                        starRateDialog2.setLabels(getString(R.string.new_rate_content8),
                                getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    }
                }
                starRateDialog2.show();
            }
        }
        updateProButton();
        // Same 5000 ms rule for the motivation prompt: long enough starts a weekly free trial now,
        // marks rated, closes the prompt and starts the enhance; too soon only closes the prompt.
        if (rateNudgePending) {
            rateNudgePending = false;
            if (System.currentTimeMillis() - rateClickTime > 5000L) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_7\u5929\u514d\u8d39\u8bd5\u7528_\u8bc4\u661f\u6210\u529f",
                        "4.7");
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                RatingPrompter.Holder.INSTANCE.markRated();
                getMotivationRateDialog().dismiss();
                updateProButton();
                String text = getString(R.string.free_trial);
                TipToast.INSTANCE.show(text);
                startEnhance();
            } else {
                getMotivationRateDialog().dismiss();
            }
        }
        if (saveDone && getSavingDialog().isShowing()) {
            getSavingDialog().dismiss();
        }
    }

    /**
     * Follows server task progress. event.timestamp carries the project id and event.selected
     * marks a download progress update. Custom-effect runs match curProject and report to the
     * process dialog; other runs match project, accept only type-1 tasks, and are split into the
     * de-scratch task (matched by its message) and the normal server task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (!isFinishing() && !isDestroyed()) {
            boolean customServerMode = this.customServerMode;
            ImageEnhanceTask enhanceTask = null;
            if (customServerMode) {
                if (!isFinishing() && !isDestroyed()) {
                    Project curProject = this.curProject;
                    if (curProject != null && event.timestamp == curProject.id) {
                        StatusBase task = event.item;
                        if (task != null) {
                            // Download progress is clamped to 1..100 percent, as in
                            // updateProcessTip.
                            if (event.selected) {
                                int max = Math.max(1, Math.min(task.progress, 100));
                                getEnhanceProcessDialog().setProgressTitle(max);
                                processTipView.setText(max
                                        + getString(R.string.server_hide_downloading_tip));
                            } else {
                                long id = this.project.id;
                                if (task.isSuccess()) {
                                    long id1 = this.project.id;
                                    updateServerResult(task);
                                } else if (task.isFailed()) {
                                    Log.e("===server",
                                            android.support.v4.media.TextHelpers.startBuilder("task:").append(this.project.id)
                                            .append("--\u7f16\u8f91\u9875Cancel").toString());
                                    getCancelConfirmDialog(null, null).dismiss();
                                    getEnhanceProcessDialog().dismiss();
                                } else if (task.isDone()) {
                                    if (currentMode == 2) {
                                        showServerError(task);
                                    }
                                } else {
                                    updateProcessTip(task);
                                    Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
                                    if (bitmap != null) {
                                        EnhanceProcessDialog dialog = getEnhanceProcessDialog();
                                        int state = task.state;
                                        int queueCount = task.queueIndex;
                                        dialog.updateStage(state, queueCount, ServerManager.SingletonHolder.instance.estimateProcessingLevel(queueCount,
                                                bitmap.getWidth(), bitmap.getHeight()));
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            long projectId = event.timestamp;
            Project project = this.project;
            if (projectId != project.id) {
                return;
            }
            StatusBase task = event.item;
            // Only type-1 tasks are handled here; others are ignored.
            if (task != null && task.type == 1) {
                StatusBase deScratchTask = project.enhanceDeScratchServerTask;
                // A task whose message equals the stored de-scratch task's message is the
                // de-scratch run; an empty stored message never matches.
                if (deScratchTask != null && !TextUtils.isEmpty(deScratchTask.message)
                        && this.project.enhanceDeScratchServerTask.message.equals(task.message)) {
                    StatusBase deScratchTask1 = this.project.enhanceDeScratchServerTask;
                    deScratchRunning = true;
                    if (!isFinishing() && !isDestroyed()) {
                        if (event.selected) {
                            int max = Math.max(1, Math.min(deScratchTask1.progress, 100));
                            getEnhanceProcessDialog2().updateDownloading(max);
                            processTipView.setText(max
                                    + getString(R.string.server_hide_downloading_tip));
                        } else {
                            long id = this.project.id;
                            int state = deScratchTask1.state;
                            // On success, and only when the controller holds an ImageEnhanceTask
                            // for a project, that task finishes in the background
                            // (EnhanceFinishTask case 6) and the de-scratch result is decoded.
                            if (deScratchTask1.isSuccess()) {
                                long id1 = this.project.id;
                                EnhanceController manager = EnhanceController.getInstance();
                                if (manager.project != null) {
                                    EnhanceTask currentTask = manager.task;
                                    if (currentTask instanceof ImageEnhanceTask) {
                                        enhanceTask = (ImageEnhanceTask) currentTask;
                                    }
                                    if (enhanceTask != null) {
                                        ThreadUtil.runBackground(new EnhanceFinishTask(enhanceTask, true, 6));
                                        // The result is read into the server slot; onFinish hears it (album editor's way).
                                        manager.decodeDeScratchResult(true);
                                    }
                                }
                            } else if (deScratchTask1.isFailed()) {
                                Log.e("===server",
                                        android.support.v4.media.TextHelpers.startBuilder("task:").append(this.project.id)
                                        .append("--\u7f16\u8f91\u9875Cancel").toString());
                                getCancelConfirmDialog(null, null).dismiss();
                                getEnhanceProcessDialog2().dismiss();
                            } else if (deScratchTask1.isDone()) {
                                if (currentMode == 2) {
                                    showServerError(deScratchTask1);
                                }
                            } else {
                                updateProcessTip(deScratchTask1);
                                Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
                                if (bitmap != null) {
                                    getEnhanceProcessDialog2().updateStage(deScratchTask1.state,
                                            ServerManager.SingletonHolder.instance.estimateProcessingLevel(deScratchTask1.queueIndex, bitmap.getWidth(),
                                            bitmap.getHeight()));
                                }
                            }
                        }
                    }
                    return;
                }
                if (event.selected) {
                    int max = Math.max(1, Math.min(task.progress, 100));
                    processTipView.setText(max
                            + getString(R.string.server_hide_downloading_tip));
                    // Users on the ad progress view get no download percent there; its abort
                    // button is hidden once downloading starts.
                    if (!useAdProgressView()) {
                        getEnhanceProcessDialog2().updateDownloading(max);
                    } else {
                        adProgressView.setShowAbortTask(false);
                    }
                } else {
                    long id = this.project.id;
                    if (task.isSuccess()) {
                        long id1 = this.project.id;
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5904\u7406\u6210\u529f", "2.1");
                        EnhanceController.getInstance().onServerSuccess();
                    } else if (task.isFailed()) {
                        Log.e("===server",
                                android.support.v4.media.TextHelpers.startBuilder("task:").append(this.project.id)
                                .append("--\u7f16\u8f91\u9875Cancel").toString());
                        setServerButtonState(false);
                        getCancelConfirmDialog(null, null).dismiss();
                        hideServerProcess();
                    } else if (task.isDone()) {
                        if (currentMode == 2) {
                            showServerError(task);
                        }
                    } else {
                        updateProcessTip(task);
                        if (!useAdProgressView()) {
                            Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
                            if (bitmap != null) {
                                getEnhanceProcessDialog2().updateStage(task.state,
                                        ServerManager.SingletonHolder.instance.estimateProcessingLevel(task.queueIndex, bitmap.getWidth(), bitmap.getHeight()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * All listed buttons share a 200 ms guard against double taps before the switch on id.
     */
    @OnClick({2131362534, 2131362546, 2131362722, 2131362687, 2131363166, 2131363230, 2131363131, 2131363753,
            2131363743, 2131363170, 2131363146, 2131363028, 2131362576})
    public void onViewClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                // Makes the press exit at once unless the guide or the top loading view catches it
                // first.
                backPending = true;
                onBackPressed();
                Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_\u8fd4\u56de", "1.0");
                break;
            case R.id.iv_change_contrast:
                {
                    // Cycles the contrast: 1 goes to 2, and 2 or 0 go to 1. The first switch to 2
                    // ever shows the whole-contrast guide. The new mode is remembered for the
                    // current tab.
                    int contrastMode = editView.getContrastMode();
                    if (contrastMode == 1) {
                        editView.setContrastMode(2);
                        btnChangeContrast.setSelected(true);
                        int times = SpUtil.getInt("times_whole_contrast", 0);
                        if (times == 0) {
                            editWholeContrastGuideView.bringToFront();
                            editWholeContrastGuideView.setVisibility(View.VISIBLE);
                            Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u51fa\u73b0\u957f\u6309\u8499\u7248\u5f15\u5bfc",
                                    "1.1");
                            SpUtil.putInt("times_whole_contrast", times + 1);
                        }
                    } else if (contrastMode == 2) {
                        editView.setContrastMode(1);
                        btnChangeContrast.setSelected(false);
                    } else if (contrastMode == 0) {
                        editView.setContrastMode(1);
                        btnChangeContrast.setSelected(false);
                    }
                    int mode = currentMode;
                    if (mode == 0) {
                        contrastModeBasic = editView.getContrastMode();
                    } else if (mode == 1) {
                        contrastModePortrait = editView.getContrastMode();
                    } else if (mode == 2) {
                        contrastModeServer = editView.getContrastMode();
                    }
                    Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_\u66f4\u6362\u5bf9\u6bd4", "2.4");
                    break;
                }
            case R.id.iv_edit_crop:
                {
                    // The crop screen gets the photo, album size and, after a previous crop, that
                    // crop's rectangle and matrix; its result comes back as request 104.
                    if (ScreenUtils.isFastClick()) {
                        return;
                    }
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u88c1\u526a\u9875", "2.8");
                    Intent intent = new Intent(this, CropEditActivity.class);
                    intent.putExtra("mode", 0);
                    intent.putExtra("imagePath", photoPath);
                    intent.putExtra("imageWidth", albumImageWidth);
                    intent.putExtra("imageHeight", albumImageHeight);
                    if (cropFinished) {
                        intent.putExtra("ivCropRect", cropRect);
                        intent.putExtra("cropMatrix", cropMatrix);
                    }
                    startActivityForResult(intent, 104);
                    break;
                }
            case R.id.iv_pro:
                Analytics.logEvent("\u5185\u8d2d\u6309\u94ae_B\u7248_\u70b9\u51fb", "2.4");
                if (currentMode == 2 && EnhanceController.getInstance().getModelBitmapM() != null) {
                    ratePending = true;
                }
                PurchaseLauncher.launch(this, "EnhanceEditActivity");
                break;
            case R.id.iv_save:
                if (currentMode == 2) {
                    if (!PurchaseManager.isPro()) {
                        Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4fdd\u5b58", "3.8");
                        Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4fdd\u5b58_" + AbTestUtil.getGroup(), "3.8");
                    }
                    // Counts saves under a server trial, stopping at 4: the stored value only
                    // rises while the new count is below 5.
                    if (UserManager.getInstance().isUsingServerTrial()) {
                        int times = SpUtil.getInt("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (times < 5) {
                            SpUtil.putInt("SAVE_SERVER_TRIAL_TIMES", times);
                        }
                    }
                }
                // The save itself goes through SaveHelper with EnhanceEditRunnable case 2.
                SaveHelper.save(this, new EnhanceEditRunnable(this, 2), btnSave);
                break;
            case R.id.process_tip_view:
                showServerProcess();
                break;
            case R.id.rl_ch_mode:
                // Tapping an already selected tab does nothing; a switch counts and may offer the
                // guide.
                if (!rlChMode.isSelected()) {
                    switchMode(1, false, false);
                    modeSwitchCount++;
                    maybeShowQueryModel();
                }
                break;
            case R.id.rl_customize:
                {
                    // In server mode the button opens the custom effects panel; in local modes it
                    // opens the adjust panel, with a one-time tip first.
                    if (currentMode == 2) {
                        showCustomServerPanel();
                    } else {
                        if (!SpUtil.getBoolean("show_custom_tip", false)) {
                            new CustomTipDialog(this, 0, 1).show();
                            SpUtil.putBoolean("show_custom_tip", true);
                        }
                        getAdjustPanel(currentMode).showPanel();
                    }
                    if (!fromHistory) {
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49", "1.8");
                    }
                    int mode = currentMode;
                    if (mode == 0) {
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u81ea\u5b9a\u4e49", "2.1");
                        break;
                    }
                    if (mode == 1) {
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u81ea\u5b9a\u4e49", "2.1");
                        break;
                    }
                    if (mode == 2) {
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Super_\u81ea\u5b9a\u4e49", "2.1");
                    }
                    break;
                }
            case R.id.rl_en_mode:
                if (!rlEnMode.isSelected()) {
                    // The first basic switch ever shows a notice, and that switch is not counted
                    // here. Tapping the basic tab when it is already selected opens the
                    // basic/comic picker, except for demos.
                    if (SpUtil.getBoolean("SHOW_BASIC_MODE_NOTICE", true)) {
                        SpUtil.putBoolean("SHOW_BASIC_MODE_NOTICE", false);
                        BasicModeNoticeDialog noticeDialog = new BasicModeNoticeDialog(this);
                        noticeDialog.onConfirm = new w_2(this, noticeDialog, 5);
                        noticeDialog.show();
                        switchMode(0, false, false);
                        break;
                    }
                    switchMode(0, false, false);
                    modeSwitchCount++;
                    maybeShowQueryModel();
                    break;
                }
                if (project.isModel) {
                    return;
                }
                showSelectBasicMode(false);
                break;
            case R.id.rl_enhanced:
                showCompletedToast();
                break;
            case R.id.rl_server_mode:
                // The first server switch ever always shows the guide; later ones follow
                // maybeShowQueryModel.
                if (!serverMode.isSelected()) {
                    modeSwitchCount++;
                    switchMode(2, false, false);
                    if (!SpUtil.getBoolean("SP_SERVER_IS_USE_SERVER_PRO", false)) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u9996\u6b21\u9009\u4e2d\u8d85\u5206\u8fdb\u5165",
                                "2.5");
                        showQueryModel(currentMode);
                    } else {
                        maybeShowQueryModel();
                    }
                    SpUtil.putBoolean("SP_SERVER_IS_USE_SERVER_PRO", true);
                }
                break;
            case R.id.tv_server_start:
                onServerStartClick();
                break;
            case R.id.tv_start:
                Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_\u5f00\u59cb", "1.0");
                startEnhance();
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the upload for a server run with faces, on a background thread. It writes the
     * source image and each cropped face into a temp folder, zips and encrypts it, and stores the
     * encrypted path in task.label and the crop info in task.path. It returns false when the
     * upload is ready, true when it stopped for a cancel or a failed write, zip or encryption.
     */
    public final boolean prepareFaceUpload(Bitmap bitmap, StatusBase task) {
        String projectDir = PathUtil.projectDir;
        String separator = File.separator;
        String zipDir = projectDir + separator + project.id + separator + "enhancezip";
        FileUtil.mkdirs(zipDir);
        String ext;
        if ("jpeg".equals(project.saveMimeType)) {
            ext = ".jpg";
        } else {
            ext = ".png";
        }
        String srcPath = PathJoiner.join(zipDir, separator, "srcimg", ext);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        logImageSize(max);
        int targetWidth = 2048;
        boolean saved;
        CropResult[] results;
        // The source is limited to 2048 px on its longest side, keeping the aspect ratio:
        // 4000x3000 becomes 2048x1536 and 3000x4000 becomes 1536x2048; 2048 or less is saved as
        // is.
        if (max > 2048) {
            int targetHeight;
            if (width > height) {
                targetHeight = (int) ((float) height / width * 2048);
            } else {
                targetWidth = (int) ((float) width / height * 2048);
                targetHeight = 2048;
            }
            Bitmap resized = BitmapUtil.resize(bitmap, targetWidth, targetHeight, 4, false);
            saved = BitmapUtil.save(resized, srcPath, project.saveMimeType);
            // The running flag is raised just before the native crop so a cancel during it can
            // clear it.
            cropProcessor.running = true;
            results = ReminiJniUtil.genServerCropResult(resized);
            resized.recycle();
        } else {
            saved = BitmapUtil.save(bitmap, srcPath, project.saveMimeType);
            cropProcessor.running = true;
            results = ReminiJniUtil.genServerCropResult(bitmap);
        }
        // A stop of the crop processor during the crop counts as a cancel.
        if (!cropProcessor.running) {
            cancelled = true;
        }
        cropProcessor.running = false;
        int length = results.length;
        if (cancelled) {
            // The face crops are dropped unsaved.
            for (CropResult result : results) {
                BitmapUtil.recycle(result.cropBmp);
                result.cropBmp = null;
            }
            onCancelled();
            return true;
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();
        builder.append(results.length);
        StringBuilder nameBuilder = builder1.append(",srcimg").append(ext);
        if (results.length > 0) {
            // Each face adds its five landmark points (x and y values) after the count, and its
            // head image head<i>img is saved beside srcimg; one failed save fails the upload.
            for (int i = 0; i < results.length; i++) {
                if (cancelled) {
                    onCancelled();
                    return true;
                }
                // Landmarks hold x values in the first five slots and y values in the next five,
                // so point j is (landmark[j], landmark[j + 5]).
                CropResult result = results[i];
                for (int j = 0; j < 5; j++) {
                    builder.append(",").append(result.landmark[j]).append(",").append(result.landmark[j + 5]);
                }
                String headName = "head" + i + "img" + ext;
                nameBuilder.append(",").append(headName);
                // The save runs before the && so every face is written even after an earlier
                // failure; any failure still leaves saved false.
                saved = BitmapUtil.save(result.cropBmp, zipDir + separator + headName, project.saveMimeType) && saved;
                BitmapUtil.recycle(result.cropBmp);
                result.cropBmp = null;
            }
        } else {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u65e0\u4eba\u8138", "2.1");
        }
        if (cancelled) {
            onCancelled();
            return true;
        }
        if (!saved) {
            runOnUiThread(new EnhanceEditRunnable(this, 5));
            return true;
        }
        String zipPath = PathJoiner.joinId(android.support.v4.media.TextHelpers.startBuilder(projectDir, separator), project.id, separator, "ziporiginal.zip");
        String dataPath = PathJoiner.joinId(android.support.v4.media.TextHelpers.startBuilder(projectDir, separator), project.id, separator, "enhance_data.zip");
        // The folder is zipped and the zip encrypted to enhance_data.zip; only the encrypted file
        // is kept, and level 0 marks a face upload.
        boolean zipped = FileUtil.zip(zipDir, zipPath);
        boolean encrypted = FileUtil.encrypt(zipPath, dataPath);
        if (zipped && encrypted) {
            StringBuilder infoBuilder = builder.append(nameBuilder.toString());
            task.label = dataPath;
            // cropInfo starts with the crop result count, then each face's landmarks, then the file
            // names (srcimg first). With no faces and PNG output it reads "0,srcimg.png".
            task.path = infoBuilder.toString();
            task.level = 0;
            FileUtil.deleteDir(zipDir);
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
            project.curShow = currentMode;
            saveProject();
            return false;
        }
        runOnUiThread(new EnhanceEditRunnable2(this, 5));
        return true;
    }

    /**
     * Single-image variant of prepareFaceUpload: saves the source (limited to 2048 px on its
     * longest side, as there), encrypts it to the enhance file, deletes the plain copy and marks
     * the task level 1. Level 1 makes the server edit param neutral in getAdjustPanel and
     * saveResult. Returns false when ready, true when stopped.
     */
    public final boolean prepareUpload(Bitmap bitmap, StatusBase task) {
        String ext;
        if ("jpeg".equals(project.saveMimeType)) {
            ext = ".jpg";
        } else {
            ext = ".png";
        }
        StringBuilder builder = new StringBuilder();
        String projectDir = PathUtil.projectDir;
        builder.append(projectDir);
        String separator = File.separator;
        builder.append(separator);
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendIdAndName(builder, project.id, separator, "src");
        String srcPath = builder.append(ext).toString();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        logImageSize(max);
        int targetWidth = 2048;
        boolean saved;
        if (max > 2048) {
            int targetHeight;
            if (width > height) {
                targetHeight = (int) ((float) height / width * 2048);
            } else {
                targetWidth = (int) ((float) width / height * 2048);
                targetHeight = 2048;
            }
            Bitmap resized = BitmapUtil.resize(bitmap, targetWidth, targetHeight, 4, false);
            saved = BitmapUtil.save(resized, srcPath, project.saveMimeType);
            resized.recycle();
        } else {
            saved = BitmapUtil.save(bitmap, srcPath, project.saveMimeType);
        }
        // A cancel is checked only after the write, so the source file may already exist.
        if (cancelled) {
            onCancelled();
            return true;
        }
        if (!saved) {
            runOnUiThread(new EnhanceEditRunnable(this, 6));
            return true;
        }
        StringBuilder targetBuilder = android.support.v4.media.TextHelpers.startBuilder(projectDir, separator);
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendIdAndName(targetBuilder, project.id, separator, "enhance");
        String uploadPath = targetBuilder.append(ext).toString();
        if (!FileUtil.encrypt(srcPath, uploadPath)) {
            runOnUiThread(new EnhanceEditRunnable2(this, 6));
            return true;
        }
        task.level = 1;
        task.label = uploadPath;
        File file = new File(srcPath);
        if (file.exists()) {
            file.delete();
        }
        project.curShow = currentMode;
        saveProject();
        return false;
    }

    /**
     * Gives back a spent server credit once; both flags are cleared so a second call does nothing.
     */
    public final void refundServerCredit() {
        if (serverCreditUsed) {
            UserManager.getInstance().refundServerCredit();
            serverCreditUsed = false;
            project.serverUsedCredits = false;
        }
    }

    /**
     * Resets the structure filter's second texture and redraws; switchMode calls it after putting
     * a new bitmap on the view.
     */
    public final void resetPreviewTexture() {
        structureFilter.resetTextureId2();
        editView.requestRender();
    }

    /**
     * Starts saving the shown result: logs whether the mode's params were changed, decides whether
     * the filter pass can be skipped, resets the progress count and shows the saving dialog, then
     * runs EnhanceSaveRunnable case 0 in the background.
     */
    public final void saveResult() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        int mode = currentMode;
        if (mode == 0) {
            int basicDeNoiseMode = this.project.basicDeNoiseMode;
            if (!isParamUnchanged()) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u53c2\u6570\u53d8\u5316_\u4fdd\u5b58", "2.1");
            } else {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u53c2\u6570\u65e0\u53d8\u5316_\u4fdd\u5b58", "2.1");
            }
        } else if (mode == 1) {
            int portraitDeNoiseMode = this.project.portraitDeNoiseMode;
            if (!isParamUnchanged()) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u53c2\u6570\u53d8\u5316_\u4fdd\u5b58", "2.1");
            } else {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u53c2\u6570\u65e0\u53d8\u5316_\u4fdd\u5b58", "2.1");
            }
        } else if (mode == 2) {
            Project curProject = this.curProject;
            if (curProject != null) {
                if (!curProject.serverParam.isDefaultValue(new EnhanceParam())) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u6709\u53c2\u6570\u53d8\u5316",
                            "4.4");
                } else {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u65e0\u53c2\u6570\u53d8\u5316",
                            "4.4");
                }
            } else {
                // Without a custom effect the server param is compared with the neutral param for
                // a level-1 task, else with the portrait preset.
                Project project = this.project;
                StatusBase enhanceServerTask = project.enhanceServerTask;
                EnhanceParam param = enhanceServerTask != null && enhanceServerTask.level == 1 ? new EnhanceParam()
                        : ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                if (!this.project.serverParam.isDefaultValue(param)) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u6709\u53c2\u6570\u53d8\u5316",
                            "4.4");
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Super_\u53c2\u6570\u53d8\u5316_\u4fdd\u5b58", "2.1");
                } else {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u65e0\u53c2\u6570\u53d8\u5316",
                            "4.4");
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Super_\u53c2\u6570\u65e0\u53d8\u5316_\u4fdd\u5b58", "2.1");
                }
            }
        }
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58", "1.0");
        if (this.project.isTooned) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58_\u81ea\u5b9a\u4e49\u5361\u901a", "4.1");
        }
        if (this.project.isColorized) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58_\u81ea\u5b9a\u4e49\u4e0a\u8272", "4.1");
        }
        if (this.project.isDescratched) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58_\u81ea\u5b9a\u4e49\u53bb\u5212\u75d5", "4.1");
        }
        checkServerWatermark();
        EnhanceParam editParam = getEditParam(currentMode);
        // Neutral params (equal to a fresh EnhanceParam) let the save write the result as it is; a
        // null param never skips.
        skipFilter = editParam != null && editParam.isDefaultValue(new EnhanceParam());
        saveStep = 0;
        getSavingDialog().setMessage(getString(R.string.saving));
        getSavingDialog().show();
        ThreadUtil.runBackground(new EnhanceSaveRunnable(this, 0));
    }

    /**
     * Queues the project and its images for writing: the original, the portrait final bitmap when
     * portrait is done, and the basic (type 2) and comic (type 1) outputs when those are done.
     * Outputs come from the controller's task only when it is an ImageEnhanceTask, otherwise null.
     * Demo projects are never saved.
     */
    public final void saveProject() {
        Project project = this.project;
        if (project != null && !project.isModel) {
            Log.e("EnhanceEditActivity", "saveProject: ");
            DataManager manager = DataManager.getInstance();
            Project projectToSave = this.project;
            Bitmap original = EnhanceController.getInstance().getOrBlankBitmap();
            Bitmap normalResult;
            if (this.project.isNormalOver) {
                EnhanceController enhanceManager = EnhanceController.getInstance();
                boolean isBasicDeNoise = this.project.isBasicDeNoise;
                EnhanceTask currentTask = enhanceManager.task;
                ImageEnhanceTask enhanceTask;
                if (currentTask instanceof ImageEnhanceTask) {
                    enhanceTask = (ImageEnhanceTask) currentTask;
                } else {
                    enhanceTask = null;
                }
                normalResult = enhanceTask == null ? null : enhanceTask.getOutputBitmap(2, isBasicDeNoise);
            } else {
                normalResult = null;
            }
            Bitmap comicResult;
            if (this.project.isComicOver) {
                EnhanceController enhanceManager = EnhanceController.getInstance();
                boolean isComicDeNoise = this.project.isComicDeNoise;
                EnhanceTask currentTask = enhanceManager.task;
                ImageEnhanceTask enhanceTask;
                if (currentTask instanceof ImageEnhanceTask) {
                    enhanceTask = (ImageEnhanceTask) currentTask;
                } else {
                    enhanceTask = null;
                }
                comicResult = enhanceTask == null ? null : enhanceTask.getOutputBitmap(1, isComicDeNoise);
            } else {
                comicResult = null;
            }
            manager.queueImageSave(projectToSave, original,
                    this.project.isFaceOver ? EnhanceController.getInstance().getModelFinalBitmap(this.project.isPortraitDeNoise) : null,
                    normalResult, comicResult);
        }
    }

    /**
     * basicMode 2 is the basic submode and any other value the comic one; the tab label follows.
     */
    public final void setBasicMode(int basicMode) {
        project.basicMode = basicMode;
        if (basicMode == 2) {
            tvBasic.setText(R.string.edit_activity_basic);
        } else {
            tvBasic.setText(R.string.edit_activity_comic);
        }
    }

    /**
     * Shows the selection marks, icons and divider lines for the current mode. In server mode the
     * tab, start and customize buttons look plain when the user can run the server and highlighted
     * (yellow buttons, white text) when a purchase is needed; ivSwitch shows only in basic mode on
     * non-demo projects.
     */
    public final void updateModeTabs() {
        int mode = currentMode;
        if (mode == 0) {
            if (!project.isModel) {
                ivSwitch.setVisibility(View.VISIBLE);
            }
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivIconBasic.setVisibility(View.VISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivIconPortrait.setVisibility(View.GONE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.GONE);
            ivPortraitSelect.setVisibility(View.VISIBLE);
            ivIconPortrait.setVisibility(View.VISIBLE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (mode == 2) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.GONE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivIconPortrait.setVisibility(View.GONE);
            ivIconServer.setVisibility(View.VISIBLE);
            if (canUseServer()) {
                ivServerSelect.setBackgroundResource(R.drawable.shape_white_btn);
                rlServerSelect.setVisibility(View.VISIBLE);
                ivIconServer.setSelected(false);
                tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_ok_btn);
            } else {
                ivServerSelect.setBackgroundResource(R.drawable.super_bg);
                rlServerSelect.setVisibility(View.VISIBLE);
                ivIconServer.setSelected(true);
                tvServerFigure.setTextColor(Color.parseColor("#FFFFFF"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_yellow_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_yellow_btn);
            }
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the screen to a mode: tab states, buttons, top bar, slider and screen-on all follow
     * whether the mode has a visible result, and the result is put on the view with the mode's
     * params and contrast. In server mode without a result it also picks up the task's state
     * unless skipServerCheck is set.
     */
    public final void switchMode(int mode, boolean contrastOn, boolean skipServerCheck) {
        currentMode = mode;
        View rlEnMode = this.rlEnMode;
        boolean defaultContrast = true;
        rlEnMode.setSelected(mode == 0);
        rlChMode.setSelected(currentMode == 1);
        serverMode.setSelected(currentMode == 2);
        updateModeTabs();
        Project project = this.project;
        boolean basicVisible;
        if (project.basicMode == 2) {
            basicVisible = project.isNormalVisible;
        } else {
            basicVisible = project.isComicVisible;
        }
        int current = currentMode;
        boolean visible;
        if (current == 0) {
            processTipView.setVisibility(View.INVISIBLE);
            visible = basicVisible;
        } else if (current == 1) {
            visible = project.isFaceVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (current == 2) {
            StatusBase enhanceServerTask = project.enhanceServerTask;
            if (enhanceServerTask != null) {
                visible = enhanceServerTask.isFinished();
            } else {
                visible = false;
            }
            // A decoded custom result counts as visible even without a finished server task.
            if (curBitmap != null) {
                visible = true;
            }
        } else {
            visible = false;
        }
        // The screen stays on only while a server result is shown.
        if (currentMode == 2 && visible) {
            ScreenOnUtil.keepScreenOn(this);
        } else {
            ScreenOnUtil.clearScreenOn(this);
        }
        updateStartButtons(visible);
        updateTopBar(visible);
        seekAdjust.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateWatermarkButton();
        Bitmap bitmap = null;
        int contrastMode = editView.getContrastMode();
        int shownMode = currentMode;
        boolean showCompare;
        if (shownMode == 0 && basicVisible) {
            // A non-zero view contrast mode is kept and stored for this tab. A zero one restores
            // the tab's last mode: 1 turns contrast on with no comparison, anything else shows the
            // comparison with contrast off.
            if (contrastMode != 0) {
                contrastModeBasic = contrastMode;
                showCompare = false;
            } else {
                if (contrastModeBasic == 1) {
                    contrastOn = true;
                } else {
                    contrastOn = false;
                }
                showCompare = !contrastOn;
            }
            bitmap = EnhanceController.getInstance().getModelBitmap(isBasicDeNoise());
            applyParam(getEditParam(0));
        } else if (shownMode == 1 && this.project.isFaceVisible) {
            if (contrastMode != 0) {
                contrastModePortrait = contrastMode;
                showCompare = false;
            } else {
                if (contrastModePortrait == 1) {
                    contrastOn = true;
                } else {
                    contrastOn = false;
                }
                showCompare = !contrastOn;
            }
            applyParam(getEditParam(1));
            bitmap = EnhanceController.getInstance().getModelFinalBitmap(this.project.isPortraitDeNoise);
        } else if (shownMode == 2 && visible) {
            if (contrastMode != 0) {
                contrastModeServer = contrastMode;
                showCompare = false;
            } else {
                if (contrastModeServer != 1) {
                    defaultContrast = false;
                }
                showCompare = !defaultContrast;
                contrastOn = defaultContrast;
            }
            applyParam(getEditParam(2));
            bitmap = curBitmap;
            if (bitmap == null) {
                if (this.project.isServerDeNoise) {
                    bitmap = EnhanceController.getInstance().getModelBitmapN();
                } else {
                    bitmap = EnhanceController.getInstance().getModelBitmapM();
                }
            }
        } else {
            showCompare = false;
        }
        // Without a visible result the bitmap is null and contrastOn is passed as the caller gave
        // it.
        editView.setResult(bitmap, false, contrastOn, showCompare);
        resetPreviewTexture();
        // Resumes a server task found on entering server mode: a refused photo shows the tip and
        // resets the button, a success hands the result to the controller, a running task brings
        // back the small tip, and an ended one shows the error.
        if (currentMode == 2 && !visible && !skipServerCheck) {
            Project project1 = this.project;
            StatusBase enhanceServerTask = project1.enhanceServerTask;
            if (enhanceServerTask == null) {
                return;
            }
            if (project1.isNonCompliance()) {
                getNonComplianceDialog().show();
                setServerButtonState(false);
                return;
            }
            if (enhanceServerTask.isSuccess()) {
                EnhanceController.getInstance().onServerSuccess();
            } else if (enhanceServerTask.isProcessing()) {
                processTipView.setVisibility(View.VISIBLE);
            } else if (enhanceServerTask.isDone()) {
                showServerError(enhanceServerTask);
            }
        }
    }

    /**
     * Portrait mode needs the model pack, except in debug builds. When it is missing, offline
     * shows a failure tip, while online cancels the other packs' downloads, starts this one and
     * shows the progress dialog. Returns false so the caller stops; AssetDownloadDoneEvent starts
     * the run once the pack arrives.
     */
    public final boolean checkAssetPack() {
        boolean debug = BaseApplication.debug;
        if (!debug && currentMode == 1 && !AssetPackUtil.isDownloaded("asset_pack_enhance_model_param") && !debug) {
            if (!NetworkUtil.isConnected()) {
                String text = getString(R.string.download_failed);
                TipToast.INSTANCE.show(text);
            } else {
                AssetPackUtil.cancelDownload("asset_pack_faceanim_model_param");
                AssetPackUtil.cancelDownload("asset_pack_colorize_model_param");
                AssetPackUtil.cancelDownload("asset_pack_nsfw_model_param");
                AssetPackUtil.download("asset_pack_enhance_model_param");
                Log.e("assetDownload", "enhanceEditactivityasset_pack_enhance_model_param");
                getDownloadingDialog().show();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the project's own param object for the mode, not a copy: basic uses the basic or
     * comic slot by basicMode, portrait its slot, and server the custom project's param when there
     * is one, else the project's.
     */
    public final EnhanceParam getEditParam(int mode) {
        if (mode == 0) {
            Project project = this.project;
            if (project.basicMode == 2) {
                return project.deNoiseWaifuParam;
            }
            return project.comicParam;
        }
        if (mode == 1) {
            return this.project.deNoiseFaceParam;
        }
        Project curProject = this.curProject;
        if (curProject != null) {
            return curProject.serverParam;
        }
        return this.project.serverParam;
    }

    /**
     * Offers the guide only early on: while the stored entry count is at most 2 and there have
     * been at most 2 tab switches here. The third switch stops it.
     */
    public final void maybeShowQueryModel() {
        if (SpUtil.getInt("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", 0) <= 2 && modeSwitchCount <= 2) {
            showQueryModel(currentMode);
        }
    }

    /**
     * Pro users start the server run at once; users with a trial or ad-free status go through the
     * ad progress flow; others first see the watch-ad dialog, which continues with
     * EnhanceSaveRunnable case 1.
     */
    public final void startServerEnhance() {
        PurchaseManager.isPro();
        canUseServerTrial();
        boolean useServerTrial = project.useServerTrial;
        if (PurchaseManager.isPro()) {
            startServerTask();
        } else if (canUseServerTrial()) {
            startServerWithAd(false);
        } else {
            showWatchAdDialog(new EnhanceSaveRunnable(this, 1));
        }
    }

    /**
     * True with unlimited credits or when ad, enhance and purchased credits add up to more than 0:
     * 0, 0 and 1 is enough.
     */
    public final boolean hasCredits() {
        if (UserManager.getInstance().hasUnlimitedCredits()) {
            return true;
        }
        int ehTimes = SpUtil.getInt("eh_times", 0);
        int total = SpUtil.getInt("purchased_credit", 0) + ehTimes;
        return SpUtil.getInt("ad_times", 0) + total > 0;
    }

    /**
     * Checks before a server run, in order: fast taps, server mode, then for demos a local-style
     * run. Real projects need a network, a photo the server accepted, server access (otherwise the
     * rating prompt or the guide with an after-purchase start), an idle task queue and a loaded
     * photo. Photos over 2000 px on the longest side offer compression first: a 2500x1800 photo
     * sees the tip, a 1800x1200 one starts at once.
     */
    public final void onServerStart() {
        startAfterPurchase = false;
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (currentMode != 2) {
            return;
        }
        // Server runs are never charged through the local credit path.
        freeEnhance = true;
        needConsumeCredit = false;
        if (!PurchaseManager.isPro() && UserManager.getInstance().hasServerCredits() || project.useServerTrial) {
            Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb", "3.8");
            Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb_" + AbTestUtil.getGroup(), "3.8");
        }
        if (project.isModel) {
            doEnhance(isDeNoiseOn());
        } else {
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show(getString(R.string.server_start_net_error), 0);
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u65ad\u7f51", "2.1");
                return;
            }
            if (project.isNonCompliance()) {
                getNonComplianceDialog().show();
                return;
            }
            if (!canUseServer()) {
                if (RatingPrompter.Holder.INSTANCE.shouldShowMotivationRate()) {
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5f39\u51fa", "1.4");
                    getMotivationRateDialog().show();
                } else {
                    startAfterPurchase = true;
                    showQueryModel(currentMode);
                    Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u70b9\u51fb\u8d85\u5206Start\u8fdb\u5165",
                            "2.5");
                }
                return;
            }
            if (ProjectTaskManager.ProjectTaskManagerHolder.instance.isBusy()) {
                new ProcessBusyDialog(this).show();
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5fd9\u788c\u63d0\u793a", "2.1");
                return;
            }
            Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
            if (bitmap == null) {
                return;
            }
            SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 2000) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u538b\u7f29\u5f39\u7a97", "2.1");
                new CompressTipDialog(this, new CompressCallback(this, 4)).show();
            } else {
                startServerEnhance();
            }
        }
    }

    /**
     * Download progress for the model pack: only events with second 0 update the dialog text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair event) {
        if (!isFinishing() && !isDestroyed() && event.second == 0) {
            TextView progressText = getDownloadingDialog().progressText;
            String text = android.support.v4.media.TextHelpers.startBuilder(getApplication()
                    .getString(R.string.downloading), " ").append(ProgressFormatter.format(event.first)).toString();
            if (progressText != null) {
                progressText.setText(text);
            }
        }
    }

    /**
     * When the pack finishes while the portrait download dialog waits, the dialog closes and the
     * run starts; the colorize pack is then fetched too if missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AssetDownloadDoneEvent event) {
        if (!isFinishing() && !isDestroyed() && event.state == 0 && currentMode == 1 && getDownloadingDialog().isShowing()) {
            getDownloadingDialog().dismiss();
            startEnhance();
            if (!AssetPackUtil.isDownloaded("asset_pack_colorize_model_param") && !BaseApplication.debug) {
                AssetPackUtil.download("asset_pack_colorize_model_param");
                Log.e("assetDownload", "enhanceEditactivityasset_pack_colorize_model_param");
            }
        }
    }

    /**
     * A failed download of type 0 closes the dialog and shows a tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AssetDownloadFailedEvent event) {
        if (!isFinishing() && !isDestroyed() && event.type == 0 && getDownloadingDialog().isShowing()) {
            getDownloadingDialog().dismiss();
            String text = getString(R.string.download_failed);
            TipToast.INSTANCE.show(text);
        }
    }

    /**
     * Unblocks touches once the contrast view has its image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            Objects.requireNonNull(event);
            touchBlocked = false;
        }
    }

    /**
     * Posts the cancel handling to the UI thread as EnhanceEditTask case 7, so background callers
     * may use it.
     */
    public final void onCancelled() {
        runOnUiThread(new EnhanceEditTask(this, 7));
    }

    /**
     * True for ad-free users, a project already on the trial, or a user with a server trial left.
     */
    public final boolean canUseServerTrial() {
        return PurchaseManager.isAdFree() || project.useServerTrial || UserManager.getInstance().hasServerTrial();
    }

    /**
     * Posts the error handling to the UI thread; the TimedItem handler and switchMode call it.
     */
    public final void showServerError(StatusBase task) {
        runOnUiThread(new androidx.browser.trusted.d_2(this, task, 5));
    }

    /**
     * Mode 0 reads the basic or comic denoise flag; every other mode, server included, reads the
     * portrait one.
     */
    public final boolean isDeNoiseOn() {
        return currentMode == 0 ? isBasicDeNoise() : project.isPortraitDeNoise;
    }

    public final boolean isBasicDeNoise() {
        Project project = this.project;
        return project.basicMode == 2 ? project.isBasicDeNoise : project.isComicDeNoise;
    }

    /**
     * True for pro users, users with server credits, or a project on the server trial.
     */
    public final boolean canUseServer() {
        return PurchaseManager.isPro() || UserManager.getInstance().hasServerCredits() || project.useServerTrial;
    }

    public final void checkServerWatermark() {
        if (currentMode == 2 && project.neeShowServerWm) {
            Objects.requireNonNull(TaggedLogger.shared());
        }
    }

    /** Tells the user the server refused this photo at review; the one tip dialog is reused. */
    public final TipDialog getNonComplianceDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setMessage(getString(R.string.server_error_process_tip));
        }
        return tipDialog;
    }

    /**
     * Hands out the screen's single crop processor.
     */
    public final CropProcessor getCropProcessor() {
        return cropProcessor;
    }

    /**
     * The basic-mode notice was confirmed: the first switch to basic mode now counts like any
     * other and may offer the model guide.
     */
    public final void onBackConfirmed(boolean confirmed) {
        if (confirmed) {
            modeSwitchCount++;
            maybeShowQueryModel();
        }
    }

    /** "Wait here" on the server progress: the dialog goes and the small progress tip stays. */
    public final void continueWaiting() {
        hideServerProcess();
    }

    /** "Check later" on the server progress: the task goes on while the user leaves the editor. */
    public final void goToHistory() {
        exitPage();
        EventBus.getDefault().post(new ExitEditEvent(1));
    }

    /** The server edit panel slid away: the watermark button follows the result again. */
    public final void onAdjustPanelClosed() {
        updateWatermarkButton();
    }

    /** A purchase made while away changes the server tab's colours and the watermark. */
    public final void refreshOnResume() {
        if (project != null) {
            updateModeTabs();
            updateWatermarkButton();
        }
    }

    public final Project getProject() {
        return project;
    }
}
