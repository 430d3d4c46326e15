/*
 * Runs the de-scratch editor for one photo project. It loads the source and any earlier result
 * into the shared BitmapCache on a background thread, then shows them in a GL view through a chain
 * of adjustment filters. A repaired result comes either from a bundled demo result (model
 * projects) or from a server task. Server progress and completion arrive as EventBus events
 * matched to the project id, and a downloaded result is decoded in the background and handed back
 * to the main thread. The processing flag gates the switch to the result layout, while credit,
 * trial, reward-ad and purchase checks decide whether a run may start. Leaving saves the project
 * and a cover, then finishes with a result intent.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumDseditBinding;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import app.state.AppState;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import app.editor.EnhanceHolder;
import app.editor.StatusBase;
import app.event.model.TimedItem;
import app.click.DescratchCustomizePanel;
import app.dialog2.AdDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.MotivationRateDialog;
import app.dialog2.ToonPhotoDialogs;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceFailedDialog;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.EnhanceProcessDialogV3;
import app.util3.BitmapCache;
import app.util3.CountryUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ToastHelper;
import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.model.event.UpdateProjectsEvent;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ClickUtil;
import com.velnoza.enhancefox.util.DensityUtil;
import app.util3.FileUtil;
import com.velnoza.enhancefox.util.LogUtil;
import app.util3.NetworkUtil;
import util.SpUtil;
import util.ThreadHelper;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import app.dialog2.ExitDialog;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import util.BackgroundRunner;
import files.FileHelper;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.base.ads.AdManager;
import sdk.base.ads.listener.AdCloseListener;
import sdk.base.ads.listener.AdShowListener;
import sdk.base.ads.reward.RewardAdCallback;
import sdk.base.ads.reward.RewardAdManager;
import analytics.Analytics;

/**
 * Bitmap loading, result decoding and saving run through ThreadHelper.runBackground, and each
 * posts its UI follow-up back through ThreadHelper.runOnMain or runOnUiThread.
 */
public class AlbumDSEditActivity extends BaseEditActivity {

    private String photoPath; // 图片路径
    /**
     * Crop matrix and rectangle from the last crop result (request 104). openCropEdit sends them
     * back once hasCropResult is true, so the crop screen can start from the previous crop.
     */
    private float[] cropMatrix;
    private RectF ivCropRect;
    /**
     * Current enhanced bitmap. It is filled from the cache on load, from the demo result in
     * quaternaryBitmap for model projects, or from the decoded server file. BitmapUtil.isValid on
     * it decides whether a result is shown, saved or requested again.
     */
    private Bitmap resultBitmap;
    private String cropImagePath;
    private int imageWidth;
    private int imageHeight;
    /**
     * While true, dispatchTouchEvent consumes every touch before any view sees it.
     */
    private boolean touchBlocked = false;
    /**
     * When set, the next back press exits at once instead of asking for a second press; the flag
     * is cleared when used.
     */
    private boolean exitPending;
    /**
     * Time of the previous back press, used for the 2000 ms double-press window in onBackPressed.
     */
    private long lastBackPressTime;
    /**
     * Time the completion toast was last shown, used for the 2500 ms throttle in
     * showCompletedToast.
     */
    private long lastToastTime;
    private boolean hasCropResult = false;
    /**
     * Source bitmap shown as the before image and given to the concat filter. A crop replaces it,
     * and prepareServerInput writes it to src.jpg for a new server task.
     */
    Bitmap originalBitmap;
    /**
     * True when the intent's fromPlace is HISTORY. The project is then looked up instead of
     * created, and exiting does not set AppContext.projectUpdated.
     */
    private boolean fromHistory;
    private Project project;
    /**
     * When set, the next onResume goes straight to the save flow and skips the button refresh and
     * rating check.
     */
    private boolean returnFromPurchase = false;


    /**
     * Five adjustment filters plus the concat filter. applyParam drives the first five from the
     * project's EnhanceParam. The concat filter holds the original bitmap and the sub line value
     * the edit view reports on touch.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();

    /**
     * Built once by initFilters, handed to the edit view in onInitResult, and destroyed in
     * onDestroy.
     */
    GPUImageFilterGroup filterGroup;
    /**
     * Consecutive interstitial failures on the ad-credit path. At 3 the user is granted an ad time
     * (see showAdFailOrReward) and the count restarts at 0.
     */
    private int adFailCount = 0;
    /**
     * Set by onRewarded when the ad run is an ad-credit run (isAd true). Read in onClosed to
     * choose between the granted and the denied runnable.
     */
    private boolean adRewardPending = false;
    /**
     * Gate for showing a result: saveResultAndRefresh and setProcessingUi(true) do nothing while
     * it is false. It is set or cleared by reward callbacks, the model dialog, the trial handlers,
     * startEnhance and onInitResult. Because it is volatile, a write is seen by the next read on
     * any thread.
     */
    private volatile boolean processing = false;
    /**
     * Set when the user aborts a server task or a trial ad closes without a reward.
     * decodeServerResult then drops any later success. startEnhance clears it on each run.
     */
    private boolean taskCancelled = false;

    private DescratchCustomizePanel enhancePanel;
    private ToonPhotoDialogs errorDialog;
    /**
     * Progress dialog for server tasks, covering upload, processing and download.
     */
    private EnhanceProcessDialog3 serverProcessingDialog;
    /**
     * Progress dialog for model projects, whose result is already in the cache.
     */
    private EnhanceProcessDialogV3 processDialog;
    /**
     * Single shared cancel-confirm dialog. Each getPageDialog call replaces both of its callbacks.
     */
    private CancelConfirmDialog pageDialog;
    private QueryModelDialogView queryModelDialogView;
    private ExitDialog exitDialog;
    private MotivationRateDialog vipTrialDialog;
    private AdDialog interruptedDialog;
    /**
     * The project's de-scratch data. Its param object holds the live filter values, is handed to
     * the customize panel, and is used for the cover and the saved output.
     */
    private EnhanceHolder deScratchData;


    ActivityAlbumDseditBinding binding;


    /**
     * Pushes each of the five values into its filter and asks the GL view to redraw. The USM blur
     * size is set to 0.2 on every call, independent of the params.
     */
    private void applyParam(EnhanceParam param) {
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        usmFilter.setProgress(param.clarityValue);

        Log.d("DeScratchActivity", "filterChange: " + param.structureValue);
        this.usmFilter.setBlurSize(0.2f);

        binding.editView.requestRender();
    }



    /**
     * Called right after setImageSimple puts a new result into the view, both in
     * saveResultAndRefresh and on a history load.
     */
    private void refreshFilterTexture() {
        structureFilter.resetTextureId2();
        binding.editView.requestRender();
    }


    /**
     * The null check keeps the group from being rebuilt on a second call. Filters are added in a
     * fixed order, with the concat filter last.
     */
    private void initFilters() {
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
     * Sums three stored counters; any positive total counts. Example: eh_times 0, purchased_credit
     * 0 and ad_times 1 give 1 > 0, so the result is true. Here it only decides whether the
     * free-credit toast appears.
     */
    private boolean hasCredits() {
        int ehTimes = SpUtil.getInt("eh_times", 0);
        int purchasedCredit = SpUtil.getInt("purchased_credit", 0);
        int adTimes = SpUtil.getInt("ad_times", 0);
        return ehTimes + purchasedCredit + adTimes > 0;
    }

    /**
     * Clears the pending reward flag and grants one ad time through UserManager.
     */
    private void resetAdFlag() {
        adRewardPending = false;
        UserManager.getInstance().addAdTimes();
    }

    /**
     * Shows a reward ad and picks the follow-up when it closes. onRewarded sets adRewardPending
     * when isAd is true, otherwise processing. onClosed runs onGranted only if the matching flag
     * is set, else onDenied. A load failure falls back to runWithAdGate, which is not given
     * onDenied.
     */
    private void checkPermissionAndRun(final Runnable onGranted, final Runnable onDenied, final boolean isAd) {
        RewardAdManager.instance.showRewardAd(this, new RewardAdCallback() {
            @Override
            public void onClosed() {
                if ((isAd && adRewardPending) || (!isAd && processing)) {
                    onGranted.run();
                } else {
                    onDenied.run();
                }
            }

            @Override
            public void onLoadFailed() {
                AlbumDSEditActivity.this.runWithAdGate(onGranted, isAd);
            }

            @Override
            public void onRewarded() {
                if (isAd) {
                    adRewardPending = true;
                } else {
                    processing = true;
                }
            }

            @Override
            public void onShown() {
            }
        });
    }

    /**
     * Tries an interstitial. If it shows, onGranted runs when it closes and the failure count
     * resets. If it does not show, a plain run (isAd false) goes ahead at once, while an ad-credit
     * run counts the failure and lets showAdFailOrReward respond.
     */
    private void runWithAdGate(Runnable onGranted, boolean isAd) {
        boolean showed = AdManager.getInstance().showAd(binding.rlRoot, new AdShowListener() {
        }, new AdCloseListener() {
            @Override
            public void onClose() {
                onGranted.run();
            }
        });
        if (!showed) {
            if (!isAd) {
                onGranted.run();
            } else {
                adFailCount++;
                showAdFailOrReward();
            }
        } else {
            adFailCount = 0;
        }
    }

    private void showAdFailOrReward() {
        // after three failed ad loads the user gets a free credit
        if (adFailCount >= 3) {
            adFailCount = 0;
            resetAdFlag();
            // The toast appears only if the counters now sum above zero after the granted ad time.
            if (hasCredits()) {
                Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Fewer than three failures: only a failure message, and the count is kept for the
            // next attempt.
            String msg = getString(R.string.load_ad_fail2);
            ToastHelper.instance.showText(msg);
        }
    }

    /**
     * Uses the interstitial path below API 23 (M), when AnalyticsHelper reports ads disabled, or
     * when reward ads are off; otherwise it shows a reward ad. adFailCount is reset on the reward
     * path, so only consecutive interstitial misses add up to the free credit.
     */
    private void checkPermissionThenRun(Runnable onGranted, Runnable onDenied, boolean isAd) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AnalyticsHelper.isAdDisabled() || !RewardAdManager.instance.isEnabled()) {
            runWithAdGate(onGranted, isAd);
        } else {
            checkPermissionAndRun(onGranted, onDenied, isAd);
            adFailCount = 0;
        }
    }


    /**
     * Reuses one dialog and overwrites both callbacks on every call, so it acts for whichever
     * caller opened it last. Passing null, as the cancel event does, clears the callbacks before
     * the dismiss.
     */
    private CancelConfirmDialog getPageDialog(final Runnable onContinue, final Runnable onConfirm) {
        if (pageDialog == null) {
            pageDialog = new CancelConfirmDialog(this);
        }
        pageDialog.onCancel = onContinue;
        pageDialog.onConfirm = onConfirm;
        return pageDialog;
    }

    /**
     * Shows the blocking loader, saves the project in the background, then opens the gallery
     * screen, and openGallery hides the loader again.
     */
    private void saveAndOpenGallery() {
        binding.topLoadingView.setVisibility(View.VISIBLE);
        ThreadHelper.runBackground(this::saveForGallery);
    }

    /**
     * Opens the purchase screen tagged with its entry point: 1 marks the start-area purchase
     * button, and any other value marks the pro button. The in-code callers pass 0 from dialogs
     * and 2 from the pro badge.
     */
    private void openPurchase(int i) {
        Intent intent = new Intent(this, PurchaseBActivity.class);
        if (i == 1) {
            intent.putExtra("isFrom", "DeScratchStartBtn");
        } else {
            intent.putExtra("isFrom", "DeScratchProBtn");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);

    }

    /**
     * Created once for model projects. onStart offers cancelling: continuing reopens this dialog,
     * and confirming clears processing and resets the layout. onProgress hides the dialog and,
     * after 1000 ms, shows the cached demo result if the screen is still open and still
     * processing; onFinish shows it at once. Both read quaternaryBitmap, which loadProjectBitmaps
     * fills for model projects.
     */
    private EnhanceProcessDialogV3 getProcessDialog() {
        if (processDialog == null) {
            processDialog = new EnhanceProcessDialogV3(AlbumDSEditActivity.this, new EnhanceProcessDialogV3.Listener() {
                @Override
                public void onStart() {
                    getPageDialog(() -> ThreadHelper.runOnMain(() -> getProcessDialog().show()),
                            () -> {
                                processing = false;
                                setProcessingUi(false);
                                ToastUtil.show(AlbumDSEditActivity.this.getString(R.string.cancelled));
                            }).show();
                }

                @Override
                public void onProgress() {
                    processDialog.hide();
                    ThreadHelper.runOnMainDelayed(() -> {
                        if (!isFinishing() && !isDestroyed() && processing) {
                            resultBitmap = BitmapCache.getInstance().quaternaryBitmap;
                            saveResultAndRefresh();
                        }
                    }, 1000L);
                }

                @Override
                public void onFinish() {
                    if (processing) {
                        resultBitmap = BitmapCache.getInstance().quaternaryBitmap;
                        saveResultAndRefresh();
                    }
                }

            });
        }
        return processDialog;
    }

    /**
     * Starts a run once the rating prompt is out of the way. Offline, it shows a retry dialog; an
     * invalid source returns silently. Model projects only need the processing flag, which also
     * blocks a second start. Other projects need VIP, an available enhance, or a server trial
     * already on the project. They then go to the server if canUseServer allows it, or else to the
     * ad-supported trial dialog. With none of the three nothing happens here, and updateButtons
     * offers the purchase button in that state when no task is left to resume.
     */
    final void startEnhance() {
        if (!NetworkUtil.isConnected()) {
            getErrorDialog().show();
            return;
        }
        if (!BitmapUtil.isValid(originalBitmap)) {
            return;
        }
        taskCancelled = false;

        // For model projects the processing flag is both the start marker and the re-entry guard:
        // a second tap while it is true returns.
        if (project.isModel) {
            if (processing) {
                return;
            } else {
                processing = true;
            }
            getProcessDialog().show();
        } else {
            // Java binds && tighter than ||, so this reads (not VIP and enhance available) or
            // server trial. The trial-start events are therefore logged for trial users and not
            // for plain VIP runs.
            if (!PurchaseManager.isVip() && UserManager.getInstance().checkEnhanceAvailable()
                    || project.useServerTrial) {
                Analytics.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb", "3.8");
                // The same event is logged a second time with the region name appended.
                String s = "\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb_" + CountryUtil.getRegionName();
                Analytics.logEvent(s, "3.8");
            }
            if (PurchaseManager.isVip() || UserManager.getInstance().checkEnhanceAvailable()
                    || project.useServerTrial) {
                // Server access needs VIP, a trial already on the project, or a server trial the
                // user still has (see canUseServer).
                if (canUseServer()) {
                    processing = true;
                    startServerTask();
                } else {
                    // Without server access the run depends on loading an ad, which needs the
                    // network.
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(getString(R.string.load_ad_fail));
                        return;
                    }
                    // processing stays false here so that the reward callback decides it (see
                    // checkPermissionAndRun): only onRewarded sets it back to true.
                    processing = false;
                    showTrialDialog();
                }
            }
        }
    }

    /**
     * Server use is allowed for VIP users, for a project already running on a server trial, or for
     * a user who still has a server trial.
     */
    private boolean canUseServer() {
        return PurchaseManager.isVip() || project.useServerTrial || UserManager.getInstance().hasServerTrial();
    }

    /**
     * The server task starts right after the ad is requested, not after the ad closes. When the ad
     * closes, onTrialGranted keeps the task, or onTrialInterrupted cancels it if no reward came.
     * The project is marked as on a trial before startServerTask, so that method does not record a
     * new trial start time.
     */
    private void startTrialTask() {
        checkPermissionThenRun(this::onTrialGranted, this::onTrialInterrupted, false);
        project.useServerTrial = true;
        startServerTask();
    }

    /**
     * Opens the crop screen with the source path and size, using request code 104, which
     * onActivityResult handles. The previous crop rect and matrix are sent only after a crop has
     * come back.
     */
    private void openCropEdit() {
        Intent intent = new Intent(this, CropEditActivity.class);
        intent.putExtra("mode", 9);
        intent.putExtra("imagePath", photoPath);
        intent.putExtra("imageWidth", imageWidth);
        intent.putExtra("imageHeight", imageHeight);
        if (hasCropResult) {
            intent.putExtra("ivCropRect", ivCropRect);
            intent.putExtra("cropMatrix", cropMatrix);
        }
        startActivityForResult(intent, 104);
    }


    /**
     * Shown when a trial ad closes without a reward. Skip opens the purchase screen; confirm runs
     * the trial again with another ad.
     */
    private AdDialog getInterruptedDialog() {
        if (interruptedDialog == null) {
            interruptedDialog = new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onSkip() {
                    openPurchase(0);
                }

                @Override
                public void onConfirm() {
                    startTrialTask();
                }

                @Override
                public void onShown() {
                }

                @Override
                public void onClose() {
                }
            });
        }
        return interruptedDialog;
    }

    /**
     * Rating prompt that unlocks a free trial. onRate clears rateEnabled, marks the prompt as
     * rated and opens the store; onResume then sees the dialog still showing with rated set and
     * starts the run. onLater counts one run without a subscription and continues through
     * startProcess. Both callbacks return early once rateEnabled is false.
     */
    private MotivationRateDialog getVipTrialDialog() {
        if (vipTrialDialog == null) {
            vipTrialDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public void onRate() {
                    if (!vipTrialDialog.rateEnabled) {
                        return;
                    }
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");
                    vipTrialDialog.rateEnabled = false;
                    RatingPrompter.Holder.instance.markAsRated();
                    // openMarket declares Exception, and a failure of both store intents is only
                    // logged here.
                    try {
                        openMarket(getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLater() {
                    if (!vipTrialDialog.rateEnabled) {
                        return;
                    }
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        LogUtil.d("DeScratchActivity", "onFinish: \u653e\u5f03\u83b7\u5f977\u5929vip \u5f00\u59cb\u589e\u5f3a");
                        SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                        startProcess();
                    }
                }
            });
        }

        return vipTrialDialog;

    }


    /**
     * Offers the ad-supported trial. Watching an ad first spends one stored time through
     * consumeOneTime and then starts the trial task; the remove-ad option opens the purchase
     * screen.
     */
    private void showTrialDialog() {
        new CreateTaskDialog(this, new CreateTaskDialog.CreateTaskListener() {
            @Override
            public void onRemoveAd() {
                openPurchase(0);
            }

            @Override
            public void onWatchAd() {
                UserManager.getInstance().consumeOneTime();
                startTrialTask();
            }

            @Override
            public void onClose() {
            }
        }).show();
    }


    /**
     * Shown when offline. Confirm calls startEnhance again, which checks the network once more.
     */
    private ToonPhotoDialogs getErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new ToonPhotoDialogs(this, getString(R.string.video_enhance_error_tip), new ToonPhotoDialogs.ToonPhotoListener() {
                @Override
                public void onConfirm() {
                    startEnhance();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        return errorDialog;
    }
 

    private void startServerTask() {
        // auto enable server trial
        if (!project.useServerTrial && UserManager.getInstance().hasServerTrial()) {
            project.useServerTrial = true;
            SpUtil.putLong("LAST_SERVER_DE_SCRATCH_TRIAL_TIME", System.currentTimeMillis());
        }
        // A stored task is reused when it has both paths, is not cancelled, and its input file
        // (label) still exists, so a retry does not save the source again.
        StatusBase task = project.enhanceServerTask;
        boolean shouldReuse = task != null && !TextUtils.isEmpty(task.label)
                && !TextUtils.isEmpty(task.path) && !task.isCancelled()
                && new File(task.label).exists();
        if (shouldReuse) {
            // The result is already in memory: the task is set to state 8 and the result shown
            // without a new request.
            if (BitmapUtil.isValid(resultBitmap)) {
                project.enhanceServerTask.state = 8;
                saveResultAndRefresh();
                return;
            }
            // The reused task is reset to state 1 and its output pointed at server_result.jpg
            // again before it is resubmitted.
            StatusBase et = project.enhanceServerTask;
            et.state = 1;
            et.remark = MediaUtil.projectsDir + File.separator
                    + project.id + File.separator
                    + "server_result.jpg";
        } else if (prepareServerInput(originalBitmap)) {
            return;
        }
        // The dialog and the tip appear before the task manager gets the project; progress then
        // comes back through onServerTaskEvent.
        getServerProcessingDialog().show();
        binding.processTipView.setVisibility(View.VISIBLE);
        ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(project);
    }


    /**
     * Runs showServerError on the UI thread, where it touches views and dialogs.
     */
    private void showServerErrorOnUi(StatusBase task) {
        runOnUiThread(() -> showServerError(task));
    }


    /**
     * Writes the source to src.jpg at quality 100 in the project's format, copies it to
     * enhance.jpg and deletes src.jpg. It then builds a fresh task: type 3, which
     * onServerTaskEvent filters on; state 1; output server_result.jpg; and a new random UUID as
     * message. loadServerResult compares that UUID before accepting a result. Returns true on
     * failure and false on success.
     */
    private boolean prepareServerInput(Bitmap origin) {
        // save src input image
        final String inputPath = MediaUtil.projectsDir + File.separator + project.id + File.separator + "src.jpg";
        if (!BitmapUtil.save(origin, inputPath, 100, project.saveMimeType)) {
            runOnUiThread(this::onSaveSrcFailed);
            return true;
        }
        // rename to enhance.jpg
        final String newPath = MediaUtil.projectsDir + File.separator + project.id + File.separator + "enhance.jpg";
        boolean moved = FileUtil.copyFile(inputPath, newPath);
        // src.jpg is deleted only after a successful copy; if the copy fails it stays and the
        // caller stops.
        if (moved) {
            FileUtil.deleteFile(inputPath);
        }
        if (!moved) {
            runOnUiThread(this::onCopySrcFailed);
            return true;
        }

        // init server task state
        project.enhanceServerTask = new StatusBase();
        project.enhanceServerTask.label = newPath;
        project.enhanceServerTask.type = 3;
        project.enhanceServerTask.state = 1;
        project.enhanceServerTask.remark = MediaUtil.projectsDir + File.separator + project.id + File.separator + "server_result.jpg";
        project.enhanceServerTask.message = UUID.randomUUID().toString();
        return false;
    }


    /**
     * Callbacks from the customize panel. Reset swaps in a default EnhanceParam, applies it, and
     * then fetches the panel again so its params point at the new object before applyParams
     * updates it. Without that fetch the panel would keep the replaced object.
     */
    private DescratchCustomizePanel.PanelListener panelListener = new DescratchCustomizePanel.PanelListener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onReset() {
            deScratchData.param = new EnhanceParam();
            applyParam(deScratchData.param);
            getEnhancePanel().applyParams();
        }

        @Override
        public void onApply() {
            // Pushes deScratchData.param, the same object getEnhancePanel hands to the panel, into
            // the filters.
            applyParam(deScratchData.param);
        }


    };

    /**
     * Created once, so the state passed in (the task's state, or 1 when there is no task) is only
     * the starting state; later states arrive through applyState. Abort asks for confirmation
     * first. On confirm, taskCancelled blocks a late result, and an unfinished task is set to
     * state 10 and handed to cancelExpiredTask.
     */
    private EnhanceProcessDialog3 getServerProcessingDialog() {
        if (serverProcessingDialog == null) {
            StatusBase task = project.enhanceServerTask;
            int state = task != null ? task.state : 1;
            serverProcessingDialog = new EnhanceProcessDialog3(this, state, new EnhanceProcessDialog3.Callback2() {
                @Override
                public void onAbort() {
                    Analytics.logEvent("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u5904\u7406\u5f39\u7a97_aborttask", "3.8");
                    getPageDialog(() -> ThreadHelper.runOnMain(() -> getServerProcessingDialog().show()),
                            () -> {
                                taskCancelled = true;
                                getServerProcessingDialog().dismiss();
                                if (!project.enhanceServerTask.isSuccess()) {
                                    project.enhanceServerTask.state = 10;
                                    ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
                                }
                                setProcessingUi(false);
                                ToastUtil.show(getString(R.string.cancelled));
                            }).show();
                }

                // Checking later leaves the screen, as the back button does, while the server goes on.
                @Override
                public void onCheckLater() {
                    showExitPage();
                }

                // Hides the dialog and the crop button. processTipView stays visible, and tapping
                // it reopens this dialog.
                @Override
                public void onWaitHere() {
                    binding.ivEditCrop.setVisibility(View.GONE);
                    serverProcessingDialog.hide();
                    Analytics.logEvent("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u5904\u7406\u5f39\u7a97_waithere", "3.8");
                }
            });
        }
        return serverProcessingDialog;
    }


    private ExitDialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        return exitDialog;
    }


    /**
     * Shows the exit dialog as a wait screen while saveForResult saves and renders the final image
     * in the background; onSaveFinished closes it and finishes the screen.
     */
    private void showSaveDialog() {
        getExitDialog().show();
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u5212\u75d5\u4fee\u590d_\u4fdd\u5b58", "4.0");
        ThreadHelper.runBackground(this::saveForResult);
    }

    /**
     * Added to the root layout the first time and reused afterwards. Confirm hides it and runs
     * startProcess; the select option opens a picker dialog with the same 9 that the crop and
     * gallery intents use.
     */
    private void showQueryModelDialog() {
        if (queryModelDialogView == null) {
            queryModelDialogView = new QueryModelDialogView(this, 9, project, false);
            queryModelDialogView.setCallback(new QueryModelDialogView.DialogViewListener() {
                @Override
                public void onConfirm(int currentTaskCount) {
                    queryModelDialogView.hide();
                    startProcess();
                }

                @Override
                public void onVipClick() {
                    openPurchase(0);
                }

                @Override
                public void onSelectClick() {
                    new AlbumSLSelectDialog(AlbumDSEditActivity.this, 9).show();
                }

                @Override
                public void onDismiss() {
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            binding.rlRoot.addView(queryModelDialogView, lp);
        }
        queryModelDialogView.show(0);
    }

    /**
     * VIP with a result: the pro badge is removed, and the save button moves from the center to
     * the end with a 5 dp margin. VIP without a result: the badge is invisible but keeps its
     * space. Non-VIP: the badge is visible.
     */
    private void updateButtons() {
        if (PurchaseManager.isVip()) {
            if (BitmapUtil.isValid(resultBitmap)) {
                binding.rlPro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.btnSave.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.setMarginEnd(DensityUtil.dp2px(5.0f));
                binding.btnSave.setLayoutParams(layoutParams);
            } else {
                binding.rlPro.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.rlPro.setVisibility(View.VISIBLE);
        }

        // no trial left and no task to resume: only the purchase button is offered
        if (!project.isModel && !PurchaseManager.isVip()
                && !UserManager.getInstance().checkEnhanceAvailable()
                && !project.useServerTrial) {
            StatusBase task = project.enhanceServerTask;
            // A task that is neither null nor cancelled keeps the start button, so a running or
            // finished server task can still be reopened through startProcess.
            if (task == null || task.isCancelled()) {
                binding.btnStart.setVisibility(View.INVISIBLE);
                binding.btnPurchase.setVisibility(View.VISIBLE);
                return;
            }
        }
        // The start label offers the server try while the user still has a server trial and the
        // project is not a model.
        if (!project.isModel && UserManager.getInstance().hasServerTrial()) {
            binding.btnStart.setText(R.string.enhance_server_try);
        } else {
            binding.btnStart.setText(R.string.edit_activity_start);
        }
        binding.btnStart.setVisibility(View.VISIBLE);
        binding.btnPurchase.setVisibility(View.INVISIBLE);
    }


    /**
     * Does nothing unless processing is true. It stores resultBitmap as the tertiary bitmap
     * whether or not it is valid, then shows a valid result and switches to the result layout.
     */
    private void saveResultAndRefresh() {
        if (!processing) {
            return;
        }
        BitmapCache.getInstance().setTertiaryBitmap(resultBitmap);
        if (BitmapUtil.isValid(resultBitmap)) {
            binding.editView.setImageSimple(resultBitmap, true, true);
            refreshFilterTexture();
        }
        setProcessingUi(true);
    }


    /**
     * The model dialog is closed first, presses are ignored while the loader is up, and otherwise
     * a second press within 2000 ms exits. Example: presses at 10 000 and 11 500 ms; the first
     * shows the toast, and the second comes 1 500 ms later and exits. A second press at 12 100 ms
     * would only reset the timer and show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (queryModelDialogView != null && queryModelDialogView.isShowing()) {
            queryModelDialogView.hide();
            return;
        }

        // The loader is up while saving or loading, and a press now would start another background
        // save through showExitPage.
        if (binding.topLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (exitPending) {
            exitPending = false;
            showExitPage();
        } else {
            long time = System.currentTimeMillis();
            if (time - lastBackPressTime <= 2000) {
                lastBackPressTime = time;
                showExitPage();
            } else {
                lastBackPressTime = time;
                Toast.makeText(getApplicationContext(),
                        getString(R.string.double_press),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * processTipView is hidden in both modes. With true, it swaps the start and crop controls for
     * customize, contrast, preview and save, and for VIP moves the save button to the end with a
     * 15 dp margin. With false, it restores the start layout and sets the concat sub line back to
     * 1.0.
     */
    private void setProcessingUi(boolean flag) {
        binding.processTipView.setVisibility(View.INVISIBLE);
        if (flag) {
            // Lets callbacks that arrive after a cancel skip the result layout.
            if (!processing) {
                return;
            }
            binding.btnStart.setVisibility(View.INVISIBLE);
            binding.btnCustomize.setVisibility(View.VISIBLE);
            binding.ivChangeContrast.setVisibility(View.VISIBLE);
            binding.rlCrop.setVisibility(View.GONE);
            binding.rlPreview.setVisibility(View.VISIBLE);
            binding.rlSave.setVisibility(View.VISIBLE);
            if (PurchaseManager.isVip()) {
                binding.rlPro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.btnSave.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.setMarginEnd(DensityUtil.dp2px(15.0f));
                binding.btnSave.setLayoutParams(layoutParams);
            } else {
                binding.rlPro.setVisibility(View.VISIBLE);
            }
        } else {
            binding.btnStart.setVisibility(View.VISIBLE);
            binding.btnCustomize.setVisibility(View.INVISIBLE);
            binding.ivChangeContrast.setVisibility(View.INVISIBLE);
            binding.rlCrop.setVisibility(View.VISIBLE);
            binding.rlPreview.setVisibility(View.GONE);
            binding.rlSave.setVisibility(View.GONE);

            concatFilter.setSubLine(1.0f);
        }
    }

    /**
     * New projects also set AppContext.projectUpdated. The loader blocks back presses while
     * saveAndExit runs in the background.
     */
    private void showExitPage() {
        if (!fromHistory) {
            appstate.AppContext.projectUpdated = true;
        }
        binding.topLoadingView.setVisibility(View.VISIBLE);
        ThreadHelper.runBackground(this::saveAndExit);
    }


    /**
     * Runs on a background thread through decodeServerResult. The event's task must carry the same
     * message UUID as the project's task, and the output file must exist. The task is then set to
     * state 11, the old result recycled, the file decoded, and onResultRefresh posted to the main
     * thread.
     */
    public void loadServerResult(StatusBase task) {
        if (project.enhanceServerTask != null &&
                task.message.equals(project.enhanceServerTask.message)) {
            if (new File(project.enhanceServerTask.remark).exists()) {
                project.enhanceServerTask.state = 11;
                recycleBitmap(resultBitmap);
                resultBitmap = BitmapUtil.decodeFile(project.enhanceServerTask.remark);
                ThreadHelper.runOnMain(this::onResultRefresh);
            }
        }

    }

    /**
     * Shows at most one toast per 2500 ms. Example: calls at 0 ms and 1 800 ms show only the
     * first; a call at 3 000 ms shows again. The Toast object is built on every call, even when it
     * is not shown.
     */
    private void showCompletedToast() {
        Toast toast = Toast.makeText(this, getString(R.string.de_scratch_completed), Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }


    /**
     * taskCancelled drops results that arrive after an abort or a denied trial.
     */
    private void decodeServerResult(StatusBase task) {
        if (taskCancelled) {
            return;
        }
        ThreadHelper.runBackground(() -> loadServerResult(task));
    }

    /**
     * Skips model projects. The cover is 300 px wide and keeps the aspect ratio: 1200×1600 gives a
     * height of 1600·300/1200 = 400. The cover gets the current params and is saved as .jpg when
     * saveMimeType is "jpeg", otherwise as .png; coverPath changes only on a successful save. The
     * origin from primaryBitmap and the project record are saved whether or not there is a result.
     */
    private void saveProject() {
        if (project != null && !project.isModel) {
            if (BitmapUtil.isValid(resultBitmap)) {
                int height = resultBitmap.getHeight();
                Bitmap scaled = BitmapUtil.scale(resultBitmap, 300,
                        (int) ((float) (height * 300) / resultBitmap.getWidth()), false);
                if (scaled != null) {
                    Bitmap cover = ImageFilters.enhance(scaled, null, deScratchData.param);
                    // The scaled copy is freed as soon as the cover has been rendered from it.
                    if (!scaled.isRecycled()) {
                        scaled.recycle();
                    }
                    if (cover != null) {
                        String path = MediaUtil.projectsDir + File.separator + project.id;
                        if ("jpeg".equals(project.saveMimeType)) {
                            path = path + File.separator + "de_scratch_cover.jpg";
                        } else {
                            path = path + File.separator + "de_scratch_cover.png";
                        }
                        if (BitmapUtil.save(cover, path, 100, project.saveMimeType)) {
                            project.coverPath = path;
                        }
                        BitmapUtil.recycle(cover);
                    }
                }
            }

            DataManager.getInstance().saveOriginImage(project,
                    BitmapCache.getInstance().primaryBitmap);
            DataManager.getInstance().queueProjectSave(project);
        }
    }


    /**
     * Each click handler first drops rapid repeats through ClickUtil.isFastClick.
     */
    private void bindListeners() {
        binding.btnStart.setOnClickListener(this::onStartClick);
        binding.processTipView.setOnClickListener(this::onProcessTipClick);
        binding.btnCustomize.setOnClickListener(this::onCustomizeClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivQueryModel.setOnClickListener(this::onQueryModelClick);
        binding.rlPro.setOnClickListener(this::onProClick);
        binding.btnPurchase.setOnClickListener(this::onPurchaseClick);
        binding.ivChangeContrast.setOnClickListener(this::onContrastClick);
        binding.ivEditCrop.setOnClickListener(this::onCropClick);

        binding.editView.setCallback(new GlEhContrastView.ContrastListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onPinchEnd() {
            }

            // The edit view reports a touch value, which becomes the concat filter's sub line.
            @Override
            public void onAlphaChanged(float lineValue) {
                concatFilter.setSubLine(lineValue);
            }

            public void onTouchStateChanged(boolean isTouch) {
            }
        });

        binding.rlPreview.setOnClickListener(this::onPreviewClick);

        binding.rlSave.setOnClickListener(this::onSaveClick);
    }

    /**
     * On the first entry (the counter defaults to 1) the query-model guide appears after 500 ms,
     * and every entry bumps the counter. times_whole_contrast is read before any toggle can raise
     * it. The contrast guide is laid out in a post so that editView has been measured.
     */
    private void initViews() {
        updateButtons();
        binding.ivPreview.setVisibility(View.INVISIBLE);
        int times_whole_contrast = SpUtil.getInt("times_whole_contrast", 0);
        if (project.isModel) {
            binding.rlCrop.setVisibility(View.INVISIBLE);
        }
        int times_into_edit_de_scratch = SpUtil.getInt("times_into_edit_de_scratch", 1);
        if (times_into_edit_de_scratch == 1) {
            binding.rlRoot.postDelayed(this::showQueryModelGuide, 500L);
        }
        SpUtil.putInt("times_into_edit_de_scratch", times_into_edit_de_scratch + 1);
        binding.editView.post(() -> updateContrastGuide(times_whole_contrast));

    }

    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Creates the panel once but rebinds it on every call: originalParams gets a fresh default,
     * and params gets the project's live object.
     */
    private DescratchCustomizePanel getEnhancePanel() {
        if (enhancePanel == null) {
            enhancePanel = new DescratchCustomizePanel(AlbumDSEditActivity.this, binding.rlRoot, panelListener);
        }
        EnhanceParam param = new EnhanceParam();
        enhancePanel.originalParams = param;
        enhancePanel.params = deScratchData.param;
        return enhancePanel;
    }

    /**
     * History opens look the project up by id and finish if it is missing. New projects get an id
     * from a UUID's low 64 bits, the model flag, a format defaulting to png, and the demo paths.
     * Filters are set from the stored params before the bitmaps load in the background.
     */
    private void initData() {
        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        if (fromHistory) {
            long projectId = intent.getLongExtra("curProjectId", -1L);
            project = DataManager.getInstance().findProjectById(projectId);
            if (project == null) {
                finish();
                return;
            }
            photoPath = project.curOrigin;
        } else {
            project = new Project(Project.TYPE_DESCRATCH);
            // getLeastSignificantBits can be negative; the id is used as is for project folder
            // paths and for event matching.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String type = intent.getStringExtra("saveMimeType");
            if (type == null) {
                type = "png";
            }

            project.saveMimeType = type;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            photoPath = intent.getStringExtra("imagePath");
        }
        deScratchData = project.projectDeScratch;

        initFilters();
        applyParam(deScratchData.param);

        ThreadHelper.runBackground(this::loadProjectBitmaps);

    }

    /**
     * While touchBlocked is true, returns true without dispatching, so no view receives the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchBlocked || super.dispatchTouchEvent(ev);
    }

    /**
     * Static and free of activity state; onDestroy runs it through BackgroundRunner.
     */
    static void clearCacheDir() {
        FileHelper.clearDirectory(MediaUtil.tempDir);
    }


    /**
     * initData may finish and leave project null; the early return then skips view setup and
     * listeners. EventBus registration happens before that return, and onDestroy unregisters in
     * both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumDseditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        initData();
        if (project == null) {
            return;
        }
        initViews();
        bindListeners();
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u5212\u75d5\u4fee\u590d", "4.0");

    }

    /**
     * Buttons are refreshed because VIP or trial state can change on other screens. If the rating
     * dialog is still up and a rating was recorded, the weekly trial start time is stored, the
     * dialog closed, and the run started.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (returnFromPurchase) {
            returnFromPurchase = false;
            showSaveDialog();
            return;
        }

        updateButtons();

        if (getVipTrialDialog().isShowing() && RatingPrompter.Holder.instance.rated) {
            SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
            getVipTrialDialog().dismiss();
            updateButtons();

            String msg = getString(R.string.free_trial);
            ToastHelper.instance.showText(msg);
            startEnhance();
        }

        if (queryModelDialogView != null && queryModelDialogView.isShowing()) {
            queryModelDialogView.refresh();
        }

        if (queryModelDialogView != null && queryModelDialogView.isShowing()) {
            queryModelDialogView.refresh();
        }

    }

    /**
     * Clears the temp directory in the background, releases the GL view and the filter group, and
     * posts UpdateProjectsEvent. The two System.gc calls only request a collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundRunner.execute(AlbumDSEditActivity::clearCacheDir);
        LogUtil.d("===fff", "enhance edit activity:destroy");
        binding.editView.release();
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new UpdateProjectsEvent("update projects when DeScratchActivity onDestroy"));

        EventBus.getDefault().unregister(this);
        System.gc();
        System.gc();
    }


    /**
     * Request 102 only logs an event. For 104 with RESULT_OK and data, it stores the crop rect,
     * matrix and path for the next crop, shows the loader, resets the preview, and decodes the
     * crop in the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                Analytics.logEvent("\u5212\u75d5\u4fee\u590d_\u7f16\u8f91\u9875_\u8fdb\u5165_\u5b8c\u6210\u9875", "3.8");
                break;
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    hasCropResult = true;
                    ivCropRect = data.getParcelableExtra("ivCropRect");
                    cropMatrix = data.getFloatArrayExtra("cropMatrix");
                    cropImagePath = data.getStringExtra("imagePath");

                    binding.topLoadingView.setVisibility(View.VISIBLE);
                    binding.editView.resetPreviewBitmap();
                    ThreadHelper.runBackground(this::loadCropBitmap);
                }
                break;
        }
    }

    /**
     * Handled on the main thread. event.timestamp must equal project.id and the task type must be
     * 3. Selected events carry progress clamped to 1..100: priority 0 shows 1, 42 shows 42, and
     * 150 shows 100. Other events report an end or a state change: success dismisses the dialog
     * and decodes, cancel closes both dialogs, and any other non-error state updates the tip and
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (!isFinishing() && !isDestroyed()) {
            if (event.timestamp == project.id) {
                StatusBase task = event.item;
                if (task != null && task.type == 3) {
                    if (event.selected) {
                        // percentage
                        int percentage = Math.max(1, Math.min(task.priority, 100));
                        getServerProcessingDialog().updateDownloadProgress(percentage);
                        binding.processTipView.setText(percentage + getString(R.string.server_hide_downloading_tip));
                    } else {
                        String logString = "task:" + project.id + "--\u7f16\u8f91\u9875\u63a5\u6536\u5230\u7ed3\u675f\u4e8b\u4ef6\uff1a" + task.state;
                        LogUtil.d("===server", logString);
                        if (task.isSuccess()) {
                            logString = "task:" + project.id + "--\u7f16\u8f91\u9875decodeDeScratchServerResult";
                            LogUtil.d("===server", logString);
                            getServerProcessingDialog().dismiss();
                            decodeServerResult(task);
                        } else if (task.isCancelled()) {
                            logString = "task:" + project.id + "--\u7f16\u8f91\u9875Cancel";
                            Log.e("===server", logString);
                            getPageDialog(null, null).dismiss();
                            getServerProcessingDialog().dismiss();
                        } else if (!task.isError()) {
                            updateProcessingTip(task);
                            // The level estimate uses the task count and the source size, and is 0
                            // when the source is not loaded.
                            getServerProcessingDialog().applyState(task.state, task.count, originalBitmap == null ? 0
                                    : ServerManager.SingletonHolder.instance.estimateProcessingLevel(task.count, originalBitmap.getWidth(), originalBitmap.getHeight()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns to the start layout and offers a retry, which calls startEnhance. Title and tip
     * default to the upload texts: state 4 upload, 5 or 6 processing, 9 download, and any other
     * state keeps the upload texts.
     */
    public void showServerError(StatusBase task) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        setProcessingUi(false);
        String title = getString(R.string.server_error_upload_title);
        String tip = getString(R.string.server_error_upload_tip);
        if (task.state == 4) {
            title = getString(R.string.server_error_upload_title);
            tip = getString(R.string.server_error_upload_tip);
        } else if (task.state == 5 || task.state == 6) {
            title = getString(R.string.server_error_process_title);
            tip = getString(R.string.server_error_process_tip);
        } else if (task.state == 9) {
            title = getString(R.string.server_error_download_title);
            tip = getString(R.string.server_error_download_tip);
        }
        getServerProcessingDialog().dismiss();
        EnhanceFailedDialog errorRetryDialog = new EnhanceFailedDialog(this, title, tip, new EnhanceFailedDialog.Listener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onRetry() {
                startEnhance();
            }
        });
        errorRetryDialog.show();
    }

    /**
     * Sets the tip text: state 1 upload, 2 processing, and 7 download with the clamped percentage.
     * Other states leave the text unchanged.
     */
    private void updateProcessingTip(StatusBase task) {
        if (task == null) {
            return;
        }
        if (task.state == 1) {
            binding.processTipView.setText(getString(R.string.server_hide_uploading_tip));
        } else if (task.state == 2) {
            binding.processTipView.setText(R.string.server_hide_processing_tip);
        } else if (task.state == 7) {
            int percentage = Math.max(1, Math.min(task.priority, 100));
            binding.processTipView.setText(percentage + getString(R.string.server_hide_downloading_tip));
        }
    }


    /**
     * Acts only when the whole-contrast count is 0: it sizes the guide overlay to the measured
     * edit view, offset 56 dp down and 15 dp in.
     */
    public void updateContrastGuide(int timesWholeContrast) {
        if (timesWholeContrast == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = DensityUtil.dp2px(56.0f);
            layoutParams.leftMargin = DensityUtil.dp2px(15.0f);
            layoutParams.width = binding.editView.getMeasuredWidth();
            layoutParams.height = binding.editView.getMeasuredHeight();
            binding.wholeContrastGuideView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs in the background. It saves only with a valid result or when the project says its
     * server task should be kept, then finishes on the main thread with hasResult false.
     */
    public void saveAndExit() {
        if (BitmapUtil.isValid(resultBitmap) || project.isEnhanceServerTaskShouldSave()) {
            saveProject();
        }
        ThreadHelper.runOnMain(this::onExitFinished);
    }

    public void saveForGallery() {
        saveProject();
        ThreadHelper.runOnMain(this::openGallery);
    }

    /**
     * Runs in the background. It saves the project, then applies the current params to the full
     * result and passes it on as the tertiary bitmap. The finish step is posted only when enhance
     * returns a bitmap.
     */
    public void saveForResult() {
        saveProject();

        Bitmap bitmap = ImageFilters.enhance(resultBitmap, null, deScratchData.param);
        if (bitmap != null) {
            BitmapCache.getInstance().setTertiaryBitmap(bitmap);
            if (UserManager.getInstance().hasServerTrial()) {
                project.saveServerTrial = true;
            }
            ThreadHelper.runOnMain(this::onSaveFinished);
        }
    }

    /**
     * Called from the background loader; onInitResult runs on the main thread.
     */
    public void onProjectLoaded(boolean success) {
        ThreadHelper.runOnMain(() -> onInitResult(success));
    }

    public void onPurchaseClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        openPurchase(1);
    }

    public void onContrastClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        toggleContrast();
    }

    public void onCropClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        openCropEdit();
    }

    public void onPreviewClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        saveAndOpenGallery();
    }


    public void onSaveClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        showSaveDialog();
    }

    public void onStartClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        startProcess();
    }

    public void onProcessTipClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        getServerProcessingDialog().show();
    }

    public void onCustomizeClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        getEnhancePanel().show();
    }

    public void onQueryModelClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        showQueryModelDialog();
    }

    public void onBackClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        showExitPage();
    }

    public void onProClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        openPurchase(2);
    }

    public void showQueryModelGuide() {
        showQueryModelDialog();
    }

    /**
     * Mode 1 goes to 2, selects the button, and on the first use shows the guide and bumps its
     * count. Modes 2 and 0 go to 1 and deselect the button.
     */
    private void toggleContrast() {
        int state = binding.editView.getContrastMode();
        if (state == 1) {
            binding.editView.setContrastMode(2);
            binding.ivChangeContrast.setSelected(true);
            int count = SpUtil.getInt("times_whole_contrast", 0);
            if (count == 0) {
                binding.wholeContrastGuideView.bringToFront();
                binding.wholeContrastGuideView.setVisibility(View.VISIBLE);
                SpUtil.putInt("times_whole_contrast", count + 1);
            }
        } else if (state == 2) {
            binding.editView.setContrastMode(1);
            binding.ivChangeContrast.setSelected(false);
        } else if (state == 0) {
            binding.editView.setContrastMode(1);
            binding.ivChangeContrast.setSelected(false);
        }
    }

    /**
     * A model result or a finished task only shows the completed toast, and a task in progress
     * reopens its dialog. Otherwise the rating prompt may come first, else startEnhance runs.
     */
    private void startProcess() {
        if (project.isModel && BitmapUtil.isValid(resultBitmap)) {
            showCompletedToast();
            return;
        }

        StatusBase task = project.enhanceServerTask;
        if (task != null && task.isFinished()) {
            showCompletedToast();
            return;
        } else if (task != null && task.isProcessing()) {
            getServerProcessingDialog().show();
            return;
        }

        if (RatingPrompter.Holder.instance.shouldShowRate()) {
            getVipTrialDialog().show();
        } else {
            startEnhance();
        }
    }


    /**
     * Reward received for a trial: processing is set, and any result already in memory is shown. A
     * result that arrives later passes the same gate.
     */
    public void onTrialGranted() {
        processing = true;
        if (BitmapUtil.isValid(resultBitmap)) {
            saveResultAndRefresh();
        }
    }

    /**
     * No reward: processing stops, late results are blocked, the server UI closes, and an
     * unfinished task is set to state 10 and cancelled. Then the retry or purchase dialog opens.
     */
    public void onTrialInterrupted() {
        processing = false;
        taskCancelled = true;
        binding.processTipView.setVisibility(View.GONE);
        getServerProcessingDialog().dismiss();
        getInterruptedDialog().show();
        if (!project.enhanceServerTask.isSuccess()) {
            project.enhanceServerTask.state = 10;
            ProjectTaskManager.ProjectTaskManagerHolder.instance.cancelExpiredTask(project);
        }
        setProcessingUi(false);
    }

    /**
     * Posted through runOnUiThread by prepareServerInput; skipped once the screen is closing.
     */
    public void onSaveSrcFailed() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ToastUtil.show("Sorry, Please Try Again");
    }

    public void onCopySrcFailed() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ToastUtil.show("Sorry, Please Try Again");
    }

    public void onExitFinished() {
        binding.topLoadingView.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("hasResult", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishes with RESULT_OK and an empty intent; the rendered output is left in the tertiary
     * cache slot.
     */
    public void onSaveFinished() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        getExitDialog().dismiss();
        binding.topLoadingView.setVisibility(View.INVISIBLE);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Main-thread end of loadServerResult.
     */
    public void onResultRefresh() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        saveResultAndRefresh();
    }

    /**
     * Hides the loader and opens the gallery with the history flag, the format and project type 9.
     */
    public void openGallery() {
        binding.topLoadingView.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, AlbumGalleryActivity.class);
        intent.putExtra("isFromHistory", fromHistory);
        intent.putExtra("saveMimeType", project.saveMimeType);
        intent.putExtra("projectType", 9);
        startActivity(intent);
    }

    /**
     * Runs in the background. Only on a successful decode are the source, the view and the concat
     * filter replaced on the main thread. A failed decode only hides the loader and keeps the old
     * source.
     */
    public void loadCropBitmap() {
        Bitmap bitmap = BitmapUtil.decodeFile(cropImagePath);
        if (bitmap != null) {
            ThreadHelper.runOnMain(() -> {
                // show the cropped image as the new source
                binding.topLoadingView.setVisibility(View.INVISIBLE);
                originalBitmap = bitmap;
                binding.editView.setOriginBm(bitmap);
                concatFilter.setBitmap(bitmap, false);
            });
        } else {
            ThreadHelper.runOnMain(() -> binding.topLoadingView.setVisibility(View.INVISIBLE));
        }
    }

    /**
     * A failed load shows an error and finishes. Otherwise the source and any result are taken
     * from the cache, and the source feeds the view and the concat filter with the sub line at
     * 1.0.
     */
    public void onInitResult(boolean result) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!result) {
            String msg = getString(R.string.error);
            ToastHelper.instance.showText(msg);
            finish();
            return;
        }

        originalBitmap = BitmapCache.getInstance().primaryBitmap;
        resultBitmap = BitmapCache.getInstance().secondaryBitmap;
        binding.editView.setOriginBm(originalBitmap);
        concatFilter.setBitmap(originalBitmap, false);
        concatFilter.setSubLine(1.0f);
        binding.editView.setFilter(filterGroup);
        if (BitmapUtil.isValid(originalBitmap)) {
            imageWidth = originalBitmap.getWidth();
            imageHeight = originalBitmap.getHeight();
        }

        // For history opens processing is set so that results can show. A valid cached result is
        // shown with the stored params; otherwise the task decides: success decodes, processing
        // reopens the dialog, and error shows the error dialog. With no task the start layout
        // stays.
        if (fromHistory) {
            processing = true;
            if (BitmapUtil.isValid(resultBitmap)) {
                binding.editView.setImageSimple(resultBitmap, true, true);
                refreshFilterTexture();
                applyParam(deScratchData.param);
                setProcessingUi(true);
            } else {
                StatusBase et = project.enhanceServerTask;
                if (et == null) {
                    return;
                }

                if (et.isSuccess()) {
                    decodeServerResult(et);
                } else if (et.isProcessing()) {
                    getServerProcessingDialog().show();
                } else if (et.isError()) {
                    showServerErrorOnUi(et);
                }
            }
        }
    }

    /**
     * Tries the market: URI first; if no app handles it, it opens the store's web page. An
     * exception from the fallback reaches the caller.
     */
    public void openMarket(String packageName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Uri httpUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent httpIntent = new Intent(Intent.ACTION_VIEW, httpUri);
            httpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(httpIntent);
        }
    }


    /**
     * Reads the project's photos into the shared cache, as the de-scratch editor's load step does:
     * a reopened project its origin and, once the server result was downloaded, that result; a
     * model project its demo pair; a new import the photo it was opened with. Then reports.
     */
    public void loadProjectBitmaps() {
        BitmapCache cache = BitmapCache.getInstance();
        // The cache is tied to this project before its bitmap slots are filled.
        cache.project = project;
        if (fromHistory) {
            if (!TextUtils.isEmpty(project.curOrigin)) {
                cache.primaryBitmap = BitmapUtil.decodeFile(project.curOrigin);
            }
            StatusBase task = project.enhanceServerTask;
            // On a history open, the stored result is decoded only when the task is cancelled, has
            // a remark path, and that file exists.
            if (task != null && task.isCancelled() && !TextUtils.isEmpty(task.remark) && new File(task.remark).exists()) {
                cache.secondaryBitmap = BitmapUtil.decodeFile(task.remark);
            }
        } else if (project.isModel) {
            cache.primaryBitmap = BitmapUtil.decodeFile(project.demoOrigin);
            cache.quaternaryBitmap = BitmapUtil.decodeFile(project.demoResult);
        } else if (!TextUtils.isEmpty(photoPath)) {
            cache.primaryBitmap = BitmapUtil.decodeFile(photoPath);
        }
        // Success depends only on primaryBitmap; the result slots may stay empty.
        onProjectLoaded(BitmapUtil.isValid(cache.primaryBitmap));
    }
}
