/*
 * Runs the toon photo screen: it loads a photo (a new import or a saved project), detects faces,
 * starts a server-side processing run that is gated by subscription, credits, ads and rating
 * prompts, then shows the result through a GPU filter chain and saves it. onCreate must build the
 * filter group and register with EventBus before anything renders or events arrive; face detection
 * waits for the first window focus, when the edit view has a size. Server progress reaches
 * onServerTaskEvent as bus events matched on the project id, and the UI and background steps are
 * handed to helper tasks built with this activity and a kind number. State is shared through the
 * public fields, the project's toon holder and the ToonBitmapCache singleton, whose bitmaps
 * onDestroy recycles.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;

import ads3.AdManager;

import app.beauty.EventRelay;

import chain.ChainTask;

import cleanup.CleanupUtil;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityToonPhotoBinding;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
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
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.dialog2.AdDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.MotivationRateDialog;
import com.velnoza.enhancefox.view.dialog.NoticeDialog;
import app.dialog2.RateSuccessDialog;
import app.dialog2.StarRateDialog;
import app.dialog2.ToonPhotoDialogs;

import app.event.model.AppEvent;
import app.event.model.IntItemHolder;
import app.event.model.TimedItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.face.task.FaceDetector;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;

import engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import app.click.DescratchCustomizePanel;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.EnhanceProcessDialogV3;

import ads.RewardedAdManager;

import screen.ScreenUtils;

import state.AppContext;

import app.editor.EnhanceTask;
import app.editor.StatusBase;
import app.enhance.dialog.PreProcessTipsDialog;

import app.task.ConfigSyncTask;
import app.task.RunnableTask;
import app.task.ShowAdTask;

import app.listeners.ContrastListener;
import app.listeners.DelayedRunCallback;
import app.listeners.DispatchRunnable;
import app.listeners.NavUtil;
import app.listeners.ProjectDialogActivity;
import app.listeners.ToonCallback;
import app.listeners.ToonClickListener;
import app.listeners.ToonClickListener2;
import app.listeners.ToonPhotoCallback;
import app.listeners.ToonPhotoCallback2;
import app.listeners.ToonPhotoCallback4;
import app.listeners.ToonPhotoClickListener;
import app.listeners.ToonPhotoClickListener2;
import app.listeners.ToonPhotoClickListener3;
import app.listeners.ToonPhotoListener;
import app.listeners.ToonPhotoRunnable;
import app.listeners.ToonPhotoTask;
import app.listeners.ToonPhotoTask2;
import app.listeners.ToonPhotoTask3;
import app.listeners.ToonProcessRunnable;
import app.listeners.UiRunnable;
import app.listeners.UiTask;

import util.AppStoreUtil;
import util.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.ImageProcessTask;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.NetworkUtil;
import util.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import app.util3.ToonBitmapCache;

/**
 * Helper tasks and listeners receive this activity and read or write its public fields directly,
 * so a renamed or retyped field affects them too.
 */
public class ToonPhotoActivity extends ProjectDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static int instanceCount;
    public static final int REQUEST_CODE = 0;
    public static int sPageState;
    // ---- View ----
    public ActivityToonPhotoBinding binding;

    // ---- Flags ----
    public boolean hasCropResult = false;
    /**
     * While true, dispatchTouchEvent swallows every touch; startFaceDetect sets it for new imports
     * while detection runs.
     */
    public boolean blockTouch;
    /**
     * Set by saveEdit when the rating prompt is shown in place of saving right away.
     */
    public boolean saveRequested = false;
    /**
     * Keeps startFaceDetect to one run, since onWindowFocusChanged fires each time focus comes
     * back.
     */
    public boolean faceDetectStarted;
    /**
     * Set when a processing run starts; applyServerResult and setEditMode(true) do nothing while
     * it is false, and the model path uses it to refuse a second start. Being volatile, a write is
     * seen by readers on other threads.
     */
    public volatile boolean enhancing = false;
    /**
     * When true, the next onResume only clears it and calls saveEdit, skipping the rest of its
     * checks.
     */
    public boolean pendingSave = false;
    /**
     * Set by trackButtonClick when a result exists; onResume uses it once to offer heavy users the
     * second rating prompt.
     */
    public boolean pendingServerTrial = false;
    /**
     * Set when the user accepts the rating dialog; onResume then uses rateClickTime to decide
     * between the reward and a retry prompt.
     */
    public boolean ratePending = false;
    /**
     * Keeps the pendingServerTrial rating prompt to at most once per screen.
     */
    public boolean trialRatingShown = false;
    /**
     * Set by the trial dialog's rate button; onResume decides from rateClickTime whether the
     * weekly free trial starts.
     */
    public boolean trialPending = false;
    /**
     * Set when checkTrialAndEnhance spends an ordinary enhance credit instead of a super credit.
     */
    public boolean trialStartedByUser = false;
    /**
     * Cleared at each start in checkTrialAndEnhance; while true, a success event does not fetch
     * the result.
     */
    public boolean resultDismissed = false;
    /**
     * Cleared by showRewardAd when the third failed ad attempt grants ad credits.
     */
    public boolean useTrialCredit = false;
    /**
     * True when the intent's "fromPlace" extra is "HISTORY"; such projects reload from storage and
     * skip face detection.
     */
    public boolean fromHistory;
    public int timesCounter;
    public int faceCount;
    /**
     * Counts failed ad attempts for which showRewardAd was asked to count; reset to 0 on a shown
     * ad, on the third failure, or when a rewarded ad is shown.
     */
    public int adWatchCount = 0;

    // ---- Data ----
    public Project project;
    /**
     * The project's toon holder (project.projectToon); its param feeds the filters and its task
     * carries the server run's state.
     */
    public EnhanceTask enhanceHolder;
    /**
     * Source photo: the intent's "photoPath" for imports, project.curOrigin for history projects.
     */
    public String photoPath;
    /**
     * Crop rectangle, matrix and image path are filled from the crop screen's result in
     * onActivityResult, together with hasCropResult.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    public String cropImagePath;

    // ---- GPU Filters ----
    public GPUImageFilterGroup filterGroup;
    /**
     * Each filter's progress is set from the project's EnhanceParam by applyParams.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    /**
     * Its blur size is fixed at 0.2, set both when the group is built and on every applyParams.
     */
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    /**
     * setEditMode(false) sets its sub line to 1.0.
     */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();

    // ---- Bitmaps ----
    public Bitmap originalBitmap;
    /**
     * The processed image; a valid one marks that a result exists, which changes the buttons,
     * triggers cover saving and arms the rating prompt.
     */
    public Bitmap resultBitmap;

    // ---- Timing ----
    public long lastToastTime;
    /**
     * Time of the last back press, for the 2-second double-press check.
     */
    public long lastBackPressTime;
    /**
     * Time the user was sent to the store to rate; onResume counts a return after more than 5000
     * ms as rated.
     */
    public long rateClickTime = 0L;

    // ---- Dialogs ----
    public StarRateDialog rateDialog;
    public StarRateDialog ratedThanksDialog;
    public RateSuccessDialog thanksDialog;
    public MotivationRateDialog trialDialog;
    public EnhanceProcessDialog3 progressDialog;
    public EnhanceProcessDialogV3 modelDialog;
    public LoadingDialog5 saveDialog;
    public ToonPhotoDialogs serverErrorDialog;
    public CancelConfirmDialog taskCancelDialog;
    public AdDialog promptDialog;
    public NoticeDialog noticeDialog;
    public DescratchCustomizePanel enhanceTask;
    /** The tip shown when face detection found no usable face (ToonPhotoTask3 kind 2). */
    public PreProcessTipsDialog progressHelper;

    /**
     * Callbacks from the customize panel; the panel edits the same EnhanceParam object that
     * enhanceHolder.param holds.
     */
    public DescratchCustomizePanel.PanelListener panelListener = new DescratchCustomizePanel.PanelListener() {
        @Override
        public final void onApply() {
            // getEnhanceHelper points the panel at enhanceHolder.param itself, so applying that
            // field pushes the panel's edits into the filters.
            ToonPhotoActivity activity = ToonPhotoActivity.this;
            activity.applyParams(activity.enhanceHolder.param);
        }

        @Override
        public final void onReset() {
            // The new default param must be stored before getEnhanceHelper runs, because that call
            // points the panel at whatever enhanceHolder.param holds and refreshes it.
            ToonPhotoActivity.this.enhanceHolder.param = new EnhanceParam();
            ToonPhotoActivity activity = ToonPhotoActivity.this;
            activity.applyParams(activity.enhanceHolder.param);
            ToonPhotoActivity.this.getEnhanceHelper().applyParams();
        }

        @Override
        public final void onClose() {}
    };

    /**
     * Detection runs in two steps: checkFace reports to onFaceChecked, which on success starts
     * detectFaces, whose list arrives in onFacesDetected.
     */
    public FaceDetector.FaceCallback faceCallback = new FaceDetector.FaceCallback() {
        @Override
        public final void onFacesDetected(List<FaceInfoBean> faceBeans, boolean success) {
            // Keeps at most 10 faces that are both wider and taller than 50 px. The count is
            // checked before each add and counts only kept faces: with 12 large faces, 10 are
            // kept; a 60×40 face is skipped and not counted.
            ArrayList<FaceInfoBean> validFaces = new ArrayList<>();
            int count = 0;
            for (FaceInfoBean bean : faceBeans) {
                if (count > 9) {
                    break;
                }
                if (bean.getRectF().width() > 50.0F
                        && bean.getRectF().height() > 50.0F) {
                    validFaces.add(bean);
                    count++;
                }
            }
            // With no usable face, the no-face path runs, the same one used for a failed check or
            // a failed detection.
            if (validFaces.size() == 0) {
                onFaceDetectFailed(ToonPhotoActivity.this);
                return;
            }
            ToonPhotoActivity activity = ToonPhotoActivity.this;
            // The callback can arrive after the screen starts closing, so nothing is posted to a
            // finishing or destroyed activity.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(new UiDispatchTask(activity, validFaces, 23));
            }
        }

        @Override
        public final void onFaceChecked(boolean success) {
            // A passed check leads to full detection on the engine's detect bitmap, with this same
            // callback receiving the list.
            if (success) {
                FaceDetector.detectFaces(
                        ImageEngine.getInstance().getDetectBitmap(),
                        ToonPhotoActivity.this.faceCallback);
            } else {
                onFaceDetectFailed(ToonPhotoActivity.this);
            }
        }

        public final void onStart() { }

        @Override
        public final void onFaceSelected(FaceInfoBean faceInfo) {
        }

        @Override
        public final void onDetectFailed() {
            onFaceDetectFailed(ToonPhotoActivity.this);
        }
    };

    // ==================== Lifecycle ====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityToonPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registers for bus events so onServerTaskEvent receives server progress; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));

        if (fromHistory) {
            // A missing or unknown id (default -1) closes the screen at once, before the filters,
            // listeners or loading are set up.
            long projectId = intent.getLongExtra("curProjectId", -1L);
            project = DataManager.getInstance().findProjectById(projectId);
            if (project == null) {
                finish();
                return;
            }
            photoPath = project.curOrigin;
            AnalyticsHelper.trackEvent("漫画滤镜_编辑页_进入_历史页", "4.1");
        } else {
            // A new project gets a random 64-bit id from a UUID's low bits; server events are
            // matched against this id.
            project = new Project(Project.TYPE_TOON);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String saveFormat = intent.getStringExtra("saveMimeType");
            // Any format other than "jpeg" later gives a .png cover in saveCover; a missing extra
            // becomes "png".
            if (saveFormat == null) {
                saveFormat = "png";
            }

            project.saveMimeType = saveFormat;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            photoPath = intent.getStringExtra("photoPath");
            AnalyticsHelper.trackEvent("漫画滤镜_编辑页_进入_导入页", "4.1");
        }

        // enhanceHolder shares the project's toon holder, so changes to param or task are stored
        // with the project.
        enhanceHolder = project.projectToon;

        // The chain is built only if not yet present.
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

        // Needs binding first, because applyParams asks the edit view to render; the filters start
        // from the project's saved values or from defaults.
        applyParams(enhanceHolder.param);
        ToonBitmapCache cache = ToonBitmapCache.getInstance();
        EventRelay loadCallback = new EventRelay(this, 10);
        // The cache's project is set before the background load starts, so the load task sees this
        // project.
        cache.project = project;
        ThreadUtil.runInBackground(new ImageProcessTask(cache, fromHistory, project, loadCallback, 1));
        updateButtonVisibility();
        binding.surfaceviewMask.setVisibility(View.INVISIBLE);

        // The stored count of whole-image compares goes to a task posted to the edit view, so it
        // runs after the view is laid out.
        int compareTimes = MmkvPrefs.getInt2("times_whole_contrast", 0);
        if (project.isModel) {
            binding.rlCrop.setVisibility(View.INVISIBLE);
        }

        binding.editView.post(new UiRunnable(this, compareTimes, 5));
        // Each listener helper takes the activity and a number, and one class serves several
        // buttons: ToonPhotoClickListener2 is used with 0, 1 and 2 for start, back and preview.
        binding.btnStart.setOnClickListener(new ToonPhotoClickListener2(this, 0));
        binding.processTipView.setOnClickListener(new ToonPhotoClickListener(this, 0));
        binding.btnCustomize.setOnClickListener(new ToonClickListener2(this, 0));
        binding.ivQueryModel.setOnClickListener(new ToonClickListener(this, 0));
        binding.ivBack.setOnClickListener(new ToonPhotoClickListener2(this, 1));
        binding.rlPro.setOnClickListener(new ToonPhotoClickListener3(this, 1));
        binding.btnPurchase.setOnClickListener(new ToonPhotoClickListener(this, 1));
        binding.ivChangeContrast.setOnClickListener(new ToonClickListener2(this, 1));
        binding.ivEditCrop.setOnClickListener(new ToonClickListener(this, 1));
        binding.editView.setCallback(new ContrastListener(this));
        binding.rlPreview.setOnClickListener(new ToonPhotoClickListener2(this, 2));
        binding.rlSave.setOnClickListener(new ToonPhotoClickListener3(this, 0));
        AnalyticsHelper.trackEvent("漫画滤镜_编辑页_进入", "4.1");
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A deferred save takes over this resume entirely; rating checks and the button refresh
        // wait for a later resume.
        if (pendingSave) {
            pendingSave = false;
            saveEdit();
            return;
        }

        showPendingDialog();

        // For heavy users with a pending result, this runs at most once; the flags are consumed
        // even when the second prompt is not due, and the rest of onResume then still runs.
        if (pendingServerTrial && UserManager.getInstance().isHeavyUser() && !this.trialRatingShown) {
            pendingServerTrial = false;
            trialRatingShown = true;
            if (RatingPrompter.Holder.instance.shouldShowSecondPrompt()) {
                StarRateDialog rate = getRateDialog();
                rate.showAndTrack(true);
                return;
            }
        }

        // Time away decides the outcome: clicked at t and back at t+6000 counts as rated and
        // grants the reward; back at t+3000 shows the retry prompt.
        if (ratePending) {
            ratePending = false;
            Log.e("BaseActivity", "clickRating: " + (System.currentTimeMillis() - rateClickTime));
            if (System.currentTimeMillis() - rateClickTime > 5000L) {
                AnalyticsHelper.trackEvent("激励性评星_三次免费试用机会_Thanks", "4.7");
                // The dialog text is chosen once, from the subscription state at creation.
                if (thanksDialog == null) {
                    thanksDialog = new RateSuccessDialog(this);
                    if (UserManager.getInstance().hasActiveSubscription()) {
                        thanksDialog.content = getString(R.string.new_rate_content6);
                    } else {
                        thanksDialog.content = getString(R.string.new_rate_content9);
                    }
                }
                thanksDialog.show();
                RatingPrompter.Holder.instance.markAsRated();
                // Subscribers get bonus enhance times; others get super times, and the project is
                // marked to save as a server trial.
                if (UserManager.getInstance().hasActiveSubscription()) {
                    UserManager.getInstance().addBonusEhTimes();
                } else {
                    UserManager.getInstance().addSuperTimes();
                    project.saveServerTrial = true;
                }
            } else {
                // The retry prompt is created once with star level 1, and its text depends on the
                // subscription state at creation.
                if (ratedThanksDialog == null) {
                    ratedThanksDialog = new StarRateDialog(this, new ToonPhotoCallback2(this));
                    ratedThanksDialog.starLevel = 1;
                    if (UserManager.getInstance().hasActiveSubscription()) {
                        ratedThanksDialog.setLabels(getString(R.string.new_rate_content5), getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    } else {
                        ratedThanksDialog.setLabels(getString(R.string.new_rate_content8), getString(R.string.new_rate_ok2),
                                getString(R.string.new_rate_no2));
                    }
                }
                ratedThanksDialog.show();
            }
        }

        // Runs after any reward above, so the start and purchase buttons reflect the new credits.
        updateButtonVisibility();

        if (trialPending) {
            trialPending = false;
            // Same 5-second rule as the rating reward: a long enough absence records the weekly
            // trial start, refreshes the buttons and starts processing at once.
            if (System.currentTimeMillis() - rateClickTime > 5000L) {
                AnalyticsHelper.trackEvent("激励性评星_7天免费试用_评星成功", "4.7");
                MmkvPrefs.putLong2("weekly_free_trial_start_time", System.currentTimeMillis());
                RatingPrompter.Holder.instance.markAsRated();
                getTrialDialog().dismiss();
                updateButtonVisibility();
                ToastHelper.instance.showText(getString(R.string.free_trial));
                checkTrialAndEnhance();
            } else {
                getTrialDialog().dismiss();
            }
        }

        // The query-model view, when it is shown, resumes with the screen.
        QueryModelDialogView view = queryModelDialog;
        if (view != null && view.isShown) {
            view.resume();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CleanupUtil.run(butterknife.internal.CleanupActions.release);
        // Releases the edit view's resources, and the filter group next, when it was built.
        binding.editView.release();
        // The group is null when onCreate closed early for a missing project.
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        // The plain AppEvent is posted while this screen is still registered, then the screen
        // unregisters.
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        // The cache is a singleton, so its three bitmaps are recycled here and must not be used by
        // any task that is still running.
        ToonBitmapCache cache = ToonBitmapCache.getInstance();
        cache.recycleBitmap(cache.originBitmap);
        cache.recycleBitmap(cache.toonAux);
        cache.recycleBitmap(cache.toonResult);
        System.gc();
        System.gc();
    }

    // ==================== Public getters ====================

    @Override
    public final Project getProject() {
        return project;
    }

    // ==================== Touch / Focus ====================

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event as handled, so no view receives it while touches are
        // blocked.
        if (blockTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Detection starts on focus because only then does the edit view have the width and height
        // that startFaceDetect scales to.
        if (hasFocus) {
            startFaceDetect();
        }
    }

    // ==================== Back Press ====================

    @Override
    public final void onBackPressed() {
        // Order matters: an open query-model view closes first; while the top loading cover shows
        // (exit or crop reload running) presses are ignored.
        QueryModelDialogView view = queryModelDialog;
        if (view != null && view.isShown) {
            view.hide();
            return;
        }
        if (binding.topLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        long now = System.currentTimeMillis();
        // Press at t shows a toast; a second at t+1500 runs the exit flow; one at t+2500 shows the
        // toast again and restarts the window.
        if (now - lastBackPressTime <= 2000L) {
            lastBackPressTime = now;
            showExitHint();
        } else {
            lastBackPressTime = now;
            Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
        }
    }

    // ==================== Activity Result ====================

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK crop result with request code 104 and data is used; the crop data is stored,
        // the view is reset under a loading cover and the image is reprocessed in the background.
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            hasCropResult = true;
            cropRect = data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            cropImagePath = data.getStringExtra("imagePath");
            binding.topLoadingView.setVisibility(View.VISIBLE);
            binding.editView.reset();
            ThreadUtil.runInBackground(new ToonPhotoTask2(this, 0));
        }
    }

    // ==================== Dialog Getters ====================

    public QueryModelDialogView queryModelDialog;

    /**
     * Created on first use and reused.
     */
    public final LoadingDialog5 getSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new LoadingDialog5(this);
        }
        return saveDialog;
    }

    /**
     * Accepting opens the store rating page and records the time and ratePending; onResume then
     * grants or retries. The text is chosen once, by the subscription state at creation.
     */
    public final StarRateDialog getRateDialog() {
        if (rateDialog == null) {
            StarRateDialog dialog = new StarRateDialog(this, new StarRateDialog.StarRateListener() {
                @Override
                public final void onYes() {
                    AnalyticsHelper.trackEvent("激励性评星_三次免费试用机会_Ok", "4.7");
                    ToonPhotoActivity activity = ToonPhotoActivity.this;
                    activity.ratePending = true;
                    activity.rateClickTime = System.currentTimeMillis();
                    AppStoreUtil.openRating(ToonPhotoActivity.this.getPackageName());
                }

                @Override
                public final void onNo() {
                    AnalyticsHelper.trackEvent("激励性评星_三次免费试用机会_No", "4.7");
                }
            });
            rateDialog = dialog;
            if (UserManager.getInstance().hasActiveSubscription()) {
                rateDialog.setLabels(getString(R.string.new_rate_content4), getString(R.string.new_rate_ok2),
                        getString(R.string.new_rate_no2));
            } else {
                rateDialog.setLabels(getString(R.string.new_rate_content7), getString(R.string.new_rate_ok2),
                        getString(R.string.new_rate_no2));
            }
        }
        return rateDialog;
    }

    public final EnhanceProcessDialog3 getProgressDialog() {
        if (progressDialog == null) {
            // The dialog starts from the current task's state, or 1 when no task exists; later
            // states reach it through applyState.
            StatusBase task = enhanceHolder.task;
            int state = 1;
            if (task != null) {
                state = task.state;
            }

            progressDialog = new EnhanceProcessDialog3(this, state, new EnhanceProcessDialog3.Callback2() {
                @Override
                public final void onAbort() {
                    // Ask for confirmation before cancelling the server task
                    ToonPhotoActivity activity = ToonPhotoActivity.this;
                    // The confirm dialog is reused, and its confirm and cancel callbacks are
                    // replaced each time; the cancel branch of onServerTaskEvent clears them.
                    DispatchRunnable confirmTask = new DispatchRunnable(new ToonPhotoCallback(activity), 7);
                    UiTask cancelTask = new UiTask(new ToonPhotoCallback(activity), 3);
                    if (activity.taskCancelDialog == null) {
                        activity.taskCancelDialog = new CancelConfirmDialog(activity);
                    }
                    CancelConfirmDialog dialog = activity.taskCancelDialog;
                    dialog.onConfirm = confirmTask;
                    dialog.onCancel = cancelTask;
                    dialog.show();
                }

                @Override
                public final void onCheckLater() {
                    // Leaves through the exit flow and posts IntItemHolder(5) so the run can be
                    // checked later.
                    ToonPhotoActivity.this.showExitHint();
                    EventBus.getDefault().post(new IntItemHolder(5));
                    AnalyticsHelper.trackEvent("漫画滤镜_编辑页_处理弹窗_checklater", "4.1");
                }

                @Override
                public final void onWaitHere() {
                    // The dialog is hidden, not dismissed, so the same instance keeps getting
                    // progress updates through getProgressDialog.
                    ToonPhotoActivity.this.binding.ivEditCrop.setVisibility(View.GONE);
                    ToonPhotoActivity.this.progressDialog.hide();
                    AnalyticsHelper.trackEvent("漫画滤镜_编辑页_处理弹窗_waithere", "4.1");
                }
            }, false);
        }
        return progressDialog;
    }

    /**
     * Each call points the panel at the current enhanceHolder.param, resets its originals to
     * defaults, sets mode 1 and refreshes it, so it must follow any swap of the param object.
     */
    public final DescratchCustomizePanel getEnhanceHelper() {
        if (enhanceTask == null) {
            enhanceTask = new DescratchCustomizePanel(this, binding.rootLayout, panelListener);
        }
        EnhanceParam defaultParam = new EnhanceParam();
        enhanceTask.originalParams = defaultParam;
        enhanceTask.params = enhanceHolder.param;
        enhanceTask.mode = 1;
        enhanceTask.refreshPanel();
        return enhanceTask;
    }

    public final MotivationRateDialog getTrialDialog() {
        if (trialDialog == null) {
            trialDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public final void onLater() {
                    // Both buttons act only while rateEnabled is true; "later" counts one
                    // enhancement without subscription and runs the rating chain.
                    if (!trialDialog.rateEnabled) {
                        return;
                    }
                    if (!isFinishing() && !isDestroyed()) {
                        MmkvPrefs.putInt2("enhance_times_without_subscribe",
                                MmkvPrefs.getInt2("enhance_times_without_subscribe", 0) + 1);
                        runRatingChain();
                    }
                }

                @Override
                public final void onRate() {
                    MotivationRateDialog dialog = trialDialog;
                    if (!dialog.rateEnabled) {
                        return;
                    }
                    // Disabled first, so a second tap cannot open the store twice; any failure to
                    // open the store is only printed.
                    dialog.rateEnabled = false;
                    trialPending = true;
                    rateClickTime = System.currentTimeMillis();
                    try {
                        openMarket(getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return trialDialog;
    }

    // ==================== Click Handlers ====================

    public final void trackButtonClick(int btnType) {
        // A valid result arms the rating prompt for the next onResume.
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            pendingServerTrial = true;
        }

        String clickLabel = null;
        // Type 1 is the start button and type 2 the Pro button; any other type passes a null
        // label.
        if (btnType == 1) {
            clickLabel = "ToonStartBtn";
        } else if (btnType == 2) {
            clickLabel = "ToonProBtn";
        }

        NavUtil.startTargetActivity(this, clickLabel);
    }

    public final void saveEdit() {
        // Subscribers who are due the first prompt get the rating dialog instead of a save, and
        // saveRequested records that a save was asked for.
        if (UserManager.getInstance().hasActiveSubscription() && RatingPrompter.Holder.instance.shouldShowFirstPrompt()) {
            saveRequested = true;
            StarRateDialog dialog = getRateDialog();
            dialog.showAndTrack(true);
        } else {
            AnalyticsHelper.trackEvent("漫画滤镜_编辑页_保存", "4.1");
            getSaveDialog().show();
            // The save runs in the background behind the loading dialog.
            ThreadUtil.runInBackground(new ToonPhotoRunnable(this, 1));
        }
    }

    // ==================== Face Detection ====================

    public final void startFaceDetect() {
        // Scales the origin and detect bitmaps to the edit view's size once; history projects stop
        // there, with touches left enabled.
        if (faceDetectStarted) {
            return;
        }
        ImageEngine.getInstance().fitOriginBitmap = BitmapUtil.fitBitmap(
                ImageEngine.getInstance().getOriginBitmap(), binding.editView.getWidth(), binding.editView.getHeight());
        ImageEngine.getInstance().fitDetectBitmap = BitmapUtil.fitBitmap(
                                    ImageEngine.getInstance().getDetectBitmap(),
                                    binding.editView.getWidth(),
                                    binding.editView.getHeight());
        faceDetectStarted = true;

        if (!fromHistory) {
            // For new imports the view is disabled and every touch blocked before the face check
            // starts.
            binding.editView.setEnabled(false);
            binding.faceLoadingView.setVisibility(View.VISIBLE);
            blockTouch = true;
            FaceDetector.checkFace(ImageEngine.getInstance().getDetectBitmap(), faceCallback);
        }
    }

    // ==================== UI Updates ====================

    public final void updateButtonVisibility() {
        // VIP with a result: Pro is hidden and the save icon moves to the end. VIP without one:
        // Pro is INVISIBLE and keeps its space. Others always see Pro.
        if (PurchaseManager.isVip()) {
            if (BitmapUtil.isBitmapValid(resultBitmap)) {
                binding.rlPro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivSave.getLayoutParams();
                // The save icon moves from the centre rule (CENTER_IN_PARENT) to the end rule
                // (ALIGN_PARENT_END) with a 5 dp margin when the Pro button is hidden.
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMarginEnd(ScreenUtils.dp2px(5.0F));
                binding.ivSave.setLayoutParams(params);
            } else {
                binding.rlPro.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.rlPro.setVisibility(View.VISIBLE);
        }

        // Purchase replaces start only for a non-model project with no VIP, no enhance credit, no
        // server trial and no live task. A non-VIP with no credits but a running task still sees
        // start.
        if (!project.isModel && !PurchaseManager.isVip() && !UserManager.getInstance().checkEnhanceAvailable()
                && !project.useServerTrial) {
            StatusBase task = enhanceHolder.task;
            if (task == null || task.isCanceled()) {
                binding.btnStart.setVisibility(View.INVISIBLE);
                binding.btnPurchase.setVisibility(View.VISIBLE);
                return;
            }
        }

        binding.btnStart.setVisibility(View.VISIBLE);
        binding.btnPurchase.setVisibility(View.INVISIBLE);
    }

    public final void checkTrialAndEnhance() {
        // Without network, a reusable error dialog shows and nothing else runs; an invalid
        // original also stops here.
        if (!NetworkUtil.isNetworkConnected()) {
            if (serverErrorDialog == null) {
                serverErrorDialog = new ToonPhotoDialogs(this,
                        getString(R.string.server_start_net_error), new ToonPhotoListener(this));
            }
            serverErrorDialog.show();
            return;
        }

        if (!BitmapUtil.isBitmapValid(originalBitmap)) {
            return;
        }
        resultDismissed = false;

        // Model projects skip credits, and enhancing blocks a second start while their dialog is
        // up.
        if (project.isModel) {
            if (enhancing) {
                return;
            }
            enhancing = true;
            if (modelDialog == null) {
                modelDialog = new EnhanceProcessDialogV3(this, new ToonPhotoCallback(this));
            }
            modelDialog.show();
        } else if (PurchaseManager.isVip() || UserManager.getInstance().checkEnhanceAvailable() || project.useServerTrial) {
            boolean canEnhance = PurchaseManager.hasServerTimes() || project.useServerTrial
                    || UserManager.getInstance().isHeavyUser();
            if (canEnhance) {
                enhancing = true;
                // A credit is spent only once per project: heavy users spend a super credit if
                // they have one (saving as a server trial), others spend one ordinary credit;
                // useServerTrial then keeps later taps free.
                if (!project.useServerTrial && !PurchaseManager.isVip()) {
                    if (UserManager.getInstance().isHeavyUser()) {
                        if (UserManager.getInstance().consumeSuperTimes()) {
                            project.saveServerTrial = true;
                        } else {
                            UserManager.getInstance().consumeOneTime();
                            trialStartedByUser = true;
                        }
                    } else {
                        UserManager.getInstance().consumeOneTime();
                        trialStartedByUser = true;
                    }
                    project.useServerTrial = true;
                }
                showPurchaseOrPromo();
                return;
            }

            if (!NetworkUtil.isNetworkConnected()) {
                ToastUtil.showToastWithDuration(getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
                return;
            }

            // Without server times the run does not start; enhancing is cleared and the
            // create-task dialog offers a way on.
            enhancing = false;
            new CreateTaskDialog(this, new ToonPhotoCallback4(this)).show();
        }
    }

    // ==================== Ad & Credit ====================

    public final void showPurchaseOrPromo() {
        // A non-compliant project shows the inherited dialog and never starts processing.
        if (project.isNonCompliance()) {
            getDialog().show();
            return;
        }
        ThreadUtil.runInBackground(new ToonProcessRunnable(this, 0));
    }

    /**
     * On a failed interstitial, b false runs the task at once. With b true, failures are counted:
     * the first and second show an ad-failed toast, and the third grants ad credits, resets the
     * count and toasts when any free credit exists.
     */
    public final boolean showRewardAd(Runnable run, boolean b) {
        boolean success = AdManager.instance.showInterstitialFromView(binding.getRoot(), new DelayedRunCallback(run, 2));
        if (!success) {
            if (!b) {
                run.run();
            } else {
                adWatchCount++;
                if (adWatchCount >= 3) {
                    adWatchCount = 0;
                    useTrialCredit = false;

                    UserManager.getInstance().addAdTimes();
                    int freeEnhanceTimes = MmkvPrefs.getInt2("eh_times", 0)
                            + MmkvPrefs.getInt2("purchased_credit", 0);
                    if (freeEnhanceTimes + MmkvPrefs.getInt2("ad_times", 0) > 0) {
                        Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String msg = getString(R.string.load_ad_fail2);
                    ToastHelper.instance.showText(msg);
                }
            }
        } else {
            adWatchCount = 0;
        }
        return success;
    }

    public final void runRatingChain() {
        // Builds the chain config sync, then ad, then the proceed task by walking to the tail each
        // time, so tasks already linked after the first are kept, and then starts it.
        ChainTask firstTask = new ConfigSyncTask(this, 1);
        ShowAdTask showAdTask = new ShowAdTask(this, 3);
        RunnableTask proceedTask = new RunnableTask(new ToonPhotoTask2(this, 3));
        // Append each task to the end of the chain
        ChainTask tail = firstTask;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = showAdTask;
        tail = firstTask;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = proceedTask;
        firstTask.start();
    }

    // ==================== Server Result ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only events whose timestamp equals this project's id are handled.
        if (event.timestamp != project.id) {
            return;
        }
        StatusBase task = event.item;
        if (task == null) {
            return;
        }
        if (event.selected) {
            // Progress is clamped to 1..100: a priority of 0 shows 1, 150 shows 100, and 42 shows
            // 42.
            int progress = Math.max(1, Math.min(task.priority, 100));
            getProgressDialog().updateDownloadProgress(progress);
            binding.processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
        } else if (task.isSuccess()) {
            getProgressDialog().dismiss();
            // The progress dialog is always closed on success. The result is fetched only if the
            // user has not dismissed it, and the task is marked kept (11) here as the fetch marks
            // it, so a late event of the same task, read as downloaded too, fetches nothing more.
            if (!resultDismissed) {
                task.state = 11;
                ThreadUtil.runInBackground(new ToonPhotoRunnable(this, 0));
            }
        } else if (task.isCanceled()) {
            Log.e("===server", "task:" + project.id + "--编辑页Cancel");
            if (taskCancelDialog == null) {
                taskCancelDialog = new CancelConfirmDialog(this);
            }
            CancelConfirmDialog dialog = taskCancelDialog;
            // Clearing the callbacks stops a reused confirm dialog from acting on a run that is
            // already canceled.
            dialog.onConfirm = null;
            dialog.onCancel = null;
            dialog.dismiss();
            getProgressDialog().dismiss();
        } else if (task.isError()) {
            handleTaskDone(task);
        } else {
            // State 1 shows the uploading tip, 2 the processing tip and 7 the download percentage;
            // other states keep the current text.
            int state = task.state;
            if (state == 1) {
                binding.processTipView.setText(getString(R.string.server_hide_uploading_tip));
            } else if (state == 2) {
                binding.processTipView.setText(R.string.server_hide_processing_tip);
            } else if (state == 7) {
                int progress = Math.max(1, Math.min(task.priority, 100));
                binding.processTipView.setText(progress + getString(R.string.server_hide_downloading_tip));
            }
            // The queue estimate needs the original's size, so the dialog is updated only once
            // that bitmap exists.
            if (originalBitmap != null) {
                EnhanceProcessDialog3 dialog = getProgressDialog();
                int currentState = task.state;
                int queueIndex = task.count;
                dialog.applyState(currentState, queueIndex, ServerManager.SingletonHolder.instance.estimateProcessingLevel(queueIndex,
                        originalBitmap.getWidth(), originalBitmap.getHeight()));
            }
        }
    }

    public final void applyServerResult() {
        // Only a run started on this screen puts its result on screen.
        if (!enhancing) {
            return;
        }
        ToonBitmapCache cache = ToonBitmapCache.getInstance();
        Bitmap result = this.resultBitmap;
        Bitmap cached = cache.toonAux;
        // The cache's older auxiliary bitmap is recycled unless it is the result itself, then the
        // cache holds the result.
        if (cached != null && !cached.isRecycled() && cached != result) {
            cached.recycle();
            cache.toonAux = null;
        }
        cache.toonAux = result;
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            binding.editView.setImageSimple(resultBitmap, true, true);
            // The structure filter's second texture is reset before the render, so the new bitmap
            // is drawn through the chain.
            structureFilter.resetTextureId2();
            binding.editView.requestGpuRender();
        }
        // The result is in: the wait cover of the processing run goes.
        binding.loadingView.setVisibility(View.GONE);
        setEditMode(true);
    }

    // ==================== Edit Mode ====================

    public final void setEditMode(boolean edit) {
        // The processing tip is hidden in both modes; edit mode applies only while a run is
        // active.
        binding.processTipView.setVisibility(View.INVISIBLE);
        if (edit) {
            if (!enhancing) {
                return;
            }
            // Edit mode swaps start and crop for customize, contrast, preview and save, and lays
            // out Pro and save as updateButtonVisibility does for VIP.
            binding.btnStart.setVisibility(View.INVISIBLE);
            binding.btnCustomize.setVisibility(View.VISIBLE);
            binding.ivChangeContrast.setVisibility(View.VISIBLE);
            binding.rlCrop.setVisibility(View.GONE);
            binding.rlPreview.setVisibility(View.VISIBLE);
            binding.rlSave.setVisibility(View.VISIBLE);

            if (PurchaseManager.isVip()) {
                binding.rlPro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivSave.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMarginEnd(ScreenUtils.dp2px(5.0F));
                binding.ivSave.setLayoutParams(params);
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
            concatFilter.setSubLine(1.0F);
        }
    }

    // ==================== Helpers ====================

    public final void openMarket(String packageName) throws Exception {
        // The store app's URI is tried first; when nothing handles it, the store web page opens,
        // and a failure there propagates to the caller.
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

    public final void showCompletedToast() {
        Toast toast = Toast.makeText(this, getString(R.string.toon_completed), Toast.LENGTH_SHORT);
        // The toast is built on every call but shown only if more than 2500 ms passed since the
        // last one shown.
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    public final void handleTaskDone(StatusBase task) {
        // The error handling runs on the UI thread, because server callbacks may come from other
        // threads.
        runOnUiThread(new UiCallbackTask(this, task, 18));
    }

    public final void applyParams(EnhanceParam param) {
        // Copies the five values into their filters, restores the fixed 0.2 blur and asks for a
        // render so the change shows at once.
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        usmFilter.setProgress(param.clarityValue);
        Log.d("BaseActivity", "filterChange: " + param.structureValue);
        usmFilter.setBlurSize(0.2f);
        binding.editView.requestGpuRender();
    }

    public final void showExitHint() {
        // Only new imports flag the history list for refresh; the loading cover also makes
        // onBackPressed ignore presses while the exit task runs.
        if (!fromHistory) {
            AppContext.refreshHistory = true;
        }
        binding.topLoadingView.setVisibility(View.VISIBLE);
        ThreadUtil.runInBackground(new ToonPhotoTask3(this, 0));
    }

    public final void saveCover() {
        if (project == null || project.isModel) {
            return;
        }
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            int targetWidth = 300;
            // The cover is 300 px wide with the aspect kept: a 1200×1600 result gives
            // 1600×300/1200 = 400, so 300×400.
            int targetHeight = (int) ((float) (resultBitmap.getHeight() * targetWidth) / resultBitmap.getWidth());
            Bitmap small = BitmapUtil.resizeBitmap(resultBitmap, targetWidth, targetHeight);
            if (small != null) {
                Bitmap enhanced = ImageFilters.enhance(small, null, enhanceHolder.param);
                // The small copy is recycled once the filtered cover exists, and the cover after
                // saving.
                if (!small.isRecycled()) {
                    small.recycle();
                }
                if (enhanced != null) {
                    String coverPath = MediaUtil.projectsDir + File.separator + project.id;
                    // The cover goes in the project's folder as .jpg for "jpeg" and .png for any
                    // other format, and coverPath changes only when the save succeeds.
                    if ("jpeg".equals(project.saveMimeType)) {
                        coverPath += File.separator + "de_scratch_cover.jpg";
                    } else {
                        coverPath += File.separator + "de_scratch_cover.png";
                    }
                    if (BitmapUtil.saveBitmap(enhanced, coverPath, project.saveMimeType)) {
                        project.coverPath = coverPath;
                    }
                    BitmapUtil.recycleBitmap(enhanced);
                }
            }
        }
        // The origin image and the project are saved even when no cover could be made.
        DataManager.getInstance().saveOriginImage(project, ToonBitmapCache.getInstance().originBitmap);
        DataManager.getInstance().saveProject(project);
    }

    // ==================== Static methods ====================

    public static void onFaceDetectFailed(ToonPhotoActivity activity) {
        // Posts the no-face tip (kind 2) only while the screen is alive; callers may run off the
        // UI thread.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new ToonPhotoTask3(activity, 2));
        }
    }

    public static void tryEnhanceWithAd(ToonPhotoActivity activity) {
        // Marks the server trial before any ad shows, so the started run spends no credit.
        activity.project.useServerTrial = true;
        ToonPhotoTask startTask = new ToonPhotoTask(activity, 0);
        ToonPhotoTask3 failTask = new ToonPhotoTask3(activity, 1);

        boolean adOpened;

        // Prefers a loaded rewarded ad when ads are enabled; otherwise an interstitial whose
        // failure runs startTask itself, and since false is then returned, showPurchaseOrPromo
        // also runs.
        if (!AnalyticsHelper.isAdDisabled() && RewardedAdManager.getInstance().isLoaded()) {
            adOpened = RewardedAdManager.getInstance().show(activity, new ToonCallback(activity, startTask, failTask));
            activity.adWatchCount = 0;
        } else {
            adOpened = activity.showRewardAd(startTask, false);
        }

        if (adOpened) {
            // After an ad opens, the kind-1 task runs 2000 ms later.
            ThreadUtil.postDelayed(new ToonPhotoTask2(activity, 1), 2000L);
        } else {
            activity.showPurchaseOrPromo();
        }
    }
}
