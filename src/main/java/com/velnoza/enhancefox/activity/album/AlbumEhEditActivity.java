/*
 * Drives the photo enhancement editor. One picture is shown before and after in a GL contrast
 * view, and is enhanced either on the device (the basic and portrait tabs) or by a server task
 * (the server tab, with an optional de-scratch variant). onCreate builds or reloads a Project in
 * initData, chains the adjustment filters in initFilter and starts EnhanceController through
 * initEnhance. The listener callbacks from initEnhance may arrive off the UI thread, and they show
 * results, update buttons and save the project through runOnUiThread. Server work is packaged on a
 * background thread by runServerTask or runDeScratchTask and handed to ProjectTaskManager; its
 * progress comes back as TimedItem events that onServerTaskEvent routes by project id. Starting
 * any work is gated by VIP status, credit counters kept in shared preferences, trials and ads,
 * while flags such as localTaskStarted, serverTaskStarted and chargeCredit decide whether a
 * finished result is shown and whether a credit is spent.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.activity.panel.EditPanel;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import app.state.AppState;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import app.editor.StatusBase;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.event.AssetDownloadDoneEvent;
import com.velnoza.enhancefox.model.event.DownloadProgressEvent;
import com.velnoza.enhancefox.model.event.ProjectUpdateEvent;
import com.velnoza.enhancefox.model.event.RatingDownloadEvent;
import app.event.model.ContrastChangedEvent;
import app.event.model.TimedItem;
import com.velnoza.enhancefox.model.event.VipChangedEvent;
import enhance.EnhanceListener;
import enhance.ImageEnhanceTask;
import enhance.EnhanceController;
import com.velnoza.enhancefox.server.CropResult;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import util.AssetPackUtil;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ClickUtil;
import com.velnoza.enhancefox.util.DeviceUtil;
import common.ScreenUtils;
import com.velnoza.enhancefox.BaseApplication;
import app.util3.FileUtil;
import com.velnoza.enhancefox.util.LogUtil;
import com.velnoza.enhancefox.util.TipToast;
import app.util3.NetworkUtil;
import app.util3.ImageFilters;
import util.PathUtil;
import analytics.Analytics;
import util.SpUtil;
import com.velnoza.enhancefox.util.ThreadUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import dialog.AddChanceDialog;
import app.dialog2.ConfirmDialog;
import listener2.CancellableTask;
import app.dialog2.CustomTipDialog;
import dialog.AssetDownloadDialog;
import app.dialog2.ExitDialog;
import dialog.EnhanceLoadingDialog;
import app.dialog2.NoCreditDialog;
import dialog.ProcessAdDialog;
import app.dialog2.AlbumSLDialog;
import dialog.ModelExampleDialog;
import app.dialog2.MotivationRateDialog;
import app.dialog2.WaitDialog;
import app.dialog2.CreateTaskDialog;
import serverdialog.CompressTipDialog;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.enhance.dialog.EnhanceFailedDialog;
import app.enhance.dialog.EnhanceProcessDialog;
import app.enhance.dialog.PreProcessDialog;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import files.FileHelper;
import com.prilaren.utils.ReminiJniUtil;
import util.ThreadHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import ads.InterstitialAdManager;
import app.callback.Listener;
import ads.RewardedAdCallback;
import rewardad.RewardAdManager;
import analytics.AnalyticsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumEhEditActivity extends BaseEditActivity {

    private static final String TAG = "AlbumEhEditActivity";

    /**
     * 普通增强界面模式
     */
    public static final int MODE_BASIC = 0;
    /**
     * 人像增强界面模式
     */
    public static final int MODE_PORTRAIT = 1;
    /**
     * 云端增强界面模式
     */
    public static final int MODE_SERVER = 2;

    /**
     * Request code that onActivityResult checks first: a RESULT_OK reply to it makes this screen
     * finish with RESULT_OK as well.
     */
    private static final int REQ_PURCHASE = 102;
    /**
     * Request code for the crop screen. Its RESULT_OK reply carries the crop rectangle and the
     * path of the cropped image, which loadCroppedImage then loads as the new source.
     */
    private static final int REQ_CROP = 104;

    /**
     * De-noise level used when enhancing starts from the start button or after an ad. Levels run
     * from 0 to 3. Level 3 selects the controller's second result bitmap (getModelBitmap(true) or
     * getModelFinalBitmap(true)), and levels 0 to 2 all select the first one.
     */
    private static int defaultDeNoiseMode = 1;

    /**
     * Size of the rlEdit container in pixels, written in onInit once the layout has been measured,
     * and kept public and static together with the scale factors below.
     */
    public static int editAreaWidth;
    public static int editAreaHeight;
    /**
     * Ratios computed in onInit that fit the edit area into its height minus 50dp while keeping
     * its aspect ratio. Example: a 1080x1600 area where 50dp is 150px gives a usable height of
     * 1450, editScaleX = (int)(1080 / 1600 * 1450) / 1080 = 978 / 1080 ≈ 0.906 and editScaleY =
     * 1450 / 1600 ≈ 0.906.
     */
    public static float editScaleX;
    public static float editScaleY;

    /**
     * Set by initData when a history project id no longer resolves. onCreate then skips every init
     * step and finishes.
     */
    private boolean hasCallFinish;
    /**
     * Counts the tab switches the user makes. showQueryModelGuide stops opening the model dialog
     * once this count exceeds 2.
     */
    private int modeSwitchCount;
    /**
     * Times of the last show and the last dismiss of the progress dialog, written by that dialog's
     * callbacks.
     */
    private long lastShowTime;
    private long lastDismissTime;
    /**
     * Marks a server start that was put off to the model dialog or the purchase screen. If a
     * VipChangedEvent makes the user VIP while this is set, startServerEnhance is called again
     * 300ms later.
     */
    private boolean pendingServerStart;
    /**
     * Path of the cropped image returned by the crop screen. loadCroppedImage decodes it and makes
     * it the new photoPath.
     */
    private String curImagePath;
    private RectF cropRect;

    /**
     * The dialogs in these fields are created lazily by their getters and then reused for the life
     * of the activity.
     */
    private EnhanceLoadingDialog progressDialog;
    private AlbumSLDialog adPromptDialog;
    private MotivationRateDialog ratingDialog;

    @BindView(R.id.iv_back)
    ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    ImageView btnChangeContrast;
    @BindView(R.id.iv_preview)
    ImageView btnPreview;
    @BindView(R.id.tv_save)
    TextView btnSave;
    @BindView(R.id.tv_start)
    TextView btnStart;
    @BindView(R.id.cur_size)
    TextView curSize;
    @BindView(R.id.rl_customize)
    RelativeLayout customeBtn;
    @BindView(R.id.rl_curLine)
    RelativeLayout cutLine;
    /**
     * Contrast view that shows the original against the result. Its contrast mode (0, 1 or 2) is
     * read and set by switchMode, changeContrast and showResult.
     */
    @BindView(R.id.edit_view)
    GlEhContrastView editView;
    @BindView(R.id.whole_contrast_guide_view)
    EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.eh_line_basic)
    View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    View ehLinePortrait;
    @BindView(R.id.enhance_finish_animation)
    LoadingFinishDialogView enhanceFinishAnimation;
    @BindView(R.id.giv)
    GPUImageView gpuImageView;
    @BindView(R.id.init_size)
    TextView initSize;
    @BindView(R.id.iv_basic_select)
    View ivBasicSelect;
    /**
     * 普通增强图标
     */
    @BindView(R.id.iv_icon_eh)
    ImageView ivIconBasic;
    /**
     * 人像增强图标
     */
    @BindView(R.id.iv_icon_portrait)
    ImageView ivIconPortrait;
    @BindView(R.id.iv_icon_server_figure)
    ImageView ivIconServer;
    @BindView(R.id.iv_portrait_select)
    View ivPortraitSelect;
    @BindView(R.id.iv_query_model)
    ImageView ivQueryModel;
    @BindView(R.id.iv_server_select)
    View ivServerSelect;

    /**
     * Shown while the result is generated and saved. It is dismissed in onSaveFinish, or in
     * onResume once saveFinished is set.
     */
    private ExitDialog loadingDialog;

    /**
     * Debug-only log output. appendLog writes here only when BaseApplication.debug and
     * ScreenUtils.showLog are both set, and initView shows the scroll view under the same
     * condition.
     */
    @BindView(R.id.log_tv)
    TextView logTv;
    @BindView(R.id.log_tv_view)
    ScrollView logView;

    /**
     * Shows the progress of the portrait model pack download started by checkAssetPack.
     * DownloadProgressEvent updates its text and AssetDownloadDoneEvent dismisses it.
     */
    private AssetDownloadDialog downloadDialog;
    /**
     * Offers an extra credit for watching an ad. It is dismissed when a VipChangedEvent arrives.
     */
    private AddChanceDialog creditDialog;
    /**
     * Shown after an ad is abandoned or a local task is cancelled. It lets the user watch again
     * through startAfterAd or go to purchase.
     */
    private ProcessAdDialog interruptDialog;
    /**
     * Shown by initData when the local results of a history project are discarded.
     */
    private WaitDialog hintDialog;

    /**
     * 正在处理中提示框
     */
    @BindView(R.id.process_tip_view)
    TextView processTipView;

    /**
     * 工程框架，包含所有数据
     */
    Project project;

    /**
     * Wait dialog shown while the upload package is built. Its cancel callback opens the cancel
     * confirmation, and onServerTaskStarted or one of the failure handlers dismisses it.
     */
    private PreProcessDialog waitDialog;
    /**
     * 图片来源本地路径
     */
    private String photoPath;
    /**
     * Progress dialog of a running server task. getServerProcessingDialog builds it once with the
     * task state at that moment, and later stages arrive through updateStage and setProgressTitle.
     */
    private EnhanceProcessDialog serverProgressDialog;

    /**
     * 人像增强按钮
     */
    @BindView(R.id.rl_ch_mode)
    RelativeLayout rlChMode;
    /**
     * Container of the edit view. Its measured size feeds editAreaWidth and editAreaHeight in
     * onInit.
     */
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    /**
     * 普通增强按钮
     */
    @BindView(R.id.rl_en_mode)
    RelativeLayout rlEnMode;
    @BindView(R.id.rl_enhanced)
    RelativeLayout rlEnhanced;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    /**
     * 云端增强选中标识
     */
    @BindView(R.id.rl_server_select)
    View rlServerSelect;

    /**
     * One confirmation dialog shared by the processing flow and the upload flow.
     * getCancelConfirmDialog overwrites its confirm and cancel callbacks on every call.
     */
    private CancelConfirmDialog enhanceConfirmDialog;

    /**
     * 云端增强按钮容器
     */
    @BindView(R.id.rl_server_mode)
    RelativeLayout serverMode;
    /**
     * 云端增强开始按钮
     */
    @BindView(R.id.tv_server_start)
    TextView serverStartBtn;

    /**
     * 从历史记录打开编辑界面
     */
    private boolean fromHistory;
    /**
     * Holds the last tip dialog made by createCustomTipDialog.
     */
    private CustomTipDialog customizeDialog;

    /**
     * Full-screen loading overlay. Its empty click listener swallows taps and onBackPressed
     * ignores Back while it is visible, so every path that shows it must hide it again.
     */
    @BindView(R.id.top_loading_view)
    RelativeLayout topLoading;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.tv_portrait_figure)
    TextView tvPortraitFigure;
    @BindView(R.id.tv_server_figure)
    TextView tvServerFigure;

    /**
     * Album image size taken from the intent, or from the loaded bitmap in onInit when the intent
     * gave 0 and no crop has happened. It is only written to the debug log.
     */
    private int albumImageWidth;
    private ConfirmDialog backConfirmDialog;
    private int albumImageHeight;
    private ConfirmDialog serverTipDialog;
    /**
     * Created on first use by getEditPanel and shared by all tabs. getEditPanel reloads its
     * parameters on every call.
     */
    private EditPanel editPanel;

    /**
     * White mask over the GL surface. onContentReady hides it 300ms after onInit.
     */
    @BindView(R.id.surfaceview_mask)
    View whiteMaskView;

    /**
     * Time of the last Back press that did not exit. A second press within 2000ms of it exits.
     */
    private long lastBackTime;
    /**
     * Model chooser overlay, added into rlMain on first use. Back hides it before doing anything
     * else.
     */
    private QueryModelDialogView queryModelDialog;
    /**
     * Time of the last completion toast. showCompletedToast shows another one only after 2500ms
     * have passed.
     */
    private long lastToastTime;
    /**
     * 对比原图组合滤镜
     */
    private GPUImageFilterGroup filterGroup;
    /**
     * Set just before a programmatic onBackPressed call so that the screen exits at once instead
     * of asking for a double press. onBackPressed clears it again.
     */
    private boolean exitConfirmed;
    /**
     * 当前增强界面模式
     */
    private int mode = MODE_SERVER;
    /**
     * Counts interstitial failures when the ad was meant to grant a credit. It goes back to 0
     * whenever an ad is shown, and on the third failure onAdFailed grants the credit anyway.
     */
    private int adFailCount = 0;
    /**
     * While true, dispatchTouchEvent swallows every touch.
     */
    private boolean touchBlocked = false;
    /**
     * Set by onAdCancelled before it cancels a local enhance, so that onCancelFinished shows the
     * interrupt dialog. startEnhance clears it.
     */
    boolean cancelPending = false;
    /**
     * Tab (MODE_BASIC or MODE_PORTRAIT) of the local enhance last started by startDeNoiseEnhance;
     * it is -1 before the first one. onFinish and onLocalResultShow file the result under this tab
     * rather than under mode, which may have changed while the engine ran.
     */
    private int processingType = -1;
    /**
     * De-noise level of the local enhance in flight. It is copied into the project's basic or
     * portrait level when that result is shown.
     */
    private int deNoiseMode = 1;
    /**
     * Set when startAfterAd starts a local enhance. onEnhanceFinish spends one credit and clears
     * it, so each such start is charged once.
     */
    private boolean chargeCredit = false;
    /**
     * Whether the user may see the current local result. Ad callbacks write it and enhance
     * listener callbacks read it, so it is volatile. onFinish and onLocalResultShow hold a result
     * back while it is false.
     */
    private volatile boolean localTaskStarted = false;
    /**
     * Gate for onServerResultReady. It is set when the user starts a server task or finishes its
     * ad, and cleared when that ad is abandoned or the ad dialog is needed.
     */
    private volatile boolean serverTaskStarted = false;
    /**
     * Gate for onDeScratchResultReady. It is set while the de-scratch option is on or while
     * onContentReady resumes that task.
     */
    private volatile boolean deScratchRunning = false;
    /**
     * Set by a rewarded ad's onRewarded when the ad was for a credit. showRewardAd then runs the
     * reward action on dismiss, and resetCredit clears the flag.
     */
    private boolean creditRewarded = false;
    /**
     * 人脸区域最大边长
     */
    private int faceMaxSize = 0;
    /**
     * Cleared when a result is shown. While it is true, updateResultButtons hides the headline
     * when the server task is not to be saved or has been cancelled.
     */
    private boolean resultReady = false;
    /**
     * 是否进行过裁剪
     */
    private boolean cropped = false;
    /**
     * basic对比状态
     */
    private int basicContrastState = 1;
    /**
     * Face对比状态
     */
    private int portraitContrastState = 1;
    /**
     * Contrast mode remembered for each tab (basic, portrait and server), so that switchMode can
     * restore how each tab was being compared. changeContrast and showResult keep these values
     * current.
     */
    private int serverContrastState = 1;
    /**
     * Scratch slots filled by cacheBasicResult, cachePortraitResult or cacheServerResult for
     * saveCover. saveCover clears them when it ends.
     */
    private Bitmap cachedBitmap = null;
    private EnhanceParam cachedParam = null;

    /**
     * Adjustment filters, chained by initFilter in the order they are declared here.
     * applyEnhanceParam sets the strength of each one from an EnhanceParam, and concatFilter
     * receives the original bitmap and the split position.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();

    /**
     * Set on the UI thread by cancelUpload and polled by the background package builders between
     * their steps. It is volatile so that the builder thread sees the change.
     */
    private volatile boolean cancelServer = false;
    /**
     * Set when playAd starts and cleared when an interstitial cannot be shown. onAdFinished asks
     * the controller to run work only while this flag is set.
     */
    private volatile boolean permissionRequested = false;
    /**
     * Set by generateResult. It lets onResume dismiss a loading dialog that is still open, and it
     * is cleared before a save resumed from an interstitial.
     */
    private boolean saveFinished = false;
    /**
     * Set once the server trial tip has been shown from the back icon, so the tip appears at most
     * once per screen.
     */
    private boolean trialConsumed = false;
    /**
     * Set before purchase opens on the second trial save. onResume then starts the save instead of
     * running its usual refresh.
     */
    private boolean resumeFromPurchase = false;

    /**
     * Completion listener for the interstitial shown on save. continueSave runs on the UI thread
     * and starts the save only while the activity is alive.
     */
    private Listener adCallback = new Listener() {
        @Override
        public void onComplete2() {
            runOnUiThread(() -> continueSave());
        }

        public void continueSave() {
            if (!isDestroyed() && !isFinishing()) {
                saveFinished = false;
                startSave();
            }
        }
    };

    /**
     * Time of the last click accepted by onViewClick. Any click within 200ms of it is ignored.
     */
    long lastClickTime = 0L;

    /**
     * Callbacks from the edit panel. They act on the tab in mode and write the chosen parameters
     * and levels back into project.
     */
    private EditPanel.Callback panelCallback = new EditPanel.Callback() {
        @Override
        public void onReset() {
            if (mode == MODE_BASIC) {
                resetDeNoiseParam(project.basicDeNoiseMode);
                applyEnhanceParam(getEnhanceParam(mode, project.basicDeNoiseMode));
            } else if (mode == MODE_PORTRAIT) {
                resetDeNoiseParam(project.portraitDeNoiseMode);
                applyEnhanceParam(getEnhanceParam(mode, project.portraitDeNoiseMode));
            } else if (mode == MODE_SERVER) {
                if (project.enhanceServerTask.type == 1) {
                    project.serverParam = new EnhanceParam();
                } else {
                    project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                }
                applyEnhanceParam(project.serverParam);
            }
            getEditPanel(mode).refresh();
        }

        @Override
        public void onCancel() {
            if (mode == MODE_BASIC) {
                applyEnhanceParam(getEnhanceParam(mode, project.basicDeNoiseMode));
            } else if (mode == MODE_PORTRAIT) {
                applyEnhanceParam(getEnhanceParam(mode, project.portraitDeNoiseMode));
            } else if (mode == MODE_SERVER) {
                applyEnhanceParam(project.serverParam);
            }
        }

        @Override
        public void onDeNoiseModeSelected(int selectedMode) {
            if (mode == MODE_BASIC && EnhanceController.getInstance().getModelBitmap(selectedMode == 3) != null) {
                project.basicDeNoiseMode = selectedMode;
                showDeNoiseResult(EnhanceController.getInstance().getModelBitmap(selectedMode == 3), selectedMode);
            } else if (mode == MODE_PORTRAIT && EnhanceController.getInstance().getModelFinalBitmap(selectedMode == 3) != null) {
                project.portraitDeNoiseMode = selectedMode;
                showDeNoiseResult(EnhanceController.getInstance().getModelFinalBitmap(selectedMode == 3), selectedMode);
            } else {
                editView.requestRender();
                localTaskStarted = true;
                chargeCredit = false;
                startEnhance(selectedMode);
            }
        }

        @Override
        public void onDeScratchChanged(boolean isDeScratch) {
            project.isDeScratch = isDeScratch;
            deScratchRunning = isDeScratch;
            if (EnhanceController.getInstance().getModelBitmapM() != null) {
                processTipView.setVisibility(View.INVISIBLE);
                getEditPanel(mode).refresh();
                switchMode(MODE_SERVER, false, false);
                return;
            }
            if (!isDeScratch) {
                return;
            }
            if (project.enhanceDeScratchServerTask != null) {
                getEditPanel(mode).refresh();
                if (project.enhanceDeScratchServerTask.isSuccess()) {
                    EnhanceController.getInstance().decodeDeScratchResult(true);
                    return;
                }
                if (project.enhanceDeScratchServerTask.isInProgress()) {
                    processTipView.setVisibility(View.VISIBLE);
                    updateProcessTip(project.enhanceDeScratchServerTask);
                    getServerProcessingDialog().updateStage(project.enhanceDeScratchServerTask.state, project.enhanceDeScratchServerTask.queueIndex, 0);
                    switchMode(MODE_SERVER, false, false);
                    serverStartBtn.setText(R.string.server_enhance_processing);
                    getServerProcessingDialog().show();
                    return;
                }
            }
            // Without VIP or a server trial, the switch is turned back off in the project and
            // purchase opens.
            if (!PurchaseManager.isVip()
                    && !UserManager.getInstance().hasServerTrial()) {
                project.isDeScratch = false;
                getEditPanel(mode).refresh();
                toPurchase("DeScratch");
            } else {
                // A new de-scratch task needs a network connection; without one it stops after a
                // toast and the tab stays as it was.
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(getString(R.string.server_start_net_error));
                    return;
                }
                switchMode(MODE_SERVER, false, false);
                serverStartBtn.setText(R.string.server_enhance_processing);
                getEditPanel(mode).refresh();
                prepareDeScratchTask();
            }
        }

        @Override
        public void onClose() {
        }
    };

    private PreProcessDialog getServerWaitDialog() {
        // Creates the pre-upload wait dialog lazily. Its cancel action asks for confirmation
        // through showCancelUploadDialog.
        if (waitDialog == null) {
            waitDialog = new PreProcessDialog(this, () -> showCancelUploadDialog());
        }
        return waitDialog;
    }

    private boolean shouldShowServerTrialTip() {
        // True only for a non-VIP user with server credits who has a local result, has not saved,
        // has no server task yet and has not seen this tip. onBackClick then offers a server trial
        // instead of leaving.
        return !PurchaseManager.isVip()
                && !trialConsumed
                && UserManager.getInstance().hasServerCredits()
                && (project.isNormalVisible || project.isFaceVisible)
                && !AppState.isSaved
                && project.enhanceServerTask == null;
    }

    private EnhanceProcessDialog getServerProcessingDialog() {
        // Built once. The first stage is the server task's state, or 1 when there is no task.
        // Later calls return the same dialog even if the task has changed, so callers push new
        // stages with updateStage.
        if (serverProgressDialog == null) {
            StatusBase task = project.enhanceServerTask;
            int status = task != null ? task.state : 1;
            serverProgressDialog = new EnhanceProcessDialog(this, status, new EnhanceProcessDialog.ProcessDialogListener() {
                @Override
                public void onAbort() {
                    // Abort asks for confirmation first: confirming cancels the task, and
                    // dismissing reopens this dialog.
                    getCancelConfirmDialog(() -> onCancelConfirmed(), () -> onCancelDismissed()).show();
                }

                @Override
                public void onCheckLater() {
                    showProcessTip();
                }

                public void onCancelConfirmed() {
                    // Marks the relevant task with state 10 and has ProjectTaskManager cancel it.
                    // For de-scratch, the option is also turned off and the tab is drawn again.
                    // For enhance, the start button goes back to its idle text and the result
                    // buttons hide.
                    if (project.isDeScratch) {
                        if (project.enhanceDeScratchServerTask != null) {
                            project.enhanceDeScratchServerTask.state = 10;
                            ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
                        }
                        project.isDeScratch = false;
                        switchMode(mode, false, false);
                        getEditPanel(mode).refresh();
                        ToastUtil.show(getString(R.string.cancelled));
                    } else {
                        if (project.enhanceServerTask != null) {
                            project.enhanceServerTask.state = 10;
                            ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
                        }
                        updateServerStartBtn(false);
                        ToastUtil.show(getString(R.string.cancelled));
                        updateResultButtons(false);
                    }
                }

                public void onCancelDismissed() {
                    getServerProcessingDialog().show();
                }
            });
        }
        return serverProgressDialog;
    }

    private void startAfterAd() {
        // The ad is requested first and the task starts right away. The ad's callbacks
        // (onAdFinished and onAdCancelled) arrive later and either let the result show or cancel
        // it. On the server tab, a task that already succeeded is handed back to
        // ProjectTaskManager instead of building a new upload.
        playAd(() -> onAdFinished(), () -> onAdCancelled(), false);
        if (mode == MODE_SERVER) {
            StatusBase task = project.enhanceServerTask;
            if (task != null && task.isSuccess()) {
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(project);
                return;
            }
            startServerTrial();
        } else {
            // Local tabs charge one credit for this start in onEnhanceFinish.
            chargeCredit = true;
            startEnhance(defaultDeNoiseMode);
        }
    }

    private ProcessAdDialog getInterruptDialog() {
        // Created lazily. Rewatch runs startAfterAd again and Remove Ad opens purchase.
        if (interruptDialog == null) {
            interruptDialog = new ProcessAdDialog(this, new ProcessAdDialog.Callback() {
                @Override
                public void onRewatch() {
                    startAfterAd();
                }

                @Override
                public void onRemoveAd() {
                    toPurchase("ProcessingInterruptedDialog");
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onShow() {
                }
            });
        }
        return interruptDialog;
    }

    final void prepareServerTask() {
        // Resets the cancel flag and marks the start button busy, then checks whether a package
        // from an earlier run can be reused. The task must have a package path (label) and a
        // landmark string (path), must not be cancelled, and the package file must still exist.
        // The wait dialog is shown only when the package must be built. The rest runs on a
        // background thread.
        cancelServer = false;
        updateServerStartBtn(true);
        StatusBase task = project.enhanceServerTask;
        boolean zipReady = task != null
                && !TextUtils.isEmpty(task.label)
                && !TextUtils.isEmpty(task.path)
                && !task.isCancelled()
                && new File(task.label).exists();
        if (!zipReady) {
            getServerWaitDialog().show();
        }
        ThreadUtil.runBackground(() -> runServerTask(zipReady));
    }

    private WaitDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new WaitDialog(this);
        }
        return hintDialog;
    }

    /**
     * 生成上传云端的zip：原图与人脸裁剪图
     */
    private boolean buildServerZip(Bitmap bitmap, StatusBase task) {
        // Builds the encrypted upload package for the full image plus one crop per face that
        // ReminiJniUtil finds. It returns true when it stopped (failure or cancel, with the UI
        // already told) and false when task.label and task.path are filled in and the caller may
        // submit. Files go into a per-project enhancezip folder, which is zipped, encrypted and
        // then deleted.
        String zipDirPath = PathUtil.projectDir + File.separator + project.id + File.separator + "enhancezip";
        FileUtil.mkdirs(zipDirPath);
        String suffix;
        if ("jpeg".equals(project.saveMimeType)) {
            suffix = ".jpg";
        } else {
            suffix = ".png";
        }
        // The source image is named srcimg plus the suffix. A jpeg mime type gives .jpg and any
        // other value gives .png.
        String originPath = zipDirPath + File.separator + "srcimg" + suffix;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean saveResult;
        CropResult[] results;
        // An image whose long side exceeds 2048 is scaled so that this side becomes 2048, keeping
        // the aspect ratio. Example: 4000x3000 gives 2048x(int)(3000 / 4000 * 2048) = 2048x1536,
        // and 3000x4000 gives 1536x2048. The scaled copy is the one saved and searched for faces,
        // and it is recycled afterwards.
        if (Math.max(width, height) > 2048) {
            int newWidth = 2048;
            int newHeight;
            if (width > height) {
                newHeight = (int) ((float) height / width * 2048);
            } else {
                newWidth = (int) ((float) width / height * 2048);
                newHeight = 2048;
            }
            Bitmap newBmp = BitmapUtil.scale(bitmap, newWidth, newHeight, false);
            saveResult = BitmapUtil.save(newBmp, originPath, 100, project.saveMimeType);
            LogUtil.d("===fff", "\u751f\u6210\u56fe1");
            results = ReminiJniUtil.genServerCropResult(newBmp);
            newBmp.recycle();
        } else {
            saveResult = BitmapUtil.save(bitmap, originPath, 100, project.saveMimeType);
            LogUtil.d("===fff", "\u751f\u6210\u56fe2");
            results = ReminiJniUtil.genServerCropResult(bitmap);
        }
        LogUtil.d("===fff", "\u751f\u6210\u56fe\u7ed3\u675f\uff1a" + (results == null ? 0 : results.length));
        // A null crop result with no cancel requested is reported as a failed package build.
        // Returning true keeps the caller from sending anything to the server.
        if (results == null && !cancelServer) {
            runOnUiThread(() -> onZipSaveFailed());
            return true;
        }
        // The cancel flag is checked after the native face search, which cancelUpload also
        // interrupts. Crop bitmaps already made are recycled before the cancel is reported.
        if (cancelServer) {
            LogUtil.d("===fff", "cencel:" + (results == null ? 0 : results.length));
            if (results != null && results.length > 0) {
                recycleCropBitmaps(results);
            }
            postPrepareCancelled();
            return true;
        }
        // landmarkInfo starts with the face count. nameInfo lists the file names, each with a
        // leading comma, and is appended to landmarkInfo at the end.
        StringBuilder landmarkInfo = new StringBuilder();
        StringBuilder nameInfo = new StringBuilder();
        landmarkInfo.append(results.length);
        nameInfo.append(",srcimg");
        nameInfo.append(suffix);
        for (int i = 0; i < results.length; i++) {
            // Checked for each face so that a cancel stops the loop before more crops are written.
            if (cancelServer) {
                recycleCropBitmaps(results);
                postPrepareCancelled();
                return true;
            }
            CropResult cropResult = results[i];
            // Ten values per face, written as five pairs landmark[j], landmark[j+5]. Example for
            // one face: "1,l0,l5,l1,l6,l2,l7,l3,l8,l4,l9", followed by ",srcimg.jpg,head0img.jpg".
            for (int j = 0; j < 5; j++) {
                landmarkInfo.append(",").append(cropResult.landmark[j])
                        .append(",").append(cropResult.landmark[j + 5]);
            }
            Math.max(cropResult.cropBmp.getWidth(), cropResult.cropBmp.getHeight());
            // Crops are named head0img, head1img and so on, in the order of the results.
            String headName = String.format(Locale.ENGLISH, "head%dimg" + suffix, i);
            nameInfo.append(",").append(headName);
            String cropPath = zipDirPath + File.separator + headName;
            boolean saveHeadResult = BitmapUtil.save(cropResult.cropBmp, cropPath, 100, project.saveMimeType);
            // A single failed save makes the whole build fail after the loop.
            saveResult = saveResult && saveHeadResult;
            // Each crop is recycled right after it is saved and its field is set to null;
            // recycleCropBitmaps relies on this to skip it.
            cropResult.cropBmp.recycle();
            cropResult.cropBmp = null;
        }
        if (cancelServer) {
            postPrepareCancelled();
            return true;
        }
        // A failed image save is reported only after the loop, so every crop has been written or
        // recycled by then.
        if (!saveResult) {
            runOnUiThread(() -> onZipSaveFailed());
            return true;
        }
        String originZip = PathUtil.projectDir + File.separator + project.id + File.separator + "ziporiginal.zip";
        String enhanceZip = PathUtil.projectDir + File.separator + project.id + File.separator + "enhance_data.zip";
        // The plain zip and its encrypted copy are placed in the project folder. Only the
        // encrypted copy is kept and recorded; the working folder and the plain zip are deleted.
        boolean zipped = FileUtil.zip(zipDirPath, originZip);
        boolean transferred = FileUtil.encrypt(originZip, enhanceZip);
        if (zipped && transferred) {
            landmarkInfo.append(nameInfo.toString());
            // label holds the path of the encrypted package, and path holds the landmark and
            // file-name string sent with it.
            task.label = enhanceZip;
            task.path = landmarkInfo.toString();
            FileUtil.deleteDir(zipDirPath);
            File file = new File(originZip);
            if (file.exists()) {
                file.delete();
            }
            // The project is saved with the current tab, so it reopens on that tab.
            project.curShow = mode;
            saveProject();
            return false;
        }
        runOnUiThread(() -> onZipFailed());
        return true;
    }

    private ExitDialog getLoadingDialog() {
        // Creates the save loading dialog lazily.
        if (loadingDialog == null) {
            loadingDialog = new ExitDialog(this);
        }
        return loadingDialog;
    }

    /**
     * 生成上传云端的单张原图
     */
    private boolean buildServerImage(Bitmap bitmap, StatusBase task) {
        // Single-image variant of buildServerZip, used when config.AppContext.enhanceMode is 1. It
        // saves the image (long side at most 2048), encrypts it to enhance plus the suffix and
        // deletes the plain copy. The return rule is the same: true means stopped, false means
        // task.label is ready. Unlike the zip variant, it sets task.type to 1 and leaves task.path
        // unset.
        String suffix;
        if ("jpeg".equals(project.saveMimeType)) {
            suffix = ".jpg";
        } else {
            suffix = ".png";
        }
        String srcFilePath = PathUtil.projectDir + File.separator + project.id + File.separator + "src" + suffix;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean saveResult;
        // Same downscale rule as buildServerZip. Example: 2500x1000 becomes 2048x(int)(1000 / 2500
        // * 2048) = 2048x819.
        if (Math.max(width, height) > 2048) {
            int newWidth = 2048;
            int newHeight;
            if (width > height) {
                newHeight = (int) ((float) height / width * 2048);
            } else {
                newWidth = (int) ((float) width / height * 2048);
                newHeight = 2048;
            }
            Bitmap newBmp = BitmapUtil.scale(bitmap, newWidth, newHeight, false);
            saveResult = BitmapUtil.save(newBmp, srcFilePath, 100, project.saveMimeType);
            LogUtil.d("===fff", "\u751f\u6210\u56fe1");
            newBmp.recycle();
        } else {
            saveResult = BitmapUtil.save(bitmap, srcFilePath, 100, project.saveMimeType);
            LogUtil.d("===fff", "\u751f\u6210\u56fe2");
        }
        if (cancelServer) {
            postPrepareCancelled();
            return true;
        }
        if (!saveResult) {
            runOnUiThread(() -> onImageSaveFailed());
            return true;
        }
        String enhanceFilePath = PathUtil.projectDir + File.separator + project.id + File.separator + "enhance" + suffix;
        if (!FileUtil.encrypt(srcFilePath, enhanceFilePath)) {
            runOnUiThread(() -> onImageCopyFailed());
            return true;
        }
        task.type = 1;
        task.label = enhanceFilePath;
        File file = new File(srcFilePath);
        if (file.exists()) {
            file.delete();
        }
        project.curShow = mode;
        saveProject();
        return false;
    }

    private void cacheServerResult() {
        // Fills the cover slots from the server result only when its task reports a ready result,
        // and marks the server tab as the tab to reopen.
        StatusBase task = project.enhanceServerTask;
        if (task != null && task.isResultReady()) {
            project.curShow = MODE_SERVER;
            cachedBitmap = EnhanceController.getInstance().getModelBitmapM();
            cachedParam = getEnhanceParam(MODE_SERVER, 0);
        }
    }

    private void resetContrastLine() {
        // Acts only in contrast mode 1. It moves the concat filter's split line to 0 and lets the
        // view reset its own split state.
        if (editView != null && editView.getContrastMode() == 1) {
            if (concatFilter != null) {
                concatFilter.setSubLine(0.0f);
            }
            editView.resetContrast();
            editView.requestRender();
        }
    }

    private void toPurchase(String from) {
        // Sends an analytics event, then opens purchase with isFrom naming the entry point,
        // sliding the new screen in from the right.
        AnalyticsHelper.sendEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u7167\u7247\u4fee\u590d_\u5185\u8d2d\u9875", "3.1");
        Intent intent = new Intent(this, PurchaseBActivity.class);
        intent.putExtra("isFrom", from);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    private void resetDeNoiseParam(int idx) {
        // Restores the preset parameters for de-noise level idx on the current local tab. The
        // basic tab uses basicFilterParameter and the portrait tab uses portraitFilterParameter.
        // Levels 0 to 3 map to four separate fields; other levels, and the server tab, change
        // nothing.
        if (mode == MODE_BASIC) {
            if (idx == 0) {
                project.notAnyDeNoiseParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            } else if (idx == 1) {
                project.deNoiseHighParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            } else if (idx == 2) {
                project.notDeNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            } else if (idx == 3) {
                project.deNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            }
        } else if (mode == MODE_PORTRAIT) {
            if (idx == 0) {
                project.notAnyDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            } else if (idx == 1) {
                project.deNoiseHighFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            } else if (idx == 2) {
                project.notDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            } else if (idx == 3) {
                project.deNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            }
        }
    }

    private void showProcessTip() {
        // Used by Check Later. The task keeps running while the tip view shows its state, and the
        // result buttons are hidden.
        processTipView.setVisibility(View.VISIBLE);
        updateResultButtons(false);
    }

    private void refreshFilter() {
        // Called after the displayed bitmap changes. It resets the structure filter's second
        // texture and asks for a new frame.
        structureFilter.resetTextureId2();
        editView.requestRender();
    }

    private void initData() {
        // Fills project, mode and photoPath from the launching intent. From history, the project
        // is looked up by curProjectId; otherwise a new project is built from the intent extras,
        // with defaults for any missing extra.
        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        photoPath = intent.getStringExtra("photoPath");
        if (fromHistory) {
            long id = intent.getLongExtra("curProjectId", -1L);
            project = DataManager.getInstance().findProjectById(id);
            // A missing project ends the screen, and onCreate sees hasCallFinish and skips
            // initialisation.
            if (project == null) {
                finish();
                hasCallFinish = true;
                LogUtil.d(TAG, "initData: hasCallFinish " + hasCallFinish);
                return;
            }
            // For a non-custom project that is not yet free, the stored local results are deleted
            // and reset: both result files, the four de-noise parameter sets and the visible and
            // finished flags. After that the project counts as free and a hint dialog is shown.
            if (project.isNotCustomizeEnhanceProject()) {
                if (!project.isFree) {
                    if (!TextUtils.isEmpty(project.curWaifu)) {
                        File waifu = new File(project.curWaifu);
                        if (waifu.exists()) {
                            waifu.delete();
                        }
                        project.curWaifu = null;
                    }
                    if (!TextUtils.isEmpty(project.curFace)) {
                        File face = new File(project.curFace);
                        if (face.exists()) {
                            face.delete();
                        }
                        project.curFace = null;
                    }
                    project.deNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
                    project.notDeNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
                    project.deNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                    project.notDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                    project.isFaceVisible = false;
                    project.isFaceOver = false;
                    project.isNormalVisible = false;
                    project.isNormalOver = false;
                    project.isFree = true;
                    getHintDialog().show();
                }
            } else {
                // A custom project reopens on its last tab, but a server task that succeeded or
                // failed forces the server tab so its outcome is shown.
                mode = project.curShow;
                StatusBase task = project.enhanceServerTask;
                if (task != null && (task.isSuccess() || task.isFailed())) {
                    mode = MODE_SERVER;
                }
                // An older project with no face limit gets 360000, which is 600 x 600 pixels.
                if (project.maxFaceResolution <= 0L) {
                    project.maxFaceResolution = 360000L;
                }
            }
            // 读入原图
            photoPath = project.curOrigin;
            if (project.isNormalVisible || project.isFaceVisible) {
                resultReady = false;
            }
        } else {
            Log.d("msg2", "" + photoPath);
            fromHistory = false;
            // New project: the id is the low 64 bits of a random UUID. Defaults for missing extras
            // are the server tab, strategy 3, basic filter preset 1, portrait preset 2, png output
            // and a resolution of 2073600 (1920 x 1080).
            project = new Project(Project.TYPE_ENHANCE);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            project.curShow = intent.getIntExtra("mode", MODE_SERVER);
            project.processMethod = intent.getIntExtra("basicEnhanceStrategy", 3);
            project.basicEnhanceStrategy = intent.getIntExtra("basicEnhanceStrategy", 3);
            project.basicFilterParameter = intent.getIntExtra("basicFilterParameter", 1);
            project.portraitEnhanceStrategy = intent.getIntExtra("portraitEnhanceStrategy", 3);
            project.portraitFilterParameter = intent.getIntExtra("portraitFilterParameter", 2);
            project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            String saveMimeType = intent.getStringExtra("saveMimeType");
            saveMimeType = saveMimeType == null ? "png" : saveMimeType;
            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.faceCount = intent.getIntExtra("faceCount", 0);
            project.resolution = intent.getLongExtra("resolution", 2073600L);
            faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
            albumImageWidth = intent.getIntExtra("albumImageW", 0);
            albumImageHeight = intent.getIntExtra("albumImageH", 0);
            // The face limit is stored as an area: a faceMaxSize of 400 gives 160000, and with no
            // extra it is 0.
            project.maxFaceResolution = faceMaxSize * faceMaxSize;
            mode = project.curShow;
        }
    }

    /**
     * 开始保存流程
     */
    private void startSave() {
        // A fast repeated click is ignored. Otherwise the loading dialog opens and the result is
        // built on a background thread, which ends in onSaveFinish.
        if (ClickUtil.isFastClick()) {
            return;
        }
        getLoadingDialog().show();
        ThreadUtil.runBackground(() -> generateResult());
    }

    private void initEnhance() {
        // Starts the controller on photoPath with a listener that drives every result display. The
        // second task argument is true only when a history project is reopened and has not been
        // cropped here.
        EnhanceController.getInstance().start(new ImageEnhanceTask(project, fromHistory && !cropped, null, new EnhanceListener() {
            // Server result decoded. It is ignored unless the server tab is active and the user
            // started the task. Then the panel parameters are reset for the task type, the task
            // state becomes 11, a TimedItem is posted with selected false, the project is saved
            // and the result is shown on the UI thread.
            public void onServerResultReady() {
                if (!isFinishing() && !isDestroyed()) {
                    if (mode != MODE_SERVER) {
                        return;
                    }
                    if (!serverTaskStarted) {
                        return;
                    }
                    if (project.enhanceServerTask.type == 1) {
                        project.serverParam = new EnhanceParam();
                    } else {
                        project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                    }
                    LogUtil.d("===server", "task:" + project.id
                            + "--\u7f16\u8f91\u9875\u5c55\u793a\u7ed3\u679c\u56fe\uff0c\u6240\u6709\u6b65\u9aa4\u7ed3\u675f");
                    project.enhanceServerTask.state = 11;
                    SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", false);
                    EventBus.getDefault().post(new TimedItem(project.id, project.enhanceServerTask, false));
                    project.curShow = mode;
                    saveProject();
                    runOnUiThread(() -> onServerResultShow());
                }
            }

            @Override
            public void onLog(String msg) {
                if (!BaseApplication.debug) {
                    return;
                }
                runOnUiThread(() -> log(msg));
            }

            @Override
            public void onProgress(float progress) {
                getProgressDialog().setProgress(progress);
            }

            // Same steps as onServerResultReady for the de-scratch task, gated by
            // deScratchRunning. Existing server parameters are kept here and only created when
            // missing.
            public void onDeScratchResultReady() {
                if (!isFinishing() && !isDestroyed()) {
                    if (mode != MODE_SERVER) {
                        return;
                    }
                    if (!deScratchRunning) {
                        return;
                    }
                    if (project.serverParam == null) {
                        if (project.enhanceDeScratchServerTask.type == 1) {
                            project.serverParam = new EnhanceParam();
                        } else {
                            project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                        }
                    }
                    LogUtil.d("===server", "task:" + project.id
                            + "--\u7f16\u8f91\u9875\u5c55\u793a\u7ed3\u679c\u56fe\uff0c\u6240\u6709\u6b65\u9aa4\u7ed3\u675f");
                    project.enhanceDeScratchServerTask.state = 11;
                    SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", false);
                    EventBus.getDefault().post(new TimedItem(project.id, project.enhanceDeScratchServerTask, false));
                    project.curShow = mode;
                    saveProject();
                    runOnUiThread(() -> onDeScratchResultShow());
                }
            }

            @Override
            public void onFinish(boolean success) {
                // A failed run shows nothing here.
                if (!success) {
                    return;
                }
                // The controller reports a server result through this callback too (server tab):
                // a de-scratch result while that option is on, else the enhance result.
                if (mode == MODE_SERVER) {
                    if (project.isDeScratch) {
                        onDeScratchResultReady();
                    } else {
                        onServerResultReady();
                    }
                    return;
                }
                // A local result is recorded as finished (isOver) but becomes visible only if
                // localTaskStarted is set; a result that was already visible stays visible.
                // Example: an ad abandoned before its reward leaves localTaskStarted false, so the
                // bitmap is saved but not shown.
                if (!isFinishing() && !isDestroyed()) {
                    if (processingType == MODE_BASIC) {
                        if (!project.isNormalVisible) {
                            project.isNormalOver = true;
                            project.isNormalVisible = localTaskStarted;
                        }
                    } else if (processingType == MODE_PORTRAIT) {
                        if (!project.isFaceVisible) {
                            project.isFaceOver = true;
                            project.isFaceVisible = localTaskStarted;
                        }
                    }
                    // A project that holds any local result is stamped with the current version
                    // before it is saved.
                    if (project.isNormalVisible || project.isFaceVisible) {
                        project.version = Project.getCurrentVersion();
                    }
                    project.curShow = mode;
                    saveProject();
                    runOnUiThread(() -> onLocalResultShow());
                }
            }

            @Override
            public void onCancelled() {
                ToastUtil.show(getString(R.string.task_cancel_tip));
                runOnUiThread(() -> onCancelFinished());
            }

            @Override
            public void onStateChange(boolean loaded, boolean extra) {
                onInitComplete(loaded, false, false);
            }

            @Override
            public void defaultOptimiseParam() {
                resetDeNoiseParam(mode == MODE_PORTRAIT ? project.portraitDeNoiseMode : project.basicDeNoiseMode);
            }

            @Override
            public void releaseTempAndDenoise() {
                EnhanceController.getInstance().setTempBitmap(null);
            }

            // Moves the init result to the UI thread. Only the first flag is used.
            public void onInitComplete(boolean openSR, boolean openBasic, boolean openPortrait) {
                runOnUiThread(() -> onInit(openSR));
            }

            public void onContentReady() {
                // Runs 300ms after onInit. It hides the loading overlay and the mask and resets
                // the split line. On the server tab it then resumes whatever task the project
                // stored: it decodes a finished task, shows progress for a running one and shows
                // the error for a failed one.
                if (!isFinishing() && !isDestroyed()) {
                    refreshFilter();
                    topLoading.setVisibility(View.INVISIBLE);
                    whiteMaskView.setVisibility(View.INVISIBLE);
                    resetContrastLine();
                    if (mode == MODE_SERVER) {
                        if (project.isDeScratch) {
                            StatusBase task = project.enhanceDeScratchServerTask;
                            if (task == null) {
                                return;
                            }
                            deScratchRunning = true;
                            if (task.isSuccess()) {
                                EnhanceController.getInstance().decodeDeScratchResult(true);
                            } else if (task.isInProgress()) {
                                getServerProcessingDialog().show();
                            } else if (task.isFailed()) {
                                showServerError(task);
                            }
                        } else {
                            StatusBase task = project.enhanceServerTask;
                            if (task == null) {
                                return;
                            }
                            if (task.isSuccess()) {
                                EnhanceController.getInstance().onServerSuccess();
                            } else if (task.isInProgress()) {
                                getServerProcessingDialog().show();
                            } else if (task.isFailed()) {
                                showServerError(task);
                            }
                        }
                    }
                }
            }

            public void onCancelFinished() {
                // After a cancel, clears the panel's busy state and the overlay. The interrupt
                // dialog appears only when the cancel came from an abandoned ad.
                if (!isDestroyed() && !isFinishing()) {
                    getEditPanel(mode).setProcessing(false);
                    topLoading.setVisibility(View.INVISIBLE);
                    if (cancelPending) {
                        getInterruptDialog().show();
                    }
                }
            }

            public void onLocalResultShow() {
                // Ignored when the user may not see the result. Otherwise processingType picks the
                // tab the result belongs to, its level becomes the project's level and the result
                // is shown. The panel for that tab is refreshed, and the buttons follow the
                // visibility of the tab in mode, which may be a different tab.
                if (!isFinishing() && !isDestroyed()) {
                    if (!localTaskStarted) {
                        return;
                    }
                    if (processingType == MODE_BASIC) {
                        project.isNormalVisible = true;
                        project.basicDeNoiseMode = deNoiseMode;
                        if (editPanel != null) {
                            editPanel.setDeNoiseMode(project.basicDeNoiseMode);
                        }
                        onEnhanceFinish(EnhanceController.getInstance().getModelBitmap(deNoiseMode == 3), MODE_BASIC, deNoiseMode);
                    } else if (processingType == MODE_PORTRAIT) {
                        project.isFaceVisible = true;
                        project.portraitDeNoiseMode = deNoiseMode;
                        if (editPanel != null) {
                            editPanel.setDeNoiseMode(project.portraitDeNoiseMode);
                        }
                        onEnhanceFinish(EnhanceController.getInstance().getModelFinalBitmap(deNoiseMode == 3), MODE_PORTRAIT, deNoiseMode);
                    }
                    getEditPanel(mode).setProcessing(false);
                    getEditPanel(processingType).refresh();
                    updateStartButtons(mode == MODE_BASIC ? project.isNormalVisible : project.isFaceVisible);
                    updateResultButtons(mode == MODE_BASIC ? project.isNormalVisible : project.isFaceVisible);
                    updateSaveButton();
                }
            }

            public void onInit(boolean success) {
                // The layout is measured by now, so sizes are read here. A failed load ends the
                // screen with an error toast.
                if (!isFinishing() && !isDestroyed()) {
                    if (!success) {
                        TipToast.INSTANCE.show(getString(R.string.error));
                        finish();
                        return;
                    }
                    editAreaWidth = rlEdit.getWidth();
                    editAreaHeight = rlEdit.getHeight();
                    float width = editAreaWidth * 1.0f;
                    int height = editAreaHeight;
                    float usableHeight = height - ScreenUtils.dp2px(50.0f);
                    editScaleX = (float) (int) (width / height * usableHeight) / editAreaWidth;
                    editScaleY = (float) (int) usableHeight / editAreaHeight;
                    // Falls back to the loaded bitmap's size when the intent gave none. This is
                    // skipped after a crop, so the size received from the album stays.
                    if (albumImageWidth == 0 && !cropped && EnhanceController.getInstance().getOrBlankBitmap() != null) {
                        albumImageWidth = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                        albumImageHeight = EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                    }
                    // 显示增强对比图
                    editView.setOriginBm(EnhanceController.getInstance().getOrBlankBitmap());
                    // The original goes to both the view and the concat filter, with the split at
                    // 1, before the filter group is attached.
                    concatFilter.setBitmap(EnhanceController.getInstance().getOrBlankBitmap(), false);
                    concatFilter.setSubLine(1.0f);
                    editView.setFilter(filterGroup);
                    // Touches have been blocked since onCreate and are let through now that the
                    // image is in place.
                    touchBlocked = false;
                    // compare is true to show the comparison. skipTaskCheck is true because
                    // onContentReady checks the server task 300ms later.
                    switchMode(mode, true, true);
                    whiteMaskView.postDelayed(() -> onContentReady(), 300L);
                    // Debug builds log the album size, mime type, loaded size, face count and
                    // largest face side.
                    if (BaseApplication.debug && ScreenUtils.showLog) {
                        try {
                            appendLog("\u539f\u56fe\u5c3a\u5bf8\uff1a" + albumImageWidth + "X" + albumImageHeight);
                            appendLog("\n\u539f\u56fe\u7c7b\u578b\uff1a" + project.saveMimeType);
                            appendLog("\n\u5bfc\u5165\u5c3a\u5bf8:"
                                    + EnhanceController.getInstance().getOrBlankBitmap().getWidth() + "X"
                                    + EnhanceController.getInstance().getOrBlankBitmap().getHeight());
                            appendLog("\n\u4eba\u8138\u6570\uff1a" + project.faceCount);
                            appendLog("\n\u6700\u5927\u4eba\u8138\u8fb9\u957f:" + faceMaxSize);
                        } catch (Exception e) {
                            Log.e(TAG, "onInitComplete: " + e);
                        }
                    }
                }
            }

            public void log(String msg) {
                appendLog(msg);
            }

            public void onServerResultShow() {
                // Server result on screen: hides the tip, refreshes the tabs and the start button,
                // closes the cancel and progress dialogs and shows the result as MODE_SERVER with
                // level 0.
                if (!isFinishing() && !isDestroyed()) {
                    processTipView.setVisibility(View.INVISIBLE);
                    updateModeTabs();
                    updateServerStartBtn(false);
                    getCancelConfirmDialog(null, null).dismiss();
                    getServerProcessingDialog().dismiss();
                    getEditPanel(mode).refresh();
                    onEnhanceFinish(EnhanceController.getInstance().getModelBitmapM(), MODE_SERVER, 0);
                    updateStartButtons(true);
                    updateResultButtons(true);
                    updateSaveButton();
                }
            }

            public void onDeScratchResultShow() {
                // De-scratch variant. It is the same except that the result is shown with the
                // current deNoiseMode and the panel is not refreshed.
                if (!isFinishing() && !isDestroyed()) {
                    processTipView.setVisibility(View.INVISIBLE);
                    updateModeTabs();
                    updateServerStartBtn(false);
                    getCancelConfirmDialog(null, null).dismiss();
                    getServerProcessingDialog().dismiss();
                    onEnhanceFinish(EnhanceController.getInstance().getModelBitmapM(), MODE_SERVER, deNoiseMode);
                    updateStartButtons(true);
                    updateResultButtons(true);
                    updateSaveButton();
                }
            }
        }), photoPath);
    }

    private void saveProject() {
        // Queues the original plus the finished local results; demo projects are not saved. Each
        // local result is passed only when it finished (isOver), and level 3 picks the second
        // bitmap. Example: a basicDeNoiseMode of 3 sends getModelBitmap(true).
        if (project != null && !project.isModel) {
            DataManager.getInstance().queueImageSave(project, EnhanceController.getInstance().getOrBlankBitmap(),
                    project.isFaceOver ? EnhanceController.getInstance().getModelFinalBitmap(project.portraitDeNoiseMode == 3) : null,
                    project.isNormalOver ? EnhanceController.getInstance().getModelBitmap(project.basicDeNoiseMode == 3) : null,
                    null);
        }
    }

    private void initListener() {
        // Wires the model help icon, the preview button and the contrast view. Dragging in the
        // view reports a fraction that moves the concat filter's split.
        ivQueryModel.setOnClickListener(v -> onQueryModelClick(v));
        editView.setCallback(new GlEhContrastView.ContrastListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onPinchEnd() {
            }

            @Override
            public void onAlphaChanged(float percent) {
                concatFilter.setSubLine(percent);
            }

            public void onStateChanged(boolean changed) {
            }
        });
        btnPreview.setOnClickListener(v -> onPreviewClick(v));
    }

    /**
     * 切换增强模式，刷新按钮与对比图
     */
    private void switchMode(int toMode, boolean compare, boolean skipTaskCheck) {
        // Sets mode and the tab selection, then decides whether the tab has a result. Local tabs
        // read isNormalVisible or isFaceVisible; the server tab reads the de-scratch task when
        // that option is on and the enhance task otherwise.
        mode = toMode;
        rlEnMode.setSelected(toMode == MODE_BASIC);
        rlChMode.setSelected(mode == MODE_PORTRAIT);
        serverMode.setSelected(mode == MODE_SERVER);
        updateModeTabs();
        boolean hasEnhancedImage;
        if (mode == MODE_BASIC) {
            hasEnhancedImage = project.isNormalVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (mode == MODE_PORTRAIT) {
            hasEnhancedImage = project.isFaceVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (mode == MODE_SERVER) {
            if (project.isDeScratch) {
                StatusBase task = project.enhanceDeScratchServerTask;
                hasEnhancedImage = task != null && task.isResultReady();
            } else {
                StatusBase task = project.enhanceServerTask;
                hasEnhancedImage = task != null && task.isResultReady();
            }
        } else {
            hasEnhancedImage = false;
        }
        updateStartButtons(hasEnhancedImage);
        updateResultButtons(hasEnhancedImage);

        // Contrast handling: a non-zero current view mode is stored as the state of the tab being
        // entered. Mode 0 restores that tab's state instead: it compares when the state was 1 and
        // otherwise passes modify. Example: a remembered state of 2 gives compare false and modify
        // true. With no result, the bitmap stays null.
        Bitmap bitmap = null;
        int state = editView.getContrastMode();
        boolean modify;
        if (mode == MODE_BASIC && project.isNormalVisible) {
            if (state != 0) {
                basicContrastState = state;
                modify = false;
            } else {
                compare = basicContrastState == 1;
                modify = !compare;
            }
            bitmap = EnhanceController.getInstance().getModelBitmap(project.basicDeNoiseMode == 3);
            applyEnhanceParam(getEnhanceParam(MODE_BASIC, project.basicDeNoiseMode));
        } else if (mode == MODE_PORTRAIT && project.isFaceVisible) {
            if (state != 0) {
                portraitContrastState = state;
                modify = false;
            } else {
                compare = portraitContrastState == 1;
                modify = !compare;
            }
            applyEnhanceParam(getEnhanceParam(MODE_PORTRAIT, project.portraitDeNoiseMode));
            bitmap = EnhanceController.getInstance().getModelFinalBitmap(project.portraitDeNoiseMode == 3);
        } else if (mode == MODE_SERVER && hasEnhancedImage) {
            if (state != 0) {
                serverContrastState = state;
                modify = false;
            } else {
                compare = serverContrastState == 1;
                modify = !compare;
            }
            applyEnhanceParam(getEnhanceParam(MODE_SERVER, 0));
            bitmap = EnhanceController.getInstance().getModelBitmapM();
        } else {
            modify = false;
        }
        // The result (or null) goes to the view without animation, and the filter is refreshed for
        // it.
        editView.setResult(bitmap, false, compare, modify);
        refreshFilter();

        // When the server tab has no result yet, the stored task is acted on unless the caller
        // does this itself. A successful task is decoded, a running task shows the tip and a
        // failed task shows the error dialog.
        if (mode == MODE_SERVER && !hasEnhancedImage && !skipTaskCheck) {
            if (project.isDeScratch) {
                StatusBase task = project.enhanceDeScratchServerTask;
                if (task == null) {
                    return;
                }
                if (task.isSuccess()) {
                    EnhanceController.getInstance().decodeDeScratchResult(true);
                } else if (task.isInProgress()) {
                    processTipView.setVisibility(View.VISIBLE);
                } else if (task.isFailed()) {
                    showServerError(task);
                }
            } else {
                StatusBase task = project.enhanceServerTask;
                if (task == null) {
                    return;
                }
                if (task.isSuccess()) {
                    EnhanceController.getInstance().onServerSuccess();
                } else if (task.isInProgress()) {
                    processTipView.setVisibility(View.VISIBLE);
                } else if (task.isFailed()) {
                    showServerError(task);
                }
            }
        }
    }

    /**
     * 添加后期处理滤镜
     */
    private void initFilter() {
        // Built only once. The filters run in this order: structure, sharpen, contrast, ambiance,
        // then unsharp mask with a blur size of 0.2, with the concat filter last.
        if (filterGroup == null) {
            filterGroup = new GPUImageFilterGroup();
            filterGroup.addFilter(structureFilter);
            filterGroup.addFilter(sharpenFilter);
            filterGroup.addFilter(contrastFilter);
            filterGroup.addFilter(ambianceFilter);
            usmFilter.setBlurSize(0.2f);
            filterGroup.addFilter(usmFilter);
            filterGroup.addFilter(concatFilter);
        }
    }

    /**
     * 当前增强图片的增强参数
     */
    private EnhanceParam getEnhanceParam(int paramMode, int deNoise) {
        // Maps a tab and a de-noise level to one of the project's parameter sets. The server tab
        // ignores the level and returns serverParam. Example: (MODE_PORTRAIT, 1) gives
        // deNoiseHighFaceParam. A local level outside 0 to 3 falls through to
        // notDeNoiseWaifuParam.
        if (paramMode == MODE_BASIC) {
            if (deNoise == 0) {
                return project.notAnyDeNoiseParam;
            }
            if (deNoise == 1) {
                return project.deNoiseHighParam;
            }
            if (deNoise == 2) {
                return project.notDeNoiseWaifuParam;
            }
            if (deNoise == 3) {
                return project.deNoiseWaifuParam;
            }
        } else {
            if (paramMode != MODE_PORTRAIT) {
                return project.serverParam;
            }
            if (deNoise == 0) {
                return project.notAnyDeNoiseFaceParam;
            }
            if (deNoise == 1) {
                return project.deNoiseHighFaceParam;
            }
            if (deNoise == 2) {
                return project.notDeNoiseFaceParam;
            }
            if (deNoise == 3) {
                return project.deNoiseFaceParam;
            }
        }
        return project.notDeNoiseWaifuParam;
    }

    private void updateSaveButton() {
        // VIP users get the save button at the end with a 15dp margin; other users get it centred
        // with no margin.
        if (PurchaseManager.isVip()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMarginEnd(ScreenUtils.dp2px(15.0f));
            btnSave.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.setMarginEnd(ScreenUtils.dp2px(0.0f));
            btnSave.setLayoutParams(lp);
        }
    }

    private void startServerEnhance() {
        // Clears the pending flag, then runs only on the server tab and not on a fast click. A
        // demo project runs a local enhance at level 0. Other projects need network, then either
        // VIP or credits (otherwise the model dialog opens and the start stays pending), then an
        // idle task manager and a loaded bitmap.
        pendingServerStart = false;
        if (mode == MODE_SERVER && !ClickUtil.isFastClick()) {
            // Analytics for a non-VIP user who starts with server credits.
            if (!PurchaseManager.isVip() && UserManager.getInstance().hasServerCredits()) {
                AnalyticsHelper.sendEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb", "3.8");
                AnalyticsHelper.sendEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb_" + DeviceUtil.getSuffix(), "3.8");
            }
            if (project.isModel) {
                localTaskStarted = true;
                startEnhance(0);
            } else {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(getString(R.string.server_start_net_error));
                    return;
                }
                if (!PurchaseManager.isVip() && !UserManager.getInstance().hasServerCredits()) {
                    pendingServerStart = true;
                    showQueryModelDialog(mode);
                } else {
                    if (ProjectTaskManager.ProjectTaskManagerHolder.instance.isBusy()) {
                        new ProcessBusyDialog(this).show();
                        return;
                    }
                    Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
                    if (bitmap == null) {
                        return;
                    }
                    // A long side over 2000 first shows the compress tip, which continues in
                    // onLargeImageConfirm; the package builders scale anything above 2048.
                    // Example: 2500x1800 shows the tip, and 1900x1400 skips it.
                    if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 2000) {
                        new CompressTipDialog(this, () -> onLargeImageConfirm()).show();
                    } else if (canUseServer()) {
                        serverTaskStarted = true;
                        prepareServerTask();
                    } else {
                        serverTaskStarted = false;
                        showWatchAdDialog();
                    }
                }
            }
        }
    }

    private void initView() {
        // Hides the server tab and its divider for demo projects or when server mode is off, and
        // shows the loading overlay until onContentReady.
        updateSaveButton();
        if (project.isModel || !ScreenUtils.serverModeEnabled) {
            serverMode.setVisibility(View.GONE);
            cutLine.setVisibility(View.GONE);
        }
        topLoading.setVisibility(View.VISIBLE);
        // 加载层拦截点击
        topLoading.setOnClickListener(v -> {
        });
        if (BaseApplication.debug && ScreenUtils.showLog) {
            logView.setVisibility(View.VISIBLE);
        }
        // 用户进入增强编辑界面次数统计
        int times = SpUtil.getInt("times_into_edit_enhance", 1) + 1;
        // Visit counters. The first starts from 1 and is no longer written once it reaches 3. The
        // second counts from 0 and stops at 4: a stored 3 writes 4, and after that nothing
        // changes. showQueryModelGuide reads the second.
        if (times <= 3) {
            SpUtil.putInt("times_into_edit_enhance", times);
        }
        int newTimes = SpUtil.getInt("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", 0);
        if (newTimes <= 3) {
            SpUtil.putInt("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", newTimes + 1);
        }
    }

    private boolean canUseServer() {
        // Server work may start without an ad for VIP users, for a project that already used its
        // trial, or when a server trial is available.
        return PurchaseManager.isVip()
                || project.useServerTrial
                || UserManager.getInstance().hasServerTrial();
    }

    private void updateServerStartBtn(boolean processing) {
        // The selected state is what onViewClick and the model dialog read as a running task. With
        // de-scratch on, the label follows that task's progress instead of the argument.
        serverStartBtn.setSelected(processing);
        if (project.isDeScratch) {
            StatusBase task = project.enhanceDeScratchServerTask;
            if (task != null && task.isInProgress()) {
                serverStartBtn.setText(R.string.server_enhance_processing);
            } else {
                serverStartBtn.setText(R.string.edit_activity_start);
            }
        } else {
            serverStartBtn.setText(processing ? R.string.server_enhance_processing : R.string.edit_activity_start);
        }
    }

    private void updateStartButtons(boolean enhanceFinished) {
        // On the server tab only the server start button remains. When the user has some right to
        // server work (VIP, credits, trial or a live task), the label offers the trial when one is
        // available and the button hides once a result exists. A task whose state is above 0 and
        // not 10 shows as running.
        if (mode == MODE_SERVER) {
            btnStart.setVisibility(View.GONE);
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(View.GONE);
            serverStartBtn.setVisibility(View.VISIBLE);
            if (PurchaseManager.isVip() || UserManager.getInstance().hasServerCredits() || project.useServerTrial
                    || (project.enhanceServerTask != null && !project.enhanceServerTask.isCancelled())) {
                if (UserManager.getInstance().hasServerTrial()) {
                    serverStartBtn.setText(R.string.enhance_server_try);
                } else {
                    serverStartBtn.setText(R.string.edit_activity_start);
                }
                serverStartBtn.setVisibility(enhanceFinished ? View.GONE : View.VISIBLE);
                if (project.isDeScratch) {
                    StatusBase task = project.enhanceDeScratchServerTask;
                    if (task != null && task.state != 10 && task.state > 0) {
                        updateServerStartBtn(true);
                    }
                } else {
                    StatusBase task = project.enhanceServerTask;
                    if (task != null && task.state != 10 && task.state > 0) {
                        updateServerStartBtn(true);
                    }
                }
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
            } else {
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_btn));
            }
        } else {
            // Other tabs show the local start button until a result exists.
            customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
            serverStartBtn.setVisibility(View.GONE);
            btnStart.setVisibility(enhanceFinished ? View.GONE : View.VISIBLE);
        }
        // Normal projects show Customize after a result; demo projects show the enhanced badge
        // instead.
        if (!project.isModel) {
            customeBtn.setVisibility(enhanceFinished ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(enhanceFinished ? View.VISIBLE : View.GONE);
        }
    }

    private void updateResultButtons(boolean enhanceFinished) {
        // The contrast, save and preview buttons appear only with a result. The headline shows
        // while there is no result, except that with resultReady set, a server task that is not to
        // be saved or has been cancelled hides it.
        btnChangeContrast.setVisibility(enhanceFinished ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(enhanceFinished ? View.VISIBLE : View.GONE);
        btnPreview.setVisibility(enhanceFinished ? View.VISIBLE : View.GONE);
        btnSave.setSelected(enhanceFinished);
        if (project.isModel) {
            tvHeadline.setVisibility(enhanceFinished ? View.GONE : View.VISIBLE);
        } else {
            if (resultReady) {
                if (!project.isEnhanceServerTaskShouldSave()) {
                    tvHeadline.setVisibility(View.GONE);
                    return;
                }
                StatusBase task = project.enhanceServerTask;
                if (task != null && task.isCancelled()) {
                    tvHeadline.setVisibility(View.GONE);
                    return;
                }
            }
            tvHeadline.setVisibility(enhanceFinished ? View.GONE : View.VISIBLE);
        }
    }

    private void showEnhanceToast() {
        // Shown only once ever; the flag is kept in shared preferences.
        if (!SpUtil.getBoolean("show_enhance_toast", false)) {
            SpUtil.putBoolean("show_enhance_toast", true);
            ToastUtil.showHighlight(getString(R.string.detail_tips_3), getString(R.string.detail_tips_3_highlight),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * 播放插屏广告，广告不可用时按makeChange决定直接执行还是计入失败次数
     */
    private void showAd(Runnable action, boolean makeChange) {
        // Shows an interstitial and runs action when it completes. When no interstitial can be
        // shown, permissionRequested is cleared and either action runs at once (makeChange false)
        // or the failure is counted toward a free credit. A shown ad resets the failure count.
        if (!InterstitialAdManager.INSTANCE.show(this, new Listener() {
            @Override
            public void onComplete2() {
                action.run();
            }
        })) {
            permissionRequested = false;
            if (!makeChange) {
                action.run();
            } else {
                adFailCount++;
                onAdFailed();
            }
        } else {
            adFailCount = 0;
        }
    }

    private void appendLog(String msg) {
        // Appends instead of replacing, so the debug view keeps the whole session.
        if (BaseApplication.debug && ScreenUtils.showLog) {
            String val = logTv.getText().toString();
            logTv.setText(val + msg);
        }
    }

    private void showRewardAd(Runnable rewardAction, Runnable skipAction, boolean forCredit) {
        // On dismiss, the reward action runs only if the reward was earned: creditRewarded for
        // credit ads and localTaskStarted otherwise. In all other cases the skip action runs.
        RewardAdManager.getInstance().show(this, new RewardedAdCallback() {
            @Override
            public void onDismissed() {
                if (forCredit && creditRewarded || !forCredit && localTaskStarted) {
                    rewardAction.run();
                } else {
                    skipAction.run();
                }
            }

            @Override
            public void onFailed() {
                // If the rewarded ad fails, an interstitial is tried with the same reward action,
                // counting failures only for credit ads.
                showAd(rewardAction, forCredit);
            }

            @Override
            public void onRewarded() {
                if (forCredit) {
                    creditRewarded = true;
                } else {
                    localTaskStarted = true;
                }
            }

            @Override
            public void onShown() {
            }
        });
    }

    private void showServerError(StatusBase task) {
        // Posts to the UI thread, so background code can call it too.
        runOnUiThread(() -> onServerTaskError(task));
    }

    private void showQueryModelDialog(int toMode) {
        // The overlay is created once and added full size into rlMain. Confirm switches to the
        // chosen tab and then, depending on the tab, either shows a toast that the result exists,
        // reopens the running server task or starts work.
        if (queryModelDialog == null) {
            queryModelDialog = new QueryModelDialogView(this, 0, project.isModel);
            queryModelDialog.setCallback(new QueryModelDialogView.DialogViewListener() {
                @Override
                public void onConfirm(int selectedMode) {
                    queryModelDialog.hide();
                    switchMode(selectedMode, false, false);
                    if (mode == MODE_BASIC) {
                        if (project.isNormalVisible) {
                            showCompletedToast();
                        } else {
                            startLocalEnhance();
                        }
                    } else if (mode == MODE_PORTRAIT) {
                        if (project.isFaceVisible) {
                            showCompletedToast();
                        } else {
                            startLocalEnhance();
                        }
                    } else if (mode == MODE_SERVER) {
                        if (project.enhanceServerTask != null && project.enhanceServerTask.isResultReady()) {
                            showCompletedToast();
                        } else if (serverStartBtn.isSelected()) {
                            processTipView.setVisibility(View.INVISIBLE);
                            getServerProcessingDialog().show();
                        } else {
                            startServerEnhance();
                        }
                    }
                }

                // The VIP action keeps the server start pending across the purchase, so a
                // VipChangedEvent can resume it.
                @Override
                public void onVipClick() {
                    pendingServerStart = true;
                    switchMode(MODE_SERVER, false, false);
                    toPurchase("FromAlbumServerEnhanceStartBtn");
                }

                @Override
                public void onGuideClick() {
                    new ModelExampleDialog(AlbumEhEditActivity.this, 0).show();
                }

                @Override
                public void onDismiss() {
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMain.addView(queryModelDialog, lp);
        }
        queryModelDialog.show(toMode);
    }

    private void startLocalEnhance() {
        // Runs only on local tabs and not on fast clicks. A non-demo project must have the
        // portrait model pack. A rating prompt may then take over. A non-VIP user on a non-free
        // project must watch an ad (which needs a credit and network), or is shown the no-credit
        // dialog. VIP users and free projects start right away.
        pendingServerStart = false;
        if (mode != MODE_SERVER && !ClickUtil.isFastClick()) {
            if (project.isModel) {
                localTaskStarted = true;
                startEnhance(defaultDeNoiseMode);
            } else {
                if (!checkAssetPack()) {
                    return;
                }
                if (RatingPrompter.Holder.INSTANCE.shouldShowRate()) {
                    AnalyticsHelper.sendEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5f39\u51fa", "1.4");
                    getRatingDialog().show();
                } else if (!PurchaseManager.isVip() && !project.isFree) {
                    // The result will show only after the ad grants it; the usage counter goes up
                    // by one.
                    localTaskStarted = false;
                    SpUtil.putInt("enhance_times_without_subscribe",
                            SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                    if (hasCredit()) {
                        if (!NetworkUtil.isConnected()) {
                            ToastUtil.show(getString(R.string.load_ad_fail));
                            return;
                        }
                        showWatchAdDialog();
                    } else {
                        showNoCreditDialog();
                    }
                } else {
                    localTaskStarted = true;
                    startEnhance(defaultDeNoiseMode);
                }
            }
        }
    }

    private void resetCredit() {
        // Adds ad credits through UserManager and clears the reward flag for the next ad.
        creditRewarded = false;
        UserManager.getInstance().addAdTimes();
    }

    private void startEnhance(int deNoise) {
        // Marks the panel busy and resets the split. The dialog waits at least 2000ms for demos
        // and 600ms when the level's result already exists; otherwise minDuration is -1. The
        // engine call runs after that same delay on the main thread.
        getEditPanel(mode).setProcessing(true);
        cancelPending = false;
        editView.resetContrast();
        int delay;
        if (project.isModel) {
            delay = 2000;
        } else {
            delay = 600;
        }
        if (project.isModel) {
            EnhanceLoadingDialog dialog = getProgressDialog();
            dialog.minDuration = delay;
            dialog.show();
        } else if (mode == MODE_BASIC && EnhanceController.getInstance().getModelBitmap(deNoise == 3) != null) {
            EnhanceLoadingDialog dialog = getProgressDialog();
            dialog.minDuration = delay;
            dialog.show();
        } else if (mode == MODE_PORTRAIT && EnhanceController.getInstance().getModelFinalBitmap(deNoise == 3) != null) {
            EnhanceLoadingDialog dialog = getProgressDialog();
            dialog.minDuration = delay;
            dialog.show();
        } else {
            EnhanceLoadingDialog dialog = getProgressDialog();
            dialog.minDuration = -1;
            dialog.show();
        }
        showEnhanceToast();
        btnBack.postDelayed(() -> startDeNoiseEnhance(deNoise), delay);
    }

    private void onBackClick() {
        // Back icon: may offer the server trial once. With no visible save button and no running
        // server task, the screen leaves at once; otherwise it asks for confirmation first.
        if (shouldShowServerTrialTip()) {
            trialConsumed = true;
            getServerTrialDialog().show();
        } else {
            if (btnSave.getVisibility() != View.VISIBLE) {
                StatusBase task = project.enhanceServerTask;
                if (task == null || !task.isInProgress()) {
                    exitConfirmed = true;
                    onBackPressed();
                    return;
                }
            }
            getBackConfirmDialog().show();
        }
    }

    private void startServerTrial() {
        // Marks the project as using its trial, so canUseServer passes on later starts.
        project.useServerTrial = true;
        prepareServerTask();
    }

    /**
     * 对比预览
     */
    private void changeContrast() {
        // Cycles the view's contrast mode: 1 goes to 2, and 2 and 0 go to 1. The button is
        // selected in mode 2, and the new mode is remembered for the current tab.
        int state = editView.getContrastMode();
        if (state == 1) {
            editView.setContrastMode(2);
            btnChangeContrast.setSelected(true);
        } else if (state == 2) {
            editView.setContrastMode(1);
            btnChangeContrast.setSelected(false);
        } else if (state == 0) {
            editView.setContrastMode(1);
            btnChangeContrast.setSelected(false);
        }
        if (mode == MODE_BASIC) {
            basicContrastState = editView.getContrastMode();
        } else if (mode == MODE_PORTRAIT) {
            portraitContrastState = editView.getContrastMode();
        } else if (mode == MODE_SERVER) {
            serverContrastState = editView.getContrastMode();
        }
    }

    private void consumeCredit() {
        // Free projects, demo projects and VIP users spend nothing. Otherwise one credit is taken
        // from ad credits first, then eh_times, then purchased credits. Example: ad_times 0 and
        // eh_times 2 leave eh_times at 1. With every counter at 0, nothing changes.
        if (!project.isModel && !project.isFree) {
            if (PurchaseManager.isVip()) {
                return;
            }
            int adTimes = SpUtil.getInt("ad_times", 0);
            int ehTimes = SpUtil.getInt("eh_times", 0);
            if (adTimes > 0) {
                SpUtil.putInt("ad_times", --adTimes);
            } else if (ehTimes > 0) {
                SpUtil.putInt("eh_times", --ehTimes);
            } else {
                int purchased = SpUtil.getInt("purchased_credit", 0);
                if (purchased > 0) {
                    SpUtil.putInt("purchased_credit", --purchased);
                }
            }
        }
    }

    private void showDeNoiseResult(Bitmap bitmap, int deNoise) {
        // Shows a cached result without the reveal animation and applies its stored parameters.
        editView.setResult(bitmap, false, false, false);
        applyEnhanceParam(getEnhanceParam(mode, deNoise));
        getEditPanel(mode).refresh();
    }

    private void updateProcessTip(StatusBase task) {
        // States 1, 2 and 7 have tip texts; other states leave the text unchanged. Download
        // progress is clamped to 1..100, so 0 shows as 1 and 150 as 100.
        if (task == null) {
            return;
        }
        int status = task.state;
        if (status == 1) {
            processTipView.setText(getString(R.string.server_hide_uploading_tip));
        } else if (status == 2) {
            processTipView.setText(R.string.server_hide_processing_tip);
        } else if (status == 7) {
            int progress = Math.max(1, Math.min(task.progress, 100));
            processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
        }
    }

    private void updateModeTabs() {
        // Highlights the active tab. On the server tab, a user with neither VIP nor server credits
        // gets the highlighted look and yellow buttons; others get the plain look.
        if (mode == MODE_BASIC) {
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivIconBasic.setVisibility(View.VISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivIconPortrait.setVisibility(View.GONE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (mode == MODE_PORTRAIT) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivPortraitSelect.setVisibility(View.VISIBLE);
            ivIconPortrait.setVisibility(View.VISIBLE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (mode == MODE_SERVER) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivIconPortrait.setVisibility(View.GONE);
            ivIconServer.setVisibility(View.VISIBLE);
            if (!PurchaseManager.isVip() && !UserManager.getInstance().hasServerCredits()) {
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

    private boolean checkAssetPack() {
        // Applies only to the portrait tab outside debug builds. If the model pack is missing, the
        // other pack downloads are cancelled and this pack is downloaded with a progress dialog.
        // It returns false so the caller stops, and AssetDownloadDoneEvent restarts the enhance.
        if (!BaseApplication.debug && mode == MODE_PORTRAIT
                && !AssetPackUtil.isDownloaded("asset_pack_enhance_model_param") && !BaseApplication.debug) {
            if (!NetworkUtil.isConnected()) {
                TipToast.INSTANCE.show(getString(R.string.download_failed));
            } else {
                AssetPackUtil.cancelDownload("asset_pack_faceanim_model_param");
                AssetPackUtil.cancelDownload("asset_pack_colorize_model_param");
                AssetPackUtil.cancelDownload("asset_pack_nsfw_model_param");
                AssetPackUtil.download("asset_pack_enhance_model_param");
                Log.e("assetDownload", "AlbumEhEditActivityasset_pack_enhance_model_param");
                getDownloadDialog().show();
            }
            return false;
        }
        return true;
    }

    private void showQueryModelGuide() {
        // Opens the model dialog only while the visit counter and the switch count are both at
        // most 2.
        if (SpUtil.getInt("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", 0) <= 2 && modeSwitchCount <= 2) {
            showQueryModelDialog(mode);
        }
    }

    private boolean hasCredit() {
        // True when the three credit counters together sum to more than 0.
        return SpUtil.getInt("eh_times", 0)
                + SpUtil.getInt("purchased_credit", 0)
                + SpUtil.getInt("ad_times", 0) > 0;
    }

    private void onAdFailed() {
        // On the third failure the counter resets and a credit is granted as if the ad had been
        // watched; earlier failures only show a toast.
        if (adFailCount >= 3) {
            adFailCount = 0;
            resetCredit();
            if (hasCredit()) {
                Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
            }
        } else {
            TipToast.INSTANCE.show(getString(R.string.load_ad_fail2));
        }
    }

    final void prepareDeScratchTask() {
        // Same as prepareServerTask for the de-scratch task, except that it shows no wait dialog
        // and leaves the start button as it is.
        cancelServer = false;
        StatusBase task = project.enhanceDeScratchServerTask;
        boolean zipReady = task != null
                && !TextUtils.isEmpty(task.label)
                && !TextUtils.isEmpty(task.path)
                && !task.isCancelled()
                && new File(task.label).exists();
        ThreadUtil.runBackground(() -> runDeScratchTask(zipReady));
    }

    /** Recycles the crop bitmaps not yet written; the save loop clears each one it writes. */
    private static void recycleCropBitmaps(CropResult[] results) {
        for (CropResult result : results) {
            Bitmap cropBmp = result.cropBmp;
            if (cropBmp != null && !cropBmp.isRecycled()) {
                result.cropBmp.recycle();
                result.cropBmp = null;
            }
        }
    }

    private void postPrepareCancelled() {
        // Background builders report a cancel through this method.
        runOnUiThread(() -> onPrepareCancelled());
    }

    /**
     * Result shown after a local or server enhance: spends the pending credit, closes the progress
     * and cancel dialogs, plays the finish animation and reveals the result after a delay.
     */
    private void onEnhanceFinish(Bitmap bitmap, int type, int deNoise) {
        // 点击开始按钮属于一次消费
        if (chargeCredit) {
            chargeCredit = false;
            consumeCredit();
        }
        resultReady = false;
        getProgressDialog().dismiss();
        getCancelQueryDialog().dismiss();
        enhanceFinishAnimation.play();
        // On the first demo run the demo result shows after 2100ms, and 100 is stored so that
        // later runs take the normal 1800ms path.
        if (project.isModel && SpUtil.getInt("times_using_demo", 0) <= 0) {
            ThreadUtil.postDelayed(() -> showDemoResult(bitmap), 2100L);
            SpUtil.putInt("times_using_demo", 100);
        } else {
            ThreadUtil.postDelayed(() -> showResult(bitmap, type, deNoise), 1800L);
        }
        // The button state follows isNormalVisible on the basic tab and isFaceVisible on every
        // other tab.
        updateStartButtons(mode == MODE_BASIC ? project.isNormalVisible : project.isFaceVisible);
        updateResultButtons(mode == MODE_BASIC ? project.isNormalVisible : project.isFaceVisible);
    }

    static void clearTempDir() {
        // Deletes the shared temp folder; onDestroy runs this on a background thread.
        FileHelper.deleteDir(FileUtil.tempDir);
    }

    private void showCompletedToast() {
        // Picks the completion text for the current tab. A toast within 2500ms of the last one is
        // dropped.
        String tip = getString(R.string.basic_completed);
        if (mode == MODE_PORTRAIT) {
            tip = getString(R.string.portrait_completed);
        } else if (mode == MODE_SERVER) {
            tip = getString(R.string.super_completed);
        }
        Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    private void applyEnhanceParam(EnhanceParam param) {
        // Pushes each EnhanceParam strength into its filter, sets the unsharp blur size back to
        // 0.2 and asks for a new frame.
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        usmFilter.setProgress(param.clarityValue);
        usmFilter.setBlurSize(0.2f);
        editView.requestRender();
    }

    private void exit() {
        // A new project flags the app to refresh. Saving runs in the background behind the overlay
        // and then finishes the screen.
        if (!fromHistory) {
            state.AppContext.needRefresh = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        ThreadUtil.runBackground(() -> saveBeforeExit());
    }

    /**
     * 生成工程封面并保存工程
     */
    private void saveCover(boolean coverOnly) {
        // Demo projects are skipped. The cover comes from the current tab's result, or else from
        // the other tabs in a fixed order, and each cache step also sets curShow. The chosen
        // bitmap is scaled to 300px wide (4000x3000 gives 300x225), adjusted with its parameters
        // and saved as enhance_cover.
        if (project.isModel) {
            return;
        }
        if (mode == MODE_BASIC) {
            cacheBasicResult();
            if (cachedBitmap == null) {
                cachePortraitResult();
            }
            if (cachedBitmap == null) {
                cacheServerResult();
            }
        } else if (mode == MODE_PORTRAIT) {
            cachePortraitResult();
            if (cachedBitmap == null) {
                cacheBasicResult();
            }
            if (cachedBitmap == null) {
                cacheServerResult();
            }
        } else if (mode == MODE_SERVER) {
            cacheServerResult();
            if (cachedBitmap == null) {
                cacheBasicResult();
            }
            if (cachedBitmap == null) {
                cachePortraitResult();
            }
        }
        Bitmap bitmap = cachedBitmap;
        if (bitmap != null) {
            if (cachedParam != null) {
                int height = bitmap.getHeight();
                Bitmap small = BitmapUtil.resize(bitmap, 300, (int) ((float) (height * 300) / cachedBitmap.getWidth()), false);
                if (small != null) {
                    Bitmap cover = ImageFilters.enhanceWithoutReference(small, cachedParam);
                    if (!small.isRecycled()) {
                        small.recycle();
                    }
                    if (cover != null) {
                        String projectDirPath = PathUtil.projectDir + File.separator + project.id;
                        String coverPath;
                        if ("jpeg".equals(project.saveMimeType)) {
                            coverPath = projectDirPath + File.separator + "enhance_cover.jpg";
                        } else {
                            coverPath = projectDirPath + File.separator + "enhance_cover.png";
                        }
                        if (BitmapUtil.save(cover, coverPath, 100, project.saveMimeType)) {
                            project.coverPath = coverPath;
                        }
                    }
                }
            } else {
                // Without parameters no cover is made, and only the current tab is recorded.
                project.curShow = mode;
            }
        } else {
            project.curShow = mode;
        }
        if (project != null) {
            // Queues both the images and the project record, then clears the scratch slots.
            saveProject();
            DataManager.getInstance().queueSave(project, 0);
        }
        cachedBitmap = null;
        cachedParam = null;
    }

    private AddChanceDialog getAddCreditDialog() {
        // Created lazily. Adding a credit needs network and today's ad allowance, then plays an ad
        // that grants the credit, or reopens this dialog when the ad is abandoned.
        if (creditDialog == null) {
            creditDialog = new AddChanceDialog(this, new AddChanceDialog.Callback() {
                @Override
                public void onAddCredit() {
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(getString(R.string.add_credit_no_network_tip));
                        return;
                    }
                    if (!UserManager.getInstance().canWatchAdToday()) {
                        ToastUtil.show(getString(R.string.add_credit_limit));
                        return;
                    }
                    playAd(() -> onCreditRewarded(), () -> onCreditAdCancelled(), true);
                }

                @Override
                public void onRemoveAd() {
                    toPurchase("AddingChanceInterruptedDialog");
                }

                public void onCreditRewarded() {
                    resetCredit();
                    ToastUtil.show(getString(R.string.obtained_free_credit));
                }

                public void onCreditAdCancelled() {
                    getAddCreditDialog().show();
                }

                @Override
                public void onClose() {
                }
            });
        }
        return creditDialog;
    }

    private ConfirmDialog getBackConfirmDialog() {
        // Confirming sets exitConfirmed, so onBackPressed leaves without the double-press step.
        if (backConfirmDialog == null) {
            backConfirmDialog = new ConfirmDialog(this, R.string.back_confirm_tips, new CancellableTask() {
                @Override
                public void execute() {
                    exitConfirmed = true;
                    onBackPressed();
                }

                @Override
                public void cancel() {
                }
            });
        }
        return backConfirmDialog;
    }

    private void cacheBasicResult() {
        // Fills the cover slots from the basic result at its current level, when that result is
        // visible and still held by the controller.
        if (project.isNormalVisible) {
            project.curShow = MODE_BASIC;
            if (EnhanceController.getInstance().getModelBitmap(project.basicDeNoiseMode == 3) != null) {
                cachedBitmap = EnhanceController.getInstance().getModelBitmap(project.basicDeNoiseMode == 3);
                cachedParam = getEnhanceParam(MODE_BASIC, project.basicDeNoiseMode);
            }
        }
    }

    private CancelConfirmDialog getCancelConfirmDialog(Runnable confirmRunnable, Runnable cancelRunnable) {
        // Shared dialog: each call replaces both callbacks, so a call passing null to dismiss also
        // clears the earlier ones.
        if (enhanceConfirmDialog == null) {
            enhanceConfirmDialog = new CancelConfirmDialog(this);
        }
        enhanceConfirmDialog.onConfirm = confirmRunnable;
        enhanceConfirmDialog.onCancel = cancelRunnable;
        return enhanceConfirmDialog;
    }

    private AlbumSLDialog getCancelQueryDialog() {
        // Opened when the user closes the progress dialog. Continue goes back to the progress
        // dialog. Confirm withdraws the result and, for non-demo projects, cancels the engine
        // behind the overlay.
        if (adPromptDialog == null) {
            adPromptDialog = new AlbumSLDialog(this, new AlbumSLDialog.AlbumSLDialogListener() {
                @Override
                public void onContinue() {
                    getCancelQueryDialog().dismiss();
                    getProgressDialog().show();
                }

                @Override
                public void onConfirm() {
                    localTaskStarted = false;
                    if (!project.isModel) {
                        EnhanceController.getInstance().cancel();
                        topLoading.setVisibility(View.VISIBLE);
                    }
                    getProgressDialog().dismiss();
                }
            });
        }
        return adPromptDialog;
    }

    private EditPanel getEditPanel(int panelMode) {
        // Creates the panel once, then reloads it on every call: the default preset comes from the
        // tab in mode, while the parameters, level and Customize state come from panelMode. The
        // server tab uses serverParam with level 0 and allows customising only when a de-scratch
        // result is ready.
        if (editPanel == null) {
            editPanel = new EditPanel(this, rlMain, panelCallback);
        }
        if (project != null) {
            EnhanceParam defaultParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            if (mode == MODE_BASIC) {
                defaultParam = ImageFilters.getPresetEnhanceParam(project.basicFilterParameter);
            } else if (mode == MODE_PORTRAIT) {
                defaultParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            } else if (mode == MODE_SERVER) {
                StatusBase task = project.enhanceServerTask;
                defaultParam = task != null && task.type == 1 ? new EnhanceParam()
                        : ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
            }
            editPanel.setProject(project);
            editPanel.setDefaultParam(defaultParam);
            if (panelMode == MODE_BASIC) {
                editPanel.setParam(getEnhanceParam(MODE_BASIC, project.basicDeNoiseMode), project.basicDeNoiseMode, true);
                editPanel.setDeNoiseMode(project.basicDeNoiseMode);
                editPanel.setCustomEnabled(true);
            } else if (panelMode == MODE_PORTRAIT) {
                editPanel.setParam(getEnhanceParam(MODE_PORTRAIT, project.portraitDeNoiseMode), project.portraitDeNoiseMode, true);
                editPanel.setDeNoiseMode(project.portraitDeNoiseMode);
                editPanel.setCustomEnabled(true);
            } else {
                editPanel.setParam(project.serverParam, 0, false);
                editPanel.setDeScratch(project.isDeScratch);
                StatusBase task = project.enhanceDeScratchServerTask;
                if (task != null && task.isResultReady()) {
                    editPanel.setCustomEnabled(true);
                } else {
                    editPanel.setCustomEnabled(false);
                }
            }
        }
        return editPanel;
    }

    private CustomTipDialog createCustomTipDialog(int tipMode, int type) {
        // Creates a new tip dialog and keeps it in customizeDialog.
        return customizeDialog = new CustomTipDialog(this, tipMode, type);
    }

    private EnhanceLoadingDialog getProgressDialog() {
        // Closing the dialog asks whether to cancel; show and dismiss times are recorded.
        if (progressDialog == null) {
            progressDialog = new EnhanceLoadingDialog(this, new EnhanceLoadingDialog.Callback() {
                @Override
                public void onClose() {
                    getCancelQueryDialog().show();
                }

                @Override
                public void onDismiss() {
                    lastDismissTime = System.currentTimeMillis();
                }

                @Override
                public void onShow() {
                    lastShowTime = System.currentTimeMillis();
                }
            });
        }
        return progressDialog;
    }

    private ConfirmDialog getServerTrialDialog() {
        // Confirming switches to the server tab and starts server enhance.
        if (serverTipDialog == null) {
            serverTipDialog = new ConfirmDialog(this, R.string.enhance_server_try, new CancellableTask() {
                @Override
                public void execute() {
                    switchMode(MODE_SERVER, false, false);
                    startServerEnhance();
                }

                @Override
                public void cancel() {
                }
            });
        }
        return serverTipDialog;
    }

    private AssetDownloadDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new AssetDownloadDialog(this);
        }
        return downloadDialog;
    }

    private void playAd(Runnable rewardAction, Runnable skipAction, boolean forCredit) {
        // Uses a loaded rewarded ad on Android 6.0 and later when ads are not disabled; otherwise
        // it falls back to an interstitial.
        permissionRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Analytics.isAdDisabled()
                && RewardAdManager.getInstance().isLoaded()) {
            showRewardAd(rewardAction, skipAction, forCredit);
            adFailCount = 0;
        } else {
            showAd(rewardAction, forCredit);
        }
    }

    private MotivationRateDialog getRatingDialog() {
        // rateEnabled guards both buttons. Later counts a run without subscription and starts the
        // enhance. Rate disables the dialog, marks the app rated and opens the store. onResume
        // completes the flow once the app is rated.
        if (ratingDialog == null) {
            ratingDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public void onLater() {
                    if (!ratingDialog.rateEnabled) {
                        return;
                    }
                    AnalyticsHelper.sendEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        LogUtil.d(TAG, "onFinish: \u653e\u5f03\u83b7\u5f977\u5929vip \u5f00\u59cb\u589e\u5f3a");
                        SpUtil.putInt("enhance_times_without_subscribe",
                                SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                        startLocalEnhance();
                    }
                }

                @Override
                public void onRate() {
                    if (!ratingDialog.rateEnabled) {
                        return;
                    }
                    AnalyticsHelper.sendEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");
                    ratingDialog.rateEnabled = false;
                    RatingPrompter.Holder.INSTANCE.markRated();
                    try {
                        openMarket(getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return ratingDialog;
    }

    private void showNoCreditDialog() {
        // onUpgrade plays a credit ad after the network and daily-limit checks; onWatchAd opens
        // purchase. An abandoned credit ad opens the add-credit dialog.
        NoCreditDialog dialog = new NoCreditDialog(this, new NoCreditDialog.Listener() {
            @Override
            public void onUpgrade() {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(getString(R.string.add_credit_no_network_tip));
                    return;
                }
                if (!UserManager.getInstance().canWatchAdToday()) {
                    ToastUtil.show(getString(R.string.add_credit_limit));
                    return;
                }
                playAd(() -> onCreditRewarded(), () -> onCreditAdCancelled(), true);
            }

            @Override
            public void onWatchAd() {
                toPurchase("NoCreditAskToBuyDialog");
            }

            public void onCreditRewarded() {
                resetCredit();
                TipToast.INSTANCE.show(getString(R.string.obtained_free_credit));
            }

            public void onCreditAdCancelled() {
                getAddCreditDialog().show();
            }

            @Override
            public void onClose() {
            }
        });
        dialog.paragraphMode = 0;
        dialog.show();
    }

    private void cachePortraitResult() {
        // Fills the cover slots from the portrait result at its current level, when that result is
        // visible and still held by the controller.
        if (project.isFaceVisible) {
            project.curShow = MODE_PORTRAIT;
            if (EnhanceController.getInstance().getModelFinalBitmap(project.portraitDeNoiseMode == 3) != null) {
                cachedBitmap = EnhanceController.getInstance().getModelFinalBitmap(project.portraitDeNoiseMode == 3);
                cachedParam = getEnhanceParam(MODE_PORTRAIT, project.portraitDeNoiseMode);
            }
        }
    }

    private void showWatchAdDialog() {
        // On the server tab the ad path needs VIP or a server trial, and it marks the project's
        // trial as used. startAfterAd then plays the ad and starts the work.
        CreateTaskDialog dialog = new CreateTaskDialog(this, new CreateTaskDialog.CreateTaskListener() {
            @Override
            public void onWatchAd() {
                if (mode == MODE_SERVER) {
                    if (!PurchaseManager.isVip()
                            && !UserManager.getInstance().hasServerTrial()) {
                        return;
                    }
                    project.useServerTrial = true;
                }
                startAfterAd();
            }

            @Override
            public void onRemoveAd() {
                AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_\u4efb\u52a1\u5f39\u7a97_\u79fb\u9664\u5e7f\u544a", "3.6");
                toPurchase("EnhanceWatchAdCountDownTipDialog");
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show();
    }

    public void runDeScratchTask(boolean zipReady) {
        // Background half of de-scratch. A reusable package is only marked as type 1, state 1 with
        // the result path. Otherwise the original is saved as curOrigin if it is missing, and a
        // new task is built and given a fresh UUID message.
        if (zipReady) {
            StatusBase task = project.enhanceDeScratchServerTask;
            task.type = 1;
            task.state = 1;
            task.remark = PathUtil.projectDir + File.separator + project.id + File.separator
                    + "server_de_scratch_result.jpg";
        } else {
            Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
            if (bitmap == null) {
                ToastUtil.show("Pre Process failed");
                runOnUiThread(() -> onDeScratchPrepareFailed());
                return;
            }
            // The original is written only when the project has no existing source file.
            String projectDirPath = PathUtil.projectDir + File.separator + project.id;
            if (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists()) {
                String curOrigin;
                if ("jpeg".equals(project.saveMimeType)) {
                    curOrigin = projectDirPath + File.separator + "curOrigin.jpg";
                } else {
                    curOrigin = projectDirPath + File.separator + "curOrigin.png";
                }
                if (BitmapUtil.save(bitmap, curOrigin, 100, project.saveMimeType)) {
                    project.curOrigin = curOrigin;
                }
            }
            project.enhanceDeScratchServerTask = new StatusBase();
            // An enhanceMode of 1 uploads a single image; any other value builds the face package.
            // A true return means the builder already reported the failure or cancel.
            if (config.AppContext.enhanceMode == 1) {
                if (buildServerImage(bitmap, project.enhanceDeScratchServerTask)) {
                    return;
                }
            } else if (buildServerZip(bitmap, project.enhanceDeScratchServerTask)) {
                return;
            }
            StatusBase task = project.enhanceDeScratchServerTask;
            task.type = 1;
            task.state = 1;
            task.remark = PathUtil.projectDir + File.separator + project.id + File.separator
                    + "server_de_scratch_result.jpg";
            // The message id is what onServerTaskEvent compares to tell de-scratch events from
            // enhance events.
            project.enhanceDeScratchServerTask.message = UUID.randomUUID().toString();
        }
        // The first de-scratch of a project spends one credit; later ones do not.
        if (!project.useServerEnhanceDeScratch) {
            project.useServerEnhanceDeScratch = true;
            consumeCredit();
        }
        ProjectTaskManager.ProjectTaskManagerHolder.instance.handleDeScratch(project);
        runOnUiThread(() -> onDeScratchTaskStarted());
    }

    public void onPrepareCancelled() {
        // Hides the overlay raised by cancelUpload and confirms the cancel.
        if (!isFinishing() && !isDestroyed()) {
            topLoading.setVisibility(View.INVISIBLE);
            ToastUtil.show(getString(R.string.cancelled));
        }
    }

    public void showDemoResult(Bitmap bitmap) {
        // Shows the demo result with comparison on and the split in mode 1, then plays the flash
        // 640ms later.
        if (!isFinishing() && !isDestroyed()) {
            editView.reset();
            editView.setResult(bitmap, false, true, false);
            refreshFilter();
            editView.setContrastMode(1);
        }
        ThreadUtil.postDelayed(() -> onDemoResultShown(), 640L);
    }

    /**
     * 展示增强结果
     */
    public void showResult(Bitmap bitmap, int type, int deNoise) {
        // Forces contrast mode 1, and the tab remembers it. In mode 1 the result is revealed with
        // an animation and touches stay blocked until ContrastChangedEvent. In mode 2 it is set
        // without animation and the mode goes back to 1. The parameters for type and level are
        // applied last.
        if (!isFinishing() && !isDestroyed()) {
            if (editView.getContrastMode() == 0) {
                editView.setContrastMode(1);
                if (mode == MODE_BASIC) {
                    basicContrastState = editView.getContrastMode();
                } else if (mode == MODE_PORTRAIT) {
                    portraitContrastState = editView.getContrastMode();
                } else if (mode == MODE_SERVER) {
                    serverContrastState = editView.getContrastMode();
                }
                btnChangeContrast.setSelected(false);
            }
            if (editView.getContrastMode() == 1) {
                touchBlocked = true;
                editView.setResult(bitmap, true, true, false);
            } else {
                editView.setResult(bitmap, false, true, false);
                editView.setContrastMode(1);
            }
            refreshFilter();
            applyEnhanceParam(getEnhanceParam(type, deNoise));
        }
    }

    public void saveBeforeExit() {
        // Runs on a background thread: saves the server images when the task should be kept,
        // writes the cover and the project, then finishes without a result.
        if (project.isEnhanceServerTaskShouldSave()) {
            DataManager.getInstance().saveCartoonImages(project, EnhanceController.getInstance().getOrBlankBitmap(),
                    null, null, null, null, null, null);
        }
        saveCover(false);
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(() -> finishWithoutResult());
        }
    }

    public void showCancelUploadDialog() {
        // Confirm cancels the upload; dismissing reopens the wait dialog.
        getCancelConfirmDialog(() -> cancelUpload(), () -> showWaitDialog()).show();
    }

    public void onQueryModelClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        showQueryModelDialog(mode);
    }

    public void onPreviewClick(View view) {
        // Preview works only when the current tab has a result. The cover is saved in the
        // background first.
        if (mode != MODE_BASIC || !project.isNormalVisible) {
            if (mode != MODE_PORTRAIT || !project.isFaceVisible) {
                if (mode != MODE_SERVER) {
                    return;
                }
                StatusBase task = project.enhanceServerTask;
                if (task == null || !task.isResultReady()) {
                    return;
                }
            }
        }
        topLoading.setVisibility(View.VISIBLE);
        ThreadUtil.runBackground(() -> prepareGallery());
    }

    public void onDeScratchPrepareFailed() {
        // Failure while preparing de-scratch: closes the wait and confirm dialogs.
        if (!isFinishing() && !isDestroyed()) {
            getServerWaitDialog().dismiss();
            getCancelConfirmDialog(null, null).dismiss();
        }
    }

    public void onDeScratchTaskStarted() {
        // De-scratch submitted: the confirmation closes and the progress dialog opens.
        if (!isFinishing() && !isDestroyed()) {
            getCancelConfirmDialog(null, null).dismiss();
            getServerProcessingDialog().show();
        }
    }

    public void onServerPrepareFailed() {
        // Failure while preparing the server task: closes the wait and confirm dialogs.
        if (!isFinishing() && !isDestroyed()) {
            getServerWaitDialog().dismiss();
            getCancelConfirmDialog(null, null).dismiss();
        }
    }

    public void onServerTaskStarted() {
        // Server task submitted: the confirmation and wait dialogs close and the progress dialog
        // opens.
        if (!isFinishing() && !isDestroyed()) {
            getCancelConfirmDialog(null, null).dismiss();
            getServerWaitDialog().dismiss();
            getServerProcessingDialog().show();
        }
    }

    public void openGallery() {
        // Checks again that the tab has a result, because the tab may have changed during the
        // background save, then opens the gallery with the visibility of all three results and the
        // current tab.
        if (!isFinishing() && !isDestroyed()) {
            topLoading.setVisibility(View.INVISIBLE);
            if ((mode != MODE_BASIC || !project.isNormalVisible) && (mode != MODE_PORTRAIT || !project.isFaceVisible)) {
                if (mode != MODE_SERVER) {
                    return;
                }
                StatusBase task = project.enhanceServerTask;
                if (task == null || !task.isResultReady()) {
                    return;
                }
            }
            Intent intent = new Intent(this, AlbumGalleryActivity.class);
            intent.putExtra("isFromHistory", fromHistory);
            intent.putExtra("saveMimeType", project.saveMimeType);
            intent.putExtra("isNormalVisible", project.isNormalVisible);
            intent.putExtra("isFaceVisible", project.isFaceVisible);
            StatusBase task = project.enhanceServerTask;
            intent.putExtra("isServerVisible", task != null && task.isResultReady());
            intent.putExtra("userSelectMode", mode);
            startActivity(intent);
        }
    }

    public void finishWithoutResult() {
        // Returns RESULT_OK with hasResult set to false.
        topLoading.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("hasResult", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancelUpload() {
        // Cancels the native crop search, raises cancelServer for the background builder, marks
        // the task state 10 and resets the start button. The overlay stays up until
        // onPrepareCancelled hides it.
        topLoading.setVisibility(View.VISIBLE);
        ReminiJniUtil.nativeSendServerCropCancel();
        cancelServer = true;
        StatusBase task = project.enhanceServerTask;
        if (task != null) {
            task.state = 10;
        }
        updateServerStartBtn(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is swallowed while this is set. It is set in onCreate and while the reveal
        // animation in showResult plays. It is cleared in onInit and whenever a
        // ContrastChangedEvent arrives (the contrast view posts it once the result is revealed).
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showWaitDialog() {
        getServerWaitDialog().show();
    }

    public void prepareGallery() {
        // Runs in the background. The gallery opens on the UI thread after the cover and the
        // project are written.
        saveCover(true);
        runOnUiThread(() -> openGallery());
    }

    public void onDemoResultShown() {
        // Plays the flash over the demo result if the screen is still alive.
        if (!isFinishing() && !isDestroyed()) {
            editView.ivFlash.playAnimation();
        }
    }

    public void onSaveFinish() {
        // Logs the saved tab, closes the loading dialog and finishes with RESULT_OK.
        if (!isFinishing() && !isDestroyed()) {
            if (mode == MODE_BASIC) {
                AnalyticsHelper.sendEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u7167\u7247\u4fee\u590d_Basic_\u4fdd\u5b58",
                        "3.1");
            } else if (mode == MODE_PORTRAIT) {
                AnalyticsHelper.sendEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u7167\u7247\u4fee\u590d_Portrait_\u4fdd\u5b58",
                        "3.1");
            } else if (mode == MODE_SERVER) {
                AnalyticsHelper.sendEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u7167\u7247\u4fee\u590d_Super_\u4fdd\u5b58",
                        "3.1");
            }
            getLoadingDialog().dismiss();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void loadCroppedImage() {
        // Runs on a background thread after the crop. The old server task is dropped because it
        // was built from the uncropped image, and initEnhance starts over on the new file.
        Bitmap bitmap = BitmapUtil.decode(curImagePath);
        if (bitmap != null) {
            // The cropped image becomes the source the engine loads (it reads the file again), and
            // the new origin is written from it on the next save.
            BitmapUtil.recycle(bitmap);
            photoPath = curImagePath;
            project.curOrigin = null;
            project.enhanceServerTask = null;
            initEnhance();
        }
    }

    public void onAdFinished() {
        // Ad completed. On the server tab the task counts as user-started and the controller
        // decodes the server result. On local tabs the result may show, and the controller runs an
        // enhance of type 1 (basic) or 2 (portrait) at the default level. Both calls happen only
        // while permissionRequested is set.
        if (mode == MODE_SERVER) {
            serverTaskStarted = true;
            updateModeTabs();
            updateServerStartBtn(false);
            if (permissionRequested) {
                EnhanceController.getInstance().onServerSuccess();
            }
        } else {
            localTaskStarted = true;
            if (permissionRequested) {
                int type = mode != MODE_PORTRAIT ? 1 : 2;
                EnhanceController.getInstance().startEnhance(type, defaultDeNoiseMode == 3);
            }
        }
    }

    public void onAdCancelled() {
        // Ad abandoned, so results are held back. A cached local result for the default level only
        // gets a toast and the interrupt dialog. On the server tab the task is cancelled with
        // state 10 unless it already succeeded. Otherwise the running local enhance is cancelled,
        // and onCancelFinished shows the interrupt dialog.
        getProgressDialog().dismiss();
        localTaskStarted = false;
        serverTaskStarted = false;
        if (mode == MODE_BASIC && EnhanceController.getInstance().getModelBitmap(defaultDeNoiseMode == 3) != null
                || mode == MODE_PORTRAIT && EnhanceController.getInstance().getModelFinalBitmap(defaultDeNoiseMode == 3) != null) {
            ToastUtil.show(getString(R.string.task_cancel_tip));
            getInterruptDialog().show();
        } else if (mode == MODE_SERVER) {
            if (project.enhanceServerTask != null) {
                ToastUtil.show(getString(R.string.cancelled));
                EnhanceProcessDialog dialog = getServerProcessingDialog();
                dialog.dismiss();
                updateModeTabs();
                updateServerStartBtn(false);
                updateResultButtons(false);
                getInterruptDialog().show();
                if (!project.enhanceServerTask.isSuccess()) {
                    project.enhanceServerTask.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
                }
            }
        } else {
            cancelPending = true;
            topLoading.setVisibility(View.VISIBLE);
            EnhanceController.getInstance().cancel();
        }
    }

    public void runServerTask(boolean zipReady) {
        // Background half of server enhance, with the same structure as runDeScratchTask: reuse or
        // build the package, then submit it. The result goes to server_result.jpg in the project
        // folder.
        if (zipReady) {
            StatusBase task = project.enhanceServerTask;
            task.type = 1;
            task.state = 1;
            task.remark = PathUtil.projectDir + File.separator + project.id + File.separator + "server_result.jpg";
        } else {
            Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
            if (bitmap == null) {
                ToastUtil.show("Pre Process failed");
                runOnUiThread(() -> onServerPrepareFailed());
                return;
            }
            String projectDirPath = PathUtil.projectDir + File.separator + project.id;
            if (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists()) {
                String curOrigin;
                if ("jpeg".equals(project.saveMimeType)) {
                    curOrigin = projectDirPath + File.separator + "curOrigin.jpg";
                } else {
                    curOrigin = projectDirPath + File.separator + "curOrigin.png";
                }
                if (BitmapUtil.save(bitmap, curOrigin, 100, project.saveMimeType)) {
                    project.curOrigin = curOrigin;
                }
            }
            project.enhanceServerTask = new StatusBase();
            if (config.AppContext.enhanceMode == 1) {
                if (buildServerImage(bitmap, project.enhanceServerTask)) {
                    return;
                }
            } else if (buildServerZip(bitmap, project.enhanceServerTask)) {
                return;
            }
            StatusBase task = project.enhanceServerTask;
            task.type = 1;
            task.state = 1;
            task.remark = PathUtil.projectDir + File.separator + project.id + File.separator + "server_result.jpg";
            project.enhanceServerTask.message = UUID.randomUUID().toString();
        }
        // A cancel raised while the package was being built is honoured here, before anything is
        // submitted.
        if (cancelServer) {
            project.enhanceServerTask.state = 10;
            postPrepareCancelled();
            return;
        }
        ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(project);
        runOnUiThread(() -> onServerTaskStarted());
    }

    public void onZipSaveFailed() {
        // Package build failed: resets the start button, closes the wait dialog and asks the user
        // to retry.
        if (!isFinishing() && !isDestroyed()) {
            updateServerStartBtn(false);
            getServerWaitDialog().dismiss();
            ToastUtil.show("Sorry, Please Try Again");
        }
    }

    public void onZipFailed() {
        // Zip or encryption failed: same recovery as onZipSaveFailed.
        if (!isFinishing() && !isDestroyed()) {
            updateServerStartBtn(false);
            getServerWaitDialog().dismiss();
            ToastUtil.show("Sorry, Please Try Again");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PURCHASE) {
            if (requestCode == REQ_CROP && resultCode == RESULT_OK && data != null) {
                cropped = true;
                cropRect = data.getParcelableExtra("ivCropRect");
                data.getFloatArrayExtra("cropMatrix");
                curImagePath = data.getStringExtra("imagePath");
                topLoading.setVisibility(View.VISIBLE);
                editView.clearImage();
                ThreadUtil.runBackground(() -> loadCroppedImage());
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (queryModelDialog != null && queryModelDialog.isShowing()) {
            queryModelDialog.hide();
            return;
        }
        if (topLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (exitConfirmed) {
            exitConfirmed = false;
            exit();
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackTime <= 2000L) {
                lastBackTime = now;
                exit();
            } else {
                lastBackTime = now;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album_eh_edit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        touchBlocked = true;
        initData();
        if (!hasCallFinish) {
            initListener();
            initView();
            initFilter();
            initEnhance();
            SpUtil.putBoolean("SP_SERVER_IS_INTO_ENHANCE_EDIT_PAGE", true);
            AppState.isSaved = false;
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadHelper.runBackground(() -> clearTempDir());
        LogUtil.d("===fff", "enhance edit activity:destroy");
        editView.release();
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new ProjectUpdateEvent("update projects when AlbumEhEditActivity onDestroy"));
        EventBus.getDefault().unregister(this);
        EnhanceController.getInstance().release();
        System.gc();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            LogUtil.d(TAG, "onMessage: SubLine Animation finished, activate dispatchTouchEvent");
            touchBlocked = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AssetDownloadDoneEvent event) {
        if (!isFinishing() && !isDestroyed() && event.state == 0) {
            if (mode == MODE_PORTRAIT && getDownloadDialog().isShowing()) {
                getDownloadDialog().dismiss();
                startLocalEnhance();
                if (!AssetPackUtil.isDownloaded("asset_pack_colorize_model_param") && !BaseApplication.debug) {
                    AssetPackUtil.download("asset_pack_colorize_model_param");
                    Log.e("assetDownload", "AlbumEhEditActivityasset_pack_colorize_model_param");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RatingDownloadEvent event) {
        if (!isFinishing() && !isDestroyed() && event.state == 0 && getRatingDialog().isShowing()) {
            getRatingDialog().dismiss();
            TipToast.INSTANCE.show(getString(R.string.download_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DownloadProgressEvent event) {
        if (!isFinishing() && !isDestroyed() && event.type == 0) {
            TextView view = getDownloadDialog().progressText;
            String progress = getApplication().getString(R.string.downloading) + " " + event.progress + "%";
            if (view != null) {
                view.setText(progress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VipChangedEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            if (event.productName.equals("3 years vip")) {
                updateSaveButton();
            }
            if (getAddCreditDialog().isShowing()) {
                getAddCreditDialog().dismiss();
            }
            getEditPanel(mode).refresh();
            if (PurchaseManager.isVip()) {
                if (queryModelDialog != null && queryModelDialog.isShowing()) {
                    pendingServerStart = true;
                    queryModelDialog.hide();
                }
                updateModeTabs();
                serverStartBtn.setText(R.string.edit_activity_start);
                if (pendingServerStart) {
                    ClickUtil.reset();
                    btnBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                startServerEnhance();
                            }
                        }
                    }, 300L);
                } else {
                    getInterruptDialog().dismiss();
                    serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                    if (btnStart.getVisibility() == View.VISIBLE) {
                        startLocalEnhance();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeFromPurchase) {
            resumeFromPurchase = false;
            startSave();
            return;
        }
        updateSaveButton();
        if (getRatingDialog().isShowing()) {
            if (RatingPrompter.Holder.INSTANCE.rated) {
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                getRatingDialog().dismiss();
                updateSaveButton();
                TipToast.INSTANCE.show(getString(R.string.free_trial));
                startLocalEnhance();
            }
        }
        if (saveFinished && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (!isFinishing() && !isDestroyed()) {
            if (event.timestamp != project.id) {
                return;
            }
            StatusBase eventTask = event.item;
            if (eventTask != null && eventTask.type == 1) {
                StatusBase deScratchTask = project.enhanceDeScratchServerTask;
                if (deScratchTask != null && deScratchTask.message.equals(eventTask.message)) {
                    onDeScratchTaskEvent(event, project.enhanceDeScratchServerTask);
                    return;
                }
                if (event.selected) {
                    int progress = Math.max(1, Math.min(eventTask.progress, 100));
                    getServerProcessingDialog().setProgressTitle(progress);
                    processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
                } else {
                    LogUtil.d("===server", "task:" + project.id
                            + "--\u7f16\u8f91\u9875\u63a5\u6536\u5230\u7ed3\u675f\u4e8b\u4ef6\uff1a" + eventTask.state);
                    // Success decodes the result, a cancel closes the dialogs, a failure shows the
                    // error only on the server tab, and any other state moves the progress stage
                    // on.
                    if (eventTask.isSuccess()) {
                        LogUtil.d("===server", "task:" + project.id + "--\u7f16\u8f91\u9875decodeEnhanceServerResult");
                        EnhanceController.getInstance().onServerSuccess();
                    } else if (eventTask.isCancelled()) {
                        Log.e("===server", "task:" + project.id + "--\u7f16\u8f91\u9875Cancel");
                        updateServerStartBtn(false);
                        getCancelConfirmDialog(null, null).dismiss();
                        getServerProcessingDialog().dismiss();
                    } else if (eventTask.isFailed()) {
                        if (mode == MODE_SERVER) {
                            showServerError(eventTask);
                        }
                    } else {
                        updateProcessTip(eventTask);
                        getServerProcessingDialog().updateStage(eventTask.state, eventTask.queueIndex, 0);
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_change_contrast, R.id.tv_save, R.id.rl_en_mode, R.id.rl_server_mode,
            R.id.rl_ch_mode, R.id.tv_start, R.id.tv_server_start, R.id.rl_enhanced, R.id.rl_customize,
            R.id.process_tip_view})
    public void onViewClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.iv_change_contrast:
                changeContrast();
                break;
            case R.id.process_tip_view:
                processTipView.setVisibility(View.INVISIBLE);
                getServerProcessingDialog().show();
                break;
            case R.id.rl_ch_mode:
                // Tab clicks act only when switching to another tab, and each one counts toward
                // the guide limit.
                if (!rlChMode.isSelected()) {
                    switchMode(MODE_PORTRAIT, false, false);
                    modeSwitchCount++;
                    showQueryModelGuide();
                }
                break;
            case R.id.rl_customize:
                // The custom tip shows on first use only; the panel opens every time.
                if (!SpUtil.getBoolean("show_custom_tip", false)) {
                    createCustomTipDialog(0, 1).show();
                    SpUtil.putBoolean("show_custom_tip", true);
                }
                getEditPanel(mode).show();
                break;
            case R.id.rl_en_mode:
                if (!rlEnMode.isSelected()) {
                    switchMode(MODE_BASIC, false, false);
                    modeSwitchCount++;
                    showQueryModelGuide();
                }
                break;
            case R.id.rl_enhanced:
                showCompletedToast();
                break;
            case R.id.rl_server_mode:
                if (!serverMode.isSelected()) {
                    modeSwitchCount++;
                    switchMode(MODE_SERVER, false, false);
                    // The first server tab visit always opens the model dialog; later visits
                    // follow the guide rule.
                    if (!SpUtil.getBoolean("SP_SERVER_IS_USE_SERVER_PRO", false)) {
                        showQueryModelDialog(mode);
                    } else {
                        showQueryModelGuide();
                    }
                    SpUtil.putBoolean("SP_SERVER_IS_USE_SERVER_PRO", true);
                }
                break;
            case R.id.tv_save:
                if (mode == MODE_SERVER) {
                    if (!PurchaseManager.isVip()) {
                        AnalyticsHelper.sendEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4fdd\u5b58", "3.6");
                        AnalyticsHelper.sendEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4fdd\u5b58_" + DeviceUtil.getSuffix(),
                                "3.6");
                    }
                    // Server trial saves: the count is stored while it stays below 5. The second
                    // save goes to purchase, and the save resumes in onResume.
                    if (UserManager.getInstance().isUsingServerTrial()) {
                        int trialSaveTimes = SpUtil.getInt("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (trialSaveTimes < 5) {
                            SpUtil.putInt("SAVE_SERVER_TRIAL_TIMES", trialSaveTimes);
                        }
                        if (trialSaveTimes == 2) {
                            resumeFromPurchase = true;
                            toPurchase("ServerTrialSave2");
                            return;
                        }
                    }
                }
                // An interstitial shown here finishes through adCallback; without one, the save
                // starts at once.
                if (!InterstitialAdManager.INSTANCE.show(this, adCallback)) {
                    startSave();
                }
                break;
            case R.id.tv_server_start:
                // With de-scratch on, this button opens the panel. A running task reopens its
                // progress dialog instead of starting again.
                if (project.isDeScratch) {
                    getEditPanel(mode).show();
                    return;
                }
                if (serverStartBtn.isSelected()) {
                    processTipView.setVisibility(View.INVISIBLE);
                    getServerProcessingDialog().show();
                    break;
                }
                startServerEnhance();
                break;
            case R.id.tv_start:
                startLocalEnhance();
                break;
            default:
                break;
        }
    }

    public void onImageSaveFailed() {
        if (!isFinishing() && !isDestroyed()) {
            updateServerStartBtn(false);
            getServerWaitDialog().dismiss();
            ToastUtil.show("Sorry, Please Try Again");
        }
    }

    public void onImageCopyFailed() {
        if (!isFinishing() && !isDestroyed()) {
            updateServerStartBtn(false);
            PreProcessDialog dialog = getServerWaitDialog();
            dialog.dismiss();
            ToastUtil.show("Sorry, Please Try Again");
        }
    }

    /**
     * 生成最终保存结果
     */
    public void generateResult() {
        // Runs on a background thread. It takes the current tab's result and parameters, bakes
        // them into a full-size bitmap for the controller, writes the cover and the project, sets
        // the saved flags and finishes on the UI thread. If either the bitmap or the parameters
        // are missing, the result bitmap is not replaced.
        Bitmap bitmap = null;
        EnhanceParam param;
        if (mode == MODE_BASIC) {
            bitmap = EnhanceController.getInstance().getModelBitmap(project.basicDeNoiseMode == 3);
            param = getEnhanceParam(mode, project.basicDeNoiseMode);
            AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_basic_\u4fdd\u5b58_" + (project.basicDeNoiseMode + 1) + "\u6321",
                    "3.2");
        } else if (mode == MODE_PORTRAIT) {
            bitmap = EnhanceController.getInstance().getModelFinalBitmap(project.portraitDeNoiseMode == 3);
            param = getEnhanceParam(mode, project.portraitDeNoiseMode);
            AnalyticsHelper.sendEvent("\u56fe\u7247\u589e\u5f3a_protrait_\u4fdd\u5b58_" + (project.portraitDeNoiseMode + 1)
                    + "\u6321", "3.2");
        } else if (mode == MODE_SERVER) {
            bitmap = EnhanceController.getInstance().getModelBitmapM();
            param = getEnhanceParam(mode, 0);
        } else {
            param = null;
        }
        if (bitmap != null && param != null) {
            Bitmap result = ImageFilters.enhanceWithoutReference(bitmap, param);
            if (result != null) {
                EnhanceController.getInstance().setResultBitmap(result);
            }
        }
        saveCover(false);
        saveFinished = true;
        AppState.isSaved = true;
        runOnUiThread(() -> onSaveFinish());
    }

    public void onLargeImageConfirm() {
        // After the compress tip, this runs the same entitlement check as startServerEnhance.
        if (canUseServer()) {
            serverTaskStarted = true;
            prepareServerTask();
        } else {
            serverTaskStarted = false;
            showWatchAdDialog();
        }
    }

    public void onServerTaskError(StatusBase task) {
        // Maps the failed state to dialog texts: 4 is upload, 5 or 6 is processing and 9 is
        // download; any other state keeps the upload texts. Retry starts server enhance again.
        if (!isFinishing() && !isDestroyed()) {
            updateServerStartBtn(false);
            processTipView.setVisibility(View.INVISIBLE);
            String title = getString(R.string.server_error_upload_title);
            String tip = getString(R.string.server_error_upload_tip);
            int status = task.state;
            if (status != 4) {
                if (status != 5 && status != 6) {
                    if (status == 9) {
                        title = getString(R.string.server_error_download_title);
                        tip = getString(R.string.server_error_download_tip);
                    }
                } else {
                    title = getString(R.string.server_error_process_title);
                    tip = getString(R.string.server_error_process_tip);
                }
            } else {
                title = getString(R.string.server_error_upload_title);
                tip = getString(R.string.server_error_upload_tip);
            }
            getServerProcessingDialog().dismiss();
            new EnhanceFailedDialog(this, title, tip, new EnhanceFailedDialog.Listener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onRetry() {
                    startServerEnhance();
                }
            }).show();
        }
    }

    public void startDeNoiseEnhance(int selectedMode) {
        // Posted from startEnhance. It records the level, then runs engine type 1 for basic or 2
        // for portrait, using the second model when the level is 3. On the server tab nothing
        // starts.
        if (!isFinishing() && !isDestroyed()) {
            deNoiseMode = selectedMode;
            if (mode == MODE_BASIC) {
                processingType = MODE_BASIC;
                EnhanceController.getInstance().startEnhance(1, selectedMode == 3);
            } else if (mode == MODE_PORTRAIT) {
                processingType = MODE_PORTRAIT;
                EnhanceController.getInstance().startEnhance(2, selectedMode == 3);
            }
        }
    }

    public void openMarket(String packageName) throws Exception {
        // Opens the store app, falling back to the store's web page when no app handles the market
        // link.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }
    }

    public void onDeScratchTaskEvent(TimedItem event, StatusBase task) {
        // De-scratch counterpart of the enhance branch in onServerTaskEvent, acting on the
        // project's de-scratch task. Unlike that branch, a cancel here does not reset the start
        // button.
        if (!isFinishing() && !isDestroyed()) {
            if (event.selected) {
                int progress = Math.max(1, Math.min(task.progress, 100));
                getServerProcessingDialog().setProgressTitle(progress);
                processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
            } else {
                LogUtil.d("===server", "task:" + project.id
                        + "enhanceDeScratchServerTask--\u7f16\u8f91\u9875\u63a5\u6536\u5230\u7ed3\u675f\u4e8b\u4ef6\uff1a"
                        + task.state);
                if (task.isSuccess()) {
                    LogUtil.d("===server", "task:" + project.id
                            + "enhanceDeScratchServerTask--\u7f16\u8f91\u9875decodeEnhanceServerResult");
                    EnhanceController.getInstance().decodeDeScratchResult(true);
                } else if (task.isCancelled()) {
                    Log.e("===server", "task:" + project.id + "--\u7f16\u8f91\u9875Cancel");
                    getCancelConfirmDialog(null, null).dismiss();
                    getServerProcessingDialog().dismiss();
                } else if (task.isFailed()) {
                    if (mode == MODE_SERVER) {
                        showServerError(task);
                    }
                } else {
                    updateProcessTip(task);
                    getServerProcessingDialog().updateStage(task.state, task.queueIndex, 0);
                }
            }
        }
    }
}
