/*
 * Colorizes one photo in three modes held in curMode: 0 and 1 run locally through
 * EnhanceController's BasicEnhanceTask, and 2 sends a gray copy to a server task kept in
 * project.enhanceServerTask. The load task reports through ColorizeLoadCallback, which places the
 * photo in the GlEhContrastView, while server progress arrives as TimedItem events on EventBus.
 * Every result is drawn through one shared GPU filter group whose strengths come from the active
 * mode's SliderValues. A run must first pass VIP, credit, reward-ad and interstitial checks.
 * Saving renders the final bitmap, writes the project and a cover, then finishes or opens the
 * gallery.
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
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSaturationFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.model.event.AssetDownloadFailedEvent;
import com.velnoza.enhancefox.model.event.AssetDownloadProgressEvent;
import com.velnoza.enhancefox.model.event.AssetDownloadedEvent;
import com.velnoza.enhancefox.model.event.PurchaseEvent;
import com.velnoza.enhancefox.model.event.UpdateProjectsEvent;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.server.ServerManager;
import util.AssetPackUtil;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ClickUtil;
import com.velnoza.enhancefox.util.DensityUtil;
import com.velnoza.enhancefox.util.DeviceUtil;
import app.util3.FileUtil;
import com.velnoza.enhancefox.util.LogUtil;
import app.util3.NetworkUtil;
import util3.PathConfig;
import app.click.ColorizeFilterPanel;
import app.dialog2.AdDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.BackPressDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.CustomTipDialog;
import app.dialog2.DownloadingDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.MotivationRateDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.editor.SliderValues;
import app.editor.StatusBase;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceFailedDialog;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.PreProcessTipsDialog;
import app.event.model.ContrastChangedEvent;
import app.event.model.TimedItem;
import app.listeners.TaskRunner2;
import app.util3.CountryUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.UserManager;
import dialog.AddCreditDialog;
import dialog.EditTipDialog;
import dialog.FinishConfirmDialog;
import enhance.BasicEnhanceTask;
import enhance.EnhanceCallback;
import enhance.EnhanceController;
import enhance.EnhanceTask;
import util.SpUtil;
import com.velnoza.enhancefox.util.ThreadUtil;
import com.velnoza.enhancefox.util.TipToast;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import app.dialog2.NoCreditDialog;
import app.dialog2.WaitDialog;
import app.dialog2.ModelDownloadDialog;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import util.BackgroundRunner;
import com.prilaren.utils.ColorizationJniUtil;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.core.ad.AdManager;
import sdk.core.ad.callback.AdCloseCallback;
import sdk.core.ad.callback.InterstitialListener;
import sdk.core.ad.reward.RewardAdListener;
import sdk.core.ad.reward.RewardAdManager;
import analytics.Analytics;

/**
 * Most methods run on the UI thread. onSaveClicked, onSaveProcessed, onProcessFinished,
 * onRestoreFromFile and preProcessServerTask are handed to ThreadUtil.runBackground, and they come
 * back with runOnUiThread before touching views. Fields read across those threads and ad
 * callbacks, such as isServerCancelled, isAdWatched and isServerRequested, are volatile.
 */
public class AlbumClEditActivity extends BaseEditActivity {
    /**
     * Written in onImageReady from rlEdit's measured size. Being public and static, they can be
     * read without an instance and keep the values of the last screen that loaded an image.
     */
    public static int editAreaWidth;
    public static int editAreaHeight;
    /**
     * Share of the edit area taken by a box of the same aspect that is 50 dp shorter, computed in
     * onImageReady; the worked numbers are there.
     */
    public static float imageWidthRatio;
    public static float imageHeightRatio;

    private final static String TAG = "ColorizeEditActivity";

    @BindView(R.id.iv_back)
    ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    ImageView btnChangeContrast; //对比按钮
    @BindView(R.id.iv_preview)
    ImageView btnPreview;
    @BindView(R.id.tv_save)
    TextView btnSave;   //保存按钮
    @BindView(R.id.tv_start)
    TextView btnStart;
    @BindView(R.id.cur_size)
    TextView curSize;
    @BindView(R.id.rl_customize)
    RelativeLayout customeBtn;
    @BindView(R.id.rl_curLine)
    RelativeLayout cutLine;     //分割线
    @BindView(R.id.edit_view)
    GlEhContrastView editView;  //编辑预览区域
    @BindView(R.id.whole_contrast_guide_view)
    EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.eh_line_basic)
    View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    View ehLinePortrait;
    @BindView(R.id.colorize_finish_animation)
    LoadingFinishDialogView enhanceFinishAnimation; //完成动画
    @BindView(R.id.giv)
    GPUImageView gpuImageView;
    @BindView(R.id.init_size)
    TextView initSize;
    @BindView(R.id.iv_advanced_select)
    View ivAdvancedSelect;
    @BindView(R.id.iv_basic_select)
    View ivBasicSelect;
    @BindView(R.id.iv_icon_advanced)
    ImageView ivIconAdvanced;
    @BindView(R.id.iv_icon_eh)
    ImageView ivIconBasic;
    @BindView(R.id.iv_icon_server_figure)
    ImageView ivIconServer;
    @BindView(R.id.iv_query_model)
    ImageView ivQueryModel;
    @BindView(R.id.iv_server_select)
    View ivServerSelect;
    @BindView(R.id.log_tv)
    TextView logTv;
    @BindView(R.id.log_tv_view)
    ScrollView logView;
    @BindView(R.id.process_tip_view)
    TextView processTipView;
    @BindView(R.id.rl_en_mode)
    RelativeLayout rlBasicMode;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.rl_enhanced)
    RelativeLayout rlEnhanced;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.rl_server_select)
    View rlServerSelect;
    @BindView(R.id.rl_ch_mode)
    RelativeLayout rlStrengthenMode;
    @BindView(R.id.rl_server_mode)
    RelativeLayout serverMode;
    @BindView(R.id.tv_server_start)
    TextView serverStartBtn; //服务器开始按钮
    @BindView(R.id.top_loading_view)
    RelativeLayout topLoading;  //Loading进度框
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.tv_server_figure)
    TextView tvServerFigure;
    @BindView(R.id.surfaceview_mask)
    View whiteMaskView;

    /**
     * Time of the last completion toast; showCompleteToast shows another one only when more than
     * 2.5 s have passed since this time.
     */
    private long lastToastTime;
    /**
     * Set when a server start waits on a purchase (mode picker VIP tap, or a locked start). The
     * PurchaseEvent handler restarts startServerEnhance when this is set and the user has turned
     * VIP. startColorize and startServerEnhance clear it at their top.
     */
    private boolean pendingServerStart;
    /**
     * Path of the cropped image from request 104; onRestoreFromFile decodes it and reloads the
     * whole screen from it.
     */
    private String cropImagePath;                       //裁剪后保存位置
    private RectF cropRect;
    /**
     * Makes the next onBackPressed save and leave at once instead of waiting for a second press
     * within 2 s.
     */
    private boolean isExiting;
    /**
     * Set by initData when a history project id has no stored project, so onCreate skips every
     * setup step that would read the missing project.
     */
    private boolean hasCallFinish;
    private EditTipDialog loadingDialog;
    private FinishConfirmDialog queryDialog;
    private MotivationRateDialog vipTrialDialog;
    private LoadingDialog5 waitingDialog;
    private DownloadingDialog downloadDialog;
    private AddCreditDialog addCreditDialog;
    private AdDialog processingInterruptedDialog;
    private WaitDialog waitDialog;
    private ModelDownloadDialog modelDownloadDialog;
    private EnhanceProcessDialog3 serverProcessingDialog;
    private CancelConfirmDialog pageDialog;
    private CustomTipDialog ccDialog;
    private BackPressDialog backConfirmDialog;
    private AdDialog serverCancelDialog;
    /**
     * The project being edited: loaded from DataManager for a HISTORY start, else a new colorize
     * project built in initData.
     */
    private Project project;
    private ColorizeFilterPanel editPanel;
    /**
     * Same object as project.projectColorization. It holds the per-mode Over and Visible flags,
     * saved result paths, the saved mode and the slider sets for modes 1 and 2.
     */
    private ProjectColorization projectColorization;
    private QueryModelDialogView queryModelView;
    private String fromPlace;                            //页面启动来源
    private boolean isFromHistory;                      //是否从History进入
    /**
     * Size of the source picture from the intent; when it is 0 and no crop happened, onImageReady
     * fills it from the loaded bitmap. It is only read for the debug log lines.
     */
    private int albumImageW;
    private int albumImageH;
    /**
     * Built once by initFilterGroup, handed to editView in onImageReady and destroyed in
     * onDestroy.
     */
    private GPUImageFilterGroup filterGroup;
    /**
     * Time of the previous back press, for the two-presses-within-2-s rule in onBackPressed.
     */
    private long lastBackPressTime;
    /**
     * Active mode: 0 basic, 1 strengthen, 2 server, matching the rl_en_mode, rl_ch_mode and
     * rl_server_mode selectors. New projects open in 2; history projects take their saved mode in
     * initData.
     */
    private int curMode = 2;
    /**
     * Which local result the running task produces. onNoPermissionMode sets 0 or 1 before
     * startBasic; onFinish and showColorizeResult read it. At -1 no local run has been started,
     * and both do nothing.
     */
    private int pendingResultType = -1;
    /**
     * Failed ad attempts in a row on the video path; checkAdRetry grants the reward at 3, and any
     * ad that shows resets it to 0.
     */
    private int retryAdCount = 0;
    private boolean isEnhancing = false;
    /**
     * Set when a crop result arrives; it turns off the history reuse flag in startEnhance and
     * keeps onImageReady from overwriting albumImageW.
     */
    private boolean isCropped = false;
    /**
     * Set when onSaveProcessed has finished, so onResume can dismiss a waiting dialog still up.
     * Cleared when the save interstitial closes, just before a new save starts.
     */
    private boolean isServerTaskDone = false;
    /**
     * While true, dispatchTouchEvent swallows every touch. onCreate sets it until onImageReady
     * clears it, and showResultBitmap sets it again during a reveal.
     */
    private boolean isTouchBlocked = false;
    /**
     * Whether the user has earned the current local run, by reward or because no gate applied. Ad
     * callbacks write it and task callbacks read it on other threads. onFinish copies it into the
     * Visible flag, and showColorizeResult reveals nothing while it is false.
     */
    private volatile boolean isAdWatched = false;
    /**
     * Gate for onServerResultReady: a decoded server result is shown only while this is true. It
     * is set once the image is shown or a server start is accepted, and cleared when an ad is
     * refused or the server check fails.
     */
    private volatile boolean isServerRequested = false;
    /**
     * Reward flag for the video (credit) ad path; runWithDelay reads it when the ad ends, and
     * resetAdState clears it after the credit is granted.
     */
    private boolean isPermissionGranted = false;
    /**
     * Set by onCancelTask when a local run is cancelled before any result exists; onCancelDone
     * then offers the interrupted dialog. showColorizeLoading clears it at the start of each run.
     */
    private boolean isDownloadPending = false;
    /**
     * Remembered contrast view mode for each editing mode; switchMode restores it when the view
     * reports mode 0, and toggleContrast and onNormalBitmap update it.
     */
    private int basicContrastMode = 1;              //基础模式对比度
    private int strengthenContrastMode = 1;         //加强模式对比度
    private int serverContrastMode = 1;             //超清模式对比度
    /**
     * Size of the bitmap actually loaded, set in onImageReady and 1000 until then.
     * onServerTaskEvent feeds it to the processing estimate and passes 0 instead when the width is
     * 0 or less.
     */
    private int importedWidth = 1000;
    private int importedHeight = 1000;
    /**
     * Scratch pair filled by the prepare*Cache methods so saveProjectResult can draw the cover;
     * both are set back to null at the end of each save.
     */
    private Bitmap cachedBitmap = null;
    private SliderValues cachedParam = null;
    /**
     * These filter objects stay fixed for the screen's life: initFilterGroup adds exactly these
     * instances to the group, and applyParam only changes their settings, so a new object in one
     * of these fields would not reach the group.
     */
    private GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    private GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    private GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    private GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    private VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    private GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, true);
    /**
     * Receives the original bitmap in onImageReady and a sub-line position from the contrast
     * view's onAlphaChanged; releaseFilterIfNeeded sets the position to 0.
     */
    private GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    /**
     * Neutral SliderValues used for mode 0 and for model projects; this class only reads it.
     */
    private SliderValues defaultParam = new SliderValues();
    /**
     * Set by onTaskStarted when the user confirms leaving during server preparation.
     * preProcessServerTask reads it on its worker thread at two points and stops when it is true.
     * startServerTask resets it.
     */
    private volatile boolean isServerCancelled = false;
    /**
     * True from requestCreditOrAd until an interstitial fails to show; onPauseTask starts the task
     * only while it is true.
     */
    private volatile boolean isAdRequested = false;
    /**
     * Makes the upsell in onBackOrSave appear at most once for this screen.
     */
    private boolean isPurchaseReturned = false;
    /**
     * Set just before the second-save purchase page opens; the next onResume clears it and goes
     * straight to saving.
     */
    private boolean isResumeFromPurchase = false;

    /**
     * Close handler for the interstitial shown by the save button. It posts to the UI thread
     * before touching views, then starts the save unless the screen is going away.
     */
    private AdCloseCallback adCallback = new AdCloseCallback() {
        @Override
        public void onAdClosed() {
            runOnUiThread(() -> handleAdClosed());
        }

        public void handleAdClosed() {
            if (!isDestroyed() && !isFinishing()) {
                // Cleared before the new save so onResume does not dismiss the new waiting dialog
                // because an earlier save had finished.
                isServerTaskDone = false;
                showInterstitialAd();
            }
        }
    };

    /**
     * Time of the last accepted tap in onViewClick; a tap less than 200 ms after it is dropped.
     */
    long lastClickTime = 0L;

    /**
     * Listener of the ColorizeFilterPanel. getPanel points the panel at the project's own
     * SliderValues, so these handlers only re-apply those same objects to the filters, or on reset
     * replace them with defaults.
     */
    private ColorizeFilterPanel.ChangeListener panelListener = new ColorizeFilterPanel.ChangeListener() {
        @Override
        public void onReset() {
            // Mode 1 keeps separate slider sets for the denoised and the plain result; only the
            // set for the one now shown is reset.
            if (curMode == 1) {
                if (projectColorization.isStrengthenDeNoise) {
                    projectColorization.strengthenDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                } else {
                    projectColorization.strengthenNotDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                }
                applyParam(projectColorization.isStrengthenDeNoise ? projectColorization.strengthenDeNoiseParam
                        : projectColorization.strengthenNotDeNoiseParam);
            } else if (curMode == 2) {
                // Server mode resets to a plain SliderValues, while strengthen mode resets to
                // ImageFilters' default colorize values.
                projectColorization.serverParam = new SliderValues();
                applyParam(projectColorization.serverParam);
            }
            // getPanel points the panel at the new object, so syncFromParam reloads the sliders
            // from it. In mode 0 neither branch above runs and the panel keeps its previous param.
            getPanel(curMode).syncFromParam();
        }

        @Override
        public void onParamChanged() {
            // Mode 0 has no editable sliders, so a change there applies nothing.
            if (curMode == 1) {
                applyParam(projectColorization.isStrengthenDeNoise ? projectColorization.strengthenDeNoiseParam
                        : projectColorization.strengthenNotDeNoiseParam);
            } else if (curMode == 2) {
                applyParam(projectColorization.serverParam);
            }
        }

        @Override
        public void onDeNoiseChanged(boolean selectDeNoise) {
            // Switching denoise swaps the shown bitmap: off uses the basic original, on uses the
            // basic preview. Nothing happens outside mode 1 or while the needed bitmap has not
            // been produced. The choice is stored on the project so saving and later reveals pick
            // the same bitmap and slider set.
            if (!selectDeNoise && curMode == 1 && EnhanceController.getInstance().getBasicOriginal() != null) {
                projectColorization.isStrengthenDeNoise = false;
                applyBitmapWithParam(EnhanceController.getInstance().getBasicOriginal(), selectDeNoise);
            } else if (selectDeNoise && curMode == 1 && EnhanceController.getInstance().getBasicPreview() != null) {
                projectColorization.isStrengthenDeNoise = true;
                applyBitmapWithParam(EnhanceController.getInstance().getBasicPreview(), selectDeNoise);
            }
        }

        public void onPanelHide() {
        }

        public void onPanelStateChanged(boolean isOpen) {
        }
    };

    /**
     * Fills the cover scratch pair from the strengthen result when it is visible, choosing bitmap
     * and sliders by the denoise flag, and records 1 as the saved mode. The bitmap may still be
     * null if the controller has none, and saveProjectResult then tries the next mode.
     */
    private void prepareStrengthenCache() {
        if (projectColorization.isStrengthenColorizeVisible) {
            projectColorization.curMode = 1;
            if (projectColorization.isStrengthenDeNoise) {
                cachedBitmap = EnhanceController.getInstance().getBasicPreview();
                cachedParam = projectColorization.strengthenDeNoiseParam;
            } else {
                cachedBitmap = EnhanceController.getInstance().getBasicOriginal();
                cachedParam = projectColorization.strengthenNotDeNoiseParam;
            }
        }
    }

    /**
     * Sets the bottom buttons for the active mode; isEnhanceVisible says whether that mode already
     * has a result. The last block chooses between the customize button (modes 1 and 2) and the
     * enhanced badge (mode 0 and model projects), and each shows only while a result is visible.
     */
    private void updateServerButtons(boolean isEnhanceVisible) {
        if (curMode == 2) {
            btnStart.setVisibility(View.GONE);
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(View.GONE);
            serverStartBtn.setVisibility(View.VISIBLE);
            // Locked case: not VIP, no enhance use left, no trial on this project, and no server
            // task or only a cancelled one. Only the customize background changes here; the start
            // text is left as it was.
            if (!PurchaseManager.isVip() && !UserManager.getInstance().checkEnhanceAvailable()
                    && !project.useServerTrial
                    && (project.enhanceServerTask == null || project.enhanceServerTask.isCancelled())) {
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_btn));
            } else {
                serverStartBtn.setText(R.string.edit_activity_start);
                serverStartBtn.setVisibility(isEnhanceVisible ? View.GONE : View.VISIBLE);

                StatusBase task = project.enhanceServerTask;
                // A task whose state is above 0 and not 10, the value every cancel path here
                // writes, keeps the button in its processing look with the processing text.
                if (task != null && task.state != 10 && task.state > 0) {
                    setServerButtonState(true);
                }
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
            }
        } else {
            customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));

            serverStartBtn.setVisibility(View.GONE);
            btnStart.setVisibility(isEnhanceVisible ? View.GONE : View.VISIBLE);
        }

        // With Java precedence this reads as (mode is neither 1 nor 2) or model project.
        if (curMode != 1 && curMode != 2 || project.isModel) {
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(isEnhanceVisible ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(View.GONE);
            customeBtn.setVisibility(isEnhanceVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the purchase screen with isFrom naming the entry point. No result is awaited, so
     * callers learn of a purchase through PurchaseEvent or onResume.
     */
    private void openPurchasePage(String isFrom) {
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u9ed1\u767d\u4e0a\u8272_\u5185\u8d2d\u9875", "3.1");

        Intent intent = new Intent(this, PurchaseBActivity.class);
        intent.putExtra("isFrom", isFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    /**
     * Shows the header actions (contrast, save, preview) only when a result is visible, and the
     * headline text only when none is. Model projects stop after that rule. While isEnhancing is
     * true, the headline is also hidden when the server task should not be saved or is cancelled.
     */
    private void updateHeadline(boolean isEnhanceVisible) {
        btnChangeContrast.setVisibility(isEnhanceVisible ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(isEnhanceVisible ? View.VISIBLE : View.GONE);
        btnSave.setSelected(isEnhanceVisible);
        btnPreview.setVisibility(isEnhanceVisible ? View.VISIBLE : View.GONE);

        if (project.isModel) {
            tvHeadline.setVisibility(isEnhanceVisible ? View.GONE : View.VISIBLE);
            return;
        }

        if (isEnhancing) {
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
        tvHeadline.setVisibility(isEnhanceVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Wait-here choice of the processing dialog: the in-page tip takes over showing server
     * progress, and the header goes back to its no-result state.
     */
    private void showProcessTip() {
        processTipView.setVisibility(View.VISIBLE);
        updateHeadline(false);
    }

    /**
     * Interstitial path. The runnable runs when the ad closes. If the ad cannot show, the video
     * path counts a retry and does not run it, while the other path runs it at once. Example:
     * three failed video tries in a row reach retryAdCount 3, and checkAdRetry grants the reward.
     */
    private void runWithAd(final Runnable runnable, boolean displayVideo) {
        final boolean success = AdManager.getInstance().showInterstitial(rlMain, new InterstitialListener() {
        }, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                runnable.run();
            }
        });
        if (success) {
            retryAdCount = 0;
        } else {
            // Cleared because the ad never showed. When the runnable below is onPauseTask, it then
            // only records the grant and does not start the task, which startServerOrColorize
            // starts itself.
            isAdRequested = false;
            if (displayVideo) {
                retryAdCount++;
                checkAdRetry();
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Builds the project from the intent. A HISTORY start loads a saved project and restores its
     * mode; any other source makes a new colorize project from the extras. onCreate runs it before
     * any view setup, and that setup reads project and projectColorization.
     */
    private void initData() {
        Intent intent = getIntent();
        fromPlace = intent.getStringExtra("fromPlace");
        intent.getStringExtra("photoPath");
        if ("HISTORY".equals(fromPlace)) {
            // A missing extra gives -1; when no project is found for the id, the screen closes.
            long curProjectId = intent.getLongExtra("curProjectId", -1L);
            isFromHistory = true;
            project = DataManager.getInstance().findProjectById(curProjectId);
            if (project == null) {
                finish();
                // onCreate checks this flag, skips setup and calls finish again.
                hasCallFinish = true;
                Log.e(TAG, "initData: hasCallFinish " + hasCallFinish);
                return;
            }
            projectColorization = project.projectColorization;

            // Non-customize projects that are not yet free are reset: the saved strengthen file is
            // deleted, its sliders and flags go back to defaults, and the project is marked free
            // and brought to the current version before the wait dialog shows.
            if (project.isNotCustomizeColorizeProject()) {
                if (!project.isFree) {
                    String path = project.projectColorization.strengthenColorize;
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        project.projectColorization.strengthenColorize = null;
                    }
                    project.projectColorization.strengthenDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                    project.projectColorization.strengthenNotDeNoiseParam = ImageFilters.createDefaultColorizeParam();
                    project.projectColorization.isStrengthenColorizeOver = false;
                    project.projectColorization.isStrengthenColorizeVisible = false;
                    project.isFree = true;
                    project.version = Project.getCurrentVersion();
                    getWaitDialog().show();
                }
            } else {
                // Customize projects reopen in their saved mode, except that a server task waiting
                // for decode or failed forces mode 2, so onImageShown can decode it or show the
                // failure.
                curMode = projectColorization.curMode;

                StatusBase task = project.enhanceServerTask;
                if (task != null && (task.isWaitingDecode() || task.isFailed())) {
                    curMode = 2;
                }
            }

            String curOrigin = project.curOrigin;

            if (projectColorization.isColorizeOver || projectColorization.isStrengthenColorizeVisible) {
                isEnhancing = false;
            }
        } else {
            fromPlace = "ALBUM";
            isFromHistory = false;
            project = new Project(Project.TYPE_COLORIZE);
            // The id is the low 64 bits of a random UUID; it also names the project folder under
            // PathConfig.projectDir.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);

            String saveMimeType = intent.getStringExtra("saveMimeType");
            // Defaults to png. Only the exact value jpeg turns later file names into .jpg, and the
            // same string is passed on to every save.
            if (saveMimeType == null) {
                saveMimeType = "png";
            }

            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.resolution = intent.getLongExtra("resolution", 2073600L);
            albumImageW = intent.getIntExtra("albumImageW", 0);
            albumImageH = intent.getIntExtra("albumImageH", 0);
            projectColorization = project.projectColorization;
        }
    }

    /**
     * Debug-only on-screen log. It rebuilds the whole text on each call, so the text grows for the
     * screen's life, and callers add their own newlines.
     */
    private void appendLog(String text) {
        if (MyApplication.isDebug && common.ScreenUtils.logEnabled) {
            String _text = logTv.getText().toString();
            _text += text;
            logTv.setText(_text);
        }
    }

    /**
     * Creates the BasicEnhanceTask that loads the photo and any saved results, gives it to the
     * shared EnhanceController and runs it in the background. onCreate calls it, and
     * onRestoreFromFile calls it again after a crop. The second argument is true only for a
     * history project not cropped here, and controller.tempBitmap holds the cropped bitmap after a
     * crop.
     */
    private void startEnhance() {
        EnhanceController controller = EnhanceController.getInstance();
        controller.project = project;
        BasicEnhanceTask loadTask = new BasicEnhanceTask(project, isFromHistory && !isCropped, controller.tempBitmap, new ColorizeLoadCallback() {

            @Override
            public void onServerResultReady() {
                // Called from the worker in decodeServerResult. It is ignored once the user has
                // left server mode, or before any server start was accepted or the image shown.
                // Otherwise the task is marked state 11, the end is posted and saved, and only
                // then is the image shown.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (curMode != 2) {
                    return;
                }
                if (!isServerRequested) {
                    return;
                }
                LogUtil.d("===server", "task:" + project.id
                        + "--\u7f16\u8f91\u9875\u5c55\u793a\u7ed3\u679c\u56fe\uff0c\u6240\u6709\u6b65\u9aa4\u7ed3\u675f");
                project.enhanceServerTask.state = 11;
                SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", false);
                // Posted with selected false, so onServerTaskEvent in this class treats it as a
                // state change rather than progress.
                EventBus.getDefault().post(new TimedItem(project.id, project.enhanceServerTask, false));
                projectColorization.curMode = curMode;
                saveProjectState();
                runOnUiThread(() -> showServerResultImage());
            }

            @Override
            public void onLog(String info) {
                // Release builds drop log lines here, before any thread hop.
                if (!MyApplication.isDebug) {
                    return;
                }
                runOnUiThread(() -> appendDebugLog(info));
            }

            @Override
            public void onProgress(float totalLoadingRate) {
                getLoadingDialog().setProgress(totalLoadingRate);
            }

            public void onNeedAd(boolean needAd) {

            }

            @Override
            public void onCancelled() {
                ToastUtil.show(getString(R.string.task_cancel_tip));
                runOnUiThread(() -> onCancelDone());
            }

            @Override
            public void onLoaded(final boolean success, final boolean showTip) {
                runOnUiThread(() -> onImageReady(success, showTip));
            }

            @Override
            public void onFinish(boolean success) {
                // A successful local run is marked as produced (Over), and as visible only if the
                // user earned it through isAdWatched. A result already visible is left as it is,
                // so a rerun never hides it. The project is saved here before the switch to the UI
                // thread.
                if (!success) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (pendingResultType == 0) {
                    if (!projectColorization.isColorizeVisible) {
                        projectColorization.isColorizeOver = true;
                        projectColorization.isColorizeVisible = isAdWatched;
                    }
                } else if (pendingResultType == 1) {
                    if (!projectColorization.isStrengthenColorizeVisible) {
                        projectColorization.isStrengthenColorizeOver = true;
                        projectColorization.isStrengthenColorizeVisible = isAdWatched;
                    }
                }

                saveProjectState();
                runOnUiThread(() -> showColorizeResult());
            }

            // The helpers below are run from the callbacks above on the UI thread.
            public void onImageShown() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Runs 300 ms after onImageReady. Setting isServerRequested here lets a history
                // project's waiting server result be decoded and shown.
                isServerRequested = true;
                topLoading.setVisibility(View.INVISIBLE);
                whiteMaskView.setVisibility(View.INVISIBLE);
                releaseFilterIfNeeded();

                // In mode 2 this resumes what the server task left: decode a waiting result,
                // reopen progress, or report a failure. switchMode skipped this step during init,
                // so it happens once here.
                if (curMode == 2) {
                    StatusBase task = project.enhanceServerTask;
                    if (task == null) {
                        return;
                    }
                    if (task.isWaitingDecode()) {
                        decodeServerResult(project.enhanceServerTask);
                    } else if (task.isProcessing()) {
                        getServerProcessingDialog().show();
                    } else if (task.isFailed()) {
                        showServerResult(task);
                    }
                }
            }

            public void onCancelDone() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                topLoading.setVisibility(View.INVISIBLE);

                // Only a cancel from onCancelTask made before any local result existed offers the
                // retry dialog.
                if (isDownloadPending) {
                    getProcessingInterruptedDialog().show();
                }
            }

            public void showColorizeResult() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A run not earned is not revealed; onFinish also left its Visible flag false.
                if (!isAdWatched) return;

                if (pendingResultType == 0) {
                    projectColorization.isColorizeVisible = true;
                    // Basic results use the animated reveal, which also spends a credit.
                    // Strengthen does so only for the denoised preview, because needShowAnim is
                    // false for the plain original.
                    showResultBitmap(EnhanceController.getInstance().getBasicOriginal(), true);
                } else if (pendingResultType == 1) {
                    projectColorization.isStrengthenColorizeVisible = true;
                    // The panel may not exist yet; getPanel creates it on first use.
                    if (editPanel != null) {
                        editPanel.setDeNoise(projectColorization.isStrengthenDeNoise);
                    }
                    if (projectColorization.isStrengthenDeNoise) {
                        showResultBitmap(EnhanceController.getInstance().getBasicPreview(), true);
                    } else {
                        showResultBitmap(EnhanceController.getInstance().getBasicOriginal(), false);
                    }
                }

                // Mode 0 reads the basic flag; any other mode, including 2, reads the strengthen
                // flag.
                updateServerButtons(curMode == 0 ? projectColorization.isColorizeVisible : projectColorization.isStrengthenColorizeVisible);
                updateHeadline(curMode == 0 ? projectColorization.isColorizeVisible : projectColorization.isStrengthenColorizeVisible);
                updateSaveButtonLayout();
            }

            // Runs once the photo is loaded. On failure the screen closes with an error toast. On
            // success it computes the edit-area ratios, hands the original to the contrast view
            // and filter chain, lifts the touch block, enters the current mode and reveals the
            // image after 300 ms.
            public void onImageReady(boolean success, boolean showTip) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (!success) {
                    String message = getString(R.string.error);
                    TipToast.CENTER.show(message);
                    finish();
                    return;
                }
                if (!isFromHistory && showTip) {
                    ToastUtil.show(getString(R.string.colorize_color_tip), 1);
                }

                // Example: rlEdit 1080x1600 px with 50 dp = 150 px gives realLength 1450, aspect
                // 0.675, resultWidth 978 and resultHeight 1450, so imageWidthRatio ≈ 0.906 and
                // imageHeightRatio ≈ 0.906. The layout must already be measured, since the aspect
                // divides by its height.
                editAreaWidth = rlEdit.getWidth();
                editAreaHeight = rlEdit.getHeight();
                float targetEditAreaRatio = editAreaWidth * 1.0f / editAreaHeight;
                //2.获取编辑区最后的属性值
                float realLength = editAreaHeight - DensityUtil.dp2px(50.0F);
                float resultWidth = targetEditAreaRatio * realLength;
                resultWidth = (int) resultWidth;
                float resultHeight = realLength;
                resultHeight = (int) resultHeight;
                //3.计算变换后的宽高所占比
                imageWidthRatio = resultWidth / editAreaWidth;
                imageHeightRatio = resultHeight / editAreaHeight;
                // A size from the intent wins when given; after a crop the size from the intent
                // stays as it was.
                if (albumImageW == 0 && !isCropped && EnhanceController.getInstance().getOrBlankBitmap() != null) {
                    albumImageW = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                    albumImageH = EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                }

                editView.setOriginBm(EnhanceController.getInstance().getOrBlankBitmap());
                concatFilter.setBitmap(EnhanceController.getInstance().getOrBlankBitmap(), false);
                // The sub-line starts at 1.0; onAlphaChanged moves it whenever the contrast view
                // reports a change.
                concatFilter.setSubLine(1.0f);
                editView.setFilter(filterGroup);
                //关闭触摸限制
                isTouchBlocked = false;
                // init=true keeps switchMode from resuming a server task now; onImageShown does
                // that after the delay.
                switchMode(curMode, true, true);
                whiteMaskView.postDelayed(() -> onImageShown(), 300L);

                // The real loaded size feeds the server processing estimate in onServerTaskEvent.
                if (EnhanceController.getInstance().getOrBlankBitmap() != null) {
                    importedWidth = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                    importedHeight = EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                }
                if (MyApplication.isDebug && common.ScreenUtils.logEnabled) {
                    appendLog("\u539f\u56fe\u5c3a\u5bf8\uff1a" + albumImageW + "X" + albumImageH);
                    appendLog("\n\u539f\u56fe\u7c7b\u578b\uff1a" + project.saveMimeType);
                    appendLog("\n\u5bfc\u5165\u5c3a\u5bf8:" + importedWidth + "X" + importedHeight);
                }
            }

            public void appendDebugLog(String log) {
                appendLog(log);
            }

            public void showServerResultImage() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Ends the server flow on screen: clears the tip and the processing look, closes
                // the menu and progress dialogs, and reveals the server bitmap without spending a
                // credit.
                processTipView.setVisibility(View.INVISIBLE);

                setServerButtonState(false);
                // Calling getMenuDialog with nulls also clears the dialog's two actions, so a
                // later show must set them again.
                getMenuDialog(null, null).dismiss();
                getServerProcessingDialog().dismiss();

                showResultBitmap(EnhanceController.getInstance().getBasicBitmapB(), false);

                updateServerButtons(true);
                updateHeadline(true);
                updateSaveButtonLayout();
            }
        });
        // decodeServerResult later finds this task on the controller rather than in a field of
        // this class.
        controller.setTask(loadTask);
        // The load step reads the photo and saved results, then the callback hears onLoaded.
        app.util3.ThreadUtil.runInBackground(new TaskRunner2(loadTask, 13));
    }

    /**
     * Reward-ad path. onRewarded sets the reward flag for the request kind: isPermissionGranted
     * for video (credit) requests, isAdWatched otherwise. When the ad finishes, that flag picks
     * the granted or the denied runnable. Example: a credit ad closed before the reward leaves
     * isPermissionGranted false, so runOnDenied runs. Without a reward ad it falls back to
     * runWithAd with the granted runnable.
     */
    private void runWithDelay(Runnable runOnGranted, Runnable runOnDenied, boolean displayVideo) {
        RewardAdManager.INSTANCE.show(this, new RewardAdListener() {

            @Override
            public void onAdFinished() {
                if (displayVideo && isPermissionGranted
                        || !displayVideo && isAdWatched) {
                    runOnGranted.run();
                } else {
                    runOnDenied.run();
                }
            }

            @Override
            public void onUnavailable() {
                runWithAd(runOnGranted, displayVideo);
            }

            @Override
            public void onRewarded() {
                if (displayVideo) {
                    isPermissionGranted = true;
                } else {
                    isAdWatched = true;
                }
            }

            @Override
            public void onAdShown() {

            }
        });
    }

    private void bindListeners() {
        ivQueryModel.setOnClickListener(this::onModelClicked);
        editView.setCallback(new GlEhContrastView.ContrastListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onPinchEnd() {

            }

            @Override
            public void onAlphaChanged(float concatProgress) {
                // The contrast view's split position goes straight to the concat filter, which
                // sits last in the group.
                concatFilter.setSubLine(concatProgress);
            }

            public void onContrastChanged(boolean isChecked) {

            }
        });
        btnPreview.setOnClickListener(this::onEnhanceClicked);
    }

    /**
     * May be reached from any thread; the failure dialog is built on the UI thread.
     */
    private void showServerResult(StatusBase task) {
        runOnUiThread(() -> showServerErrorDialog(task));
    }

    /**
     * Builds the chain once, in this order; later calls keep the first group, so filter order
     * never changes after the first call.
     */
    private void initFilterGroup() {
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
    }

    /**
     * Shows the colorize tip only once ever: the shown flag is stored in preferences before the
     * toast appears.
     */
    private void showColorizeToast() {
        if (!SpUtil.getBoolean("show_colorize_toast", false)) {
            SpUtil.putBoolean("show_colorize_toast", true);
            String partFirst = getString(R.string.detail_tips_3);
            String partSecond = getString(R.string.detail_tips_3_highlight);
            ToastUtil.showHighlight(partFirst, partSecond, 1);
        }
    }

    /**
     * VIP users get the save button at the end with a 15 dp margin; others get it centered with no
     * end margin.
     */
    private void updateSaveButtonLayout() {
        if (PurchaseManager.isVip()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(DensityUtil.dp2px(15.0F));
            btnSave.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(DensityUtil.dp2px(0.0F));
            btnSave.setLayoutParams(layoutParams);
        }
    }

    /**
     * The mode-picker overlay is created once and added over rlMain, then shown with the mode to
     * preselect. Confirm switches mode and then either says that mode is done or starts it; the
     * VIP tap opens the purchase page with the server start kept pending.
     */
    private void showQueryModelDialog(int curMode) {
        if (queryModelView == null) {
            queryModelView = new QueryModelDialogView(this, 1, project.isModel);
            queryModelView.setCallback(new QueryModelDialogView.DialogViewListener() {
                @Override
                public void onConfirm(int selectedMode) {
                    queryModelView.hide();
                    switchMode(selectedMode, false, false);
                    // The parameter curMode hides the field, so the field set by switchMode is
                    // read through AlbumClEditActivity.this.
                    if (AlbumClEditActivity.this.curMode == 0) {
                        if (project.projectColorization.isColorizeVisible) {
                            showCompleteToast();
                        } else {
                            startColorize();
                        }
                    } else if (AlbumClEditActivity.this.curMode == 1) {
                        if (project.projectColorization.isStrengthenColorizeVisible) {
                            showCompleteToast();
                        } else {
                            startColorize();
                        }
                    } else if (AlbumClEditActivity.this.curMode == 2) {
                        if (project.enhanceServerTask != null && project.enhanceServerTask.isFinished()) {
                            showCompleteToast();
                            return;
                        }
                        if (serverStartBtn.isSelected()) {
                            processTipView.setVisibility(View.INVISIBLE);
                            getServerProcessingDialog().show();
                        } else {
                            startServerEnhance();
                        }
                    }
                }

                @Override
                public void onVipClick() {
                    // Remembered so the PurchaseEvent handler starts the server run once the user
                    // becomes VIP.
                    pendingServerStart = true;
                    switchMode(2, false, false);
                    openPurchasePage("FromAlbumServerColorizeStartBtn");
                }

                @Override
                public void onSelectClick() {
                    new AlbumSLSelectDialog(AlbumClEditActivity.this, 1).show();
                }

                @Override
                public void onDismiss() {

                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMain.addView(queryModelView, layoutParams);
        }
        queryModelView.show(curMode);
    }

    /**
     * Server mode and its divider are hidden for model projects or when server use is switched
     * off. The loading overlay stays until onImageShown hides it, and its no-op click listener
     * keeps taps from reaching the views under it.
     */
    private void initViews() {
        //初始状态
        updateSaveButtonLayout();
        if (project.isModel || !common.ScreenUtils.serverEnabled) {
            serverMode.setVisibility(View.GONE);
            cutLine.setVisibility(View.GONE);
        }
        topLoading.setVisibility(View.VISIBLE);          //loading框显示
        topLoading.setOnClickListener(AlbumClEditActivity::ignoreClick);
        if (MyApplication.isDebug && common.ScreenUtils.logEnabled) {
            logView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry for local colorize (modes 0 and 1). Checks run in order: model projects start without
     * a gate; a missing model pack starts a download and stops; a due rating prompt comes first;
     * non-VIP users on non-free projects need a credit and network and go through the watch-ad
     * dialog; all others go straight to loading.
     */
    private void startColorize() {
        pendingServerStart = false;
        if (curMode == 2) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (project.isModel) {
            isAdWatched = true;
            showColorizeLoading();
        } else {
            // Other packs' downloads are cancelled before the colorize pack is requested; the
            // AssetDownloadedEvent handler calls startColorize again once it arrives.
            if (!isAssetReady()) {
                AssetPackUtil.cancelDownload("asset_pack_faceanim_model_param");
                AssetPackUtil.cancelDownload("asset_pack_enhance_model_param");
                AssetPackUtil.cancelDownload("asset_pack_nsfw_model_param");
                AssetPackUtil.download("asset_pack_colorize_model_param");
                Log.e("assetDownload", "colorEditactivityasset_pack_colorize_model_param");
                getDownloadDialog().show();
                return;
            }

            if (RatingPrompter.Holder.instance.shouldShowRate()) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5f39\u51fa", "1.4");
                getVipTrialDialog().show();
            } else if (!PurchaseManager.isVip() && !project.isFree) {
                isAdWatched = false;
                // This counter goes up on each gated attempt, even when no credit is left and no
                // run follows.
                int times = SpUtil.getInt("enhance_times_without_subscribe", 0);
                SpUtil.putInt("enhance_times_without_subscribe", times + 1);
                if (canUseCredit()) {
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(getString(R.string.load_ad_fail));
                        return;
                    }
                    showWatchAdDialog();
                } else {
                    showNoCreditDialog();
                }
            } else {
                isAdWatched = true;
                showColorizeLoading();
            }
        }
    }

    /**
     * Shows the loading dialog and, after the wait, calls onNoPermissionMode to start the local
     * run. Model projects wait 2000 ms, others 600 ms. The dialog gets that wait as its duration
     * for a model project or when mode 0 or 1 already has a basic original; otherwise it gets -1.
     */
    private void showColorizeLoading() {
        isDownloadPending = false;
        editView.restoreVertices();
        int waitTime;
        if (project.isModel) {
            waitTime = 2000;
        } else {
            waitTime = 600;
        }
        if (project.isModel) {
            EditTipDialog modelLoadingDialog = getLoadingDialog();
            modelLoadingDialog.duration = waitTime;
            modelLoadingDialog.show();
        } else if (curMode == 0 && EnhanceController.getInstance().getBasicOriginal() != null) {
            EditTipDialog coloringLoadingDialog = getLoadingDialog();
            coloringLoadingDialog.duration = waitTime;
            coloringLoadingDialog.show();
        } else if (curMode == 1 && EnhanceController.getInstance().getBasicOriginal() != null) {
            EditTipDialog coloringLoadingDialog = getLoadingDialog();
            coloringLoadingDialog.duration = waitTime;
            coloringLoadingDialog.show();
        } else {
            EditTipDialog coloringLoadingDialog = getLoadingDialog();
            coloringLoadingDialog.duration = -1;
            coloringLoadingDialog.show();
        }

        showColorizeToast();
        // btnBack is used only as a handler for the delay; onNoPermissionMode checks that the
        // screen is still alive.
        btnBack.postDelayed(this::onNoPermissionMode, waitTime);
    }

    /**
     * Marks the project as using the server trial, which checkServerAvailable, updateServerButtons
     * and updateModeButtons then treat as permission, and starts the task.
     */
    private void startTrialServer() {
        project.useServerTrial = true;
        startServerTask();
    }

    /**
     * Spends one credit for a revealed local result, and only for non-model, non-free projects of
     * non-VIP users. Counters are spent in the order ad_times, eh_times, purchased_credit.
     * Example: 0, 2 and 5 become 0, 1 and 5. With all three at 0 nothing changes.
     */
    private void consumeCredit() {
        if (project.isModel) {
            return;
        }
        if (project.isFree) {
            return;
        }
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
            int purchasedCredit = SpUtil.getInt("purchased_credit", 0);
            if (purchasedCredit > 0) {
                SpUtil.putInt("purchased_credit", --purchasedCredit);
            }
        }
    }

    /**
     * States 1 and 2 pick the uploading and processing texts. State 7 shows task.priority as a
     * percent clamped to 1..100, so 0 shows 1 and 150 shows 100. Other states leave the text as it
     * was.
     */
    private void updateServerProgressTip(StatusBase task) {
        if (task == null) {
            return;
        }
        if (task.state == 1) {
            processTipView.setText(getString(R.string.server_hide_uploading_tip));
        } else if (task.state == 2) {
            processTipView.setText(R.string.server_hide_processing_tip);
        } else if (task.state == 7) {
            int progress = Math.min(task.priority, 100);
            progress = Math.max(1, progress);
            processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
        }
    }

    /**
     * No-op click listener for the loading overlay; having a listener makes the overlay take the
     * tap.
     */
    static void ignoreClick(View view) {
    }

    /**
     * Called when a credit ad pays out: clears the video reward flag for the next ad and adds ad
     * times through UserManager.
     */
    private void resetAdState() {
        isPermissionGranted = false;
        UserManager.getInstance().addAdTimes();
    }

    /**
     * Back button in the header. A one-time upsell comes first when needsPurchaseGate holds.
     * Otherwise leaving is immediate when no result is there to save and no server task is
     * running, and goes through a confirm dialog when one is.
     */
    private void onBackOrSave() {
        if (needsPurchaseGate()) {
            isPurchaseReturned = true;
            getServerCancelDialog().show();
        } else {
            if (btnSave.getVisibility() != View.VISIBLE
                    && (project.enhanceServerTask == null || !project.enhanceServerTask.isProcessing())) {
                // isExiting makes onBackPressed save and finish without the double-press check.
                isExiting = true;
                onBackPressed();
            } else {
                getBackConfirmDialog().show();
            }
        }
    }

    /**
     * Flips the contrast view between modes 1 and 2, with the selected look on 2, and stores the
     * result for the current editing mode so switchMode can restore it. Any other view mode is
     * left as it is but still stored.
     */
    private void toggleContrast() {
        final int type = editView.getContrastMode();
        if (type == 1) {
            editView.setContrastMode(2);
            btnChangeContrast.setSelected(true);
        } else if (type == 2) {
            editView.setContrastMode(1);
            btnChangeContrast.setSelected(false);
        }
        if (curMode == 0) {
            basicContrastMode = editView.getContrastMode();
        } else if (curMode == 1) {
            strengthenContrastMode = editView.getContrastMode();
        } else if (curMode == 2) {
            serverContrastMode = editView.getContrastMode();
        }
    }

    /**
     * Puts the bitmap in the view with comparison and texture refresh off, then applies the
     * current mode's sliders for the given denoise choice and reloads the panel from them.
     */
    private void applyBitmapWithParam(Bitmap bitmap, boolean isDeNoise) {
        editView.setResult(bitmap, false, false, false);
        applyParam(selectParam(curMode, isDeNoise));
        getPanel(curMode).syncFromParam();
    }

    /**
     * Shows the selection marks and icons of the active mode and hides the others'.
     */
    private void updateModeButtons() {
        if (curMode == 0) {
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivIconBasic.setVisibility(View.VISIBLE);
            ivAdvancedSelect.setVisibility(View.INVISIBLE);
            ivIconAdvanced.setVisibility(View.GONE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (curMode == 1) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivAdvancedSelect.setVisibility(View.VISIBLE);
            ivIconAdvanced.setVisibility(View.VISIBLE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#777B8C"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (curMode == 2) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivAdvancedSelect.setVisibility(View.INVISIBLE);
            ivIconAdvanced.setVisibility(View.GONE);
            ivIconServer.setVisibility(View.VISIBLE);
            // Same lock test as updateServerButtons, without the task check: when locked, the
            // server tab and both start buttons take the yellow look.
            if (!PurchaseManager.isVip() && !UserManager.getInstance().checkEnhanceAvailable() && !project.useServerTrial) {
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
     * Debug builds skip the check. When the colorize pack is missing, false is returned only while
     * online, so the caller downloads it. Offline it shows the download-failed toast and returns
     * true, and the caller goes on.
     */
    private boolean isAssetReady() {
        if (MyApplication.isDebug) {
            return true;
        }

        if (!AssetPackUtil.isDownloaded("asset_pack_colorize_model_param")) {
            if (NetworkUtil.isConnected()) {
                return false;
            }
            String tip = getString(R.string.download_failed);
            TipToast.CENTER.show(tip);
        }
        return true;
    }

    /**
     * True when the three stored counters add up to more than 0; for example 0, 0 and 1 is enough.
     */
    private boolean canUseCredit() {
        int ehTimes = SpUtil.getInt("eh_times", 0);
        int purchasedCredit = SpUtil.getInt("purchased_credit", 0);
        int adTimes = SpUtil.getInt("ad_times", 0);
        return ehTimes + purchasedCredit + adTimes > 0;
    }

    /**
     * After three failed video-ad tries the user gets the reward anyway through resetAdState and
     * the count restarts; before that, only a failure toast shows. The success toast shows only if
     * a credit is available after the grant.
     */
    private void checkAdRetry() {
        if (retryAdCount >= 3) {
            retryAdCount = 0;
            resetAdState();
            if (canUseCredit()) {
                Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
            }
        } else {
            String tip = getString(R.string.load_ad_fail2);
            TipToast.CENTER.show(tip);
        }
    }

    /**
     * Shared reveal for local and server results. It spends a credit when needShowAnim is true,
     * closes both loading dialogs and plays the finish animation. After a delay it hands the
     * bitmap to onColorizeBitmap (first model use, 2100 ms) or onNormalBitmap (1800 ms).
     */
    private void showResultBitmap(final Bitmap bitmap, final boolean needShowAnim) {
        if (needShowAnim) {
            consumeCredit();
        }

        isEnhancing = false;
        getLoadingDialog().dismiss();
        getProgressDialog().dismiss();
        enhanceFinishAnimation.play();
        // The first model reveal is the one with times_using_colorization at 0 or less;
        // onColorizeBitmap sets it to 100.
        if (project.isModel && SpUtil.getInt("times_using_colorization", 0) <= 0) {
            ThreadUtil.runOnUiDelayed(() -> onColorizeBitmap(bitmap), 2100L);
        } else {
            // Only the non-animated path blocks touch. onImageReady and ContrastChangedEvent (posted
            // by the contrast view once onNormalBitmap reveals the result) are the only places in
            // this class that clear the block.
            isTouchBlocked = true;
            ThreadUtil.runOnUiDelayed(() -> onNormalBitmap(bitmap), 1800L);
        }

        updateServerButtons(projectColorization.isColorizeVisible);
        updateHeadline(projectColorization.isColorizeVisible);
    }

    /**
     * Deletes the temp media folder; onDestroy runs it on a background runner.
     */
    static void clearImageCache() {
        FileUtil.deleteDir(MediaUtil.tempDir);
    }

    /**
     * Picks the done text by mode and shows it at most once every 2.5 s. Example: taps at 0 s, 1 s
     * and 3 s show it at 0 s and 3 s.
     */
    private void showCompleteToast() {
        String tip = getString(R.string.colorize_complete_basic_toast);
        if (curMode == 1) {
            tip = getString(R.string.colorize_complete_strengthen_toast);
        } else if (curMode == 2) {
            tip = getString(R.string.colorize_complete_super_toast);
        }
        Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);

        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Used by preProcessServerTask on its worker thread for both a gray-conversion failure and a
     * user cancel: hides the overlay and shows the cancelled toast on the UI thread.
     */
    private void showServerError() {
        runOnUiThread(this::onServerCancelled);
    }

    /**
     * Maps each slider to one filter: lightLevel to exposure, colorLevel to contrast, tintLevel to
     * ambiance, warmLevel to white balance, coolLevel to vibrance and fadeLevel to saturation,
     * then requests a redraw. The white balance index is always set to 1 before its progress.
     */
    private void applyParam(final SliderValues param) {
        exposureFilter.setProgress(param.lightLevel);
        contrastFilter.setProgress(param.colorLevel);
        ambianceFilter.setProgress(param.tintLevel);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(param.warmLevel);
        vibranceFilter.setProgress(param.coolLevel);
        saturationFilter.setProgress(param.fadeLevel);
        editView.requestRender();
    }

    /**
     * Leave-with-save path: a new project sets AppContext.projectUpdated, the overlay covers the
     * screen, and onProcessFinished saves in the background and finishes with hasResult false.
     */
    private void startBackgroundTask() {
        if (!isFromHistory) {
            appstate.AppContext.projectUpdated = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        ThreadUtil.runBackground(this::onProcessFinished);
    }

    /**
     * Writes the project and a 300 px wide cover; every caller here runs it on a background
     * thread. The cover comes from the current mode's result, or else from the first other mode
     * that has one, and each prepare step records its mode as the saved mode. With no result at
     * all, the current mode is saved as the project's mode.
     */
    private void saveProjectResult(boolean avoidCopy) {
        if (project.isModel) {
            return;
        }

        // Example: in mode 2 with an unfinished server task but a visible basic result, the cover
        // uses the basic original with neutral sliders and the saved mode becomes 0.
        if (curMode == 0) {
            prepareColorizeCache();
            if (cachedBitmap == null) {
                prepareStrengthenCache();
            }
            if (cachedBitmap == null) {
                prepareServerCache();
            }
        } else if (curMode == 1) {
            prepareStrengthenCache();
            if (cachedBitmap == null) {
                prepareColorizeCache();
            }
            if (cachedBitmap == null) {
                prepareServerCache();
            }
        } else if (curMode == 2) {
            prepareServerCache();
            if (cachedBitmap == null) {
                prepareColorizeCache();
            }
            if (cachedBitmap == null) {
                prepareStrengthenCache();
            }
        }

        if (cachedBitmap != null && cachedParam != null) {
            // Height keeps the aspect: for 1200x1600, 1600 * 300 / 1200 = 400, so the cover is
            // 300x400.
            int finalWidth = 300;
            int finalHeight = (int) ((float) (cachedBitmap.getHeight() * finalWidth) / cachedBitmap.getWidth());
            Bitmap bitmap = BitmapUtil.scale(cachedBitmap, finalWidth, finalHeight, false);
            if (bitmap != null) {
                Bitmap coverBitmap = ImageFilters.colorize(bitmap, cachedParam);
                // The scaled copy is only input to colorize and is recycled once the cover bitmap
                // exists.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (coverBitmap != null) {
                    String folder = PathConfig.projectDir + File.separator + project.id;
                    final String cover;
                    // jpeg writes colorize_cover.jpg and any other type colorize_cover.png, with
                    // the same type passed to save.
                    if ("jpeg".equals(project.saveMimeType)) {
                        cover = folder + File.separator + "colorize_cover.jpg";
                    } else {
                        cover = folder + File.separator + "colorize_cover.png";
                    }

                    boolean isThumbnailSaveSuccess = BitmapUtil.save(coverBitmap, cover, 100, project.saveMimeType);
                    if (isThumbnailSaveSuccess) {
                        // coverPath changes only when the write succeeds, so a failed write keeps
                        // the previous cover.
                        projectColorization.coverPath = cover;
                    }
                }
            }
        } else {
            projectColorization.curMode = curMode;
        }

        if (project != null) {
            saveProjectState();
            DataManager.getInstance().saveProject(project);
        }
        // The scratch fields are cleared so this activity does not keep a result bitmap after the
        // save.
        cachedBitmap = null;
        cachedParam = null;
    }

    /**
     * Created once. Getting a free credit needs network and a daily ad allowance, then goes
     * through the video-ad path. An earned reward adds the credit; an unearned one shows this
     * dialog again.
     */
    private AddCreditDialog getAddCreditDialog() {
        if (addCreditDialog == null) {
            addCreditDialog = new AddCreditDialog(this, new AddCreditDialog.AddCreditListener() {

                @Override
                public void onGetFreeCredit() {
                    if (!NetworkUtil.isConnected()) {
                        String tip = getString(R.string.add_credit_no_network_tip);
                        ToastUtil.show(tip);
                        return;
                    }
                    if (!UserManager.getInstance().canWatchAdToday()) {
                        String tip = getString(R.string.add_credit_limit);
                        ToastUtil.show(tip);
                        return;
                    }
                    requestCreditOrAd(() -> onCreditObtained(), () -> onRetry(), true);
                }

                @Override
                public void removeAd() {
                    openPurchasePage("ColorizeAddingChanceInterruptedDialog");
                }

                public void onCreditObtained() {
                    resetAdState();
                    ToastUtil.show(getString(R.string.obtained_free_credit));
                }

                public void onRetry() {
                    getAddCreditDialog().show();
                }

                @Override
                public void onClose() {

                }
            });
        }
        return addCreditDialog;
    }

    private BackPressDialog getBackConfirmDialog() {
        if (backConfirmDialog == null) {
            backConfirmDialog = new BackPressDialog(this, new BackPressDialog.Callback() {
                @Override
                public void onConfirm() {
                    // isExiting makes the next activity back press save and leave without the
                    // double-press check.
                    isExiting = true;
                    onBackPressed();
                }

                @Override
                public void onBackPressed() {
                }
            });
        }
        return backConfirmDialog;
    }

    /**
     * Basic result as cover source, with neutral sliders.
     */
    private void prepareColorizeCache() {
        if (!projectColorization.isColorizeVisible) {
            return;
        }

        // The saved mode is set to 0 before the bitmap check, so a later prepare step that finds a
        // bitmap overwrites it.
        projectColorization.curMode = 0;
        Bitmap bitmap = EnhanceController.getInstance().getBasicOriginal();
        if (bitmap == null) {
            return;
        }
        cachedBitmap = EnhanceController.getInstance().getBasicOriginal();
        cachedParam = defaultParam;
    }

    /**
     * Tries the store app's market link first and, if no activity handles it, the store's web page
     * for the same package. Both intents carry NEW_TASK. A failure of the web fallback is thrown
     * to the caller, which logs it.
     */
    private void openMarketPage(String packageName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            String webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            uri = Uri.parse(webUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * One shared dialog whose actions are replaced on every call: onCancel gets the first runnable
     * and onConfirm the second. Calls with nulls, made only to dismiss it, clear both actions too.
     */
    private CancelConfirmDialog getMenuDialog(Runnable saveRunnable, Runnable backRunnable) {
        if (pageDialog == null) {
            pageDialog = new CancelConfirmDialog(this);
        }
        pageDialog.onCancel = saveRunnable;
        pageDialog.onConfirm = backRunnable;
        return pageDialog;
    }

    /**
     * Chooses the ad kind: the reward ad when the device runs API 23 or later, is not low-end and
     * a reward ad is ready; otherwise an interstitial. isAdRequested is set first so onPauseTask
     * knows an ad path was started. withVideoAd is true for credit requests and false for
     * unlocking a run.
     */
    private void requestCreditOrAd(Runnable despiteAd, Runnable withAd, boolean withVideoAd) {
        isAdRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !DeviceUtil.isLowEnd()
                && RewardAdManager.INSTANCE.isReady()) {
            runWithDelay(despiteAd, withAd, withVideoAd);
            // The retry count restarts whenever the reward path is taken.
            retryAdCount = 0;
        } else {
            runWithAd(despiteAd, withVideoAd);
        }
    }

    /**
     * Stop-or-continue dialog shown when loading is closed. Continue reopens the loading dialog.
     * Confirm withdraws the earned run and, for non-model projects, cancels the controller's task
     * and shows the overlay until onCancelled hides it.
     */
    private FinishConfirmDialog getProgressDialog() {
        if (queryDialog == null) {
            queryDialog = new FinishConfirmDialog(this, new FinishConfirmDialog.Listener() {
                public void onContinue() {
                    getProgressDialog().dismiss();
                    getLoadingDialog().show();
                }

                @Override
                public void onConfirm() {
                    isAdWatched = false;
                    if (!project.isModel) {
                        EnhanceController.getInstance().cancel();
                        topLoading.setVisibility(View.VISIBLE);
                    }
                    getLoadingDialog().dismiss();
                }
            });
        }
        return queryDialog;
    }

    /**
     * Shown when no credit is left; a new dialog is built each time. Watching an ad needs network
     * and the daily allowance, as in the add-credit dialog. The earned credit does not start a run
     * by itself.
     */
    private void showNoCreditDialog() {
        NoCreditDialog credentialLimitDialog = new NoCreditDialog(this, new NoCreditDialog.Listener() {
            @Override
            public void onWatchAd() {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(getString(R.string.add_credit_no_network_tip));
                    return;
                }
                if (!UserManager.getInstance().canWatchAdToday()) {
                    ToastUtil.show(getString(R.string.add_credit_limit));
                    return;
                }
                requestCreditOrAd(() -> onCreditObtained(), () -> onRetry(), true);
            }

            @Override
            public void onUpgrade() {
                openPurchasePage("ColorizeNoCreditAskToBuyDialog");
            }

            public void onCreditObtained() {
                resetAdState();
                String tip = getString(R.string.obtained_free_credit);
                TipToast.CENTER.show(tip);
            }

            public void onRetry() {
                getAddCreditDialog().show();
            }

            @Override
            public void onClose() {

            }
        });
        credentialLimitDialog.paragraphMode = 1;
        credentialLimitDialog.show();
    }

    /**
     * Creates the panel once and points it at the live SliderValues of the requested mode, so
     * panel edits change the project's sliders directly. The reset defaults follow the field
     * curMode, not the argument: ImageFilters' defaults in mode 1, a plain SliderValues otherwise.
     * Mode 0 leaves the panel's param and flags as they were.
     */
    private ColorizeFilterPanel getPanel(int curMode) {
        if (editPanel == null) {
            editPanel = new ColorizeFilterPanel(this, rlMain, panelListener);
        }

        SliderValues curParam = new SliderValues();
        if (this.curMode == 1) {
            curParam = ImageFilters.createDefaultColorizeParam();
        }
        editPanel.defaultParam = curParam;
        if (curMode == 1) {
            editPanel.param = projectColorization.isStrengthenDeNoise ? projectColorization.strengthenDeNoiseParam
                    : projectColorization.strengthenNotDeNoiseParam;
            editPanel.denoiseOn = projectColorization.isStrengthenDeNoise;
            editPanel.simpleMode = true;
        } else if (curMode == 2) {
            editPanel.param = projectColorization.serverParam;
            editPanel.denoiseOn = false;
            editPanel.simpleMode = false;
        }

        return editPanel;
    }

    /**
     * Asks the user to watch an ad for the run. In server mode it needs VIP or a remaining enhance
     * use and spends one through consumeOneTime first; then startServerOrColorize runs the ad and
     * the task together.
     */
    private void showWatchAdDialog() {
        new CreateTaskDialog(this, new CreateTaskDialog.CreateTaskListener() {
            @Override
            public void onWatchAd() {
                if (curMode == 2) {
                    if (!PurchaseManager.isVip() && !UserManager.getInstance().checkEnhanceAvailable()) {
                        return;
                    }
                    UserManager.getInstance().consumeOneTime();
                }
                startServerOrColorize();
            }

            @Override
            public void onRemoveAd() {
                Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_\u4efb\u52a1\u5f39\u7a97_\u79fb\u9664\u5e7f\u544a", "3.6");
                openPurchasePage("ColorizeWatchAdCountDownTipDialog");
            }

            @Override
            public void onClose() {
            }
        }).show();
    }

    /**
     * Builds a fresh dialog on each call and keeps the latest one in ccDialog.
     */
    private CustomTipDialog getCustomDialog(int param1, int param2) {
        return ccDialog = new CustomTipDialog(this, param1, param2);
    }

    /**
     * True for a non-VIP user on a non-model project with a visible local result, no server task
     * yet and no upsell shown so far, while checkEnhanceAvailable holds. isPurchaseReturned and
     * serverTipShown keep it from firing a second time.
     */
    private boolean needsPurchaseGate() {
        return !PurchaseManager.isVip()
                && !project.isModel
                && !isPurchaseReturned
                && UserManager.getInstance().checkEnhanceAvailable()
                && (project.projectColorization.isColorizeVisible
                || project.projectColorization.isStrengthenColorizeVisible)
                && !serverTipShown
                && project.enhanceServerTask == null;
    }

    /**
     * Closing the loading dialog opens the stop-or-continue dialog from getProgressDialog instead
     * of cancelling at once.
     */
    private EditTipDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new EditTipDialog(this, new EditTipDialog.EditTipListener() {
                @Override
                public void onClose() {
                    getProgressDialog().show();
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onConfirm() {
                }
            });
        }
        return loadingDialog;
    }

    /**
     * Starts the ad and, without waiting for it, the task itself. When the ad ends, onPauseTask
     * confirms the run and onCancelTask withdraws it. A server task already waiting for decode
     * goes straight back to ProjectTaskManager instead of being rebuilt.
     */
    private void startServerOrColorize() {
        requestCreditOrAd(this::onPauseTask, this::onCancelTask, false);

        if (curMode == 2) {
            if (project.enhanceServerTask != null && project.enhanceServerTask.isWaitingDecode()) {
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(project);
                return;
            }
            startTrialServer();
        } else {
            showColorizeLoading();
        }
    }

    /**
     * The one-time upsell from onBackOrSave: confirm moves to server mode and starts a server run;
     * skip saves and leaves.
     */
    private AdDialog getServerCancelDialog() {
        if (serverCancelDialog == null) {
            serverCancelDialog = new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onConfirm() {
                    switchMode(2, false, false);
                    startServerEnhance();
                }

                @Override
                public void onSkip() {
                    startBackgroundTask();
                }

                @Override
                public void onShown() {
                }

                @Override
                public void onClose() {
                }
            });
        }
        return serverCancelDialog;
    }

    /**
     * Reuses the current task when its input file (label) still exists, it has a path and it is
     * not cancelled. Otherwise it shows the model download dialog while a new task is built.
     * Either way preProcessServerTask continues on a worker thread.
     */
    final void startServerTask() {
        isServerCancelled = false;

        setServerButtonState(true);
        StatusBase task = project.enhanceServerTask;
        final boolean downloadFinished = task != null && !TextUtils.isEmpty(task.label)
                && !TextUtils.isEmpty(task.path)
                && !task.isCancelled()
                && new File(task.label).exists();
        if (!downloadFinished) {
            getModelDownloadDialog().show();
        }
        ThreadUtil.runBackground(() -> preProcessServerTask(downloadFinished));
    }

    private DownloadingDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadingDialog(this);
        }
        return downloadDialog;
    }

    /**
     * Only in contrast mode 1: the split goes to 0, and the view's contrast is reset and redrawn.
     */
    private void releaseFilterIfNeeded() {
        if (editView != null && editView.getContrastMode() == 1) {
            if (concatFilter != null) {
                concatFilter.setSubLine(0.0F);
            }
            editView.resetContrast();
            editView.requestRender();
        }
    }

    /**
     * Rating prompt shown before a gated run. Later counts an attempt and calls startColorize
     * again; rate turns off both actions, marks the user as rated and opens the store page.
     * onResume grants the free trial once the rated flag is seen.
     */
    private MotivationRateDialog getVipTrialDialog() {
        if (vipTrialDialog == null) {
            vipTrialDialog = new MotivationRateDialog(
                    this,
                    new MotivationRateDialog.MotivationRateListener() {
                        @Override
                        public void onLater() {
                            if (!vipTrialDialog.rateEnabled) {
                                return;
                            }
                            Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");

                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            Log.e(TAG, "onFinish: \u653e\u5f03\u83b7\u5f977\u5929vip \u5f00\u59cb\u589e\u5f3a");
                            SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                            startColorize();
                        }

                        @Override
                        public void onRate() {
                            if (!vipTrialDialog.rateEnabled) {
                                return;
                            }
                            Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");

                            vipTrialDialog.rateEnabled = false;
                            RatingPrompter.Holder.instance.markAsRated();
                            try {
                                openMarketPage(getPackageName());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
            );
        }
        return vipTrialDialog;
    }

    /**
     * Starts the final save: shows the waiting dialog and runs onSaveProcessed in the background,
     * unless the click came too fast after the previous one.
     */
    private void showInterstitialAd() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        getWaitingDialog().show();
        ThreadUtil.runBackground(this::onSaveProcessed);
    }

    /**
     * Back on this dialog goes to onBackRequested, the same leave-or-stay menu that check later
     * uses.
     */
    private ModelDownloadDialog getModelDownloadDialog() {
        if (modelDownloadDialog == null) {
            modelDownloadDialog = new ModelDownloadDialog(this, this::onBackRequested);
        }
        return modelDownloadDialog;
    }

    /**
     * Stores the project with the original, plus each local result that is marked as produced
     * (Over); results not produced are passed as null. Model projects are never stored.
     */
    private void saveProjectState() {
        if (project == null || project.isModel) {
            return;
        }

        DataManager.getInstance().saveColorizeProject(project, EnhanceController.getInstance().getOrBlankBitmap(),
                projectColorization.isColorizeOver ? EnhanceController.getInstance().getBasicOriginal() : null,
                projectColorization.isStrengthenColorizeOver ? EnhanceController.getInstance().getBasicPreview() : null);
    }

    /**
     * Built once, starting from the task's state at that moment, or 1 without a task. Later states
     * reach it through applyState and updateDownloadProgress from onServerTaskEvent.
     */
    private EnhanceProcessDialog3 getServerProcessingDialog() {
        if (serverProcessingDialog == null) {
            int status = 1;
            if (project.enhanceServerTask != null) {
                status = project.enhanceServerTask.state;
            }
            serverProcessingDialog = new EnhanceProcessDialog3(this, status, new EnhanceProcessDialog3.Callback2() {
                @Override
                public void onAbort() {
                    // Abort asks first: staying reopens this dialog, confirming cancels the server
                    // task.
                    getMenuDialog(() -> reshow(), () -> cancelServerTask()).show();
                }

                @Override
                public void onWaitHere() {
                    showProcessTip();
                }

                // Checking later leaves the screen, as the back button does, while the server goes on.
                @Override
                public void onCheckLater() {
                    onBackRequested();
                }

                public void cancelServerTask() {
                    if (project.enhanceServerTask != null) {
                        // 10 is the value every cancel path here writes before calling
                        // cancelExpiredTask on the manager.
                        project.enhanceServerTask.state = 10;
                        ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
                    }
                    setServerButtonState(false);
                    ToastUtil.show(getString(R.string.cancelled));
                    updateHeadline(false);
                }

                public void reshow() {
                    getServerProcessingDialog().show();
                }
            });
        }
        return serverProcessingDialog;
    }

    /**
     * Enters a mode: updates selectors and buttons, re-applies that mode's sliders and bitmap in
     * the contrast view and, unless init, resumes an unfinished server task. isComparison is only
     * the default; when the view reports contrast mode 0 it is rebuilt from the mode's stored
     * contrast choice.
     */
    private void switchMode(int targetMode, boolean isComparison, boolean init) {
        curMode = targetMode;
        rlBasicMode.setSelected(targetMode == 0);  //基础模式选择器
        rlStrengthenMode.setSelected(curMode == 1);
        serverMode.setSelected(curMode == 2);

        updateModeButtons();

        boolean enhanceVisible;
        if (curMode == 0) {
            enhanceVisible = projectColorization.isColorizeVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (curMode == 1) {
            enhanceVisible = projectColorization.isStrengthenColorizeVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (curMode == 2) {
            StatusBase task = project.enhanceServerTask;
            if (task != null) {
                enhanceVisible = task.isFinished();
            } else {
                enhanceVisible = false;
            }
        } else {
            enhanceVisible = false;
        }

        updateServerButtons(enhanceVisible);
        updateHeadline(enhanceVisible);

        Bitmap bitmap = null;
        int type = editView.getContrastMode();

        boolean isUpdateTexture;
        if (curMode == 0 && projectColorization.isColorizeVisible) {
            // Example: view mode 0 and basicContrastMode 2 give isComparison false and a texture
            // update; basicContrastMode 1 gives comparison and no update. A non-zero view mode is
            // stored and the texture is kept.
            if (type != 0) {
                basicContrastMode = type;
                isUpdateTexture = false;
            } else {
                isComparison = basicContrastMode == 1;
                isUpdateTexture = !isComparison;
            }

            applyParam(selectParam(0, false));
            bitmap = EnhanceController.getInstance().getBasicOriginal();
        } else if (curMode == 1 && projectColorization.isStrengthenColorizeVisible) {
            if (type != 0) {
                strengthenContrastMode = type;
                isUpdateTexture = false;
            } else {
                isComparison = strengthenContrastMode == 1;
                isUpdateTexture = !isComparison;
            }
            applyParam(selectParam(1, projectColorization.isStrengthenDeNoise));
            if (projectColorization.isStrengthenDeNoise) {
                bitmap = EnhanceController.getInstance().getBasicPreview();
            } else {
                bitmap = EnhanceController.getInstance().getBasicOriginal();
            }
        } else if (curMode == 2 && enhanceVisible) {
            if (type != 0) {
                serverContrastMode = type;
                isUpdateTexture = false;
            } else {
                isComparison = serverContrastMode == 1;
                isUpdateTexture = !isComparison;
            }
            applyParam(selectParam(2, false));
            bitmap = EnhanceController.getInstance().getBasicBitmapB();
        } else {
            isUpdateTexture = false;
        }
        // A mode with no result passes a null bitmap with texture update off.
        editView.setResult(bitmap, false, isComparison, isUpdateTexture);
        //继续执行服务器任务
        if (curMode == 2 && !enhanceVisible && !init) {
            // Reached only when not init, since onImageShown handles the init case after its
            // delay.
            StatusBase task = project.enhanceServerTask;
            if (task == null) {
                return;
            }
            if (task.isWaitingDecode()) {
                decodeServerResult(project.enhanceServerTask);
            } else if (task.isProcessing()) {
                processTipView.setVisibility(View.VISIBLE);
            } else if (task.isFailed()) {
                showServerResult(task);
            }
        }
    }

    /**
     * Offered after a run is stopped: confirm starts the ad and the task again; skip opens the
     * purchase page.
     */
    private AdDialog getProcessingInterruptedDialog() {
        if (processingInterruptedDialog == null) {
            processingInterruptedDialog = new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onConfirm() {
                    startServerOrColorize();
                }

                @Override
                public void onSkip() {
                    openPurchasePage("ColorizeProcessingInterruptedDialog");
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onShown() {

                }
            });
        }
        return processingInterruptedDialog;
    }

    /**
     * Sliders for a mode: neutral defaults for model projects and mode 0, serverParam for mode 2,
     * and for mode 1 the denoise or plain set. It returns the project's own objects, so edits
     * through them are stored with the project.
     */
    private SliderValues selectParam(int mode, boolean isDenoise) {
        if (project.isModel) {
            return defaultParam;
        }
        if (mode == 0) {
            return defaultParam;
        }
        if (mode == 2) {
            return projectColorization.serverParam;
        }
        return isDenoise ? projectColorization.strengthenDeNoiseParam
                : projectColorization.strengthenNotDeNoiseParam;
    }

    private WaitDialog getWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        return waitDialog;
    }

    /**
     * Entry for a server run. After the mode, fast-click and network checks, a user allowed by
     * VIP, remaining enhance uses or trial goes on unless the task manager is busy, and images
     * longer than 4096 px on a side first show a pre-process tip. Others get the mode picker, with
     * the start kept pending for a purchase.
     */
    private void startServerEnhance() {
        pendingServerStart = false;
        if (curMode != 2) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (!PurchaseManager.isVip() && UserManager.getInstance().checkEnhanceAvailable()) {
            Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb", "3.8");
            Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb_" + CountryUtil.getRegionName(), "3.8");
        }

        // Model projects skip the server and use the local loading flow.
        if (project.isModel) {
            isAdWatched = true;
            showColorizeLoading();
            return;
        }

        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(getString(R.string.server_start_net_error));
            return;
        }

        if (PurchaseManager.isVip() || UserManager.getInstance().checkEnhanceAvailable() || project.useServerTrial) {
            if (ProjectTaskManager.ProjectTaskManagerHolder.instance.isBusy()) {
                new ProcessBusyDialog(this).show();
                return;
            }

            Bitmap srcTemp = EnhanceController.getInstance().getOrBlankBitmap();
            if (srcTemp == null) {
                return;
            }
            int bitmapWidth = srcTemp.getWidth();
            int bitmapHeight = srcTemp.getHeight();
            int maxLen = Math.max(bitmapWidth, bitmapHeight);
            // Example: a 5000x3000 image has maxLen 5000 and shows the tip, whose callback is
            // checkServerAvailableAndStart; a 4096x4096 image goes straight on.
            if (maxLen > 4096) {
                PreProcessTipsDialog rapidDialog = new PreProcessTipsDialog(this, this::checkServerAvailableAndStart);
                rapidDialog.show();
            } else if (checkServerAvailable()) {
                isServerRequested = true;
                startServerTask();
            } else {
                isServerRequested = false;
                showWatchAdDialog();
            }
        } else {
            pendingServerStart = true;
            showQueryModelDialog(curMode);
        }
    }

    private LoadingDialog5 getWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog5(this);
        }
        return waitingDialog;
    }

    /**
     * True for VIP, for a project already on its trial, or for a user with a server trial left.
     */
    private boolean checkServerAvailable() {
        if (PurchaseManager.isVip()) {
            return true;
        }
        if (project.useServerTrial) {
            return true;
        }

        if (!UserManager.getInstance().hasServerTrial()) {
            return false;
        }

        return true;
    }

    /**
     * Server result as cover source, only once the task is finished; records 2 as the saved mode.
     */
    private void prepareServerCache() {
        StatusBase task = project.enhanceServerTask;
        if (task != null && task.isFinished()) {
            projectColorization.curMode = 2;
            cachedBitmap = EnhanceController.getInstance().getBasicBitmapB();
            cachedParam = selectParam(2, false);
        }
    }

    /**
     * The selected state doubles as the running flag: onViewClick and the mode picker read
     * serverStartBtn.isSelected() to show progress instead of starting again.
     */
    private void setServerButtonState(boolean processing) {
        serverStartBtn.setSelected(processing);
        serverStartBtn.setText(processing ? R.string.server_enhance_processing : R.string.edit_activity_start);
    }

    /**
     * First reveal on a model project: shows the result in comparison with contrast mode 1 and
     * stores 100 uses, so later reveals take the normal path. The tip toast follows 640 ms later.
     */
    public void onColorizeBitmap(Bitmap bitmap) {
        if (!isFinishing() && !isFinishing()) {
            editView.restoreVertices();
            editView.setResult(bitmap, false, true, false);
            editView.setContrastMode(1);
            SpUtil.putInt("times_using_colorization", 100);
        }
        ThreadUtil.runOnUiDelayed(this::showColorizeToast, 640L);
    }

    /**
     * Delayed reveal from showResultBitmap: passes true as the second setResult flag, resets the
     * stored contrast mode to 1 for local modes and copies the view's mode in server mode, clears
     * the contrast button and re-applies the sliders.
     */
    public void onNormalBitmap(Bitmap bitmap) {
        if (!isFinishing() && !isFinishing()) {
            editView.setResult(bitmap, true, true, false);
            if (curMode == 0) {
                basicContrastMode = 1;
            } else if (curMode == 1) {
                strengthenContrastMode = 1;
            } else if (curMode == 2) {
                serverContrastMode = editView.getContrastMode();
            }
            btnChangeContrast.setSelected(false);

            applyParam(selectParam(curMode, projectColorization.isStrengthenDeNoise));
        }
    }

    /**
     * Runs on the UI thread after a pre-process failure or cancel: hides the overlay and says
     * cancelled.
     */
    public void onServerCancelled() {
        if (!isFinishing() && !isDestroyed()) {
            topLoading.setVisibility(View.INVISIBLE);
            ToastUtil.show(getString(R.string.cancelled));
        }
    }

    /**
     * Background part of the preview button. When the server task alone should be saved, the
     * original is stored first without local results; then the full save runs and the gallery
     * opens on the UI thread.
     */
    public void onSaveClicked() {
        if (project.isEnhanceServerTaskShouldSave()) {
            DataManager.getInstance().saveColorizeProject(project, EnhanceController.getInstance().getOrBlankBitmap(), null, null);
        }

        saveProjectResult(false);

        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(this::onTaskDone);
        }
    }

    /**
     * Leave-or-stay menu during server preparation: staying reopens the model download dialog,
     * leaving marks the task cancelled through onTaskStarted.
     */
    public void onBackRequested() {
        getMenuDialog(this::onDialogShow, this::onTaskStarted).show();
    }

    /**
     * Mode picker from the query icon, behind the fast-click guard.
     */
    public void onModelClicked(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        showQueryModelDialog(curMode);
    }

    /**
     * Preview button: acts only when the current mode has a visible result (in mode 2, a finished
     * task), then saves in the background and opens the gallery without closing this screen.
     */
    public void onEnhanceClicked(View v) {
        if ((curMode != 0 || !projectColorization.isColorizeVisible)
                && (curMode != 1 || !projectColorization.isStrengthenColorizeVisible)) {
            if (curMode != 2) {
                return;
            }
            StatusBase task = project.enhanceServerTask;
            if (task == null || !task.isFinished()) {
                return;
            }
        }
        topLoading.setVisibility(View.VISIBLE);
        ThreadUtil.runBackground(this::onSaveClicked);
    }

    /**
     * Refreshes the contrast view while the screen is alive.
     */
    public void onEditViewReset() {
        if (!isFinishing() && !isDestroyed()) {
            editView.refresh();
        }
    }

    /**
     * The source file could not be written in preProcessServerTask: resets the start button and
     * closes the download dialog.
     */
    public void onTaskFailed() {
        if (!isFinishing() && !isDestroyed()) {
            setServerButtonState(false);
            getModelDownloadDialog().dismiss();
            ToastUtil.show("Sorry, Please Try Again");
        }
    }

    /**
     * Runs after preProcessServerTask hands the task to ProjectTaskManager: closes the preparation
     * dialogs and shows the processing dialog.
     */
    public void onTaskCancelled() {
        if (!isFinishing() && !isDestroyed()) {
            getMenuDialog(null, null).dismiss();
            getModelDownloadDialog().dismiss();
            getServerProcessingDialog().show();
        }
    }

    /**
     * End of the save-button path: logs by mode, closes the waiting dialog, returns RESULT_OK with
     * an empty intent and closes the screen.
     */
    public void onSaveResult() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (curMode == 0) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u9ed1\u767d\u4e0a\u8272_Basic_\u4fdd\u5b58", "3.1");
        } else if (curMode == 1) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u9ed1\u767d\u4e0a\u8272_Strengthen_\u4fdd\u5b58", "3.1");
        } else if (curMode == 2) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u9ed1\u767d\u4e0a\u8272_\u8d85\u5206_\u4fdd\u5b58", "3.1");
        }

        getWaitingDialog().dismiss();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Confirm of the leave menu: shows the overlay, sets isServerCancelled for the worker in
     * preProcessServerTask, writes state 10 and resets the button. A worker still running then
     * ends through showServerError, which hides the overlay.
     */
    public void onTaskStarted() {
        topLoading.setVisibility(View.VISIBLE);
        isServerCancelled = true;
        if (project.enhanceServerTask != null) {
            project.enhanceServerTask.state = 10;
        }
        setServerButtonState(false);
    }

    /**
     * Stay choice of the leave menu: the model download dialog comes back.
     */
    public void onDialogShow() {
        getModelDownloadDialog().show();
    }

    /**
     * Opens the gallery only when the current mode has a visible or finished result. The extras
     * say which of the three results exist and which mode the user picked.
     */
    public void onTaskDone() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        topLoading.setVisibility(View.INVISIBLE);
        if (curMode != 0 || !projectColorization.isColorizeVisible) {
            if (curMode != 1 || !projectColorization.isStrengthenColorizeVisible) {
                if (curMode != 2
                        || project.enhanceServerTask == null
                        || !project.enhanceServerTask.isFinished()) {
                    return;
                }
            }
        }

        Intent intent = new Intent(this, AlbumGalleryActivity.class);
        intent.putExtra("isFromHistory", isFromHistory);
        intent.putExtra("saveMimeType", project.saveMimeType);
        intent.putExtra("isNormalVisible", projectColorization.isColorizeVisible);
        intent.putExtra("isFaceVisible", projectColorization.isStrengthenColorizeVisible);
        intent.putExtra("isServerVisible", project.enhanceServerTask != null && project.enhanceServerTask.isFinished());
        intent.putExtra("projectType", project.type);
        intent.putExtra("userSelectMode", curMode);

        startActivity(intent);
    }

    /**
     * Background leave path: saves, then finishes on the UI thread.
     */
    public void onProcessFinished() {
        saveProjectResult(true);
        runOnUiThread(this::finishWithoutResult);
    }

    /**
     * Returns RESULT_OK with hasResult false, telling the caller no new output was saved through
     * the save button.
     */
    public void finishWithoutResult() {
        topLoading.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("hasResult", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Closes the preparation and menu dialogs; the menu's actions are cleared as well.
     */
    public void onDialogsDismiss() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        getModelDownloadDialog().dismiss();
        getMenuDialog(null, null).dismiss();
    }

    /**
     * Used when the source cannot be prepared or copied: resets the start button and closes the
     * download dialog.
     */
    public void onServerFailed() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        setServerButtonState(false);
        getModelDownloadDialog().dismiss();
        ToastUtil.show("Sorry, Please Try Again");
    }

    /**
     * After a crop, on a worker thread: the cropped file becomes the controller's temp bitmap, the
     * server task is cleared so server mode starts fresh on the cropped image, and the load runs
     * again. A file that fails to decode leaves the screen as it was.
     */
    public void onRestoreFromFile() {
        Bitmap bitmap = BitmapUtil.decode(cropImagePath);
        if (bitmap != null) {
            EnhanceController.getInstance().setTempBitmap(bitmap);
            project.enhanceServerTask = null;
            startEnhance();
        }
    }

    /**
     * While touch is blocked, every event is reported as handled and never reaches the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Granted side of the ad from startServerOrColorize. Server mode marks the request accepted
     * and, if an ad path was started, hands the project to ProjectTaskManager. Local modes mark
     * the run earned and, in that case, start the controller with 4 for mode 1 and 3 otherwise.
     */
    public void onPauseTask() {
        if (curMode == 2) {
            isServerRequested = true;
            updateModeButtons();
            setServerButtonState(false);
            if (isAdRequested) {
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(project);
            }
        } else {
            isAdWatched = true;
            if (isAdRequested) {
                int strategy = curMode == 1 ? 4 : 3;
                EnhanceController.getInstance().startBasic(strategy);
            }
        }
    }

    /**
     * Denied side: clears the earned flags. If the mode already has a result, a retry is offered.
     * In server mode the task is cancelled unless its result waits for decode. With no local
     * result yet the controller is cancelled, and onCancelDone offers the retry because
     * isDownloadPending is set.
     */
    public void onCancelTask() {
        getLoadingDialog().dismiss();

        isAdWatched = false;
        isServerRequested = false;
        // Precedence pairs each mode with its bitmap: (mode 0 and basic original) or (mode 1 and
        // basic preview).
        if (curMode == 0 && EnhanceController.getInstance().getBasicOriginal() != null
                || curMode == 1 && EnhanceController.getInstance().getBasicPreview() != null) {
            ToastUtil.show(getString(R.string.task_cancel_tip));
            getProcessingInterruptedDialog().show();
        } else if (curMode == 2) {
            if (project.enhanceServerTask != null) {
                ToastUtil.show(getString(R.string.cancelled));
                getServerProcessingDialog().dismiss();
                updateModeButtons();
                setServerButtonState(false);
                updateHeadline(false);
                getProcessingInterruptedDialog().show();
                if (!project.enhanceServerTask.isWaitingDecode()) {
                    project.enhanceServerTask.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
                }
            }
        } else {
            isDownloadPending = true;
            topLoading.setVisibility(View.VISIBLE);
            EnhanceController.getInstance().cancel();
        }
    }

    /**
     * Worker-thread preparation of a server task. With fromServer true, startServerTask has
     * already checked that the task exists, and only its type, state and result path are reset. A
     * cancel seen at the end writes state 10 and stops; otherwise the task goes to
     * ProjectTaskManager and the processing dialog opens.
     */
    public void preProcessServerTask(boolean fromServer) {
        if (fromServer) {
            StatusBase task = project.enhanceServerTask;
            task.type = 2;
            task.state = 1;
            // remark is the path decodeServerResult later reads the server result from.
            task.remark = PathConfig.projectDir + File.separator + project.id + File.separator + "server_result.jpg";
        } else {
            // New-task path. It saves the current origin if it is missing, writes a gray copy of
            // the origin, downscales it, copies it under the "deoldify" name and then builds a
            // fresh StatusBase that points at that copy.
            Bitmap src = EnhanceController.getInstance().getOrBlankBitmap();
            if (src == null) {
                ToastUtil.show("Pre Process failed");
                runOnUiThread(this::onServerFailed);
                return;
            }

            String folder = PathConfig.projectDir + File.separator + project.id;
            // The original is written once, as curOrigin.jpg or .png by type, and only while no
            // saved file exists.
            if (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists()) {
                final String curOrigin;
                if ("jpeg".equals(project.saveMimeType)) {
                    curOrigin = folder + File.separator + "curOrigin.jpg";
                } else {
                    curOrigin = folder + File.separator + "curOrigin.png";
                }
                if (BitmapUtil.save(src, curOrigin, 100, project.saveMimeType)) {
                    project.curOrigin = curOrigin;
                }
            }

            String suffix;
            if ("jpeg".equals(project.saveMimeType)) {
                suffix = ".jpg";
            } else {
                suffix = ".png";
            }

            Math.max(src.getWidth(), src.getHeight());
            String path = PathConfig.projectDir + File.separator + project.id + File.separator + "src" + suffix;
            // A mutable copy receives the gray output; any exception from the native call stops
            // here through showServerError.
            Bitmap bitmap = src.copy(src.getConfig(), true);

            int ret;
            try {
                ColorizationJniUtil.gray(src, bitmap);
                ret = 0;
            } catch (Exception exception) {
                Log.e(TAG, "preProcessServerTask: " + exception);
                ret = 1;
            }

            if (ret != 0) {
                showServerError();
                return;
            }

            boolean saved;
            if (bitmap != null && !bitmap.isRecycled()) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int finalWidth = 560;
                // Scales so the short side is 560 px: 1200x1600 becomes 560x746 and 4000x3000
                // becomes 746x560. An image whose short side is 560 or less is saved at its own
                // size.
                if (Math.min(bitmapWidth, bitmapHeight) > 560) {
                    int finalHeight;
                    if (bitmapWidth < bitmapHeight) {
                        finalHeight = (int) ((float) bitmapHeight / bitmapWidth * 560);
                    } else {
                        finalWidth = (int) ((float) bitmapWidth / bitmapHeight * 560);
                        finalHeight = 560;
                    }

                    Bitmap dst = BitmapUtil.resize(bitmap, finalWidth, finalHeight, false);
                    saved = BitmapUtil.save(dst, path, 100, project.saveMimeType);
                    BitmapUtil.recycle(dst);
                } else {
                    saved = BitmapUtil.save(bitmap, path, 100, project.saveMimeType);
                }

                BitmapUtil.recycle(bitmap);
            } else {
                saved = true;
            }

            LogUtil.d("===fff", "\u751f\u6210\u56fe\u7ed3\u675f\uff1a");

            // Checked after the slow work, so a leave confirmed meanwhile stops before any task is
            // built.
            if (isServerCancelled) {
                showServerError();
                return;
            }

            if (!saved) {
                runOnUiThread(this::onTaskFailed);
                return;
            }

            String dst = PathConfig.projectDir + File.separator + project.id + File.separator + "deoldify" + suffix;
            // The task's label points at this deoldify copy, and the src file is deleted once the
            // task exists.
            if (!FileUtil.copy(path, dst)) {
                runOnUiThread(this::onServerFailed);
                return;
            }

            project.enhanceServerTask = new StatusBase();
            StatusBase task = project.enhanceServerTask;
            task.label = dst;
            task.type = 2;
            task.state = 1;
            task.remark = PathConfig.projectDir + File.separator + project.id + File.separator + "server_result.jpg";
            // Each new task gets a fresh random UUID string in message.
            project.enhanceServerTask.message = UUID.randomUUID().toString();

            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            projectColorization.curMode = curMode;
            saveProjectState();
        }
        // Cancel check for both paths, right before the hand-off.
        if (isServerCancelled) {
            project.enhanceServerTask.state = 10;
            showServerError();
            return;
        }
        ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(project);

        runOnUiThread(this::onTaskCancelled);
    }

    /**
     * Background part of the save button: renders the shown bitmap with its mode's sliders, gives
     * it to the controller as the result, saves the project and finishes through onSaveResult.
     * Without a bitmap the render is skipped but the project is still saved.
     */
    public void onSaveProcessed() {
        Bitmap bitmap = null;
        SliderValues param;
        if (curMode == 0) {
            bitmap = EnhanceController.getInstance().getBasicOriginal();
            param = defaultParam;
        } else if (curMode == 1) {
            if (projectColorization.isStrengthenDeNoise) {
                bitmap = EnhanceController.getInstance().getBasicPreview();
                param = projectColorization.strengthenDeNoiseParam;
            } else {
                bitmap = EnhanceController.getInstance().getBasicOriginal();
                param = projectColorization.strengthenNotDeNoiseParam;
            }
        } else if (curMode == 2) {
            bitmap = EnhanceController.getInstance().getBasicBitmapB();
            param = selectParam(curMode, false);
        } else {
            param = null;
        }
        if (bitmap != null && param != null) {
            Bitmap result = ImageFilters.colorize(bitmap, param);
            if (result != null) {
                EnhanceController.getInstance().setResultBitmap(result);
            }
        }
        saveProjectResult(false);
        isServerTaskDone = true;

        runOnUiThread(this::onSaveResult);
    }

    /**
     * Continue action of the large-image tip; it applies the same check as the short path in
     * startServerEnhance.
     */
    public void checkServerAvailableAndStart() {
        if (checkServerAvailable()) {
            isServerRequested = true;
            startServerTask();
        } else {
            isServerRequested = false;
            showWatchAdDialog();
        }
    }

    /**
     * Failure dialog for a server task. The text follows the task state: 5 and 6 pick the
     * processing texts, 9 the download texts, and 4 or any other state the upload texts. Retry
     * runs startServerEnhance again.
     */
    public void showServerErrorDialog(StatusBase task) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }

        setServerButtonState(false);
        processTipView.setVisibility(View.INVISIBLE);
        String title = getString(R.string.server_error_upload_title);
        String tip = getString(R.string.server_error_upload_tip);

        switch (task.state) {
            case 4: {
                title = getString(R.string.server_error_upload_title);
                tip = getString(R.string.server_error_upload_tip);
                break;
            }
            case 5:
            case 6: {
                title = getString(R.string.server_error_process_title);
                tip = getString(R.string.server_error_process_tip);
                break;
            }
            case 9: {
                title = getString(R.string.server_error_download_title);
                tip = getString(R.string.server_error_download_tip);
                break;
            }
            default:
                break;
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

    /**
     * Starts the local run after the loading delay: mode 0 records result type 0 and passes 3,
     * mode 1 records 1 and passes 4, and mode 2 does nothing. pendingResultType is set before
     * startBasic so onFinish marks the right result.
     */
    public void onNoPermissionMode() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (curMode == 0) {
            pendingResultType = 0;
            EnhanceController.getInstance().startBasic(3);
        } else if (curMode == 1) {
            pendingResultType = 1;
            EnhanceController.getInstance().startBasic(4);
        }
    }

    /**
     * Request 102 with OK passes OK on and saves and leaves. Request 104 with OK and data is a
     * crop: the rect and path are stored, the overlay shows, the view is reset and the screen
     * reloads from the file in the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 102) {
            if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
                isCropped = true;
                cropRect = data.getParcelableExtra("ivCropRect");
                data.getFloatArrayExtra("cropMatrix");

                //更新当前保存路径
                cropImagePath = data.getStringExtra("imagePath");
                topLoading.setVisibility(View.VISIBLE);         //显示加载图
                editView.reset();
                ThreadUtil.runBackground(this::onRestoreFromFile);
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            startBackgroundTask();
        }
    }

    /**
     * Closes the mode picker first. Otherwise it leaves, saving in the background, when isExiting
     * is set or when two presses come within 2 s. Example: presses at 0 s and 1.5 s leave; presses
     * at 0 s and 2.5 s only show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (queryModelView != null && queryModelView.isShowing()) {
            queryModelView.hide();
            return;
        }

        if (isExiting) {
            isExiting = false;
            startBackgroundTask();
        } else {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime <= 2000L) {
                lastBackPressTime = curTime;
                startBackgroundTask();
            } else {
                lastBackPressTime = curTime;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Order matters: views are bound and the bus registered before initData, touch stays blocked
     * until onImageReady, and setup runs only when initData found a project. startEnhance comes
     * last because its callbacks use the views and the filter group.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_cl_edit);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        isTouchBlocked = true;
        initData();
        if (!hasCallFinish) {
            bindListeners();    //绑定监听
            initViews();        //初始化视图
            initFilterGroup();  //滤镜初始化
            startEnhance();     //开始增强
            // serverTipShown is static, so every new screen resets it here.
            serverTipShown = false;
            return;
        }
        finish();
    }

    /**
     * Releases the view, the filters and the shared controller, tells other screens to reload
     * projects, then unregisters from the bus; the temp folder is cleared on a background runner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundRunner.execute(AlbumClEditActivity::clearImageCache);

        LogUtil.d("===fff", "colorize edit activity:destroy");

        editView.release();

        if (filterGroup != null) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new UpdateProjectsEvent("update projects when EditActivity onDestroy"));
        EventBus.getDefault().unregister(this);

        EnhanceController.getInstance().release();

        System.gc();
        System.gc();
    }

    /**
     * Posted by the contrast view once a reveal has finished; it lifts the touch block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            Log.e(TAG, "onMessage: SubLine Animation finished, activate dispatchTouchEvent");
            isTouchBlocked = false;
        }
    }

    /**
     * A type 1 event while the download dialog is up resumes the colorize start, then, in release
     * builds, asks for the enhance pack if it is still missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AssetDownloadedEvent event) {
        if (!isFinishing() && !isDestroyed() && event.type == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();
            startColorize();
            if (!AssetPackUtil.isDownloaded("asset_pack_enhance_model_param") && !MyApplication.isDebug) {
                Log.e("assetDownload", "colorEditactivityasset_pack_enhance_model_param");
                AssetPackUtil.download("asset_pack_enhance_model_param");
            }
        }
    }

    /**
     * A failed type 1 download closes the rating dialog if it is showing and reports the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AssetDownloadFailedEvent event) {
        if (!isFinishing() && !isDestroyed() && event.type == 1 && getVipTrialDialog().isShowing()) {
            getVipTrialDialog().dismiss();
            String tip = getString(R.string.download_failed);
            TipToast.CENTER.show(tip);
        }
    }

    /**
     * Writes the downloading text and N% into the download dialog's progress view when that view
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AssetDownloadProgressEvent event) {
        if (!isFinishing() && !isDestroyed() && event.type == 1) {
            TextView textView = (TextView) getDownloadDialog().findViewById(R.id.tv_downloading_progress);
            String text = getApplication().getString(R.string.downloading) + " " + event.progress + "%";
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * After a purchase: a 3 years vip purchase moves the save button and the add-credit dialog
     * closes. For a VIP user a pending server start resumes after 300 ms; otherwise the
     * interrupted dialog closes and a visible start button starts colorize again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PurchaseEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (event.goodsName.equals("3 years vip")) {
            updateSaveButtonLayout();
        }
        if (getAddCreditDialog().isShowing()) {
            getAddCreditDialog().dismiss();
        }
        if (PurchaseManager.isVip()) {
            if (queryModelView != null && queryModelView.isShowing()) {
                pendingServerStart = true;
                queryModelView.hide();
            }
            updateModeButtons();
            serverStartBtn.setText(R.string.edit_activity_start);
            if (pendingServerStart) {
                // Clears the fast-click guard so the delayed startServerEnhance is not dropped as
                // a double click.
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
                getProcessingInterruptedDialog().dismiss();
                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                if (btnStart.getVisibility() == View.VISIBLE) {
                    startColorize();
                }
            }
        }
    }

    /**
     * Back from the second-save purchase page goes straight to saving. Otherwise, a rated user
     * with the rating dialog up gets the weekly free trial recorded and the colorize run resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //从购买页返回
        if (isResumeFromPurchase) {
            isResumeFromPurchase = false;
            showInterstitialAd();
            return;
        }

        updateSaveButtonLayout();
        if (getVipTrialDialog().isShowing() && RatingPrompter.Holder.instance.rated) {
            SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
            getVipTrialDialog().dismiss();
            updateSaveButtonLayout();

            String tip = getString(R.string.free_trial);
            TipToast.CENTER.show(tip);

            startColorize();
        }

        if (isServerTaskDone && getWaitingDialog().isShowing()) {
            getWaitingDialog().dismiss();
        }
    }

    /**
     * Handles server task events for this project only: event.timestamp carries the project id and
     * event.item the task. Events with selected set carry download progress clamped to 1..100.
     * Others dispatch on state: decode a waiting result, reset on cancel, report failure only in
     * server mode, or update the tip and the processing dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (event.timestamp != project.id) {
            return;
        }

        StatusBase task = event.item;
        if (task == null
                || task.type != 2) {
            return;
        }

        if (event.selected) {
            int progress = Math.min(task.progress, 100);
            progress = Math.max(1, progress);
            getServerProcessingDialog().updateDownloadProgress(progress);
            processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
            return;
        }

        LogUtil.d("===server", "task:" + project.id + "--\u7f16\u8f91\u9875\u63a5\u6536\u5230\u7ed3\u675f\u4e8b\u4ef6\uff1a" + task.state);

        if (task.isWaitingDecode()) {
            LogUtil.d("===server", "task:" + project.id + "--\u7f16\u8f91\u9875decodeEnhanceServerResult");
            decodeServerResult(project.enhanceServerTask);
        } else if (task.isCancelled()) {
            Log.e("===server", "task:" + project.id + "--\u7f16\u8f91\u9875Cancel");
            setServerButtonState(false);
            getMenuDialog(null, null).dismiss();
            getServerProcessingDialog().dismiss();
        } else if (task.isFailed()) {
            if (curMode == 2) {
                showServerResult(task);
            }
        } else {
            updateServerProgressTip(task);
            // The processing estimate is passed as 0 when no image width is known.
            getServerProcessingDialog().applyState(task.state, task.count, importedWidth <= 0 ? 0
                    : ServerManager.SingletonHolder.instance.estimateProcessingLevel(task.count, importedWidth, importedHeight));
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_change_contrast, R.id.tv_save, R.id.rl_en_mode, R.id.rl_ch_mode,
            R.id.rl_server_mode, R.id.tv_start, R.id.tv_server_start, R.id.rl_enhanced, R.id.rl_customize,
            R.id.process_tip_view})
    public void onViewClick(View view) {
        long interval = 200L;
        if ((System.currentTimeMillis() - lastClickTime) < interval) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.iv_back:
                onBackOrSave();
                break;
            case R.id.iv_change_contrast:
                toggleContrast();
                break;
            case R.id.process_tip_view:
                processTipView.setVisibility(View.INVISIBLE);
                getServerProcessingDialog().show();
                break;
            // Tapping the mode already selected does nothing; the selected state follows the mode
            // set by switchMode.
            case R.id.rl_ch_mode:
                if (!rlStrengthenMode.isSelected()) {
                    switchMode(1, false, false);
                }
                break;
            case R.id.rl_customize:
                if (!SpUtil.getBoolean("show_custom_tip", false)) {
                    getCustomDialog(0, 2).show();
                    SpUtil.putBoolean("show_custom_tip", true);
                }
                getPanel(curMode).show();
                break;
            case R.id.rl_en_mode:
                if (!rlBasicMode.isSelected()) {
                    switchMode(0, false, false);
                }
                break;
            case R.id.rl_enhanced:
                showCompleteToast();
                break;
            // The first use of server mode also opens the mode picker; the flag is stored either
            // way.
            case R.id.rl_server_mode:
                if (!serverMode.isSelected()) {
                    switchMode(2, false, false);

                    if (!SpUtil.getBoolean("SP_SERVER_IS_USE_SERVER_PRO", false)) {
                        showQueryModelDialog(curMode);
                    }
                    SpUtil.putBoolean("SP_SERVER_IS_USE_SERVER_PRO", true);
                }
                break;
            case R.id.tv_save:
                // When canUseService holds, the second save opens the purchase page and stops, and
                // onResume continues to the save. The stored count stops growing at 4, so later
                // saves compute 5 and the page opens only on the second save.
                if (UserManager.getInstance().canUseService()) {
                    int timesSaveServerTrial = SpUtil.getInt("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                    if (timesSaveServerTrial < 5) {
                        SpUtil.putInt("SAVE_SERVER_TRIAL_TIMES", timesSaveServerTrial);
                    }
                    if (timesSaveServerTrial == 2) {
                        isResumeFromPurchase = true;
                        openPurchasePage("ServerTrialSave2");
                        return;
                    }
                }

                // If the interstitial shows, adCallback starts the save when it closes; otherwise
                // the save starts now.
                if (!AdManager.getInstance().showInterstitial(rlMain, new InterstitialListener() {
                }, adCallback)) {
                    showInterstitialAd();
                }
                break;
            case R.id.tv_server_start:
                // While the server task runs (button selected), a tap reopens its progress instead
                // of starting again.
                if (serverStartBtn.isSelected()) {
                    processTipView.setVisibility(View.INVISIBLE);
                    getServerProcessingDialog().show();
                    break;
                }
                startServerEnhance();
                break;
            case R.id.tv_start:
                startColorize();
                break;
            default:
                break;
        }
    }

    /** Hears the colorize task (BasicEnhanceTask) of this screen, and the server result once it is read. */
    private abstract static class ColorizeLoadCallback implements EnhanceCallback {
        /** The server's result has been read into the task (decodeServerResult). */
        public abstract void onServerResultReady();
    }

    /** Whether the server-mode tip was shown once on this run (reset when a task is started). */
    private static boolean serverTipShown;

    /**
     * The server's result (downloaded to the task's remark path) is read into the colorize task
     * in the background; then its callback shows it.
     */
    private void decodeServerResult(StatusBase serverTask) {
        // Works only while the controller's current task is a BasicEnhanceTask; the callback check
        // lets onServerResultReady reach this screen's ColorizeLoadCallback.
        EnhanceTask task = EnhanceController.getInstance().task;
        if (!(task instanceof BasicEnhanceTask) || serverTask == null) {
            return;
        }
        BasicEnhanceTask basic = (BasicEnhanceTask) task;
        app.util3.ThreadUtil.runInBackground(() -> {
            basic.loadServerResult(serverTask.remark);
            if (basic.callback instanceof ColorizeLoadCallback) {
                ((ColorizeLoadCallback) basic.callback).onServerResultReady();
            }
        });
    }
}
