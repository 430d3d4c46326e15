/*
 * Runs the photo colorize editor, where one project can hold three results chosen by currentMode:
 * 0 basic, 1 strengthen and 2 server. onCreate loads a saved Project by id or builds a new one,
 * builds the GPU filter chain and calls startServerTask, which hands a BasicEnhanceTask to the
 * EnhanceController singleton and runs its load step in the background; the task's listener hands
 * most results back to the UI thread. switchMode, updateStartButtons and updateToolbar redraw the
 * screen from currentMode, the ProjectColorization flags and the server task state, while
 * applyParams pushes one SliderValues set into the filters. Saving goes through reportParamChange
 * and saveProject, which takes the current mode's result with fallbacks and writes a small
 * recolored cover. Ads, credits, paywalls and rating prompts gate starts and saves, and EventBus
 * messages bring server progress, purchases and download results back into the screen.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ads.RewardedAdManager;

import analytics.AnalyticsHelper;

import appstate.AppContext;

import app.task.ConfigSyncTask;
import app.task.RunnableTask;
import app.task.ShowAdTask;

import common.ScreenUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSaturationFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import app.editor.SliderValues;
import app.editor.StatusBase;

import app.dialog2.AdDialog;
import dialog.AddCreditDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.CustomTipDialog;
import app.dialog2.DownloadingDialog;
import dialog.EditTipDialog;
import dialog.FinishConfirmDialog;
import dialog.FreeTrialDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.MotivationRateDialog;
import app.dialog2.RateSuccessDialog;
import dialog.RulerSelectListener;
import app.dialog2.StarRateDialog;

import app.listeners.CleanupTask;
import app.listeners.ClickDispatcher;
import app.listeners.ClickDispatcher2;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ColorizeContrastListener;
import app.listeners.ColorizeEditCallback2;
import app.listeners.ColorizeEditRunnable;
import app.listeners.ColorizeEditRunnable2;
import app.listeners.ColorizeEditRunnable3;
import app.listeners.ColorizeEditTask;
import app.listeners.ColorizeCallback;
import app.listeners.ColorizeResultRunnable;
import app.listeners.ColorizeTask;
import app.listeners.DelayedRunCallback;
import app.listeners.TaskRunner2;
import app.listeners.TaskRunnable2;
import app.listeners.MultiCallbackAdapter;
import app.listeners.NavUtil;
import app.listeners.ProjectDialogActivity;

import enhance.BasicEnhanceTask;
import enhance.EnhanceController;
import enhance.EnhanceCallback;
import enhance.EnhanceTask;

import app.event.model.AppEvent;
import app.event.model.ContrastChangedEvent;
import app.event.model.IntHolder;
import app.event.model.IntItemHolder;
import app.event.model.IntPair;
import app.event.model.IntValueHolder;
import app.event.model.StringHolder;
import app.event.model.TimedItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import executor.BackgroundExecutor;

import format.SizeFormatter;

import ads3.AdManager;

import java.io.File;
import java.util.UUID;

import app.dispatch2.TaskRunnable;

import org.greenrobot.eventbus.ThreadMode;

import app.click.ColorizeFilterPanel;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.PreProcessDialog;

import app.reminder.FriendlyReminder;

import com.applovin.exoplayer2.b.DispatchRunnable;

import chain.AudioPlayerTask;

import util.BitmapUtil;
import app.util3.CountryUtil;
import app.util3.ImageFilters;
import util.MarketUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.NetworkUtil;
import util.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

/**
 * Nearly all state is held in public fields so the helper runnables, callbacks and dialogs built
 * with this activity can read and change it. Most methods branch on currentMode, so set it before
 * calling anything that redraws.
 */
public class ColorizeEditActivity extends ProjectDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;

    public static int sEventCounter;
    public static int sPendingCount;

    @BindView(R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.iv_save)
    public ImageView btnSave;

    @BindView(R.id.giv)
    public GPUImageView gpuImageView;

    /**
     * Brought to the front and shown only the first time whole contrast mode is picked, counted by
     * the times_whole_contrast preference.
     */
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    /**
     * Shown by onColorizeFinished once a colorize run ends, before the delayed step that follows
     * it.
     */
    @BindView(R.id.colorize_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;

    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;

    /**
     * Shows the upload, processing or download text of a running server task; tapping it hides it
     * and opens the server progress dialog.
     */
    @BindView(R.id.process_tip_view)
    public TextView processTipView;

    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_lantern)
    public ImageView ivLantern;

    @BindView(R.id.tv_start)
    public TextView btnStart;

    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;

    /**
     * Hidden together with serverMode when the project is a model or the server feature is off.
     */
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;

    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;

    @BindView(R.id.iv_edit_crop)
    public ImageView ivCrop;

    @BindView(R.id.log_tv_view)
    public ScrollView logView;

    @BindView(R.id.log_tv)
    public TextView logTv;

    /**
     * Made visible while a task or a crop reload runs; onCreate shows it at start and gives it its
     * own click listener.
     */
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    @BindView(R.id.iv_preview)
    public ImageView btnPreview;

    ////服务器变量///
    @BindView(R.id.rl_server_mode)
    public RelativeLayout serverMode;

    @BindView(R.id.iv_icon_eh)
    public ImageView ivIconBasic;
    @BindView(R.id.iv_icon_server_figure)
    public ImageView ivIconServer;
    @BindView(R.id.iv_icon_advanced)
    public ImageView ivIconAdvanced;
    @BindView(R.id.iv_basic_select)
    public View ivBasicSelect;
    @BindView(R.id.iv_advanced_select)
    public View ivAdvancedSelect;
    @BindView(R.id.iv_server_select)
    public View ivServerSelect;
    @BindView(R.id.rl_server_select)
    public View rlServerSelect;
    @BindView(R.id.tv_server_figure)
    public TextView tvServerFigure;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    /**
     * Its selected state means a server task is running: a tap then opens the progress dialog
     * instead of starting another chain.
     */
    @BindView(R.id.tv_server_start)
    public TextView serverStartBtn;
    ////服务器变量///

    @BindView(R.id.init_size)
    public TextView initSize;
    @BindView(R.id.cur_size)
    public TextView curSize;

    /**
     * The selected states of the three mode buttons mirror currentMode; tapping the already
     * selected one does nothing.
     */
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlBasicMode;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlStrengthenMode;

    /**
     * Shown after a finished run in mode 0 or on model projects; a tap only shows the completion
     * toast.
     */
    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;

    /**
     * Opens the customize slider panel; shown after a finished run in modes 1 and 2 on non-model
     * projects.
     */
    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;

    /**
     * Displays the current result with a contrast mode (1 or 2, 0 when none is pending) and
     * renders the GPU filters that applyParams sets.
     */
    @BindView(R.id.edit_view)
    public GlEhContrastView editView;

    /**
     * Either found by id in DataManager when opened from history or built new in onCreate; a
     * missing history project finishes the screen.
     */
    public Project project;
    /**
     * The same object as project.projectColorization: per-mode over and visible flags, the slider
     * sets for strengthen and server, and the saved curMode.
     */
    public ProjectColorization projectColorization;
    /**
     * Set to 2 in onCreate for new non-model projects of pro users or users preferring the server,
     * and for history projects whose server task succeeded or finished; otherwise it starts from
     * the saved curMode or 0.
     */
    public int currentMode = 0;
    public String fromPlace;
    public boolean fromHistory;
    public int albumImageWidth;
    public int albumImageHeight;
    /**
     * Read by the task listener's onFinish to pick which over and visible flags to set; -1 sets
     * none.
     */
    public int strengthenTaskType = -1; // 0-basic 1-strengthen
    /**
     * Counts interstitial failures in runAfterAd when skipping is allowed; the third failure
     * grants a credit and resets it, and any shown ad resets it too.
     */
    public int adFailCount = 0;
    /**
     * Back presses within 2000 ms of the last one go on to startProcessing; a slower one only
     * shows a toast.
     */
    public long lastBackPressTime;
    /**
     * Keeps completion toasts at least 2500 ms apart.
     */
    public long lastToastTime;
    /**
     * Set when the user goes to the paywall from the mode dialog; a later purchase message then
     * runs the server chain after 300 ms.
     */
    public boolean needRefreshOnResume;
    /**
     * While true, updateToolbar may show the crop icon instead of the headline; cleared when a
     * colorize run finishes or a history project already has a result.
     */
    public boolean showToolbar = true;
    public boolean cropped = false;
    public String imagePath;
    /**
     * The crop fields are filled from CropEditActivity's result and sent back to it the next time
     * cropping opens, so it reopens at the same rectangle.
     */
    public String photoPath;
    public RectF cropRect;
    public float[] cropMatrixArray;
    /**
     * Makes the next onBackPressed skip the double-press check; set by the back icon and by
     * closeTrial.
     */
    public boolean backPending;
    /**
     * onResume dismisses the wait dialog when this is set and the dialog is showing.
     */
    public boolean waitDialogPending = false;
    /**
     * Set only when a history project cannot be found, so onCreate skips all view setup and
     * finishes.
     */
    public boolean finishCalled;
    /**
     * While true, dispatchTouchEvent swallows every touch; cleared by a ContrastChangedEvent.
     */
    public boolean touchFreezed = false;
    /**
     * Written and read across the task's callbacks, hence volatile; onFinish copies it into the
     * visible flag of the mode that ran.
     */
    public volatile boolean serverTaskSucceeded = false;
    /**
     * Set by startServerTrial; onServerFinished ignores a server result until it is true.
     */
    public volatile boolean serverRequested = false;
    /**
     * Cleared when the third failed interstitial grants a credit.
     */
    public boolean adFlag = false;
    public boolean ratingDialogPending = false;

    /**
     * Each mode keeps its own contrast mode (1 by default) so switchMode can restore what was last
     * used in that mode.
     */
    public int basicContrastMode = 1;
    public int advancedContrastMode = 1;
    public int serverContrastMode = 1;

    public int basicMaxParam = 1000;
    public int strengthenMaxParam = 1000;

    /**
     * Dialogs are created on first use by their getters and reused, so listeners given at creation
     * stay for the screen's life; only the loading dialog's runnables are replaced on each
     * getLoadingDialog call.
     */
    public EditTipDialog editTipDialog;
    public FinishConfirmDialog finishConfirmDialog;
    public MotivationRateDialog ratingDialog;
    public LoadingDialog5 waitDialog;
    public DownloadingDialog downloadDialog;
    public AddCreditDialog addCreditDialog;
    public AdDialog exitDialog;
    public FreeTrialDialog freeTrialDialog;
    public PreProcessDialog preprocessDialog;
    public EnhanceProcessDialog3 serverProgressDialog;
    public CancelConfirmDialog loadingDialog;
    public RulerSelectListener cancelDialog;
    public StarRateDialog rateDialog;
    public StarRateDialog thanksRateDialog;
    public RateSuccessDialog rateThanksDialog;
    public ColorizeFilterPanel filterPanel;
    public QueryModelDialogView queryModelDialog;

    /**
     * Scratch values filled by the loadXxxResult methods during saveProject and cleared at its
     * end.
     */
    public Bitmap resultBitmap = null;
    public SliderValues resultParam = null;

    // 服务器上色参数
    public GPUImageFilterGroup filterGroup;
    /**
     * applyParams sets each filter from one field of a SliderValues; onCreate adds them to
     * filterGroup in a fixed order ending with concatFilter.
     */
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    public GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    public VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, true);
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    /**
     * A fresh parameter set used for basic mode and for model projects, so neither has editable
     * sliders.
     */
    public SliderValues defaultParam = new SliderValues();

    /**
     * Cleared each time startServerEnhance begins a new server run.
     */
    public volatile boolean serverCancelled = false;
    /**
     * Set before any ad attempt and cleared in runAfterAd when no interstitial shows.
     */
    public volatile boolean adPending = false;
    /**
     * Makes the back-icon trial offer appear at most once per screen.
     */
    public boolean exitDialogShown = false;
    /**
     * Set on the second counted server save; onResume then runs reportParamChange and returns
     * before any other resume work.
     */
    public boolean weeklyTrialPending = false;
    /**
     * Set when the paywall opens in server mode with a server result loaded; onResume may then
     * offer a rating prompt to heavy users.
     */
    public boolean serverPaywallPending = false;
    public boolean rateDialogShown = false;
    /**
     * Keeps the second rating prompt in onResume to one try per screen.
     */
    public boolean ratedOnce = false;
    /**
     * Both pending rate flags are checked in onResume against rateRequestTime to decide whether
     * the store visit counts as a rating.
     */
    public boolean threeTimesRatePending = false;
    public boolean weeklyRatePending = false;
    /** Set once the edit has been saved (ColorizeEditRunnable kind 0). */
    public boolean isSaved;
    /** Set while the count-down offer is due (ColorizeEditRunnable2 kinds 0 and 1). */
    public boolean countDownPending;
    /**
     * Time the store was opened for a rating; a return more than 5000 ms later counts as rated.
     */
    public long rateRequestTime = 0L;
    /**
     * Ignores taps on the bound views that come within 200 ms of the last handled one.
     */
    public long lastClickTime = 0L;

    /**
     * The panel reports slider, reset and denoise changes here; the same class also serves the
     * finish-confirm dialog.
     */
    public ColorizeFilterPanel.ChangeListener filterListener = new ColorizeEditCallback(this);

    /**
     * Called with the run's bitmap and outcome. A success on a normal project (not model, not
     * free, user not pro and without unlimited credits) spends exactly one credit, taken from
     * ad_times first, then eh_times, then purchased_credit. Example: ad_times 0, eh_times 2 leaves
     * eh_times at 1; with all three at 0 nothing changes.
     */
    public static void onColorizeFinished(ColorizeEditActivity activity, Bitmap bitmap, boolean success) {
        if (success) {
            Project project = activity.project;
            // consume one credit of a normal user
            if (!project.isModel && !project.isFree && !PurchaseManager.isPro()
                    && !UserManager.getInstance().hasUnlimitedCredits()) {
                int adTimes = MmkvPrefs.getInt2("ad_times", 0);
                int ehTimes = MmkvPrefs.getInt2("eh_times", 0);
                if (adTimes > 0) {
                    adTimes--;
                    MmkvPrefs.putInt2("ad_times", adTimes);
                } else if (ehTimes > 0) {
                    ehTimes--;
                    MmkvPrefs.putInt2("eh_times", ehTimes);
                } else {
                    int purchaseCredit = MmkvPrefs.getInt2("purchased_credit", 0);
                    if (purchaseCredit > 0) {
                        purchaseCredit--;
                        MmkvPrefs.putInt2("purchased_credit", purchaseCredit);
                    }
                }
            }
        }
        // Keeps updateToolbar from showing the crop icon once a result exists.
        activity.showToolbar = false;
        activity.getEditTipDialog().dismiss();
        // The finish-confirm dialog is created if needed only to be dismissed, so a stop question
        // still open does not stay above the result.
        if (activity.finishConfirmDialog == null) {
            activity.finishConfirmDialog = new FinishConfirmDialog(activity, new ColorizeEditCallback(activity));
        }
        activity.finishConfirmDialog.dismiss();
        activity.enhanceFinishAnimation.show();
        // A model project with times_using_colorization at 0 or less waits 2100 ms before
        // DispatchRunnable kind 8 runs with the bitmap; every other case freezes touch first and
        // waits 1800 ms.
        if (activity.project.isModel && MmkvPrefs.getInt2("times_using_colorization", 0) <= 0) {
            ThreadUtil.postDelayed(new DispatchRunnable(activity, bitmap, 8), 2100L);
        } else {
            // Touch stays frozen until a ContrastChangedEvent arrives.
            activity.touchFreezed = true;
            ThreadUtil.postDelayed(new androidx.browser.trusted.d_2(activity, bitmap, 2), 1800L);
        }
        // Both calls take the basic visible flag as their completed state, whatever the current
        // mode is.
        activity.updateStartButtons(activity.projectColorization.isColorizeVisible);
        activity.updateToolbar(activity.projectColorization.isColorizeVisible);
    }

    /**
     * Tries a rewarded ad with skipping not allowed, so when no ad of either kind shows,
     * ColorizeEditRunnable3 kind 1 runs at once inside runAfterAd.
     */
    public static void watchAdAndStart(ColorizeEditActivity activity) {
        boolean adShowed = activity.showRewardAdOrRun(new ColorizeEditRunnable3(activity, 1),
                new ColorizeEditRunnable(activity, 2), false);
        // ColorizeEditRunnable2 kind 1 always follows: 2000 ms later through DispatchRunnable kind
        // 7 when an ad showed, otherwise at once.
        ColorizeEditRunnable2 next = new ColorizeEditRunnable2(activity, 1);
        if (adShowed) {
            ThreadUtil.postDelayed(new DispatchRunnable(activity, next, 7), 2000L);
        } else {
            next.run();
        }
    }

    /**
     * Shows the bitmap without restart or whole-view contrast, applies the current mode's
     * parameters for the given denoise flag and refreshes the sliders to match.
     */
    public static void showResult(ColorizeEditActivity activity, Bitmap bitmap, boolean isStrengthenDeNoise) {
        activity.editView.setImageWithLabels(bitmap, false, false, false);
        activity.applyParams(activity.getParamsForMode(activity.currentMode, isStrengthenDeNoise));
        activity.getCustomizePanel(activity.currentMode).syncFromParam();
    }

    /**
     * Opens the store page through the market scheme; when no app handles it, a browser URL for
     * the same package is tried, and a failure there reaches the caller, which catches it.
     */
    public static void makeRequestRate(ColorizeEditActivity activity, String packageName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent goToWeb = new Intent(Intent.ACTION_VIEW, webUri);
            goToWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToWeb);
        }
    }

    /**
     * Only in debug builds with logging on; new text is appended to what the view already shows.
     */
    public static void appendLog(ColorizeEditActivity activity, String text) {
        if (BaseApplication.debugMode && ScreenUtils.logEnabled) {
            String old = activity.logTv.getText().toString();
            activity.logTv.setText(old + text);
        }
    }

    /**
     * Field-to-filter mapping: lightLevel to exposure, colorLevel to contrast, tintLevel to
     * ambiance, warmLevel to white balance, coolLevel to vibrance and fadeLevel to saturation.
     */
    public final void applyParams(SliderValues p) {
        exposureFilter.setProgress(p.lightLevel);
        contrastFilter.setProgress(p.colorLevel);
        ambianceFilter.setProgress(p.tintLevel);
        // The white balance index is set before its progress on every call.
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(p.warmLevel);
        vibranceFilter.setProgress(p.coolLevel);
        saturationFilter.setProgress(p.fadeLevel);
        // Without this request the new filter values would not show until the next render.
        editView.requestGpuRender();
    }

    /**
     * Reached from the back paths, from the progress dialog's onWaitHere and from a successful
     * result for request 102.
     */
    public final void startProcessing() {
        // A history project is not new, so only a fresh one raises the shared created flag.
        if (!fromHistory) {
            AppContext.newProjectCreated = true;
        }

        // freeze screen
        topLoading.setVisibility(View.VISIBLE);
        // The overlay blocks the screen while ColorizeEditTask kind 0 runs in the background.
        ThreadUtil.runInBackground(new ColorizeEditTask(this, 0));
    }

    public final void saveProject() {
        // Model projects are never saved.
        if (project.isModel) {
            return;
        }

        // take the result of the current mode first, then fall back to the others
        int mode = this.currentMode;
        // Example: in mode 1 with no strengthen result but a visible basic one, loadBasicResult
        // supplies the original bitmap with defaultParam and sets curMode to 0.
        if (mode == 0) {
            loadBasicResult();
            if (resultBitmap == null) {
                loadStrengthenResult();
            }
            if (resultBitmap == null) {
                loadServerResult();
            }
        } else if (mode == 1) {
            loadStrengthenResult();
            if (resultBitmap == null) {
                loadBasicResult();
            }
            if (resultBitmap == null) {
                loadServerResult();
            }
        } else if (mode == 2) {
            loadServerResult();
            if (resultBitmap == null) {
                loadBasicResult();
            }
            if (resultBitmap == null) {
                loadStrengthenResult();
            }
        }

        // With no result or no parameters, no cover is written and curMode keeps the current mode.
        Bitmap bitmap = resultBitmap;
        if (bitmap != null && resultParam != null) {
            // recolor a small copy as the project cover
            int coverW = 300;
            // The cover is 300 px wide with the height scaled to keep the ratio; a 1200 by 1600
            // result gives 300 * 1600 / 1200 = 400.
            int coverH = (int) ((float) (bitmap.getHeight() * coverW) / resultBitmap.getWidth());

            Bitmap resized = BitmapUtil.resizeBitmap(bitmap, coverW, coverH);
            if (resized != null) {
                Bitmap recolored = ImageFilters.colorize(resized, resultParam);
                // Only the recolored copy is saved, so the resized one is recycled once the
                // recolor has been made from it.
                if (!resized.isRecycled()) {
                    resized.recycle();
                }

                if (recolored != null) {
                    final String root = MediaUtil.projectsDir + File.separator + project.id;

                    // The cover takes a .jpg name only for the jpeg save type; any other type gets
                    // .png.
                    final String path = "jpeg".equals(project.saveMimeType) ?
                            root + File.separator + "colorize_cover.jpg" :
                            root + File.separator + "colorize_cover.png";

                    // coverPath changes only when the write succeeds, so a failed write keeps the
                    // previous cover.
                    if (BitmapUtil.saveBitmap(recolored, path, project.saveMimeType)) {
                        projectColorization.coverPath = path;
                    }

                    BitmapUtil.recycleBitmap(recolored);
                }
            }
        } else {
            projectColorization.curMode = currentMode;
        }

        // Writes the project data first, then queues the project itself with DataManager.
        if (project != null) {
            saveProjectData();
            DataManager.getInstance().queueSave(project, 1);
        }

        // remove image cache
        resultBitmap = null;
        resultParam = null;
    }

    /**
     * Created once; its free-credit path needs a network connection and an ad left for today, each
     * failure ending with a toast.
     */
    public final AddCreditDialog getAddCreditDialog() {
        if (addCreditDialog == null) {
            addCreditDialog = new AddCreditDialog(this, new ColorizeCreditTask(this) {
                @Override
                public final void onGetFreeCredit() {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ToastUtil.showToastWithDuration(getString(R.string.add_credit_no_network_tip),
                                Toast.LENGTH_SHORT);
                        return;
                    }

                    if (!UserManager.getInstance().canWatchAdToday()) {
                        ToastUtil.showToastWithDuration(getString(R.string.add_credit_limit), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Skipping is allowed here, so a failed interstitial counts toward the
                    // three-failure credit grant instead of running the task.
                    Runnable task = new TaskRunnable(this, 12);
                    Runnable adTask = new b_2(this, 12);
                    showRewardAdOrRun(task, adTask, true);
                }

                @Override
                public final void removeAd() {
                    showPaywall("ColorizeAddingChanceInterruptedDialog");
                }

                @Override
                public final void onClose() {
                }
            });
        }

        return addCreditDialog;
    }

    /**
     * curMode becomes 0 whenever the basic result is visible, even if the cached original is
     * missing and nothing is loaded.
     */
    public final void loadBasicResult() {
        if (projectColorization.isColorizeVisible) {
            projectColorization.curMode = 0;

            if (EnhanceController.getInstance().getBasicOriginal() != null) {
                resultBitmap = EnhanceController.getInstance().getBasicOriginal();
                resultParam = defaultParam;
            }
        }
    }

    /**
     * One dialog is shared; each call replaces both runnables, so the latest caller's actions
     * apply and passing null clears them.
     */
    public final CancelConfirmDialog getLoadingDialog(Runnable confirmTask, Runnable cancelTask) {
        if (loadingDialog == null) {
            loadingDialog = new CancelConfirmDialog(this);
        }

        loadingDialog.onConfirm = confirmTask;
        loadingDialog.onCancel = cancelTask;
        return loadingDialog;
    }

    /**
     * Returns the only customize panel, prepared with the parameters of the given mode.
     */
    public final ColorizeFilterPanel getCustomizePanel(int mode) {
        // Returns the only panel, created once on rlMain. Its reset defaults follow currentMode,
        // not the mode argument: mode 1 gets createDefaultColorizeParam, any other mode a blank
        // SliderValues.
        if (filterPanel == null) {
            filterPanel = new ColorizeFilterPanel(this, rlMain, filterListener);
        }

        SliderValues emptyParam = new SliderValues();
        SliderValues panelDefault = currentMode == 1 ? ImageFilters.createDefaultColorizeParam() : emptyParam;

        filterPanel.defaultParam = panelDefault;

        // The panel holds the project's own parameter object, so slider edits change the project's
        // values in place; mode 0 leaves the panel's previous set as it was.
        if (mode == 1) {
            boolean isDeNoise = projectColorization.isStrengthenDeNoise;
            filterPanel.param = isDeNoise ? projectColorization.strengthenDeNoiseParam
                    : projectColorization.strengthenNotDeNoiseParam;
            filterPanel.denoiseOn = isDeNoise;
            filterPanel.simpleMode = true;
        } else if (mode == 2) {
            filterPanel.param = projectColorization.serverParam;
            filterPanel.denoiseOn = false;
            filterPanel.simpleMode = false;
        }

        return filterPanel;
    }

    /**
     * Closing the tip dialog opens the finish-confirm dialog, created on first need.
     */
    public final EditTipDialog getEditTipDialog() {
        if (editTipDialog == null) {
            editTipDialog = new EditTipDialog(this, new EditTipDialog.EditTipListener() {
                @Override
                public final void onClose() {
                    if (finishConfirmDialog == null) {
                        finishConfirmDialog = new FinishConfirmDialog(ColorizeEditActivity.this,
                                new ColorizeEditCallback(ColorizeEditActivity.this));
                    }

                    finishConfirmDialog.show();
                }

                @Override
                public final void onConfirm() {
                }

                @Override
                public final void onDismiss() {
                }
            });
        }

        return editTipDialog;
    }

    public final DownloadingDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadingDialog(this);
        }

        return downloadDialog;
    }

    /**
     * rateEnabled guards both actions; onRate clears it first, so a second tap cannot open the
     * store again.
     */
    public final MotivationRateDialog getWeeklyRatingDialog() {
        if (ratingDialog == null) {
            ratingDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {

                // close
                @Override
                public final void onLater() {
                    // Dismissing after a rate tap does nothing more.
                    if (!ratingDialog.rateEnabled) {
                        return;
                    }

                    AnalyticsHelper.logEventWithValue("激励性评星_关闭", "1.4");

                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    Log.e("ColorizeEditActivity", "onFinish: 放弃获得7天vip 开始增强");

                    // Counts each start made without subscribing, then starts the run that fits
                    // the mode: the server chain in mode 2, the basic enhance otherwise.
                    MmkvPrefs.putInt2("enhance_times_without_subscribe",
                            MmkvPrefs.getInt2("enhance_times_without_subscribe", 0) + 1);

                    if (currentMode == 2) {
                        runServerChain();
                    } else {
                        startBasicEnhance();
                    }
                }

                // confirm
                @Override
                public final void onRate() {
                    MotivationRateDialog dialog = ratingDialog;
                    if (!dialog.rateEnabled) {
                        return;
                    }

                    // onResume reads the pending flag and the time to decide whether the visit
                    // counts as a rating.
                    dialog.rateEnabled = false;

                    AnalyticsHelper.logEventWithValue("激励性评星_五星好评", "1.4");

                    weeklyRatePending = true;
                    rateRequestTime = System.currentTimeMillis();
                    try {
                        makeRequestRate(ColorizeEditActivity.this, getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return ratingDialog;
    }

    /**
     * Labels are fixed when the dialog is first built, from the subscription state at that moment.
     */
    public final StarRateDialog getThreeTimesRatingDialog() {
        if (rateDialog == null) {
            rateDialog = new StarRateDialog(this, new StarRateDialog.StarRateListener() {
                @Override
                public final void onYes() {
                    AnalyticsHelper.logEventWithValue("激励性评星_三次免费试用机会_Ok", "4.7");

                    threeTimesRatePending = true;
                    rateRequestTime = System.currentTimeMillis();
                    MarketUtil.openStore(getPackageName());
                }

                @Override
                public final void onNo() {
                    AnalyticsHelper.logEventWithValue("激励性评星_三次免费试用机会_No", "4.7");
                }
            });

            // Subscribers and others get different prompt texts with the same two buttons.
            if (UserManager.getInstance().hasActiveSubscription()) {
                rateDialog.setLabels(getString(R.string.new_rate_content4),
                        getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
            } else {
                rateDialog.setLabels(getString(R.string.new_rate_content7),
                        getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
            }
        }

        return rateDialog;
    }

    /**
     * Shown before a server run that has no cached preprocessed file.
     */
    public final PreProcessDialog getPreprocessDialog() {
        if (preprocessDialog == null) {
            preprocessDialog = new PreProcessDialog(this, new MultiCallbackAdapter(this, 2));
        }
        return preprocessDialog;
    }

    /**
     * The dialog starts from the server task's state, or 1 when there is none; later states arrive
     * through applyState in onServerTaskEvent.
     */
    public final EnhanceProcessDialog3 getServerProgressDialog() {
        if (serverProgressDialog == null) {
            StatusBase enhanceServerTask = project.enhanceServerTask;
            int state = enhanceServerTask != null ? enhanceServerTask.state : 1;

            serverProgressDialog = new EnhanceProcessDialog3(this, state,
                    new EnhanceProcessDialog3.Callback2() {
                        // Opens the shared loading dialog with its confirm and cancel runnables.
                        @Override
                        public final void onCheckLater() {
                            androidx.core.app.a_2 confirmTask = new androidx.core.app.a_2(this, 11);
                            androidx.core.widget.c_2 cancelTask = new androidx.core.widget.c_2(this, 9);
                            getLoadingDialog(confirmTask, cancelTask).show();
                            AnalyticsHelper.logEventWithValue("黑白上色_超分_loading弹窗_中止", "2.6");
                        }

                        // Goes back to startProcessing and posts an IntItemHolder with 2.
                        @Override
                        public final void onWaitHere() {
                            startProcessing();
                            EventBus.getDefault().post(new IntItemHolder(2));
                            AnalyticsHelper.logEventWithValue("黑白上色_超分_loading弹窗_历史", "2.6");
                        }

                        // Hides the toolbar and brings back the tip text, which reopens this
                        // dialog when tapped.
                        @Override
                        public final void onAbort() {
                            processTipView.setVisibility(View.VISIBLE);
                            updateToolbar(false);
                            AnalyticsHelper.logEventWithValue("黑白上色_超分_loading弹窗_等待", "2.6");
                        }
                    });
        }
        return serverProgressDialog;
    }

    /**
     * Confirm retries the ad start through watchAdAndStart; skip opens the paywall.
     */
    public final AdDialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AdDialog(this,
                    new AdDialog.AdDialogListener() {

                        @Override
                        public final void onConfirm() {
                            AnalyticsHelper.logEventWithValue("黑白上色_退出处理广告_重看", "1.7");
                            watchAdAndStart(ColorizeEditActivity.this);
                        }

                        @Override
                        public final void onSkip() {
                            AnalyticsHelper.logEventWithValue("黑白上色_退出处理广告_移除", "1.7");
                            showPaywall("ColorizeProcessingInterruptedDialog");
                        }

                        @Override
                        public final void onShown() {
                            AnalyticsHelper.logEventWithValue("黑白上色_退出处理广告", "1.7");
                        }

                        @Override
                        public final void onClose() {
                            AnalyticsHelper.logEventWithValue("黑白上色_退出处理广告_关闭", "1.7");
                        }
                    });
        }

        return exitDialog;
    }

    public final LoadingDialog5 getWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new LoadingDialog5(this);
        }

        return waitDialog;
    }

    public final void loadServerResult() {
        StatusBase enhanceServerTask = project.enhanceServerTask;
        // Only a finished server task counts (state 11, as onServerFinished stores it). Its
        // parameters come from the server parameter set.
        if (enhanceServerTask != null && enhanceServerTask.state == 11) {
            projectColorization.curMode = 2;
            resultBitmap = EnhanceController.getInstance().getBasicBitmapB();
            resultParam = getParamsForMode(2, false);
        }
    }

    /**
     * The denoise flag picks both the bitmap and the parameter set: the preview with the denoise
     * set, or the original with the other set.
     */
    public final void loadStrengthenResult() {
        if (projectColorization.isStrengthenColorizeVisible) {
            projectColorization.curMode = 1;

            if (projectColorization.isStrengthenDeNoise) {
                resultBitmap = EnhanceController.getInstance().getBasicPreview();
                resultParam = projectColorization.strengthenDeNoiseParam;
            } else {
                resultBitmap = EnhanceController.getInstance().getBasicOriginal();
                resultParam = projectColorization.strengthenNotDeNoiseParam;
            }
        }
    }

    public final void showPaywall(String fromPlace) {
        // Remembers a paywall visit made with a server result, for the rating prompt in onResume.
        if (currentMode == 2 && EnhanceController.getInstance().getBasicBitmapB() != null) {
            serverPaywallPending = true;
        }

        NavUtil.startTargetActivity(this, fromPlace);
    }

    /**
     * Builds the colorize task once from onCreate; an uncropped history project reuses its saved
     * results.
     */
    public final void startServerTask() {
        EnhanceController controller = EnhanceController.getInstance();
        // reuse the saved results when an uncropped project is reopened from history
        boolean reuseResult = fromHistory && !cropped;

        // The listener's callbacks mostly hand UI work to runOnUiThread; each first checks that
        // the screen is still alive where it touches it.
        ColorizeProcessTask listener = new ColorizeProcessTask(this) {
            @Override
            public final void onServerFinished() {
                // A server result counts only while the screen lives, is in mode 2 and a server
                // run was requested; otherwise it is dropped and switchMode fetches it again when
                // mode 2 is next shown.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (currentMode != 2) {
                    return;
                }

                if (!serverRequested) {
                    return;
                }

                // State 11 is what loadServerResult looks for when choosing the server result to
                // save.
                project.enhanceServerTask.state = 11;
                MmkvPrefs.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                EventBus.getDefault().post(new TimedItem(project.id, project.enhanceServerTask, false));

                // The project remembers server mode and its data is saved before the UI step runs.
                projectColorization.curMode = currentMode;
                saveProjectData();

                runOnUiThread(new TaskRunnable(this, 10));
                AnalyticsHelper.logEventWithValue("黑白上色_超分_处理成功弹窗", "2.6");
            }

            @Override
            public final void onLog(String text) {
                // Log lines reach the screen only in debug builds.
                if (!BaseApplication.debugMode) {
                    return;
                }

                runOnUiThread(new androidx.core.content.res.a_2(this, text, 9));
            }

            @Override
            public final void onFinish(boolean success) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A visible result is never hidden: the flags change only when that mode had no
                // visible result, and the visible flag follows the run's outcome.
                if (strengthenTaskType == 0) { // basic
                    if (!projectColorization.isColorizeVisible) {
                        projectColorization.isColorizeOver = true;
                        projectColorization.isColorizeVisible = serverTaskSucceeded;
                    }
                } else if (strengthenTaskType == 1) { // strengthen
                    if (!projectColorization.isStrengthenColorizeVisible) {
                        projectColorization.isStrengthenColorizeOver = true;
                        projectColorization.isStrengthenColorizeVisible = serverTaskSucceeded;
                    }
                }

                // The project is saved after every finish, whether or not a flag changed.
                saveProjectData();

                runOnUiThread(new androidx.core.app.a_2(this, 10));
            }

            @Override
            public final void onProgress(float progress) {
                getEditTipDialog().setProgress(progress);
            }

            @Override
            public final void onCancelled() {
                ToastUtil.showToastWithDuration(getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                runOnUiThread(new androidx.core.widget.c_2(this, 8));
            }

            // Both outcome flags are passed on to ColorizeResultRunnable on the UI thread.
            @Override
            public final void onLoaded(boolean success, boolean colorful) {
                runOnUiThread(new ColorizeResultRunnable(this, success, colorful));
            }

            public final void onStateChanged(boolean success) {
            }
        };

        // The task is registered on the controller before its load step is started, so
        // downloadServerResult can find it.
        controller.project = project;
        BasicEnhanceTask task = new BasicEnhanceTask(project, reuseResult, controller.tempBitmap, listener);
        controller.setTask(task);
        // The load step reads the photo and saved results, then the listener hears onLoaded.
        ThreadUtil.runInBackground(new TaskRunner2(task, 13));
    }

    /**
     * Pro users lose the badge and the save icon moves to the end with a 15 dp margin; others see
     * the badge and a centered save icon.
     */
    public final void updateProBadge() {
        if (PurchaseManager.isPro()) {
            rlPro.setVisibility(View.GONE);

            // adjust pos
            RelativeLayout.LayoutParams saveLayoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            saveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            saveLayoutParams.setMarginEnd(ScreenUtils.dp2px(15.0F));
            btnSave.setLayoutParams(saveLayoutParams);
        } else {
            rlPro.setVisibility(View.VISIBLE);

            // adjust pos
            RelativeLayout.LayoutParams saveLayoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            saveLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            saveLayoutParams.setMarginEnd(ScreenUtils.dp2px(0.0F));
            btnSave.setLayoutParams(saveLayoutParams);

            ivLantern.setVisibility(View.GONE);
            ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
        }
    }

    /**
     * Shows a rewarded ad when one is loaded, otherwise falls back to an interstitial.
     *
     * @return whether an ad was shown
     */
    public final boolean showRewardAdOrRun(Runnable task, Runnable adTask, boolean isSkipAd) {
        // Set before either path; it is cleared only when no interstitial shows in runAfterAd.
        adPending = true;

        boolean adShowed;
        // A rewarded ad is used only when ads are not disabled and one is loaded; otherwise
        // runAfterAd tries an interstitial.
        if (!AnalyticsHelper.isAdDisabled() && RewardedAdManager.getInstance().isLoaded()) {
            adShowed = RewardedAdManager.getInstance().show(this,
                    new ColorizeCallback(this, isSkipAd, task, adTask));
            adFailCount = 0;
        } else {
            adShowed = runAfterAd(task, isSkipAd);
        }
        return adShowed;
    }

    /**
     * Offers to start after an ad; the countdown event is logged only for new projects.
     */
    public final void showCountDownDialog() {
        if (!fromHistory) {
            AnalyticsHelper.logEventWithValue("黑白上色_倒计时弹窗", "1.7");
        }

        new CreateTaskDialog(this, new CreateTaskDialog.CreateTaskListener() {
            @Override
            public final void onWatchAd() {
                // In server mode the ad path is open only to pro users or those with a server
                // trial, and it spends one trial first.
                if (currentMode == 2) {
                    if (!PurchaseManager.isPro() && !UserManager.getInstance().hasServerTrial()) {
                        return;
                    }
                    UserManager.getInstance().consumeOneTime();
                }

                watchAdAndStart(ColorizeEditActivity.this);
            }

            @Override
            public final void onRemoveAd() {
                AnalyticsHelper.logEventWithValue("黑白上色_任务弹窗_移除广告", "3.6");
                pendingShow = true;
                showPaywall("ColorizeWatchAdCountDownTipDialog");
            }

            @Override
            public final void onClose() {
            }
        }).show();
    }

    /**
     * A non-compliant project gets the inherited dialog and no run.
     */
    public final void startServerEnhance() {
        if (project.isNonCompliance()) {
            getDialog().show();
            return;
        }

        logEnhanceStart();

        if (PurchaseManager.isPro()) {
            AnalyticsHelper.logEventWithValue("编辑页_黑白上色_超分_开始_"
                    + PurchaseManager.getProLevel(), "3.7");
        }

        // Clears the cancel flag and marks the start button busy before any background work.
        serverCancelled = false;

        setServerStartState(true);

        // a cached preprocessed file lets the task skip the preprocess dialog
        StatusBase enhanceServerTask = project.enhanceServerTask;
        boolean hasCache = enhanceServerTask != null &&
                !TextUtils.isEmpty(enhanceServerTask.label) &&
                !TextUtils.isEmpty(enhanceServerTask.path) &&
                !enhanceServerTask.isFailed() &&
                new File(enhanceServerTask.label).exists();

        // Example: a label and path that are set on an unfailed task but whose label file was
        // deleted make hasCache false, so the preprocess dialog shows again.
        if (!hasCache) {
            AnalyticsHelper.logEventWithValue("黑白上色_超分_预处理弹窗", "2.6");

            getPreprocessDialog().show();
        }

        // TaskRunnable2 kind 0 gets the cache flag and runs off the UI thread.
        ThreadUtil.runInBackground(new TaskRunnable2(this, hasCache, 0));
    }

    /**
     * Logs what changed, then saves through a background ColorizeEditRunnable kind 0 behind the
     * wait dialog.
     */
    public final void reportParamChange() {
        // A rapid second tap is ignored.
        if (ScreenUtils.isFastClick()) {
            return;
        }

        // For subscribers in server mode, when the prompter allows a first prompt, the rating
        // dialog is shown and this call saves nothing.
        if (currentMode == 2 && UserManager.getInstance().hasActiveSubscription()
                && RatingPrompter.Holder.instance.shouldShowFirstPrompt()) {
            rateDialogShown = true;
            getThreeTimesRatingDialog().showAndTrack(true);
            return;
        }

        if (currentMode == 1) {
            ProjectColorization p = projectColorization;
            // With denoise on, the set is compared with the defaults field by field; with denoise
            // off, a change is always logged.
            if (p.isStrengthenDeNoise) {
                SliderValues p2 = p.strengthenDeNoiseParam;
                SliderValues defaults = ImageFilters.createDefaultColorizeParam();
                if (p2.lightLevel == defaults.lightLevel && p2.colorLevel == defaults.colorLevel
                        && p2.tintLevel == defaults.tintLevel && p2.warmLevel == defaults.warmLevel
                        && p2.coolLevel == defaults.coolLevel && p2.fadeLevel == defaults.fadeLevel) {
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_参数无变化_保存", "2.1");
                } else {
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_参数变化_保存", "2.1");
                }
            } else {
                AnalyticsHelper.logEventWithValue("黑白上色_Advanced_参数变化_保存", "2.1");
            }
        } else if (currentMode == 2) {
            SliderValues p2 = projectColorization.serverParam;

            // 50 on every slider counts as unchanged. Example: lightLevel 60 with the rest at 50
            // logs the change event and one event for that slider.
            if (p2.lightLevel == 50 && p2.colorLevel == 50
                    && p2.tintLevel == 50 && p2.warmLevel == 50
                    && p2.coolLevel == 50 && p2.fadeLevel == 50) {
                AnalyticsHelper.logEventWithValue("黑白上色_超分_参数无变化_保存", "2.6");
            } else {
                AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存", "2.6");

                if (p2.lightLevel != 50) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存_曝光度", "2.6");
                }

                if (p2.colorLevel != 50) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存_对比度", "2.6");
                }

                if (p2.tintLevel != 50) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存_氛围", "2.6");
                }

                if (p2.warmLevel != 50) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存_色温", "2.6");
                }

                if (p2.coolLevel != 50) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存_亮丽度", "2.6");
                }

                if (p2.fadeLevel != 50) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_参数变化_保存_饱和度", "2.6");
                }
            }
        }

        // The wait dialog stays until the save step or onResume dismisses it.
        getWaitDialog().show();

        ThreadUtil.runInBackground(new ColorizeEditRunnable(this, 0));
    }

    public final void saveProjectData() {
        Project project = this.project;
        if (project != null && !project.isModel) {
            // The basic original goes in only once basic is over, the preview only once strengthen
            // is over; otherwise null is passed for each.
            DataManager.getInstance().saveColorizeProject(this.project, EnhanceController.getInstance().getOrBlankBitmap(),
                    (projectColorization.isColorizeOver ?
                            EnhanceController.getInstance().getBasicOriginal() : null),
                    (projectColorization.isStrengthenColorizeOver ?
                            EnhanceController.getInstance().getBasicPreview() : null));
        }
    }

    /**
     * Updates the ui for the selected mode.
     *
     * @param goingToFinish skips the server task handling
     */
    public final void switchMode(int mode, boolean restart, boolean goingToFinish) {
        // Set first, because updateModeSelection and the button and toolbar updates all read
        // currentMode.
        currentMode = mode;

        // update icon selection
        rlBasicMode.setSelected(mode == 0);
        rlStrengthenMode.setSelected(currentMode == 1);
        serverMode.setSelected(currentMode == 2);

        updateModeSelection();

        boolean colorized;

        // A mode counts as colorized from its visible flag, or in server mode from a done server
        // task.
        if (currentMode == 0) {
            colorized = projectColorization.isColorizeVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (currentMode == 1) {
            colorized = projectColorization.isStrengthenColorizeVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (currentMode == 2) {
            StatusBase task = project.enhanceServerTask;
            colorized = task != null && task.isDone();
        } else {
            colorized = false;
        }

        updateStartButtons(colorized);
        updateToolbar(colorized);

        // update image
        Bitmap displayedImage = null;
        // A non-zero pending contrast mode is stored for the mode being entered. At 0 the stored
        // mode decides instead: 1 forces restart, 2 forces the whole view. Example:
        // basicContrastMode 2 with 0 pending gives restart false and goWhole true.
        int pendingMode = editView.getContrastMode();
        boolean goWhole;

        if (currentMode == 0 && projectColorization.isColorizeVisible) {
            if (pendingMode != 0) {
                basicContrastMode = pendingMode;
                goWhole = false;
            } else {
                restart = basicContrastMode == 1;
                goWhole = !restart;
            }

            applyParams(getParamsForMode(0, false));
            displayedImage = EnhanceController.getInstance().getBasicOriginal();
        } else if (currentMode == 1 && projectColorization.isStrengthenColorizeVisible) {
            if (pendingMode != 0) {
                advancedContrastMode = pendingMode;
                goWhole = false;
            } else {
                restart = advancedContrastMode == 1;
                goWhole = !restart;
            }

            applyParams(getParamsForMode(1, projectColorization.isStrengthenDeNoise));
            displayedImage = projectColorization.isStrengthenDeNoise ?
                    EnhanceController.getInstance().getBasicPreview()
                    : EnhanceController.getInstance().getBasicOriginal();
        } else if (currentMode == 2 && colorized) {
            if (pendingMode != 0) {
                serverContrastMode = pendingMode;
                goWhole = false;
            } else {
                restart = serverContrastMode == 1;
                goWhole = !restart;
            }

            applyParams(getParamsForMode(2, false));
            displayedImage = EnhanceController.getInstance().getBasicBitmapB();
        } else {
            // Without a result the view gets a null image, so it shows nothing colorized.
            goWhole = false;
        }

        editView.setImageWithLabels(displayedImage, false, restart, goWhole);

        // Entering server mode without a result picks up the task's state, unless the screen is
        // about to finish.
        if (currentMode == 2 && !colorized && !goingToFinish) {
            Project project = this.project;

            StatusBase task = project.enhanceServerTask;
            // No server task yet means nothing to show.
            if (task == null) {
                return;
            }

            if (project.isNonCompliance()) {
                getDialog().show();
                setServerStartState(false);
                return;
            }

            // A succeeded task is downloaded now, an active one shows the tip text and a finished
            // one updates its UI.
            if (task.isSuccess()) {
                downloadServerResult(task);
            } else if (task.isActive()) {
                processTipView.setVisibility(View.VISIBLE);
            } else if (task.isFinished()) {
                updateServerTaskUi(task);
            }
        }
    }

    public final SliderValues getParamsForMode(int mode, boolean isStrengthenDeNoise) {
        // Model projects and basic mode always use defaultParam.
        if (project.isModel) {
            return defaultParam;
        }

        if (mode == 0) {
            return defaultParam;
        }

        if (mode == 2) {
            return projectColorization.serverParam;
        }

        // Any other mode, 1 in practice, gets the strengthen set picked by the denoise flag; the
        // live objects are returned, so edits change the project.
        return isStrengthenDeNoise ? projectColorization.strengthenDeNoiseParam
                : projectColorization.strengthenNotDeNoiseParam;
    }

    /**
     * Links ConfigSyncTask kind 1, then ShowAdTask kind 2, then ColorizeEditRunnable2 kind 0
     * wrapped in a RunnableTask, and starts the head.
     */
    public final void runServerChain() {
        AudioPlayerTask chain = new ConfigSyncTask(this, 1);
        ShowAdTask adTask = new ShowAdTask(this, 2);
        RunnableTask proShowTask = new RunnableTask(new ColorizeEditRunnable2(this, 0));

        // append each task to the end of the chain
        AudioPlayerTask tail = chain;
        // Each task is added by walking to the current tail, so any next links the head already
        // holds stay in front of it.
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = adTask;

        tail = chain;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = proShowTask;

        chain.start();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the touch as handled, so no view receives it.
        if (touchFreezed) {
            // mask all touches
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * onViewClick and switchMode read the selection as "a server run is in progress".
     */
    public final void setServerStartState(boolean processing) {
        serverStartBtn.setSelected(processing);
        serverStartBtn.setText(processing ? R.string.server_enhance_processing
                : R.string.edit_activity_start);
    }

    public final void updateStartButtons(boolean completed) {
        // In server mode the basic start buttons hide and the server start shows.
        if (currentMode == 2) {
            btnStart.setVisibility(View.GONE);
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(View.GONE);

            serverStartBtn.setVisibility(View.VISIBLE);

            StatusBase serverTask = project.enhanceServerTask;
            // With no pro, no trial, no trial used on this project and no live task, the locked
            // look is kept and the start button stays visible.
            if (!PurchaseManager.isPro() && !UserManager.getInstance().hasServerTrial()
                    && !project.useServerTrial && (serverTask == null || serverTask.isFailed())) {
                customeBtn.setBackground(ContextCompat.getDrawable(this,
                        R.drawable.shape_yellow_btn));
            } else {
                serverStartBtn.setVisibility(completed ? View.GONE : View.VISIBLE);

                StatusBase task = project.enhanceServerTask;
                // A task in any positive state other than 10 keeps the button in its processing
                // form.
                if (task != null && task.state != 10 && task.state > 0) {
                    setServerStartState(true);
                }

                customeBtn.setBackground(ContextCompat.getDrawable(this,
                        R.drawable.shape_ok_btn));
            }
        } else {
            customeBtn.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.shape_ok_btn));
            serverStartBtn.setVisibility(View.GONE);
            btnStart.setVisibility(completed ? View.GONE : View.VISIBLE);
        }

        // This last step decides customize and enhanced visibility: modes 1 and 2 on non-model
        // projects show customize once complete, every other case shows the enhanced badge.
        if ((currentMode != 1 && currentMode != 2) || project.isModel) {
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(completed ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(View.GONE);
            customeBtn.setVisibility(completed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Contrast, save and preview controls appear only with a processed result.
     */
    public final void updateToolbar(boolean processed) {
        btnChangeContrast.setVisibility(processed ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(processed ? View.VISIBLE : View.GONE);
        btnSave.setSelected(processed);

        btnPreview.setVisibility(processed ? View.VISIBLE : View.GONE);

        Project project = this.project;
        // Model projects only swap the headline, never the crop icon.
        if (project.isModel) {
            tvHeadline.setVisibility(processed ? View.GONE : View.VISIBLE);
        } else {
            // The crop icon is offered only while showToolbar holds and the server task needs no
            // saving or has failed; otherwise the headline shows until a result exists.
            if (showToolbar) {
                if (!project.isEnhanceServerTaskShouldSave()
                        || (project.enhanceServerTask != null && project.enhanceServerTask.isFailed())) {
                    tvHeadline.setVisibility(View.GONE);
                    ivCrop.setVisibility(processed ? View.GONE : View.VISIBLE);
                    return;
                }
            }
            ivCrop.setVisibility(View.GONE);
            tvHeadline.setVisibility(processed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns whether an interstitial showed; the task then runs through DelayedRunCallback.
     */
    public final boolean runAfterAd(Runnable task, boolean isSkipAd) {
        boolean showed = AdManager.instance.showInterstitial(this, new DelayedRunCallback(task, 0));
        // No interstitial: without skipping, the task runs at once; with skipping, failures are
        // counted.
        if (!showed) {
            adPending = false;

            // Example: the first two failures show a load-failed toast; the third resets the
            // count, grants one ad credit to non-pro users and toasts when credits are now
            // available.
            if (!isSkipAd) {
                task.run();
            } else if (++adFailCount >= 3) {
                // grant a credit after three failed interstitials
                adFailCount = 0;
                adFlag = false;

                if (!PurchaseManager.isPro()) {
                    UserManager.getInstance().addAdTimes();
                }

                if (hasCredits()) {
                    Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                }
            } else {
                String text = getString(R.string.load_ad_fail2);
                ToastHelper.instance.showText(text);
            }
        } else {
            // A shown interstitial restarts the failure count.
            adFailCount = 0;
        }
        return showed;
    }

    /**
     * The dialog view is built once and kept for later calls; stamp chooses the mode it opens
     * with.
     */
    public final void showQueryModelDialog(int stamp) {
        if (queryModelDialog == null) {
            queryModelDialog = new QueryModelDialogView(this, 1, project.isModel);
            queryModelDialog.setCallback(new QueryModelDialogView.DialogViewListener() {

                // After the paywall, needRefreshOnResume lets a purchase message start the server
                // chain.
                @Override
                public final void onVipClick() {
                    needRefreshOnResume = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_pro_upgrade", "2.5");
                    switchMode(2, false, false);
                    showPaywall("FromServerColorizeStartBtn");
                }

                // The confirmed stamp becomes the mode; a mode that already has a result only
                // shows the toast, otherwise its run starts.
                @Override
                public final void onConfirm(int stamp) {
                    if (stamp == 0) {
                        AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_basic_开始", "2.5");
                    } else if (stamp == 1) {
                        AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_advanced_开始", "2.5");
                    } else if (stamp == 2) {
                        AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_pro_开始", "2.5");
                    }

                    queryModelDialog.hide();

                    switchMode(stamp, false, false);

                    if (currentMode == 0) {
                        if (project.projectColorization.isColorizeVisible) {
                            showCompleteToast();
                        } else {
                            startBasicEnhance();
                        }
                    } else if (currentMode == 1) {
                        if (project.projectColorization.isStrengthenColorizeVisible) {
                            showCompleteToast();
                        } else {
                            startBasicEnhance();
                        }
                    } else if (currentMode == 2) {
                        // In server mode a running task opens its progress dialog instead of
                        // starting a new chain.
                        StatusBase serverTask = project.enhanceServerTask;
                        if (serverTask != null && serverTask.isDone()) {
                            showCompleteToast();
                        } else if (serverStartBtn.isSelected()) {
                            processTipView.setVisibility(View.INVISIBLE);
                            getServerProgressDialog().show();
                        } else {
                            runServerChain();
                        }
                    }
                }

                @Override
                public final void onSelectClick() {
                    new AlbumSLSelectDialog(ColorizeEditActivity.this, 1).show();
                }

                @Override
                public final void onDismiss() {
                }
            });

            // Added to rlMain at full size after its other children, so it draws above them.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // dialog above all
            rlMain.addView(queryModelDialog, layoutParams);
        }

        queryModelDialog.show(stamp);
    }

    /**
     * Does nothing in server mode or on a fast repeated tap; otherwise the reminder shows before
     * ColorizeTask kind 0 continues.
     */
    public final void startBasicEnhance() {
        // Cleared first, so a later purchase message does not start the server chain too.
        needRefreshOnResume = false;

        if (currentMode != 2 && !ScreenUtils.isFastClick()) {
            FriendlyReminder.getInstance().showReminder(this, 7, new ColorizeTask(this, 0));
        }
    }

    public final void showEditTip() {
        ratingDialogPending = false;
        editView.restoreVertices();
        boolean isModel = project.isModel;
        // Model projects keep the tip 2000 ms and others 600 ms.
        int duration;
        if (isModel) {
            duration = 2000;
        } else {
            duration = 600;
        }

        if (isModel) {
            EditTipDialog dialog = getEditTipDialog();
            dialog.duration = duration;
            dialog.show();
        } else if (currentMode == 0 && EnhanceController.getInstance().getBasicOriginal() != null) {
            EditTipDialog dialog = getEditTipDialog();
            dialog.duration = duration;
            dialog.show();
        } else if (currentMode == 1 && EnhanceController.getInstance().getBasicOriginal() != null) {
            EditTipDialog dialog = getEditTipDialog();
            dialog.duration = duration;
            dialog.show();
        } else {
            // Without a basic original in modes 0 and 1, and always in mode 2, the tip gets a
            // duration of -1.
            EditTipDialog dialog = getEditTipDialog();
            dialog.duration = -1;
            dialog.show();
        }

        // The styled toast appears once ever, tracked by a preference.
        if (!MmkvPrefs.getBoolean2("show_colorize_toast", false)) {
            MmkvPrefs.putBoolean2("show_colorize_toast", true);

            ToastUtil.showStyledToast(getString(R.string.detail_tips_3),
                    getString(R.string.detail_tips_3_highlight));
        }

        // ColorizeEditRunnable2 kind 2 follows after the tip's duration; for -1 the Android
        // Handler clamps a negative delay to zero.
        btnBack.postDelayed(new ColorizeEditRunnable2(this, 2), duration);
    }

    public final void startServerTrial() {
        // Set first, so onServerFinished accepts the result of the run started below.
        serverRequested = true;

        // Trial use is charged once per project and never to pro users.
        if (!project.useServerTrial && !PurchaseManager.isPro()) {
            // Heavy users spend a super time first, which also lets this project save without the
            // paywall; otherwise one normal time is spent.
            if (UserManager.getInstance().isHeavyUser()) {
                if (UserManager.getInstance().consumeSuperTimes()) {
                    project.saveServerTrial = true;
                } else {
                    UserManager.getInstance().consumeOneTime();
                }
            } else {
                UserManager.getInstance().consumeOneTime();
            }

            project.useServerTrial = true;
        }

        startServerEnhance();
    }

    public final void logEnhanceStart() {
        AnalyticsHelper.logEventWithValue("黑白上色_开始", "2.4");
        if (currentMode == 0) {
            AnalyticsHelper.logEventWithValue("黑白上色_Basic_开始", "1.8");
        } else if (currentMode == 1) {
            AnalyticsHelper.logEventWithValue("黑白上色_Strengthen_开始", "1.8");
        } else if (currentMode == 2) {
            AnalyticsHelper.logEventWithValue("编辑页_黑白上色_超分_开始", "2.6");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 104 is the crop screen and 102 leads to startProcessing; other codes are
        // ignored.
        if (requestCode != 102) {
            if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
                cropped = true;

                // The crop rectangle and matrix are kept so the next crop can reopen where this
                // one ended.
                cropRect = (RectF) data.getParcelableExtra("ivCropRect");
                cropMatrixArray = data.getFloatArrayExtra("cropMatrix");
                imagePath = data.getStringExtra("imagePath");

                topLoading.setVisibility(View.VISIBLE);

                // The old preview is reset before ColorizeEditRunnable3 kind 0 reloads the cropped
                // image in the background, behind the overlay.
                editView.resetPreviewBitmap();

                ThreadUtil.runInBackground(new ColorizeEditRunnable3(this, 0));
            }
        } else if (resultCode == RESULT_OK) {
            // Passes a success result back to this screen's caller before processing.
            setResult(RESULT_OK);
            startProcessing();
        }
    }

    @Override
    public final void onBackPressed() {
        // An open mode dialog takes the back press and only closes.
        QueryModelDialogView dialog = this.queryModelDialog;
        if (dialog != null && dialog.isShown) {
            dialog.hide();
            return;
        }

        // The back icon and closeTrial set backPending, so their press goes on without a second
        // one.
        if (backPending) {
            backPending = false;
            startProcessing();
        } else {
            // Example: a press at 0 ms shows the toast; another at 1500 ms goes on; one at 2500 ms
            // shows the toast again and restarts the window.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime <= 2000L) {
                lastBackPressTime = currentTime;
                startProcessing();
            } else {
                lastBackPressTime = currentTime;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_colorize);

        // Views must be bound before any field use below.
        ButterKnife.bind(this);

        // Registered for the @Subscribe handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Touch stays frozen until the first ContrastChangedEvent.
        touchFreezed = true;

        Intent intent = getIntent();
        fromPlace = intent.getStringExtra("fromPlace");
        photoPath = intent.getStringExtra("photoPath");

        // Only "HISTORY" loads a saved project; any other origin becomes "ALBUM" with a new one.
        if ("HISTORY".equals(fromPlace)) {
            long projectId = intent.getLongExtra("curProjectId", -1L);
            fromHistory = true;

            Project project = DataManager.getInstance().findProjectById(projectId);
            this.project = project;

            // A missing project finishes at once and sets the flag that skips setup below.
            if (project == null) {
                finish();
                finishCalled = true;
                Log.e("ColorizeEditActivity", "initData: hasCallFinish " + finishCalled);
            } else {
                projectColorization = project.projectColorization;

                // A non-customize project that is not free loses its strengthened file and
                // parameters, is marked free at the current version and shows the free trial
                // dialog.
                if (project.isNotCustomizeColorizeProject()) {
                    if (!this.project.isFree) {
                        // remove the old strengthened result and its params
                        String strengthenColorize = this.project.projectColorization.strengthenColorize;
                        if (!TextUtils.isEmpty(strengthenColorize)) {
                            File f = new File(strengthenColorize);
                            if (f.exists()) {
                                f.delete();
                            }

                            this.project.projectColorization.strengthenColorize = null;
                        }

                        this.project.projectColorization.strengthenDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                        this.project.projectColorization.strengthenNotDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                        this.project.projectColorization.isStrengthenColorizeOver = false;
                        this.project.projectColorization.isStrengthenColorizeVisible = false;

                        this.project.isFree = true;
                        this.project.version = Project.getCurrentVersion();

                        if (freeTrialDialog == null) {
                            freeTrialDialog = new FreeTrialDialog(this);
                        }
                        freeTrialDialog.show();
                    }
                } else {
                    // A saved project reopens in its last mode, but a succeeded or finished server
                    // task forces server mode.
                    currentMode = projectColorization.curMode;

                    StatusBase task = this.project.enhanceServerTask;
                    if (task != null && (task.isSuccess() || task.isFinished())) {
                        currentMode = 2;
                    }
                }

                // The crop and load steps use the project's stored origin instead of the intent's
                // path.
                photoPath = this.project.curOrigin;

                ProjectColorization colorization = this.project.projectColorization;
                // A finished basic run or a visible strengthen result means there is no crop icon.
                if (colorization.isColorizeOver || colorization.isStrengthenColorizeVisible) {
                    showToolbar = false;
                }
            }
        } else {
            fromPlace = "ALBUM";
            fromHistory = false;

            project = new Project(Project.TYPE_COLORIZE);
            // The id comes from the low 64 bits of a random UUID.
            project.id = UUID.randomUUID().getLeastSignificantBits();

            project.isModel = intent.getBooleanExtra("isModel", false);
            String m = intent.getStringExtra("saveMimeType");
            // Save type defaults to png when the intent gives none.
            project.saveMimeType = m == null ? "png" : m;

            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");

            project.resolution = intent.getLongExtra("resolution", 2073600L);

            albumImageWidth = intent.getIntExtra("albumImageW", 0);
            albumImageHeight = intent.getIntExtra("albumImageH", 0);

            projectColorization = project.projectColorization;

            // New non-model projects start in server mode for pro users or those preferring it.
            if (!project.isModel && (PurchaseManager.isPro() || UserManager.getInstance().preferServerMode())) {
                currentMode = 2;
            }
        }

        AnalyticsHelper.logEventWithValue("黑白上色_进入编辑页", "2.4");

        if (fromHistory) {
            AnalyticsHelper.logEventWithValue("黑白上色_进入编辑页_历史页", "2.4");
        } else {
            AnalyticsHelper.logEventWithValue("黑白上色_进入编辑页_主页", "2.4");
        }

        // View setup runs only when the project was found.
        if (!finishCalled) {
            ivQueryModel.setOnClickListener(new ClickRouter(this, 1));

            editView.setCallback(new ColorizeContrastListener(this));

            btnPreview.setOnClickListener(new ClickRouter2(this, 3));

            updateProBadge();

            // Model projects and builds without the server feature hide server mode and its
            // divider.
            if (project.isModel || !ScreenUtils.serverEnabled) {
                serverMode.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            }

            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(ClickDispatcher2.colorizeClick);

            if (BaseApplication.debugMode && ScreenUtils.logEnabled) {
                logView.setVisibility(View.VISIBLE);
            }

            // Filters join the group in the order exposure, contrast, ambiance, white balance,
            // vibrance, saturation, concat.
            if (filterGroup == null) {
                filterGroup = new GPUImageFilterGroup();
                filterGroup.addFilter(exposureFilter);
                filterGroup.addFilter(contrastFilter);
                filterGroup.addFilter(ambianceFilter);
                filterGroup.addFilter(whiteBalanceFilter);
                filterGroup.addFilter(vibranceFilter);
                filterGroup.addFilter(saturationFilter);
                filterGroup.addFilter(concatFilter);
            }

            // Starts the colorize task load; results come back through its listener.
            startServerTask();

            AppContext.skipExitDialog = false;
            return;
        }

        // Reached only on the missing-project path.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleanup runs off the UI thread while the filter group, which holds every filter, is
        // destroyed here.
        BackgroundExecutor.execute(CleanupTask.colorizeCleanup);
        editView.renderGpuImage();
        GPUImageFilter filter = filterGroup;
        if (filter != null) {
            filter.destroy();
        }
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        // The controller's task and bitmaps are released after the bus is unregistered, so no
        // handler here runs against them.
        EnhanceController.getInstance().release();
        System.gc();
        System.gc();
    }

    /**
     * Handles purchase-related string events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // This value refreshes the badge; dismissing the add-credit dialog below happens for any
        // string event.
        if (event.value.equals("3 years vip")) {
            updateProBadge();
        }

        if (getAddCreditDialog().isShowing()) {
            getAddCreditDialog().dismiss();
        }

        // A pro user is taken straight on: the mode dialog closes, mode styling and the start
        // label reset.
        if (PurchaseManager.isPro()) {
            QueryModelDialogView dialog = this.queryModelDialog;
            if (dialog != null && dialog.isShown) {
                needRefreshOnResume = true;
                dialog.hide();
            }

            updateModeSelection();

            serverStartBtn.setText(R.string.edit_activity_start);

            // Clears the shared fast-click time, then starts the server chain 300 ms later if the
            // screen still lives.
            if (needRefreshOnResume) {
                ScreenUtils.lastClickTime = 0L;

                btnBack.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        runServerChain();
                    }
                }, 300L);
            } else {
                // Otherwise a visible start button means the basic run starts now.
                getExitDialog().dismiss();

                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);

                if (btnStart.getVisibility() == View.VISIBLE) {
                    startBasicEnhance();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A pending trial save runs first and skips everything else here.
        if (weeklyTrialPending) {
            weeklyTrialPending = false;
            reportParamChange();
            return;
        }

        // The inherited pending dialog is shown before the rating checks.
        showPendingDialog();

        // Heavy users back from a server-mode paywall get one try at the second rating prompt; if
        // it shows, the rest waits.
        if (serverPaywallPending && UserManager.getInstance().isHeavyUser() && !ratedOnce) {
            serverPaywallPending = false;
            ratedOnce = true;

            if (RatingPrompter.Holder.instance.shouldShowSecondPrompt()) {
                getThreeTimesRatingDialog().showAndTrack(true);
                return;
            }
        }

        // Example: opening the store at t and returning at t + 3000 ms shows the one-star dialog
        // again; returning at t + 8000 ms shows thanks and grants the reward.
        if (threeTimesRatePending) {
            threeTimesRatePending = false;

            Log.e("ColorizeEditActivity", "clickRating: " + (System.currentTimeMillis() - rateRequestTime));

            // leaving the app for more than 5 seconds counts as rated
            if (System.currentTimeMillis() - rateRequestTime > 5000L) {
                AnalyticsHelper.logEventWithValue("激励性评星_三次免费试用机会_Thanks", "4.7");

                // The thanks text is fixed on first creation from the subscription state.
                if (rateThanksDialog == null) {
                    rateThanksDialog = new RateSuccessDialog(this);

                    if (UserManager.getInstance().hasActiveSubscription()) {
                        rateThanksDialog.content = getString(R.string.new_rate_content6);
                    } else {
                        rateThanksDialog.content = getString(R.string.new_rate_content9);
                    }
                }
                rateThanksDialog.show();

                RatingPrompter.Holder.instance.markAsRated();

                // Subscribers get bonus enhance times; others get super times and this project may
                // save its server result.
                if (UserManager.getInstance().hasActiveSubscription()) {
                    UserManager.getInstance().addBonusEhTimes();
                } else {
                    UserManager.getInstance().addSuperTimes();
                    project.saveServerTrial = true;
                }
            } else {
                // A too-short visit shows a one-star dialog built with ColorizeEditCallback2.
                if (thanksRateDialog == null) {
                    thanksRateDialog = new StarRateDialog(this, new ColorizeEditCallback2(this));
                    thanksRateDialog.starLevel = 1;

                    if (UserManager.getInstance().hasActiveSubscription()) {
                        thanksRateDialog.setLabels(getString(R.string.new_rate_content5),
                                getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                    } else {
                        thanksRateDialog.setLabels(getString(R.string.new_rate_content8),
                                getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                    }
                }
                thanksRateDialog.show();
            }
        }

        updateProBadge();

        // 7-days free trial
        if (weeklyRatePending) {
            weeklyRatePending = false;

            // The same 5000 ms rule: a success starts the seven-day trial clock, marks rated and
            // starts the basic run; a short visit only closes the dialog.
            if (System.currentTimeMillis() - rateRequestTime > 5000L) {
                AnalyticsHelper.logEventWithValue("激励性评星_7天免费试用_评星成功", "4.7");

                MmkvPrefs.putLong2("weekly_free_trial_start_time", System.currentTimeMillis());

                RatingPrompter.Holder.instance.markAsRated();

                getWeeklyRatingDialog().dismiss();
                updateProBadge();

                String toastMsg = getString(R.string.free_trial);
                ToastHelper.instance.showText(toastMsg);

                startBasicEnhance();
            } else {
                getWeeklyRatingDialog().dismiss();
            }
        }

        // The wait dialog closes here only when flagged as pending.
        if (waitDialogPending && getWaitDialog().isShowing()) {
            getWaitDialog().dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The event's timestamp carries the project id, as onServerFinished posts it; events for
        // other projects are ignored.
        if (event.timestamp != this.project.id) {
            return;
        }

        StatusBase task = event.item;

        // Only tasks of type 2 are handled.
        if (task != null && task.type == 2) {
            if (event.selected) {
                // The download progress is clamped to 1..100: a priority of 0 shows 1 and 150
                // shows 100.
                int progress = Math.max(1, Math.min(task.priority, 100));

                getServerProgressDialog().updateDownloadProgress(progress);
                processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
            } else if (task.isSuccess()) {
                downloadServerResult(task);
                AnalyticsHelper.logEventWithValue("黑白上色_超分_处理成功", "2.6");
            } else if (task.isFailed()) {
                Log.e("===server", "task:" + project.id + "--编辑页Cancel");
                setServerStartState(false);
                // Passing nulls clears the shared loading dialog's runnables before it closes.
                getLoadingDialog(null, null).dismiss();
                getServerProgressDialog().dismiss();
            } else if (task.isFinished()) {
                // A finished task changes the UI only while in server mode.
                if (currentMode == 2) {
                    updateServerTaskUi(task);
                }
            } else {
                // States 1, 2 and 7 set the upload, processing or download text; others leave it.
                if (task.state == 1) {
                    processTipView.setText(getString(R.string.server_hide_uploading_tip));
                } else if (task.state == 2) {
                    processTipView.setText(R.string.server_hide_processing_tip);
                } else if (task.state == 7) {
                    int progress = Math.max(1, Math.min(task.priority, 100));
                    processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
                }

                // The progress dialog's level estimate needs the source size, so it is skipped
                // when no source bitmap exists.
                Bitmap sourceImage = EnhanceController.getInstance().getOrBlankBitmap();
                if (sourceImage != null) {
                    getServerProgressDialog().applyState(task.state,
                            task.count,
                            ServerManager.SingletonHolder.instance.estimateProcessingLevel(
                                    task.count, sourceImage.getWidth(), sourceImage.getHeight()));
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_change_contrast, R.id.iv_edit_crop, R.id.iv_pro, R.id.iv_save,
            R.id.process_tip_view, R.id.rl_ch_mode, R.id.rl_customize, R.id.rl_en_mode,
            R.id.rl_enhanced, R.id.rl_server_mode, R.id.tv_server_start, R.id.tv_start})
    public void onViewClick(View view) {
        // One 200 ms debounce covers all the views listed above; some branches add
        // ScreenUtils.isFastClick too.
        if ((System.currentTimeMillis() - lastClickTime) < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.iv_back:
                boolean interruptFlow = false;

                // The trial offer interrupts going back only for a non-pro, non-model project with
                // a server trial, a visible colorize result, no server task and the skip flag off,
                // and only once.
                if (!PurchaseManager.isPro() && !project.isModel &&
                        !exitDialogShown && UserManager.getInstance().hasServerTrial()) {
                    Project project = this.project;
                    boolean colorized = project.projectColorization.isColorizeVisible ||
                            project.projectColorization.isStrengthenColorizeVisible;

                    if (colorized && !AppContext.skipExitDialog
                            && project.enhanceServerTask == null) {
                        interruptFlow = true;
                    }
                }

                if (interruptFlow) {
                    exitDialogShown = true;

                    if (cancelDialog == null) {
                        cancelDialog = new RulerSelectListener(this, new ColorizeEditCallback2(this));
                    }

                    cancelDialog.show();
                    break;
                }

                // Any other back tap goes on without the double-press check.
                backPending = true;
                onBackPressed();
                break;
            case R.id.iv_change_contrast:
                // Toggles between contrast modes 1 and 2 and stores the new mode for the current
                // colorize mode.
                int mode = editView.getContrastMode();
                if (mode == 1) {
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);

                    // The whole-view guide shows only when the counter is still 0.
                    final int showCount = MmkvPrefs.getInt2("times_whole_contrast", 0);
                    if (showCount == 0) {
                        editWholeContrastGuideView.bringToFront();
                        editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        MmkvPrefs.putInt2("times_whole_contrast", showCount + 1);
                    }
                } else if (mode == 2) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }

                if (currentMode == 0) {
                    basicContrastMode = editView.getContrastMode();
                } else if (currentMode == 1) {
                    advancedContrastMode = editView.getContrastMode();
                } else if (currentMode == 2) {
                    serverContrastMode = editView.getContrastMode();
                }
                break;
            case R.id.iv_edit_crop:
                if (ScreenUtils.isFastClick()) {
                    return;
                }

                AnalyticsHelper.logEventWithValue("黑白上色_编辑页_裁剪页", "2.8");
                // The crop screen gets the original photo path and album size, plus the previous
                // crop when there is one.
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", albumImageWidth);
                intent.putExtra("imageHeight", albumImageHeight);
                if (cropped) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrixArray);
                }
                startActivityForResult(intent, 104);
                break;
            case R.id.iv_pro:
                AnalyticsHelper.logEventWithValue("内购按钮_B版_点击", "2.4");
                // Marks a paywall visit made with a server result, as showPaywall does.
                if (currentMode == 2 && EnhanceController.getInstance().getBasicBitmapB() != null) {
                    serverPaywallPending = true;
                }

                NavUtil.startTargetActivity(this, "ColorizeEditActivity");
                break;
            case R.id.iv_save:
                if (this.currentMode == 2) {
                    if (!PurchaseManager.isPro()) {
                        AnalyticsHelper.logEventWithValue("增强超分试用_保存", "3.8");
                        AnalyticsHelper.logEventWithValue("增强超分试用_保存_"
                                + CountryUtil.getRegionName(), "3.8");
                    }

                    // Save counts are stored only while below 5, so the stored count stops at 4.
                    // Example: the second counted save of a user who has not rated opens the
                    // paywall and arms weeklyTrialPending.
                    if (UserManager.getInstance().canUseService()) {
                        int saveTimes = MmkvPrefs.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (saveTimes < 5) {
                            MmkvPrefs.putInt2("SAVE_SERVER_TRIAL_TIMES", saveTimes);
                        }

                        if (saveTimes == 2 && !MmkvPrefs.getBoolean2("is_rated", false)) {
                            weeklyTrialPending = true;

                            AnalyticsHelper.logEventWithValue("增强超分试用_"
                                    + CountryUtil.getRegionName() + "_保存_内购页", "3.8");
                            showPaywall("ServerTrialSave2");
                            return;
                        }
                    }

                    // Heavy users must hold a trial saved for this project, or the paywall opens
                    // instead of saving.
                    if (UserManager.getInstance().isHeavyUser() && !project.saveServerTrial) {
                        AnalyticsHelper.logEventWithValue("增强超分试用_"
                                + CountryUtil.getRegionName() + "_保存_内购页", "3.8");
                        showPaywall("ServerTrialSave2");
                        return;
                    }
                }

                // Saving runs as ColorizeEditTask kind 1 once the save icon's highlight step is
                // done.
                GuideHighlighter.showHighlight(this, new ColorizeEditTask(this, 1), btnSave);
                break;
            case R.id.process_tip_view:
                processTipView.setVisibility(View.INVISIBLE);
                getServerProgressDialog().show();
                break;
            case R.id.rl_ch_mode:
                if (!rlStrengthenMode.isSelected()) {
                    switchMode(1, false, false);
                }
                break;
            case R.id.rl_customize:
                // The customize tip shows once ever.
                if (!MmkvPrefs.getBoolean2("show_custom_tip", false)) {
                    new CustomTipDialog(this, 0, 2).show();
                    MmkvPrefs.putBoolean2("show_custom_tip", true);
                }

                if (currentMode == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_自定义", "2.1");
                } else if (currentMode == 2) {
                    AnalyticsHelper.logEventWithValue("黑白上色_超分_自定义", "2.6");
                }

                // The panel is refreshed from the current mode's parameters before it shows.
                ColorizeFilterPanel panel = getCustomizePanel(currentMode);
                panel.syncFromParam();
                panel.root.setVisibility(View.VISIBLE);

                // slide the panel up from the bottom
                ObjectAnimator animator = ObjectAnimator.ofFloat(panel.root, View.TRANSLATION_Y,
                        new float[]{panel.parent.getHeight(),
                                panel.parent.getHeight() - ScreenUtils.dp2px(220.0F)});
                if (animator == null) {
                    break;
                }
                // Slides from the parent's height to 220 dp above it in 300 ms; if dp2px(220) is
                // 660, a 1000 px parent moves from 1000 to 340.
                animator.setDuration(300L);
                animator.start();
                break;
            case R.id.rl_en_mode:
                if (!rlBasicMode.isSelected()) {
                    switchMode(0, false, false);
                }
                break;
            case R.id.rl_enhanced:
                showCompleteToast();
                break;
            case R.id.rl_server_mode:
                if (!serverMode.isSelected()) {
                    switchMode(2, false, false);

                    // show the mode dialog the first time
                    if (!MmkvPrefs.getBoolean2("SP_SERVER_IS_USE_SERVER_PRO", false)) {
                        AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_首次选中超分进入", "2.6");
                        showQueryModelDialog(currentMode);
                    }

                    MmkvPrefs.putBoolean2("SP_SERVER_IS_USE_SERVER_PRO", true);
                }
                break;
            case R.id.tv_server_start:
                // A running server task opens its progress dialog; otherwise the server chain
                // starts.
                if (serverStartBtn.isSelected()) {
                    processTipView.setVisibility(View.INVISIBLE);
                    getServerProgressDialog().show();
                    break;
                }
                runServerChain();
                break;
            case R.id.tv_start:
                startBasicEnhance();
                break;
            default:
                break;
        }
    }

    /**
     * Each mode shows its own select marker and icon and hides the others.
     */
    public final void updateModeSelection() {
        if (currentMode == 0) {
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivIconBasic.setVisibility(View.VISIBLE);

            ivAdvancedSelect.setVisibility(View.INVISIBLE);
            ivIconAdvanced.setVisibility(View.GONE);

            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);

            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));

            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (currentMode == 1) { // 强化
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);

            ivAdvancedSelect.setVisibility(View.VISIBLE);
            ivIconAdvanced.setVisibility(View.VISIBLE);

            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);

            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));

            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (currentMode == 2) { // server
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);

            ivAdvancedSelect.setVisibility(View.INVISIBLE);
            ivIconAdvanced.setVisibility(View.GONE);

            ivIconServer.setVisibility(View.VISIBLE);

            // Without pro, a trial or trial use on this project, server mode takes the locked look
            // with yellow buttons; otherwise the plain look.
            if (!PurchaseManager.isPro() && !UserManager.getInstance().hasServerTrial()
                    && !project.useServerTrial) {
                ivServerSelect.setBackgroundResource(R.drawable.super_bg);
                rlServerSelect.setVisibility(View.VISIBLE);

                ivIconServer.setSelected(true);
                tvServerFigure.setTextColor(Color.parseColor("#FFFFFF"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_yellow_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_yellow_btn);
            } else {
                ivServerSelect.setBackgroundResource(R.drawable.shape_white_btn);
                rlServerSelect.setVisibility(View.VISIBLE);

                ivIconServer.setSelected(false);
                tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_ok_btn);
            }

            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlimited credits always count; otherwise any ad, purchased or enhance credit does.
     */
    public final boolean hasCredits() {
        if (UserManager.getInstance().hasUnlimitedCredits()) {
            return true;
        }

        int ehCredit = MmkvPrefs.getInt2("eh_times", 0);
        // The sum covers all three counters: 0 ad, 0 purchased and 1 enhance credit gives true.
        int purchaseCredit = MmkvPrefs.getInt2("purchased_credit", 0) + ehCredit;

        return MmkvPrefs.getInt2("ad_times", 0) + purchaseCredit > 0;
    }

    public final void showCompleteToast() {
        String msg = getString(R.string.colorize_complete_basic_toast);
        if (currentMode == 1) {
            msg = getString(R.string.colorize_complete_strengthen_toast);
        } else if (currentMode == 2) {
            msg = getString(R.string.colorize_complete_super_toast);
        }

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // The toast is built each call but shown only when 2500 ms have passed since the last one
        // shown.
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (event.first == 1) {
            // An event with first equal to 1 updates the download dialog's size text, if that view
            // is found.
            TextView tv = (TextView) getDownloadDialog().findViewById(R.id.tv_downloading_progress);
            String progress = getApplication().getString(R.string.downloading) +
                    " " + SizeFormatter.formatSize(event.second);
            if (tv != null) {
                tv.setText(progress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValueHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // A finished download closes the dialog and resumes the basic run; outside debug builds, a
        // pack that is still not ready is asked to be removed.
        if (event.value == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();

            // continue pending task
            startBasicEnhance();

            if (!ModelPackManager.isPackReady("asset_pack_enhance_model_param")
                    && !BaseApplication.debugMode) {
                Log.e("assetDownload", "colorEditactivityasset_pack_enhance_model_param");
                ModelPackManager.requestPackRemove("asset_pack_enhance_model_param");
            }
        }
    }

    /**
     * A failed download closes the dialog with a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (event.value == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();

            String toastMsg = getString(R.string.download_failed);
            ToastHelper.instance.showText(toastMsg);
        }
    }

    /**
     * This event is what unfreezes touch after onCreate and onColorizeFinished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        Log.e("ColorizeEditActivity", "onMessage: SubLine Animation finished, activate dispatchTouchEvent");
        touchFreezed = false;
    }

    /**
     * ColorizeEditTask kind 3 runs on the UI thread.
     */
    public final void runActionOnUiThread() {
        runOnUiThread(new ColorizeEditTask(this, 3));
    }

    /** Closing the trial offer that interrupted the back icon goes on with that exit. */
    public final void closeTrial() {
        // backPending makes onBackPressed go on without a second press.
        backPending = true;
        onBackPressed();
    }

    /**
     * Any one of pro access, trial use on this project or heavy-user status is enough.
     */
    public final boolean canUseServerTrial() {
        return PurchaseManager.hasProAccess() || project.useServerTrial
                || UserManager.getInstance().isHeavyUser();
    }

    /**
     * Can be called from any thread; runOnUiThread runs the step at once when already on the UI
     * thread.
     */
    public final void updateServerTaskUi(StatusBase task) {
        runOnUiThread(new com.applovin.exoplayer2.b.c0_2(this, task, 8));
    }

    @Override
    public final Project getProject() {
        return project;
    }

    /**
     * The server's result (downloaded to the task's remark path) is read into the colorize task
     * in the background; then its listener finishes the server run.
     */
    public final void downloadServerResult(StatusBase serverTask) {
        // Works only when the controller's task is the colorize task and a server task is given.
        EnhanceTask task = EnhanceController.getInstance().task;
        if (!(task instanceof BasicEnhanceTask) || serverTask == null) {
            return;
        }
        BasicEnhanceTask basic = (BasicEnhanceTask) task;
        ThreadUtil.runInBackground(() -> {
            basic.loadServerResult(serverTask.remark);
            if (basic.callback instanceof ColorizeProcessTask) {
                ((ColorizeProcessTask) basic.callback).onServerFinished();
            }
        });
    }

    /** Listener of the customize panel and the stop question; the panel's clicks reach the screen through activity. */
    public static final class ColorizeEditCallback implements ColorizeFilterPanel.ChangeListener, FinishConfirmDialog.Listener {
        public final ColorizeEditActivity activity;

        public ColorizeEditCallback(ColorizeEditActivity activity) {
            this.activity = activity;
        }

        /**
         * Mode 1 resets only the active set, denoise or non-denoise; mode 2 replaces serverParam.
         * The active set is read again after the reset so the new default object is applied.
         */
        @Override
        public final void onReset() {
            if (activity.currentMode == 1) {
                if (activity.projectColorization.isStrengthenDeNoise) {
                    activity.projectColorization.strengthenDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                } else {
                    activity.projectColorization.strengthenNotDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                }
                ProjectColorization p = activity.projectColorization;
                activity.applyParams(p.isStrengthenDeNoise ? p.strengthenDeNoiseParam : p.strengthenNotDeNoiseParam);
            } else if (activity.currentMode == 2) {
                // A fresh serverParam is a new object, so the panel must be pointed at it again
                // below.
                activity.projectColorization.serverParam = new SliderValues();
                activity.applyParams(activity.projectColorization.serverParam);
            }
            // Re-reading the panel through getCustomizePanel re-attaches the current set and
            // refreshes the sliders; in mode 0 it only refreshes.
            activity.getCustomizePanel(activity.currentMode).syncFromParam();
        }

        /** The parameters of the current colorize mode are applied; other modes apply nothing. */
        @Override
        public final void onParamChanged() {
            if (activity.currentMode == 1) {
                ProjectColorization p = activity.projectColorization;
                activity.applyParams(p.isStrengthenDeNoise ? p.strengthenDeNoiseParam : p.strengthenNotDeNoiseParam);
            } else if (activity.currentMode == 2) {
                activity.applyParams(activity.projectColorization.serverParam);
            }
        }

        /**
         * Acts only in mode 1 and when the matching cached bitmap exists (the colorized one for
         * off, the denoised one for on).
         */
        @Override
        public final void onDeNoiseChanged(boolean isDeNoise) {
            if (!isDeNoise && activity.currentMode == 1 && EnhanceController.getInstance().getBasicOriginal() != null) {
                activity.projectColorization.isStrengthenDeNoise = false;
                showResult(activity, EnhanceController.getInstance().getBasicOriginal(), isDeNoise);
            } else if (isDeNoise && activity.currentMode == 1 && EnhanceController.getInstance().getBasicPreview() != null) {
                activity.projectColorization.isStrengthenDeNoise = true;
                showResult(activity, EnhanceController.getInstance().getBasicPreview(), isDeNoise);
            }
        }

        /** Stopping the running job is the colorize cancel step (ColorizeTask kind 2). */
        @Override
        public final void onConfirm() {
            // Runs in place, on the calling thread.
            new ColorizeTask(activity, 2).run();
        }
    }

    /** Hears the colorize task (BasicEnhanceTask); the dispatchers' steps reach the screen through activity. */
    public abstract static class ColorizeProcessTask implements EnhanceCallback {
        public final ColorizeEditActivity activity;

        public ColorizeProcessTask(ColorizeEditActivity activity) {
            this.activity = activity;
        }

        /** The server's result has been read into the task (downloadServerResult). */
        public abstract void onServerFinished();
    }

    /** Listener of the add-credit offer; TaskRunnable kind 12 reaches the screen through owner. */
    public abstract static class ColorizeCreditTask implements AddCreditDialog.AddCreditListener {
        public final ColorizeEditActivity owner;

        public ColorizeCreditTask(ColorizeEditActivity owner) {
            this.owner = owner;
        }
    }
}
