/*
 * Runs the photo dehaze editing screen. It loads a saved Project or builds a new one from the
 * launch intent, chains GPU filters whose strengths come from the project's slider values, and
 * shows before and after images in a contrast view. Loading, processing, saving and exit work run
 * as background tasks. The loading, exit-confirm, save and help dialogs are created on first use
 * and then reused. Mode 1 shows primaryBitmap and other modes show secondaryBitmap;
 * deHazeData.count records the current mode so saveProjectImages can build the cover from the
 * matching bitmap. The screen registers with EventBus in onCreate, and onDestroy unregisters it
 * and recycles the cached bitmaps.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.GeneralHelpers;
import androidx.browser.trusted.d_2;

import app.util.ScreenUtils;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityDeHazeBinding;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageRotationFilter;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import analytics.AnalyticsHelper;

import app.editor.SkinSliderValues;
import app.editor.LayerState;

import app.event.model.AppEvent;
import app.event.model.StringHolder;

import executor.BackgroundExecutor;

import app.state.AppState;

import java.io.File;
import java.util.UUID;

import app.listeners.DeHazeClickListener;
import app.listeners.DeHazeClickListener2;
import app.listeners.DeHazeClickListener3;
import app.listeners.CleanupTask;
import app.listeners.DeHazeTask;
import app.listeners.DeHazeTask2;
import app.listeners.DeHazeSaveTask;
import app.listeners.BackgroundTask;
import app.listeners.DeHazeContrastListener;
import app.listeners.ViewClickDispatcher2;
import app.listeners.DeHazeListener;
import app.listeners.PendingDialogActivity;
import app.listeners.UiTask2;
import app.listeners.DeHazeCallback2;
import app.listeners.DeHazeClickListener4;

import app.util3.MediaUtil;
import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.MmkvPrefs;
import app.util3.ToastUtil;
import app.util3.ThreadUtil;
import app.util3.ImageProcessTask;
import app.util3.DehazeBitmapCache;
import app.util3.NetworkUtil;

import app.click.DehazePanel;

import app.dialog2.AlbumSLDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.CreateTaskDialog;

import listener2.ProcessCallback;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps editor state in public fields so the helper listener and task classes, which receive this
 * activity, can read and change it.
 */
public class DeHazeActivity extends PendingDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int DEFAULT_REQUEST_CODE = 0;
    public static final int DEFAULT_MODE = 0;

    public ActivityDeHazeBinding binding;
    /**
     * Refers to project.projectDeHaze, so changes to params and count land directly in the project
     * that saveProjectImages later queues for saving.
     */
    public LayerState deHazeData;
    /**
     * The activity owns these filter instances. onCreate adds them to filterGroup in a fixed
     * order, applyProgress sets their strengths, and onDestroy destroys the group.
     */
    public StructureBLCFilter structureBLCFilter=new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter=new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter=new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter=new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter unsharpMaskFilter=new GPUImageCustomUSMFilter();
    public GPUImageExposureFilter exposureFilter=new GPUImageExposureFilter();
    public GPUImageRotationFilter rotationFilter = new GPUImageRotationFilter();
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    /**
     * Set by onActivityResult when request 104 returns RESULT_OK with data. cropRect, cropMatrix
     * and imagePath hold the extras read from that result.
     */
    public boolean isCropped = false;
    public RectF cropRect;
    public float[] cropMatrix;
    public String imagePath;
    /**
     * Set by the exit dialog's confirm action. startProcess treats a cancelled run as one that may
     * be retried, and clears the flag before it starts again.
     */
    public boolean isProcessCancelled = false;
    public volatile boolean isBusy = false;
    /**
     * Time of the last "completed" toast. startProcess shows that toast at most once every 2500
     * ms.
     */
    public long lastToastTime;
    /**
     * Time of the previous back press, used for the two-second double-press exit in onBackPressed.
     */
    public long lastBackPressTime;
    
    public GPUImageFilterGroup filterGroup;
    public boolean fromHistory;
    public Project project;
    public String originPath;
    public DehazePanel modePicker;
    public AlbumSLDialog exitDialog;
    public LoadingDialog loadingDialog;
    public LoadingDialog5 saveDialog;
    public QueryModelDialogView queryModelDialog;
    /**
     * startProcess refuses to start a mode 1 run unless processedBitmap is valid.
     */
    public Bitmap processedBitmap;
    /**
     * The mode 1 result. It is shown when mode 1 is picked and used as the cover source when
     * deHazeData.count is 1.
     */
    public Bitmap primaryBitmap;
    /**
     * The result for other modes. When it is not yet valid, picking such a mode triggers a mode 2
     * run.
     */
    public Bitmap secondaryBitmap;
    public int pendingIntA;
    public int pendingIntB;

    /**
     * Handles three cases. A one-time plan with a valid primaryBitmap hides fourthLayout and moves
     * sixthImage to the parent's end with a 5 dp margin. A one-time plan without that bitmap makes
     * fourthLayout INVISIBLE, which keeps its space. Any other plan shows it.
     */
    public final void updateActionButtons() {
        if (PurchaseManager.isOneTimePlan()) {
            if (BitmapUtil.isBitmapValid(primaryBitmap)) {
                binding.fourthLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.sixthImage.getLayoutParams();
                // CENTER_IN_PARENT must be removed first, because it would override
                // ALIGN_PARENT_END.
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMarginEnd(ScreenUtils.dpToPx(5.0F));
                binding.sixthImage.setLayoutParams(params);
            } else {
                binding.fourthLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.fourthLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isEditing true, the second or first label is shown depending on afterState, and the
     * editing layouts and the after image are shown. With isEditing false, the screen returns to
     * its start state: the loading dialog closes and the preview is cleared.
     */
    public final void setEditMode(boolean afterState, boolean isEditing) {
        if (isEditing) {
            binding.thirdText.setVisibility(View.INVISIBLE);
            if (afterState) {
                binding.secondText.setVisibility(View.VISIBLE);
            } else {
                binding.firstText.setVisibility(View.VISIBLE);
            }
            binding.secondImage.setVisibility(View.VISIBLE);
            binding.firstLayout.setVisibility(View.GONE);
            binding.thirdLayout.setVisibility(View.VISIBLE);
            binding.fifthLayout.setVisibility(View.VISIBLE);
            // Repeats the one-time-plan layout step from updateActionButtons, but only checks the
            // plan, not primaryBitmap.
            if (PurchaseManager.isOneTimePlan()) {
                binding.fourthLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.sixthImage.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMarginEnd(ScreenUtils.dpToPx(5.0F));
                binding.sixthImage.setLayoutParams(params);
            } else {
                binding.fourthLayout.setVisibility(View.VISIBLE);
            }
            binding.contrastView.showAfterImage();
        } else {
            getLoadingDialog().dismiss();
            binding.thirdText.setVisibility(View.VISIBLE);
            binding.firstText.setVisibility(View.INVISIBLE);
            binding.secondText.setVisibility(View.INVISIBLE);
            binding.secondImage.setVisibility(View.INVISIBLE);
            binding.firstLayout.setVisibility(View.VISIBLE);
            binding.thirdLayout.setVisibility(View.GONE);
            binding.fifthLayout.setVisibility(View.GONE);
            // Moves the concat filter's split line back to 1 before the preview image is cleared.
            concatFilter.setSubLine(1f);
            binding.contrastView.setImageSimple(null,false,false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 is only logged. Request 104 must also come back with RESULT_OK and non-null
        // data before its extras are read.
        if (requestCode == 102) {
            AnalyticsHelper.logEventWithValue("照片去雾_编辑页_进入_完成页", "3.9");
        } else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            isCropped = true;
            cropRect = data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            imagePath = data.getStringExtra("imagePath");
            // Shows sixthLayout while DeHazeTask2 runs in the background. While that layout is
            // visible, onBackPressed ignores presses.
            binding.sixthLayout.setVisibility(View.VISIBLE);
            binding.contrastView.resetPreviewBitmap();
            ThreadUtil.runInBackground(new DeHazeTask2(this, 0));
        }
    }

    @Override
    public final void onBackPressed() {
        if (queryModelDialog != null && queryModelDialog.isShowing) {
            queryModelDialog.dismiss();
        } else if (binding.sixthLayout.getVisibility() != View.VISIBLE) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime <= 2000) {
                lastBackPressTime = now;
                exitEdit();
            } else {
                lastBackPressTime = now;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeHazeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Only the exact extra "HISTORY" opens a saved project. Any other value, or no value,
        // starts a new one.
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        if (fromHistory) {
            // A missing id defaults to -1. If no project matches the id, the activity finishes
            // before any view setup or filter setup.
            long projectId = intent.getLongExtra("curProjectId", -1);
            project = DataManager.getInstance().findProjectById(projectId);
            if (project == null) {
                finish();
                return;
            }
            originPath = project.curOrigin;
            AnalyticsHelper.logEventWithValue("照片去雾_编辑页_进入_历史页", "3.8");
        } else {
            project = new Project(Project.TYPE_DEHAZE);
            // New projects get a random id from the low 64 bits of a UUID. saveProjectImages uses
            // that id as the name of the project's folder.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String mimeType = intent.getStringExtra("saveMimeType");
            // Without a "saveMimeType" extra, the project saves as png. Only the exact value
            // "jpeg" later selects .jpg file names.
            if (mimeType == null) {
                mimeType = "png";
            }
            project.saveMimeType = mimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            originPath = intent.getStringExtra("photoPath");
        }
        deHazeData = project.projectDeHaze;
        // The filter group is built only once. The filters are added in a fixed order so that
        // applyProgress and refreshFilters always work on the same chain.
        if (filterGroup == null) {
            filterGroup = new GPUImageFilterGroup();
            filterGroup.addFilter(structureBLCFilter);
            filterGroup.addFilter(sharpenFilter);
            filterGroup.addFilter(contrastFilter);
            filterGroup.addFilter(ambianceFilter);
            // The unsharp mask's blur size is set here and again in every applyProgress call.
            unsharpMaskFilter.setBlurSize(0.2f);
            filterGroup.addFilter(unsharpMaskFilter);
            filterGroup.addFilter(exposureFilter);
            filterGroup.addFilter(rotationFilter);
            filterGroup.addFilter(concatFilter);
        }
        // Applies the stored slider values before the first render, so a history project opens
        // with its saved strengths.
        applyProgress(deHazeData.params);
        DehazeBitmapCache bitmapCache = DehazeBitmapCache.getInstance();
        n_2 loadCallback = new n_2(this, 6);
        // The cache's project must be set before ImageProcessTask runs in the background, because
        // that task receives the same cache.
        bitmapCache.project = project;
        ThreadUtil.runInBackground(new ImageProcessTask(bitmapCache, fromHistory, project, loadCallback, 0));
        updateActionButtons();
        binding.divider.setVisibility(View.INVISIBLE);
        // The stored count of contrast views, default 0, is passed to the UiTask2 posted on the
        // contrast view below.
        int visitCount = MmkvPrefs.getInt2("times_whole_contrast", 0);
        if (project.isModel) {
            binding.firstLayout.setVisibility(View.INVISIBLE);
        }
        // The entry counter starts at 1. Only on the first entry is DeHazeSaveTask variant 0
        // posted, 500 ms later. The counter is then incremented, so from the second entry on the
        // value is 2 or more.
        int totalVisits = MmkvPrefs.getInt2("times_into_edit_de_haze", 1);
        if (totalVisits == 1) {
            binding.secondLayout.postDelayed(new DeHazeSaveTask(this, 0), 500);
        }
        MmkvPrefs.putInt2("times_into_edit_de_haze", totalVisits + 1);
        binding.contrastView.post(new UiTask2(this, visitCount, 1));
        // Each listener gets the activity plus an integer, and the integer selects which of that
        // listener's variants handles the view.
        binding.thirdText.setOnClickListener(new DeHazeClickListener2(this, 0));
        binding.firstText.setOnClickListener(new DeHazeClickListener3(this, 0));
        binding.fifthImage.setOnClickListener(new DeHazeClickListener4(this, 0));
        binding.firstImage.setOnClickListener(new DeHazeClickListener(this, 0));
        binding.fourthLayout.setOnClickListener(new ViewClickDispatcher2(this, 3));
        binding.secondImage.setOnClickListener(new DeHazeClickListener2(this, 1));
        binding.thirdImage.setOnClickListener(new DeHazeClickListener3(this, 1));
        binding.contrastView.setCallback(new DeHazeContrastListener(this));
        binding.fourthImage.setOnClickListener(new DeHazeClickListener4(this, 1));
        binding.sixthImage.setOnClickListener(new DeHazeClickListener(this, 1));
        AnalyticsHelper.logEventWithValue("照片去雾_编辑页_进入", "3.9");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.execute(CleanupTask.dehazeCleanup);
        binding.contrastView.renderGpuImage();
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        DehazeBitmapCache bitmapCache = DehazeBitmapCache.getInstance();
        bitmapCache.recycleBitmap(bitmapCache.originBitmap);
        bitmapCache.recycleBitmap(bitmapCache.dehazeOrigin);
        bitmapCache.recycleBitmap(bitmapCache.dehazeResult);
        bitmapCache.recycleBitmap(bitmapCache.dehazeAux);
        System.gc();
        System.gc();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateActionButtons();
        showPendingDialog();
    }

    /**
     * Each slider field feeds one filter as written here. The pairing follows this code, not the
     * field names; for example, whitenLevel drives the sharpen filter. One render is requested
     * after all the values are set.
     */
    public final void applyProgress(SkinSliderValues values) {
        structureBLCFilter.setProgress(values.smoothLevel);
        sharpenFilter.setProgress(values.whitenLevel);
        contrastFilter.setProgress(values.ruddyLevel);
        ambianceFilter.setProgress(values.contrastLevel);
        unsharpMaskFilter.setProgress(values.detailLevel);
        unsharpMaskFilter.setBlurSize(0.2f);
        exposureFilter.setProgress(values.blurLevel);
        binding.contrastView.requestGpuRender();
    }

    /**
     * Only new projects set AppState.leftEditPage. Showing sixthLayout also stops onBackPressed
     * from starting a second exit while DeHazeTask runs.
     */
    public final void exitEdit() {
        if (!fromHistory) {
            AppState.leftEditPage = true;
        }
        AnalyticsHelper.logEventWithValue("照片去雾_编辑页_返回", "3.9");
        binding.sixthLayout.setVisibility(View.VISIBLE);
        ThreadUtil.runInBackground(new DeHazeTask(this, 0));
    }

    public final void saveProjectImages() {
        // Does nothing for a null project or a model project.
        if (project != null && !project.isModel) {
            Bitmap bitmapToSave = null;
            // When count is 1, the cover comes from primaryBitmap; otherwise it comes from
            // secondaryBitmap. The source is scaled to a width of 300 while keeping its aspect
            // ratio: a 1200x900 image gives (900*300)/1200 = 225, so 300x225.
            if (deHazeData.count == 1) {
                if (BitmapUtil.isBitmapValid(primaryBitmap)) {
                    Bitmap scaled = BitmapUtil.resize(primaryBitmap, 300, (int) ((float) (primaryBitmap.getHeight() * 300) / primaryBitmap.getWidth()));
                    bitmapToSave = scaled;
                }
            } else if (BitmapUtil.isBitmapValid(secondaryBitmap)) {
                Bitmap scaled = BitmapUtil.resize(secondaryBitmap, 300, (int) ((float) (secondaryBitmap.getHeight() * 300) / secondaryBitmap.getWidth()));
                bitmapToSave = scaled;
            }
            if (bitmapToSave != null) {
                // The scaled copy is dehazed with the current params and then recycled, since only
                // the dehazed result is written to disk.
                Bitmap dehazed = ImageFilters.dehaze(bitmapToSave, deHazeData.params);
                if (!bitmapToSave.isRecycled()) {
                    bitmapToSave.recycle();
                }
                if (dehazed != null) {
                    String coverPath = MediaUtil.projectsDir + File.separator + project.id;
                    if ("jpeg".equals(project.saveMimeType)) {
                        coverPath = GeneralHelpers.concat(coverPath, File.separator, "de_scratch_cover.jpg");
                    } else {
                        coverPath = GeneralHelpers.concat(coverPath, File.separator, "de_scratch_cover.png");
                    }
                    // coverPath is stored only when the save succeeds, so a failed write leaves
                    // the previous cover in place.
                    if (BitmapUtil.saveBitmap(dehazed, coverPath, project.saveMimeType)) {
                        project.coverPath = coverPath;
                    }
                    BitmapUtil.recycleBitmap(dehazed);
                }
            }
            // Store the cached origin and result bitmaps in the project folder
            Bitmap originBitmap = DehazeBitmapCache.getInstance().originBitmap;
            Bitmap onceResult = DehazeBitmapCache.getInstance().dehazeOrigin;
            Bitmap twiceResult = DehazeBitmapCache.getInstance().dehazeResult;
            String projectDir = MediaUtil.projectsDir + File.separator + project.id;
            if (BitmapUtil.isBitmapValid(originBitmap)) {
                String path;
                if ("jpeg".equals(project.saveMimeType)) {
                    path = GeneralHelpers.concat(projectDir, File.separator, "curOrigin.jpg");
                } else {
                    path = GeneralHelpers.concat(projectDir, File.separator, "curOrigin.png");
                }
                if (BitmapUtil.saveBitmap(originBitmap, path, project.saveMimeType)) {
                    project.curOrigin = path;
                }
            }
            if (BitmapUtil.isBitmapValid(onceResult)) {
                String path;
                if ("jpeg".equals(project.saveMimeType)) {
                    path = GeneralHelpers.concat(projectDir, File.separator, "onceResult.jpg");
                } else {
                    path = GeneralHelpers.concat(projectDir, File.separator, "onceResult.png");
                }
                if (BitmapUtil.saveBitmap(onceResult, path, project.saveMimeType)) {
                    project.projectDeHaze.name = path;
                }
            }
            if (BitmapUtil.isBitmapValid(twiceResult)) {
                String path;
                if ("jpeg".equals(project.saveMimeType)) {
                    path = GeneralHelpers.concat(projectDir, File.separator, "twiceResult.jpg");
                } else {
                    path = GeneralHelpers.concat(projectDir, File.separator, "twiceResult.png");
                }
                if (BitmapUtil.saveBitmap(twiceResult, path, project.saveMimeType)) {
                    project.projectDeHaze.description = path;
                }
            }
            // The project is queued for saving only after all its paths are updated, so the stored
            // record points at the files written above.
            DataManager.getInstance().queueProjectSave(project);
        }
    }

    /**
     * Created once and reused. Continue goes back to the loading dialog. Confirm sets
     * isProcessCancelled and closes the loading dialog.
     */
    public final AlbumSLDialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlbumSLDialog(this, new AlbumSLDialog.AlbumSLDialogListener() {
                @Override
                public final void onContinue() {
                    getExitDialog().dismiss();
                    getLoadingDialog().show();
                }

                @Override
                public final void onConfirm() {
                    isProcessCancelled = true;
                    getLoadingDialog().dismiss();
                    AnalyticsHelper.logEventWithValue("照片去雾_编辑页_开始处理_取消", "3.9");
                }
            });
        }
        return exitDialog;
    }

    /**
     * The panel is built once. Mode 1 swaps in primaryBitmap. Other modes swap in secondaryBitmap,
     * or start a mode 2 run when it is not yet valid. Every call re-applies fresh default values
     * and the live deHazeData.params, then refreshes the panel's visibility.
     */
    public final DehazePanel getModePicker() {
        if (modePicker == null) {
            modePicker = new DehazePanel(this, binding.secondLayout, new DeHazeStrengthListener(this) {
                @Override
                public final void onModeSelected(int mode) {
                    if (mode == 1) {
                        binding.contrastView.setImageSimple(primaryBitmap, true, true);
                        DehazeBitmapCache.getInstance().setDehazeOrigin(primaryBitmap);
                        getModePicker().setMode(mode);
                        // refreshFilters runs after the image swap so the filters render the newly
                        // set bitmap.
                        refreshFilters();
                        deHazeData.count = mode;
                        binding.contrastView.showAfterImage();
                    } else if (!BitmapUtil.isBitmapValid(secondaryBitmap)) {
                        // Mode 2 skips the purchase check and the network check in startProcess.
                        // DeHazeCallback2 carries the picked mode on to the step that runs after
                        // processing.
                        startProcess(2, new DeHazeCallback2(DeHazeActivity.this, mode));
                    } else {
                        binding.contrastView.setImageSimple(secondaryBitmap, true, true);
                        DehazeBitmapCache.getInstance().setDehazeResult(secondaryBitmap);
                        getModePicker().setMode(mode);
                        refreshFilters();
                        deHazeData.count = mode;
                        binding.contrastView.showAfterImage();
                    }
                }
            });
        }
        SkinSliderValues defaultValues = new SkinSliderValues();
        modePicker.defaultValues = defaultValues;
        modePicker.values = deHazeData.params;
        modePicker.updateVisibility();
        return modePicker;
    }

    /**
     * Created once and reused. Closing it opens the exit dialog, so the user confirms a cancel
     * before processing stops.
     */
    public final LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, new LoadingDialog.LoadingDialogListener() {
                @Override
                public final void onClose() {
                    getExitDialog().show();
                }

                @Override
                public final void onCancel() {}

                @Override
                public final void onDismiss() {}
            });
        }
        return loadingDialog;
    }

    public final LoadingDialog5 getSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new LoadingDialog5(this);
        }
        return saveDialog;
    }

    /**
     * The save dialog is shown before DeHazeSaveTask variant 1 starts in the background.
     */
    public final void saveImage() {
        AnalyticsHelper.logEventWithValue("照片去雾_编辑页_保存", "3.9");
        getSaveDialog().show();
        ThreadUtil.runInBackground(new DeHazeSaveTask(this, 1));
    }

    /**
     * Resets the structure filter's texture id before the re-render, so it does not keep using the
     * texture of the previous image.
     */
    public final void refreshFilters() {
        structureBLCFilter.resetTextureId2();
        binding.contrastView.requestGpuRender();
    }

    /**
     * Created once, then added full size into secondLayout and shown each time this method is
     * called. Confirming closes it and starts a mode 1 run with no callback.
     */
    public final void showQueryModelDialog() {
        if (queryModelDialog == null) {
            queryModelDialog = new QueryModelDialogView(this, 10, project, false);
            queryModelDialog.setCallback(new QueryModelDialogView.DialogViewListener() {
                @Override
                public final void onConfirm(int containerIndex) {
                    AnalyticsHelper.logEventWithValue("照片去雾_编辑页_问号_start", "3.9");
                    queryModelDialog.dismiss();
                    startProcess(1, null);
                }

                public final void onShow() {}

                @Override
                public final void onCancel() {}

                @Override
                public final void onDismiss() {
                    AnalyticsHelper.logEventWithValue("照片去雾_编辑页_问号_关闭", "3.9");
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            binding.secondLayout.addView(queryModelDialog, params);
        }
        queryModelDialog.show(0);
    }

    public final void startProcess(int mode, ProcessCallback callback) {
        // Because && binds tighter than ||, the processing branch is entered when the project is
        // not a model and mode is not 1, or when primaryBitmap is invalid, or when the last run
        // was cancelled. In every other case only the "completed" toast is shown.
        if (!project.isModel && mode != 1 || !BitmapUtil.isBitmapValid(primaryBitmap) || isProcessCancelled) {
            // Mode 1 needs a valid processedBitmap, and every other mode needs a valid
            // primaryBitmap. Without it the method returns quietly.
            if (mode == 1) {
                if (!BitmapUtil.isBitmapValid(processedBitmap)) {
                    return;
                }
            } else if (!BitmapUtil.isBitmapValid(primaryBitmap)) {
                return;
            }
            isProcessCancelled = false;
            // The loading dialog's duration is 2000 ms for model projects and 4000 ms for all
            // others.
            int delayDuration = project.isModel ? 2000 : 4000;
            if (project.isModel) {
                LoadingDialog dialog = getLoadingDialog();
                dialog.duration = delayDuration;
                dialog.show();
                binding.thirdText.postDelayed(new d_2(this, callback, 4), delayDuration);
            } else if (!project.isFree && !PurchaseManager.isLifetimePlan() && mode != 2) {
                if (!NetworkUtil.isNetworkConnected()) {
                    ToastUtil.showToastWithDuration(getString(R.string.load_ad_fail), 0);
                    return;
                }
                new CreateTaskDialog(this, new DeHazeListener(this)).show();
            } else {
                LoadingDialog dialog = getLoadingDialog();
                dialog.duration = delayDuration;
                dialog.show();
                ThreadUtil.runInBackground(new BackgroundTask(this, mode, callback));
            }
            return;
        }
        Toast toast = Toast.makeText(this, getString(R.string.de_haze_completed), Toast.LENGTH_SHORT);
        // Shows the toast at most once every 2500 ms. The Toast object is created on every call,
        // even when it is not shown.
        if (System.currentTimeMillis() - lastToastTime > 2500) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder message) {
        if (!isFinishing()) {
            isDestroyed();
        }
    }

    /**
     * The mode picker's listener. The panel and its buttons reach the screen through activity; a
     * tab pick (first intensity button) is handled as that mode's selection.
     */
    public static class DeHazeStrengthListener implements DehazePanel.Listener {
        public final DeHazeActivity activity;

        public DeHazeStrengthListener(DeHazeActivity activity) {
            this.activity = activity;
        }

        /**
         * Empty by default. The instance built in getModePicker overrides it to swap the shown
         * bitmap.
         */
        public void onModeSelected(int mode) {
        }

        public final void onTabSelected(int tab) {
            onModeSelected(tab);
        }
    }
}
