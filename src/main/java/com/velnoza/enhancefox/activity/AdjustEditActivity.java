/*
 * Runs a photo adjustment screen with three tabs: tuned optimisation, a lookup filter, and angle
 * plus crop correction. All three render through one GPU filter chain built in onCreate and driven
 * by the shared ProjectAdjust state. onCreate loads a history Project or creates a new one, builds
 * the chain and starts loading bitmaps through ImageProcessor. The first window focus fits the
 * bitmaps to the view and, for new projects, runs face detection whose outcome picks the default
 * optimise parameters. Each tab's panel is built lazily, writes into projectAdjust and the
 * filters, and on close starts background work while topLoading and touchBlocked hold input back.
 * Leaving saves a cover and the project images on a worker thread when any edit flag is set, and
 * onDestroy releases GL resources, filters and bitmaps.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.applovin.exoplayer2.b.c0_2;
import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.BackgroundTask;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSaturationFilter;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.model.OptimiseParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.edmodo.cropper.cropwindow.CropImageView;
import com.prilaren.utils.EncryptShaderUtil;

import app.dialog2.LoadingDialog5;

import app.editor.RotationDetector;

import engine.ImageEngine;

import app.event.model.AppEvent;
import app.event.model.ContrastChangedEvent;
import app.event.model.StringHolder;

import app.face.task.FaceDetector;
import app.face.task.UiDispatchTask;

import faceview.FaceMeshOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.listeners.AdjustContrastListener;
import app.listeners.AdjustCropTask;
import app.listeners.AdjustEditTask2;
import app.listeners.AdjustRotateListener;
import app.listeners.AdjustTask;
import app.listeners.AdjustTouchPointView;
import app.listeners.ClickHandler;
import app.listeners.CropEdgeListener;
import app.listeners.MultiCallbackAdapter;
import app.listeners.NavUtil;
import app.listeners.PendingDialogActivity;
import app.listeners.ToolClickListener;
import app.listeners.ViewClickDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.click.AdjustPanel;
import app.click.CorrectScalePanel;
import app.click.IntellFilterPanel;

import screen.ScreenUtils;

import state.AppContext;

import task.TaskRunner;

import app.util3.AssetCopier;
import util.BitmapUtil;
import app.util3.FloatAnimation;
import app.util3.GeometryUtil;
import app.util3.ImageFilters;
import app.util3.ImageProcessor;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ProjectInfoTask;
import util.ThreadUtil;

/**
 * State lives in public fields so the helper runnables and listeners built with a reference to
 * this screen can read and write it. Methods that touch views must run on the main thread, which
 * is why the worker-thread paths here post back before touching UI.
 */
public class AdjustEditActivity extends PendingDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_REQUEST_CODE = 0;

    public Project project;
    public ProjectAdjust projectAdjust;
    /**
     * While true, dispatchTouchEvent swallows every touch. It is set in onCreate and before each
     * background reprocessing, and the ContrastChangedEvent subscriber clears it.
     */
    public boolean touchBlocked;

    /**
     * Selected tab, as updateModeV maps it: 0 selects the optimise row, 1 the filter row, 2 the
     * angle row. saveCover stores it in projectAdjust.curMode, and onCreate restores it for
     * history projects.
     */
    public int mode = 0;//0,1,2

    public AdjustPanel optimiseDialog;

    /**
     * Built once in onCreate from the filters below. The optimise filters take their values in
     * applyOptimiseParam, customFilter takes the lookup bitmap and intensity, and concatFilter is
     * added last.
     */
    public GPUImageFilterGroup filterGroup;
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter clarityFilter = new GPUImageCustomUSMFilter();
    public GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    public GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    public VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, false);

    /**
     * updateContrastMode sets its sub line back to 0 when the edit view's contrast mode changes.
     */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public GPUImageCustomFilter customFilter = new GPUImageCustomFilter();
    public String photoPath;
    /**
     * Time of the previous system back press, compared against now in onBackPressed's two-second
     * double-press check.
     */
    public long lastBackTime;
    /**
     * Set by the top-bar back button just before it calls onBackPressed, so that press exits at
     * once instead of asking for a second press.
     */
    public boolean backClicked;
    public boolean projectMissing;
    public LoadingDialog5 loadingDialog;
    public String croppedImagePath;//裁剪后的图片路径
    public QueryModelDialogView queryModelDialogView;

    @BindView(R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;
    @BindView(R.id.iv_preview)
    public View btnPreview;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(R.id.tv_start)
    public TextView btnStart;
    @BindView(R.id.crop_edit_area)
    public RelativeLayout cropEditArea;
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    @BindView(R.id.edit_view)
    public GlAdjustContrastView editView;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;
    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    @BindView(R.id.iv_crop)
    public ImageView imgCrop;
    @BindView(R.id.iv_crop_data)
    public ImageView imgCropData;
    @BindView(R.id.iv_crop_board)
    public CropImageView imgCropRect;
    @BindView(R.id.iv_angle_hint)
    public View ivAngleHint;
    @BindView(R.id.iv_angle_select)
    public View ivAngleSelect;
    @BindView(R.id.iv_corner_1)
    public ImageView ivCorner1;
    @BindView(R.id.iv_corner_2)
    public ImageView ivCorner2;
    @BindView(R.id.iv_corner_3)
    public ImageView ivCorner3;
    @BindView(R.id.iv_corner_4)
    public ImageView ivCorner4;
    @BindView(R.id.iv_edit_crop)
    public View ivCrop;
    @BindView(R.id.iv_filter_hint)
    public View ivFilterHint;
    @BindView(R.id.iv_filter_select)
    public View ivFilterSelect;
    @BindView(R.id.iv_icon_angle)
    public ImageView ivIconAngle;
    @BindView(R.id.iv_icon_filter)
    public ImageView ivIconFilter;
    @BindView(R.id.iv_icon_optimise)
    public ImageView ivIconOptimise;
    @BindView(R.id.iv_optimise_hint)
    public View ivOptimiseHint;
    @BindView(R.id.iv_optimise_select)
    public View ivOptimiseSelect;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    @BindView(R.id.line_angle)
    public View lineAngle;
    @BindView(R.id.line_filter)
    public View lineFilter;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;
    @BindView(R.id.rl_angle_mode)
    public RelativeLayout rlAngleMode;
    @BindView(R.id.rl_crop_corner)
    public RelativeLayout rlCropCorner;
    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.rl_filter_mode)
    public RelativeLayout rlFilterMode;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_optimise_mode)
    public RelativeLayout rlOptimiseMode;
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.rl_save)
    public View rlSave;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;

    /**
     * Shows the compare toggle only when a filter or optimisation is applied. The save area and
     * preview button are shown on every call, and save is marked selected.
     */
    public final void updateButtons(boolean showSave) {
        if (projectAdjust.isFiltered || projectAdjust.isOptimised) {
            btnChangeContrast.setVisibility(View.VISIBLE);
        } else {
            btnChangeContrast.setVisibility(View.INVISIBLE);
        }
        rlSave.setVisibility(View.VISIBLE);
        btnPreview.setVisibility(View.VISIBLE);
        btnSave.setSelected(true);
    }

    /**
     * Each tab shows its hint marker only while that kind of edit is applied. For example,
     * isRotated alone lights only the angle hint.
     */
    public final void updateHints() {
        ivOptimiseHint.setVisibility(projectAdjust.isOptimised ? View.VISIBLE : View.INVISIBLE);
        ivFilterHint.setVisibility(projectAdjust.isFiltered ? View.VISIBLE : View.INVISIBLE);
        ivAngleHint.setVisibility(projectAdjust.isRotated ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Resets the structure filter's texture id and redraws. applyOptimise calls this right after
     * editView.updateImages.
     */
    public final void resetTexture() {
        structureFilter.resetTextureId2();
        editView.requestRender();
    }


    /**
     * A null face list marks the project as faceless. That flag later chooses between
     * defaultOptimiseParam and alternateOptimiseParam.
     */
    public final void addFaceView(List<FaceInfoBean> faces) {
        if (faces != null) {
            projectAdjust.isFace = true;
        } else {
            projectAdjust.isFace = false;
        }
        int screenW = editView.getWidth();
        int screenH = editView.getHeight();

        Bitmap bitmap = ImageEngine.getInstance().getImage();
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();

        // Works out the letterbox offset of the image inside the edit view. Example: a 1080x1920
        // view with a 4000x3000 bitmap has aspect 1.33 > 0.56, so the image fills the width, and y
        // = (1920 - 3000/4000*1080)/2 = (1920 - 810)/2 = 555.
        float x = 0, y = 0;
        float scaleF = bitmapW * 1.0f / bitmapH;
        if (scaleF > (screenW * 1.0f / screenH)) {
            y = (screenH - (bitmapH * 1.0f / bitmapW * screenW)) / 2.0f;
        } else {
            x = (screenW - (bitmapW * 1.0f / bitmapH * screenH)) / 2.0f;
        }
        // The overlay's layout size is the bitmap's pixel size, placed at the computed margins,
        // and the faces are handed over only after it is attached to rlEdit.
        faceLoading.setVisibility(View.GONE);
        FaceMeshOverlay view = new FaceMeshOverlay(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapW, bitmapH);
        layoutParams.setMarginStart((int) x);
        layoutParams.topMargin = (int) y;
        rlEdit.addView(view, layoutParams);
        view.setFaces(faces);
        // Face detection ends here. Clearing faceDetecting lets dispatchTouchEvent pass touches
        // again, and the edit view, disabled in onWindowFocusChanged, is re-enabled.
        view.setCallback(new FaceMeshOverlay.OverlayCallback() {
            @Override
            public void onFinished() {
                faceDetecting = false;
                editView.setEnabled(true);
            }
        });
    }

    /**
     * Only new projects set AppContext.needRefresh on the way out. topLoading is shown first so
     * onBackPressed ignores further presses while saving.
     */
    public final void exitEdit() {
        if (!fromHistory) {
            AppContext.needRefresh = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        AnalyticsHelper.logEventWithValue("照片调整_编辑页_返回", "2.9");
        // With any edit flag set, saveCover runs on a worker thread and finish is posted to the
        // main thread afterwards. If the activity is already finishing or destroyed by then,
        // nothing is posted. Without edits the screen closes at once without saving.
        if (projectAdjust != null && (projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated)) {
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    saveCover();
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            topLoading.setVisibility(View.INVISIBLE);
                            finish();
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Face detection is two-phase: checkFace reports whether any face exists, and only then does
     * detectFaces run with this same callback to get the face list. Every failure path ends in
     * showFaceRetry.
     */
    public FaceDetector.FaceCallback faceCallback = new FaceDetector.FaceCallback() {

        public void onStart() {

        }

        @Override
        public void onFacesDetected(List<FaceInfoBean> list, boolean useFacePP) {
            // Keeps at most ten faces whose box is wider and taller than 50 pixels. The count
            // check runs before each face, so after the tenth accepted face the loop stops. A
            // 40x80 face is skipped and does not count.
            List<FaceInfoBean> regionSatisfiedFaces = new ArrayList<>();
            int count = 0;
            for (FaceInfoBean faceInfoBean : list) {
                if (count > 9) {
                    break;
                }
                if (faceInfoBean.getRectF().width() > 50 && faceInfoBean.getRectF().height() > 50) {
                    regionSatisfiedFaces.add(faceInfoBean);
                    count++;
                }
            }
            // When no face passes the size filter, the outcome is the same as a failed detection.
            if (regionSatisfiedFaces.size() == 0) {
                showFaceRetry(AdjustEditActivity.this);
                return;
            }

            // A callback that arrives after the screen began finishing is dropped.
            if (!isDestroyed() && !isFinishing()) {
                runOnUiThread(new c0_2(AdjustEditActivity.this, regionSatisfiedFaces, 2));
            }
        }

        // A positive check starts the full detection on the current ImageEngine image. A negative
        // one goes straight to the retry path.
        @Override
        public void onFaceChecked(boolean isFace) {
            if (isFace) {
                FaceDetector.detectFaces(ImageEngine.getInstance().getImage(), AdjustEditActivity.this.faceCallback);
                return;
            }
            showFaceRetry(AdjustEditActivity.this);
        }

        @Override
        public void onFaceSelected(FaceInfoBean faceInfoBean) {

        }

        @Override
        public void onDetectFailed() {
            showFaceRetry(AdjustEditActivity.this);
        }
    };

    /**
     * Static so the callback and other helpers can reach it with only the activity. It does
     * nothing once the activity is finishing or destroyed, and otherwise runs AdjustEditTask2 with
     * 1 on the UI thread.
     */
    public static void showFaceRetry(AdjustEditActivity activity) {

        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new AdjustEditTask2(activity, 1));
    }

    public static float cropOffset, cropScale;

    /**
     * Static, so every instance shares these sizes. rotateCrop, getCroppedBitmap and onStartClick
     * use them to scale crop bitmaps to the crop area.
     */
    public static int cropAreaWidth;
    public static int cropAreaHeight;

    /**
     * Opens the optimise panel with the parameters onStartClick just chose. It pushes them into
     * the filters, feeds the edit view either the denoised temp bitmap or the original depending
     * on isDeNoise, and resets the structure texture. It also turns the compare toggle off.
     */
    public final void applyOptimise() {
        updateButtons(true);
        applyOptimiseParam(projectAdjust.optimiseParam);
        topLoading.setVisibility(View.INVISIBLE);
        editView.updateImages(projectAdjust.isDeNoise ? ImageProcessor.getInstance().temp : ImageProcessor.getInstance().getOriginal(),
                true,
                true);
        resetTexture();
        if (!getOptimiseDialog().isShow) {
            getOptimiseDialog().showPanel();
        }
        btnChangeContrast.setSelected(false);
    }

    /**
     * Contrast mode 1 always sets concatFilter's sub line to 0 and redraws. Mode 2 does so only
     * when some optimise, filter or angle edit exists. Any other mode, or a missing edit view,
     * leaves everything untouched.
     */
    public static void updateContrastMode(AdjustEditActivity activity) {
        if (activity.editView == null) {
            return;
        }

        if (activity.editView.getContrastMode() == 1) {
            if (activity.concatFilter != null) {
                activity.concatFilter.setSubLine(0.0f);
            }
            activity.editView.requestRender();
        } else if (activity.editView.getContrastMode() == 2) {
            ProjectAdjust projectAdjust = activity.projectAdjust;
            boolean hasFilter = projectAdjust != null && (projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated);
            if (hasFilter) {
                if (activity.concatFilter != null) {
                    activity.concatFilter.setSubLine(0.0f);
                }
                activity.editView.requestRender();
            }
        }

    }

    /**
     * Listener for the optimise panel. Each handler rewrites projectAdjust first and then pushes
     * the result into the filters and back into the panel through
     * getOptimiseDialog().syncFromParam().
     */
    public AdjustPanel.Callback2 optimiseCallback = new AdjustLoadingTask(this) {

        // This toggle drives isDeNoise. The edit view swaps between ImageProcessor's temp bitmap
        // and the original without the update flags that applyOptimise passes.
        @Override
        public void onOptimiseToggled(boolean checked) {
            projectAdjust.isDeNoise = checked;
            editView.updateImages(checked ? ImageProcessor.getInstance().temp : ImageProcessor.getInstance().getOriginal(), false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseDialog().syncFromParam();
        }

        // This toggle drives isOptimiseOpen and always clears isDeNoise. Turning it on loads the
        // face or non-face preset depending on isFace. Turning it off resets to a fresh
        // OptimiseParam.
        @Override
        public void onDenoiseToggled(boolean checked) {

            projectAdjust.isOptimiseOpen = checked;
            projectAdjust.isDeNoise = false;

            if (checked) {
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageProcessor.defaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageProcessor.alternateOptimiseParam();
                }
            } else {
                projectAdjust.optimiseParam = new OptimiseParam();
            }
            editView.updateImages(ImageProcessor.getInstance().getOriginal(), false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseDialog().syncFromParam();
        }

        // A slider change only re-applies the current parameters and redraws. Nothing is reset.
        @Override
        public void onValueChanged() {
            applyOptimiseParam(projectAdjust.optimiseParam);
        }

        // Applies the preset again from isOptimiseOpen and isFace, in the same way as the optimise
        // toggle, and also drops the denoised image in favour of the original.
        @Override
        public void onApply() {
            if (projectAdjust.isOptimiseOpen) {
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageProcessor.defaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageProcessor.alternateOptimiseParam();
                }
            } else {
                projectAdjust.optimiseParam = new OptimiseParam();
            }
            projectAdjust.isDeNoise = false;
            editView.updateImages(ImageProcessor.getInstance().getOriginal(), false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseDialog().syncFromParam();
        }

        // topLoading is raised and shown first so other controls stay covered during the choice
        // below.
        @Override
        public void onClose() {
            topLoading.bringToFront();
            topLoading.setVisibility(View.VISIBLE);
            // When denoise and optimise are both off and the panel reports no change, the optimise
            // edit is dropped and the views refresh without background work.
            if (!projectAdjust.isDeNoise
                    && !projectAdjust.isOptimiseOpen
                    && optimiseDialog.isUnchanged()) {
                projectAdjust.isOptimised = false;
                getOptimiseDialog().hidePanel();
                refreshModeViews(AdjustEditActivity.this);
                topLoading.setVisibility(View.INVISIBLE);
                return;
            }
            // Otherwise the edit is kept and the remaining work runs off the main thread, with
            // topLoading left visible on this path.
            projectAdjust.isOptimised = true;
            n_2 callback = new n_2(this, 3);
            ThreadUtil.runInBackground(new c0_2(AdjustEditActivity.this, callback, 3));
        }
    };

    /**
     * Builds the panel lazily but re-syncs it on every call. The default parameters follow
     * isOptimiseOpen and isFace, and param, optimise and denoise are copied from projectAdjust, so
     * callers always get a panel matching the current state.
     */
    public final AdjustPanel getOptimiseDialog() {
        if (optimiseDialog == null) {
            optimiseDialog = new AdjustPanel(this, rlMain, optimiseCallback);
        }
        if (projectAdjust.isOptimiseOpen) {
            if (projectAdjust.isFace) {
                optimiseDialog.defaultParam = ImageProcessor.defaultOptimiseParam();
            } else {
                optimiseDialog.defaultParam = ImageProcessor.alternateOptimiseParam();
            }
        } else {
            optimiseDialog.defaultParam = new OptimiseParam();
        }
        optimiseDialog.param = projectAdjust.optimiseParam;
        optimiseDialog.optimise = projectAdjust.isOptimiseOpen;
        optimiseDialog.denoise = projectAdjust.isDeNoise;
        return optimiseDialog;
    }

    /**
     * Maps each OptimiseParam value onto its filter and then asks for one redraw. The clarity blur
     * size stays 0.2 and the white balance index stays 1 whatever the parameters are.
     */
    public final void applyOptimiseParam(OptimiseParam optimiseParam) {
        structureFilter.setProgress(optimiseParam.structureValue);
        sharpenFilter.setProgress(optimiseParam.sharpenValue);
        contrastFilter.setProgress(optimiseParam.contrastValue);
        ambianceFilter.setProgress(optimiseParam.ambianceValue);
        clarityFilter.setProgress(optimiseParam.clarityValue);
        clarityFilter.setBlurSize(0.2f);
        exposureFilter.setProgress(optimiseParam.exposureValue);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(optimiseParam.temperatureValue);
        vibranceFilter.setProgress(optimiseParam.vibranceValue);
        saturationFilter.setProgress(optimiseParam.saturationValue);
        editView.requestRender();
    }

    /**
     * 初始化界面排版
     */
    public final void updateModeViews() {
        // Lays out the controls for the current tab when its start button is pressed. An applied
        // angle edit hides the crop entry in tabs 0 and 1.
        if (mode == 0) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
            // In the filter tab, preview and save appear only once a lookup bitmap is loaded. The
            // compare toggle is shown regardless.
            if (intellBitmap == null) {
                btnPreview.setVisibility(View.GONE);
                rlSave.setVisibility(View.INVISIBLE);
            } else {
                btnPreview.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.VISIBLE);
            }
            btnChangeContrast.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            // The angle tab swaps the GL edit view for the crop editing area and its corner
            // handles.
            cropEditArea.setVisibility(View.VISIBLE);
            rlCropCorner.setVisibility(View.VISIBLE);
            editView.setVisibility(View.INVISIBLE);
            rlSave.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
            ivCrop.setVisibility(View.GONE);
            btnChangeContrast.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called after a panel closes. With any edit applied, contrast mode 0 is moved to 1 and save
     * plus preview appear. With none, they are hidden.
     */
    public static void refreshModeViews(AdjustEditActivity activity) {

        activity.updateHints();

        ProjectAdjust projectAdjust = activity.projectAdjust;
        if (projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated) {
            if (activity.editView.getContrastMode() == 0) {
                activity.editView.setContrastMode(1);
            }
            activity.rlSave.setVisibility(View.VISIBLE);
            activity.btnPreview.setVisibility(View.VISIBLE);
        } else {
            activity.rlSave.setVisibility(View.INVISIBLE);
            activity.btnPreview.setVisibility(View.GONE);
        }
        // In tabs 0 and 1, contrast mode drops back to 0 when neither an optimise nor a filter
        // edit is left.
        if (activity.mode == 0) {
            if (!projectAdjust.isOptimised && !projectAdjust.isFiltered) {
                activity.btnChangeContrast.setVisibility(View.INVISIBLE);
                activity.editView.applyMode(0);
            }
        } else if (activity.mode == 1) {
            if (!projectAdjust.isOptimised && !projectAdjust.isFiltered) {
                activity.btnChangeContrast.setVisibility(View.INVISIBLE);
                activity.editView.applyMode(0);
            }
        } else if (activity.mode == 2) {
            // Leaving the angle tab brings the GL view back and hides the crop area. The crop
            // entry is offered only when no angle edit exists, and compare mode is entered when
            // filter or optimise edits exist.
            activity.editView.setVisibility(View.VISIBLE);
            activity.cropEditArea.setVisibility(View.INVISIBLE);
            activity.rlCropCorner.setVisibility(View.INVISIBLE);
            if (projectAdjust.isRotated) {
                activity.ivCrop.setVisibility(View.GONE);
            } else {
                activity.ivCrop.setVisibility(View.VISIBLE);
            }
            if (projectAdjust.isFiltered || projectAdjust.isOptimised) {
                activity.btnChangeContrast.setVisibility(View.VISIBLE);
                if (activity.editView.getContrastMode() == 0) {
                    activity.editView.enterCompareMode();
                }
            } else {
                activity.editView.applyMode(0);
            }
        }

    }

    /**
     * Lazily created, so the same dialog is shown by saveImage and dismissed in onResume.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }

    /**
     * Rapid repeat taps are ignored. When a filter is applied, its name is logged with the save
     * event. The dialog shown here is dismissed by onResume on a later return.
     */
    public final void saveImage() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (intellBitmap != null && intellFilter != null) {
            AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_滤镜_" + intellFilter.name, "2.9");
        }
        getLoadingDialog().show();
        ThreadUtil.runInBackground(new AdjustTask(this, 1));
    }

    /**
     * Runs on a worker thread from exitEdit. It builds the final bitmap, stores it as
     * ImageProcessor's mask, and then saves the cover and the project images unless the project is
     * a model or has no edits.
     */
    public final void saveCover() {
        Bitmap coverBitmap;

        Bitmap bitmap;

        // An expanded angle panel means the crop views hold the current geometry. With denoise on,
        // the uncorrected data view is cropped, denoised and optimised, and both intermediates are
        // recycled. Otherwise the already processed crop view is captured.
        if (scaleCorrectDialog != null && scaleCorrectDialog.expanded) {
            if (projectAdjust.isDeNoise) {
                Bitmap original = getCroppedBitmap(0);
                Bitmap denoise = ImageFilters.denoise(original, false);
                if (denoise != null && projectAdjust.optimiseParam != null && projectAdjust.intellFilterParam != null) {
                    bitmap = ImageProcessor.applyOptimise(denoise, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                } else {
                    bitmap = null;
                }
                recycleBitmap(original);
                recycleBitmap(denoise);
            } else {
                bitmap = getCroppedBitmap(1);
            }
        } else {
            // Without the angle panel, the optimise and filter parameters are applied to the
            // denoised temp or the original. Missing input or parameters leave bitmap null, so no
            // mask or cover is written.
            Bitmap temp = projectAdjust.isDeNoise ? ImageProcessor.getInstance().temp : ImageProcessor.getInstance().getOriginal();
            if (temp != null && projectAdjust.optimiseParam != null && projectAdjust.intellFilterParam != null) {
                bitmap = ImageProcessor.applyOptimise(temp, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
            } else {
                bitmap = null;
            }
        }

        if (bitmap != null) {
            ImageProcessor.getInstance().setMask(bitmap);
        }

        // Model projects stop here after updating the mask. They never get a cover or stored
        // images.
        if (project.isModel) {
            return;
        }

        // An expanded angle panel counts as a change even when no edit flag is set.
        boolean hasChanges = projectAdjust != null
                && (projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated || (scaleCorrectDialog != null && scaleCorrectDialog.expanded));
        if (!hasChanges) {
            return;
        }

        if (bitmap != null) {
            //保存封面图
            int w = 300;
            // The cover is 300 pixels wide with the source aspect kept. Example: 4000x3000 gives h
            // = 3000*300/4000 = 225.
            int h = (int) ((float) (bitmap.getHeight() * w) / bitmap.getWidth());
            coverBitmap = BitmapUtil.resizeBitmap(bitmap, w, h);
            if (coverBitmap != null) {
                String path;
                // Only the exact string "jpeg" yields a .jpg file. Every other mime type gets .png
                // under the project's folder.
                if ("jpeg".equals(project.saveMimeType)) {
                    path = MediaUtil.projectsDir + File.separator + project.id + File.separator + "adjust_cover.jpg";
                } else {
                    path = MediaUtil.projectsDir + File.separator + project.id + File.separator + "adjust_cover.png";
                }
                // coverPath changes only when the write succeeds, so a failed write keeps the
                // previous cover.
                if (BitmapUtil.saveBitmap(coverBitmap, path, project.saveMimeType)) {
                    project.coverPath = path;
                }
            }
            recycleBitmap(coverBitmap);
        }
        // The tab is recorded so onCreate can reopen a history project on the same tab.
        projectAdjust.curMode = mode;

        if (project != null && !project.isModel) {
            DataManager.getInstance().saveAdjustImages(project,
                    ImageProcessor.getInstance().getOriginal(),
                    ImageProcessor.getInstance().temp,
                    ImageProcessor.getInstance().getPreview(),
                    ImageProcessor.getInstance().mask);
            DataManager.getInstance().queueProjectSave(project);
        }
    }

    /**
     * mode 0 captures the uncorrected data view and any other value captures the displayed crop
     * view; this parameter shadows the mode field. The crop rect, rotation and matrix values are
     * recorded into scaleCorrectParam along the way, so onCancel can restore them for history
     * projects.
     */
    public final Bitmap getCroppedBitmap(int mode) {
        // The crop window's rect is kept in cropWindowRect too, which onResume reapplies when
        // returning to the angle tab.
        RectF croppedRect = cropWindowRect = imgCropRect.getCroppedRect();
        projectAdjust.scaleCorrectParam.cropRect = croppedRect;
        Bitmap srcBitMap;

        if (mode == 0) {
            srcBitMap = BitmapUtil.captureView(imgCropData);
        } else {
            srcBitMap = BitmapUtil.captureView(imgCrop);
        }

        // The capture is rotated by the view's rotation, because setRotation only turns the view
        // and not its pixels.
        float degrees = imgCrop.getRotation();
        projectAdjust.scaleCorrectParam.rotation = degrees;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        scaleMatrix.getValues(projectAdjust.scaleCorrectParam.matrixValues);
        Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitMap, 0, 0, srcBitMap.getWidth(), srcBitMap.getHeight(), matrix, false);
        Bitmap temp;

        // At 90 or 270 degrees the rotated capture is rescaled to the crop area first, since the
        // crop rect is measured on the rotated board shown there.
        if (degrees % 180 != 0) {
            Bitmap tt = BitmapUtil.scaleToScreen(rotatedBitmap, cropAreaWidth, cropAreaHeight);
            // A rect that starts left of or above the origin, or is wider or taller than the
            // bitmap, falls back to copying the whole bitmap. Example: with an 800x600 bitmap,
            // (10,10)-(790,590) crops 780x580, while a rect 810 wide returns a full copy.
            if (croppedRect.left < 0 || croppedRect.top < 0 || croppedRect.right - croppedRect.left > tt.getWidth() || croppedRect.bottom - croppedRect.top > tt.getHeight()) {
                temp = tt.copy(tt.getConfig(), false);
            } else {
                temp = Bitmap.createBitmap(
                        tt,
                        (int) croppedRect.left,
                        (int) croppedRect.top,
                        (int) (croppedRect.right - croppedRect.left),
                        (int) (croppedRect.bottom - croppedRect.top));
            }
            recycleBitmap(tt);
        } else {
            if (croppedRect.left < 0 || croppedRect.top < 0 || croppedRect.right - croppedRect.left > rotatedBitmap.getWidth() || croppedRect.bottom - croppedRect.top > rotatedBitmap.getHeight()) {
                temp = rotatedBitmap.copy(rotatedBitmap.getConfig(), false);
            } else {
                temp = Bitmap.createBitmap(
                        rotatedBitmap,
                        (int) croppedRect.left,
                        (int) croppedRect.top,
                        (int) (croppedRect.right - croppedRect.left),
                        (int) (croppedRect.bottom - croppedRect.top));
            }
        }
        // The capture and the rotated copy are recycled. Only the cropped result returned to the
        // caller stays alive.
        recycleBitmap(srcBitMap);
        recycleBitmap(rotatedBitmap);
        return temp;
    }

    public static interface OnFinishListener {
        public void onDone();
    }

    /**
     * Built on first entry to the angle tab by getScaleCorrectDialog. saveCover reads its expanded
     * flag.
     */
    public CorrectScalePanel scaleCorrectDialog;

    /**
     * Marks exactly one tab row selected and shows its icon and marker. The divider lines change
     * with the tab: tab 0 shows only lineAngle, tab 1 neither line, tab 2 only lineFilter.
     */
    public final void updateModeV(int mode) {
        this.mode = mode;
        rlOptimiseMode.setSelected(mode == 0);
        rlFilterMode.setSelected(this.mode == 1);
        rlAngleMode.setSelected(this.mode == 2);
        if (this.mode == 0) {
            ivOptimiseSelect.setVisibility(View.VISIBLE);
            ivIconOptimise.setVisibility(View.VISIBLE);
            ivFilterSelect.setVisibility(View.INVISIBLE);
            ivIconFilter.setVisibility(View.GONE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.VISIBLE);
        } else if (this.mode == 1) {
            ivOptimiseSelect.setVisibility(View.INVISIBLE);
            ivIconOptimise.setVisibility(View.GONE);
            ivFilterSelect.setVisibility(View.VISIBLE);
            ivIconFilter.setVisibility(View.VISIBLE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.INVISIBLE);
        } else if (this.mode == 2) {
            ivOptimiseSelect.setVisibility(View.INVISIBLE);
            ivIconOptimise.setVisibility(View.GONE);
            ivFilterSelect.setVisibility(View.INVISIBLE);
            ivIconFilter.setVisibility(View.GONE);
            ivIconAngle.setVisibility(View.VISIBLE);
            ivAngleSelect.setVisibility(View.VISIBLE);
            lineFilter.setVisibility(View.VISIBLE);
            lineAngle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Crop window rect on the board bitmap, restored by onResume and onCancel. cropRect and
     * cropMatrix below instead carry the separate crop editor's result.
     */
    public RectF cropWindowRect;
    public RectF cropRect;
    public float[] cropMatrix = new float[9];

    /**
     * Screen-sized bitmaps for the angle tab: the displayed image, the uncorrected data view, and
     * a blank board of the same size that the crop window works on. onDestroy recycles all three.
     */
    public Bitmap cropBitmap;
    public Bitmap cropDataBitmap;
    public Bitmap cropBoardBitmap;

    /**
     * Built once, on first entry to the angle tab, after onStartClick has created cropBitmap and
     * cropBoardBitmap. Pivot, angle and degrees are captured here and reused by every later
     * rotation in its listener.
     */
    public final CorrectScalePanel getScaleCorrectDialog() {
        if (scaleCorrectDialog == null) {
            float pivotX = cropBitmap.getWidth() * 1.0f / 2;
            float pivotY = cropBitmap.getHeight() * 1.0f / 2;
            // angle is the diagonal's angle to the long side, atan(short/long). Example: a
            // 1000x500 bitmap gives atan(0.5) = 26.57 degrees.
            float angle = (float) Math.atan(Math.min(cropBitmap.getHeight() * 1.0f / cropBitmap.getWidth(), cropBitmap.getWidth() * 1.0f / cropBitmap.getHeight()));//长短比例
            float degrees = (float) Math.toDegrees(angle);
            int correctAngle;
            Bitmap original = ImageProcessor.getInstance().getOriginal();
            int originalScaledWidth = original.getWidth();
            int originalScaledHeight = original.getHeight();
            // The original is shrunk so its long side is 512 before slant detection. Example:
            // 4000x3000 scales by 512/4000 = 0.128 to 512x384. The copy is recycled right after.
            float sixteenth = 512.0f / Math.max(originalScaledWidth, originalScaledHeight);
            originalScaledWidth = (int) (originalScaledWidth * sixteenth);
            originalScaledHeight = (int) (originalScaledHeight * sixteenth);
            Bitmap compressed = Bitmap.createScaledBitmap(original, originalScaledWidth, originalScaledHeight, false);
            correctAngle = (int) RotationDetector.detectSlant(compressed);
            recycleBitmap(compressed);

            // A detected slant is applied only to new projects, animating from 0 to the detected
            // angle over 600 ms. History projects keep their stored geometry, which onCancel
            // restores.
            if (0 != correctAngle && !fromHistory) {
                projectAdjust.scaleCorrectParam.degree = correctAngle;
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_角度矫正-生效", "2.9");
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, correctAngle);
                valueAnimator.setDuration(600);
                valueAnimator.start();
                valueAnimator.addUpdateListener(new AdjustRotateListener(this, degrees, angle, pivotX, pivotY));
                cropEdited = true;
            } else {
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_角度矫正_不生效", "2.9");
            }
            scaleCorrectDialog = new CorrectScalePanel(this, rlMain, new CorrectScalePanel.ScaleListener() {
                @Override
                public void onCancel() {
                    if (!fromHistory) {
                        return;
                    }
                    if (projectAdjust.scaleCorrectParam.cropRect == null) {
                        return;
                    }
                    // 历史项目的角度矫正值不为空
                    boolean noChange = true;
                    // An all-zero matrixValues array means no matrix was stored, so the current
                    // scaleMatrix is kept.
                    for (int i = 0; i < 9; i++) {
                        if (projectAdjust.scaleCorrectParam.matrixValues[i] != 0f) {
                            noChange = false;
                            break;
                        }
                    }
                    // 矩阵有数值，表明值有改动
                    if (!noChange) {
                        scaleMatrix.setValues(projectAdjust.scaleCorrectParam.matrixValues);
                    }
                    flipHorizontal = projectAdjust.scaleCorrectParam.flipHorizontal;
                    flipVertical = projectAdjust.scaleCorrectParam.flipVertical;
                    // Only a non-identity matrix is pushed to the crop views, and a non-zero
                    // stored rotation turns the board and views back to it.
                    if (!scaleMatrix.isIdentity()) {
                        setCropMatrix(AdjustEditActivity.this, scaleMatrix);
                    }
                    scaleCorrectDialog.setDegree((int) projectAdjust.scaleCorrectParam.degree);
                    if (projectAdjust.scaleCorrectParam.rotation != 0.0f) {
                        rotateCrop(AdjustEditActivity.this, (int) projectAdjust.scaleCorrectParam.rotation);
                        scaleCorrectDialog.degree = (int) projectAdjust.scaleCorrectParam.rotation;
                    }

                    // The stored crop rect is set without letting the crop view recompute its
                    // window.
                    cropWindowRect = projectAdjust.scaleCorrectParam.cropRect;
                    imgCropRect.setNeedRefreshCropWindow(false);
                    imgCropRect.setCroppedRect(cropWindowRect);
                    // A window exactly the size of the board means no crop, so isRotated is left
                    // alone. Any smaller window marks the angle edit as applied.
                    if (cropWindowRect.width() == cropBoardBitmap.getWidth() && cropWindowRect.height() == cropBoardBitmap.getHeight()) {
                        return;
                    }
                    // 有裁剪
                    projectAdjust.isRotated = true;
                }

                // Restores every angle-tab setting to neutral: identity matrix, rotation 0, scale
                // 1, both flips -1 and a full-board crop window. It also clears the crop flags,
                // including cropParam.hasMatrix.
                @Override
                public void reset() {
                    scaleMatrix.reset();
                    flipHorizontal = flipVertical = -1;
                    imgCrop.setImageMatrix(scaleMatrix);
                    imgCrop.setRotation(0f);
                    imgCropData.setImageMatrix(scaleMatrix);
                    imgCropData.setRotation(0f);
                    scaleCorrectDialog.setDegree(0);
                    scaleCorrectDialog.degree = 0;
                    projectAdjust.scaleCorrectParam.degree = 0;
                    projectAdjust.scaleCorrectParam.flipHorizontal = projectAdjust.scaleCorrectParam.flipVertical = -1;
                    imgCrop.setScaleX(1);
                    imgCrop.setScaleY(1);
                    imgCropData.setScaleX(1);
                    imgCropData.setScaleY(1);
                    imgCropRect.setNeedRefreshCropWindow(true);
                    imgCropRect.setImageBitmap(cropBoardBitmap);
                    imgCropRect.setCroppedRect(new RectF(0, 0, cropBoardBitmap.getWidth(), cropBoardBitmap.getHeight()));
                    cropEdited = false;
                    hasCrop = false;
                    projectAdjust.cropParam.hasMatrix = false;
                }

                // The matrix is rebuilt from scratch each time: flips first, then scale, then
                // rotation, all about the bitmap centre.
                @Override
                public void onDegreeChanged(int degree) {
                    scaleMatrix.reset();
                    projectAdjust.scaleCorrectParam.degree = degree;
                    // Each active flip negates the angle so the turn looks the same on the
                    // mirrored image. With both flips on, the two negations cancel.
                    if (flipVertical > 0) {
                        scaleMatrix.postScale(1f, -1f, pivotX, pivotY);
                        degree *= -1;
                    }
                    if (flipHorizontal > 0) {
                        scaleMatrix.postScale(-1f, 1f, pivotX, pivotY);
                        degree *= -1;
                    }
                    // Zooms so the turned image still covers the frame: scale = sin(|degree| +
                    // diag) / sin(diag). Example: for 1000x500 (diag 26.57 degrees, sine 0.447),
                    // degree 10 gives sin(36.57) = 0.596 and scale 1.33, while degree 0 gives 1.
                    float scale = (float) (Math.sin(Math.toRadians(Math.abs(degree) + degrees)) / Math.sin(angle));
                    scaleMatrix.postScale(scale, scale, pivotX, pivotY);
                    scaleMatrix.postRotate(degree, pivotX, pivotY);
                    setCropMatrix(AdjustEditActivity.this, scaleMatrix);
                }

                @Override
                public void onFlipHorizontal() {
                    imgCropRect.setGuidelines(2);
                }

                @Override
                public void onConfirm() {
                    imgCropRect.setGuidelines(0);
                }

                @Override
                public void onClose() {
                    scaleCorrectDialog.hide();
                    topLoading.setVisibility(View.VISIBLE);
                    editView.clearProcessed();
                    // The corrected crop replaces the original before the background task runs.
                    // Touches stay blocked until the AdjustEditRunnable the task posts clears touchBlocked.
                    ImageProcessor.getInstance().setOriginal(getCroppedBitmap(0));
                    n_2 callback = new n_2(AdjustEditActivity.this, 2);
                    topLoading.setVisibility(View.VISIBLE);
                    touchBlocked = true;
                    ThreadUtil.runInBackground(new UiDispatchTask(AdjustEditActivity.this, callback, 4));
                }

                @Override
                public void onVerticalScaleChanged(int type) {
                    rotateCrop(AdjustEditActivity.this, type);
                }

                // When the views are turned 90 or 270 degrees the screen axes swap, so a vertical
                // flip on screen needs a horizontal flip of the image matrix and the matching flip
                // flag. Type 0 flips vertically on screen and type 1 horizontally.
                @Override
                public void onHorizontalScaleChanged(int type) {
                    float imgCropRotation = imgCrop.getRotation();
                    if (type == 0) {
                        if (imgCropRotation % 180 == 0) {
                            scaleMatrix.postScale(1f, -1f, pivotX, pivotY);
                            flipVertical *= -1;
                        } else {
                            scaleMatrix.postScale(-1f, 1f, pivotX, pivotY);
                            flipHorizontal *= -1;
                        }
                    } else if (type == 1) {
                        if (imgCropRotation % 180 == 0) {
                            scaleMatrix.postScale(-1f, 1f, pivotX, pivotY);
                            flipHorizontal *= -1;
                        } else {
                            scaleMatrix.postScale(1f, -1f, pivotX, pivotY);
                            flipVertical *= -1;
                        }
                    }
                    setCropMatrix(AdjustEditActivity.this, scaleMatrix);
                    projectAdjust.scaleCorrectParam.flipVertical = flipVertical;
                    projectAdjust.scaleCorrectParam.flipHorizontal = flipHorizontal;
                    cropEdited = true;
                }
            }, correctAngle);
        }

        return scaleCorrectDialog;
    }

    /**
     * Image matrix shared by the crop view and the data view so both stay aligned.
     */
    public Matrix scaleMatrix = new Matrix();
    /**
     * Each flip is 1 when active and -1 when not, and flipping multiplies by -1. reset puts both
     * back to -1.
     */
    public int flipHorizontal = -1;
    public int flipVertical = -1;

    /**
     * angle is an absolute rotation, not an increment. The board is re-rotated from
     * cropBoardBitmap and scaled to the crop area, and the crop window is allowed to refresh for
     * the new shape.
     */
    public static void rotateCrop(AdjustEditActivity activity, int angle) {
        activity.imgCropRect.setNeedRefreshCropWindow(true);
        activity.cropEdited = true;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap = Bitmap.createBitmap(activity.cropBoardBitmap, 0, 0, activity.cropBoardBitmap.getWidth(), activity.cropBoardBitmap.getHeight(), matrix, false);
        Bitmap bm = BitmapUtil.scaleToScreen(bitmap, cropAreaWidth, cropAreaHeight);
        activity.imgCropRect.setImageBitmap(bm);
        activity.recycleBitmap(bitmap);
        activity.imgCropRect.requestLayout();
        activity.imgCrop.setRotation(angle);
        activity.imgCropData.setRotation(angle);
        // At 90 or 270 degrees the views shrink to fit the swapped sides. Example: a 1000x1200
        // area with a 1000x750 view gives min(1000/750, 1200/1000) = 1.2. At 0 or 180 the scale
        // goes back to 1.
        float resizeScale = Math.min(cropAreaWidth * 1.0f / activity.imgCrop.getHeight(), cropAreaHeight * 1.0f / activity.imgCrop.getWidth());
        if (angle % 180 != 0) {
            activity.imgCrop.setScaleX(resizeScale);
            activity.imgCrop.setScaleY(resizeScale);
            activity.imgCropData.setScaleX(resizeScale);
            activity.imgCropData.setScaleY(resizeScale);
        } else {
            activity.imgCrop.setScaleX(1f);
            activity.imgCrop.setScaleY(1f);
            activity.imgCropData.setScaleX(1f);
            activity.imgCropData.setScaleY(1f);
        }
    }

    /**
     * Skips null and already recycled bitmaps, so callers may pass fields that were never set.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Both image views get the same matrix so the data view keeps matching what the user sees. Any
     * call counts as an edit.
     */
    public static void setCropMatrix(AdjustEditActivity activity, Matrix matrix) {
        activity.imgCrop.setImageMatrix(matrix);
        activity.imgCropData.setImageMatrix(matrix);
        activity.imgCrop.invalidate();
        activity.imgCropData.invalidate();
        activity.cropEdited = true;
    }

    public AdjustTouchPointView cropOverlayView;

    /**
     * Request 102 passes a successful result on to this screen's caller and closes. Request 104 is
     * the crop editor started from onViewClick.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            // The crop editor's rect, matrix and transform are kept both on the screen and in
            // cropParam, so a reopened editor and a history project get them back.
            hasCrop = true;
            cropChanged = true;

            cropRect = data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            cropFloatRect = (GeometryUtil.FloatRect) data.getSerializableExtra("cropRect");

            projectAdjust.cropParam.hasMatrix = true;
            projectAdjust.cropParam.cropRect = cropRect;
            projectAdjust.cropParam.matrixValues = cropMatrix;
            projectAdjust.cropParam.transform = cropFloatRect;

            croppedImagePath = data.getStringExtra("imagePath");
            topLoading.setVisibility(View.VISIBLE);

            editView.clearProcessed();
            // The cropped file replaces the original only when it decodes. Touches stay blocked
            // until the ContrastChangedEvent subscriber clears touchBlocked.
            Bitmap mm = BitmapUtil.decodeFileUpright(croppedImagePath);
            if (mm != null) {
                ImageProcessor.getInstance().setOriginal(mm);
                // 其他按钮菜单不能点击
                topLoading.setVisibility(View.VISIBLE);
                touchBlocked = true;
                ThreadUtil.runInBackground(new UiDispatchTask(this, null, 4));
            } else {
                // A file that fails to decode drops the loading cover and leaves the current image
                // in place.
                topLoading.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Checked in this order: an open model dialog closes first, and any press is ignored while
     * topLoading is visible.
     */
    @Override
    public final void onBackPressed() {
        // The flag is read and cleared before any early return, so a top-bar press swallowed by
        // those checks cannot make a later system back exit at once.
        boolean topBarBack = backClicked;
        backClicked = false;
        if (queryModelDialogView != null && queryModelDialogView.isShown) {
            queryModelDialogView.hide();
            return;
        }
        if (topLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (topBarBack) {
            exitEdit();
        } else {
            // A system back exits only within 2000 ms of the previous press. Example: presses at 0
            // and 1500 ms exit, but presses at 0 and 2500 ms only show the toast twice.
            long l = System.currentTimeMillis();
            if (l - lastBackTime <= 2000) {
                lastBackTime = l;
                exitEdit();
            } else {
                lastBackTime = l;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * cropEdited marks any change in the angle tab, hasCrop means a crop from the crop editor
     * exists, and cropChanged is set alongside it.
     */
    public boolean cropEdited;
    public boolean hasCrop;
    public boolean cropChanged;

    /**
     * Touch is blocked from the start and the GL chain is built before loading starts, so the
     * chain exists before ImageProcessor's load listener is notified.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_adjust);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        touchBlocked = true;
        AnalyticsHelper.logEventWithValue("照片调整_编辑页_进入", "2.9");
        Intent intent = getIntent();

        // Only the exact extra "HISTORY" opens an existing project. Anything else, including a
        // missing extra, starts a new one.
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));

        photoPath = intent.getStringExtra("photoPath");

        if (fromHistory) {
            AnalyticsHelper.logEventWithValue("照片调整_编辑页_进入_历史页", "2.9");
        } else {
            AnalyticsHelper.logEventWithValue("照片调整_编辑页_进入_导入页", "2.9");
        }

        if (fromHistory) {
            // 从历史结果打开界面
            long projectId = intent.getLongExtra("curProjectId", -1);
            // A missing or unknown curProjectId finishes the screen, and the projectMissing check
            // below returns before any view wiring.
            project = DataManager.getInstance().findProjectById(projectId);
            if (project == null) {
                finish();
                projectMissing = true;
            } else {
                projectAdjust = project.projectAdjust;
                // History projects prefer the stored full-size original path over curOrigin.
                if (projectAdjust.curOriginalSize != null) {
                    photoPath = projectAdjust.curOriginalSize;
                } else {
                    photoPath = project.curOrigin;
                }

                // A stored crop matrix is restored so the crop editor reopens with it.
                if (projectAdjust.cropParam.hasMatrix) {
                    hasCrop = true;
                    cropRect = projectAdjust.cropParam.cropRect;
                    cropFloatRect = projectAdjust.cropParam.transform;
                    cropMatrix = projectAdjust.cropParam.matrixValues;
                    cropChanged = true;
                }
                mode = projectAdjust.curMode;
                ImageProcessor.getInstance().setResult(null);
            }
        } else {
            Log.d("msg2", "" + photoPath);
            fromHistory = false;

            // New projects take their id from the low 64 bits of a random UUID. The mime type
            // falls back to png, and the resolution extra has a default when absent.
            project = new Project(Project.TYPE_ADJUST);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            project.curShow = intent.getIntExtra("mode", 0);
            String saveMimeType = intent.getStringExtra("saveMimeType");
            if (saveMimeType == null) {
                saveMimeType = "png";
            }
            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.faceCount = intent.getIntExtra("faceCount", 0);
            project.resolution = intent.getLongExtra("resolution", 2073600);
            projectAdjust = project.projectAdjust;
            ImageProcessor.getInstance().setResult(null);
        }

        if (projectMissing) {
            finish();
            return;
        }

        ivQueryModel.setOnClickListener(new ClickHandler(this, 0));
        editView.setCallback(new AdjustContrastListener(this));
        btnPreview.setOnClickListener(new ViewClickDispatcher(this, 0));

        // 建模预览状态关闭角度功能
        if (project.isModel || !ScreenUtils.angleEnabled) {
            // Model projects, and builds with the angle feature off, hide the angle tab and its
            // divider.
            rlAngleMode.setVisibility(View.GONE);
            cutLine.setVisibility(View.GONE);
        }

        topLoading.setOnClickListener(ToolClickListener.adjustEdit);

        if (BaseApplication.debugMode && ScreenUtils.showLog) {
            logView.setVisibility(View.VISIBLE);
        }

        // The filter order is the render order: the optimise filters first, then customFilter with
        // the lookup image, and concatFilter last.
        if (filterGroup == null) {
            filterGroup = new GPUImageFilterGroup();
            filterGroup.addFilter(structureFilter);
            filterGroup.addFilter(sharpenFilter);
            filterGroup.addFilter(contrastFilter);
            filterGroup.addFilter(ambianceFilter);
            clarityFilter.setBlurSize(0.2f);
            filterGroup.addFilter(clarityFilter);
            filterGroup.addFilter(exposureFilter);
            filterGroup.addFilter(whiteBalanceFilter);
            filterGroup.addFilter(vibranceFilter);
            filterGroup.addFilter(saturationFilter);
            filterGroup.addFilter(customFilter);
            filterGroup.addFilter(concatFilter);
        }
        ImageProcessor imageProcessor = ImageProcessor.getInstance();
        LoadCallback loadListener = new com.applovin.exoplayer2.a.x_2(this, 0);
        imageProcessor.project = project;
        imageProcessor.loadListener = loadListener;
        // The listener is set before prepare, and the same listener is passed to ProjectInfoTask,
        // which loads the project on a worker thread.
        imageProcessor.prepare();
        ThreadUtil.runInBackground(new ProjectInfoTask(imageProcessor, fromHistory, project, loadListener));
    }

    /**
     * Passed to the crop editor as extras together with photoPath.
     */
    public int imageWidth;
    public int imageHeight;

    @OnClick({R.id.tv_start, R.id.iv_edit_crop, R.id.rl_optimise_mode, R.id.rl_filter_mode, R.id.rl_angle_mode, R.id.iv_pro, R.id.iv_back, R.id.iv_change_contrast, R.id.iv_save,})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Tapping the tab that is already selected does nothing. A different tab only switches
            // the selection; the tab opens when the start button is pressed.
            case R.id.rl_optimise_mode:
                if (rlOptimiseMode.isSelected()) {
                    break;
                }
                updateModeV(0);
                break;
            case R.id.rl_filter_mode:
                if (rlFilterMode.isSelected()) {
                    break;
                }
                updateModeV(1);
                break;
            case R.id.rl_angle_mode:
                if (rlAngleMode.isSelected()) {
                    break;
                }
                updateModeV(2);
                break;
            case R.id.iv_pro:
                AnalyticsHelper.logEventWithValue("内购按钮_B版_点击", "2.4");
                NavUtil.startTargetActivity(this, "AdjustEditActivity");
                break;
            case R.id.iv_back:
                backClicked = true;
                onBackPressed();
                break;
            // Cycles the contrast mode: 1 goes to 2, 2 back to 1, and 0 to 1. Only entering mode 2
            // selects the button.
            case R.id.iv_change_contrast:
                if (editView.getContrastMode() == 1) {
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    // The guide shows on the first switch to mode 2 ever, since the stored counter
                    // goes from 0 to 1 and is never reset here.
                    int change = MmkvPrefs.getInt2("times_whole_contrast", 0);
                    if (change == 0) {
                        editWholeContrastGuideView.bringToFront();
                        editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        MmkvPrefs.putInt2("times_whole_contrast", ++change);
                    }
                } else if (editView.getContrastMode() == 2) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                } else if (editView.getContrastMode() == 0) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }
                break;
            case R.id.iv_save:
                GuideHighlighter.showHighlight(this, new AdjustTask(this, 0), btnSave);
                break;
            case R.id.tv_start:
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                onStartClick();
                if (mode == 0) {
                    AnalyticsHelper.logEventWithValue("照片调整_编辑页_智能优化", "2.9");
                } else if (mode == 1) {
                    AnalyticsHelper.logEventWithValue("照片调整_编辑页_滤镜", "2.9");
                } else if (mode == 2) {
                    AnalyticsHelper.logEventWithValue("照片调整_编辑页_角度矫正", "2.9");
                }
                break;
            // Any open optimise panel is hidden before launching the crop editor with request 104.
            // The previous rect and matrix go along only when a crop already exists.
            case R.id.iv_edit_crop:
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_裁剪页", "2.9");
                if (getOptimiseDialog().isShow) {
                    getOptimiseDialog().hidePanel();
                    topLoading.setVisibility(View.INVISIBLE);
                }
                Intent intent = new Intent(AdjustEditActivity.this, CropEditActivity.class);
                intent.putExtra("mode", 6);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (hasCrop) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            default:
                break;
        }
    }

    public GeometryUtil.FloatRect cropFloatRect;

    /**
     * Opens the selected tab's tool. Each branch sets its edit flag before the layout update so
     * updateModeViews and the panels see the new state.
     */
    public final void onStartClick() {
        if (mode == 0) {
            updateModeViews();
            // The first press picks the preset from isFace and marks the project optimised. Later
            // presses just reopen the panel.
            if (!projectAdjust.isOptimised) {
                projectAdjust.isOptimiseOpen = true;
                projectAdjust.isDeNoise = false;
                projectAdjust.isOptimised = true;
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageProcessor.defaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageProcessor.alternateOptimiseParam();
                }
                // The panel opens only once ImageProcessor's temp bitmap exists. Until then,
                // topLoading is shown and releaseAsync is started instead.
                if (ImageProcessor.getInstance().temp != null) {
                    applyOptimise();
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ImageProcessor.getInstance().releaseAsync();
                }
            } else {
                if (ImageProcessor.getInstance().temp != null) {
                    if (!getOptimiseDialog().isShow) {
                        getOptimiseDialog().showPanel();
                    }
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ImageProcessor.getInstance().releaseAsync();
                }
            }
        } else if (mode == 1) {
            // The filter tab is marked filtered as soon as it opens. Its close handler clears the
            // flag again when no lookup image was chosen.
            projectAdjust.isFiltered = true;
            updateModeViews();
            getIntellFilterDialog().c();
        } else if (mode == 2) {
            projectAdjust.isRotated = true;
            updateModeViews();
            // The touch overlay is added once, sized to the crop area.
            if (cropOverlayView == null) {
                cropOverlayView = new AdjustTouchPointView(this, this);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cropEditArea.getWidth(), cropEditArea.getHeight());
                cropEditArea.addView(cropOverlayView, layoutParams);
            }
            // Each entry rebuilds both crop bitmaps, recycling the previous ones after detaching
            // them from their views, so the views never draw a recycled bitmap.
            imgCropData.setImageBitmap(null);
            recycleBitmap(cropDataBitmap);
            Bitmap tt = ImageProcessor.getInstance().getPreview().copy(Bitmap.Config.ARGB_8888, true);
            cropDataBitmap = BitmapUtil.scaleToScreen(tt, cropAreaWidth, cropAreaHeight);
            recycleBitmap(tt);
            imgCropData.setImageBitmap(cropDataBitmap);
            imgCrop.setImageBitmap(null);
            recycleBitmap(cropBitmap);
            Bitmap cleanBitmap;
            // The displayed image is the processed result only when it is live and an optimise or
            // filter edit exists. Otherwise it is the preview. A copy is scaled and then recycled.
            if (ImageProcessor.getInstance().result != null && !ImageProcessor.getInstance().result.isRecycled() && (projectAdjust.isOptimised || projectAdjust.isFiltered)) {
                cleanBitmap = ImageProcessor.getInstance().result.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                cleanBitmap = ImageProcessor.getInstance().getPreview().copy(Bitmap.Config.ARGB_8888, true);
            }
            cropBitmap = BitmapUtil.scaleToScreen(cleanBitmap, cropAreaWidth, cropAreaHeight);
            recycleBitmap(cleanBitmap);
            imgCrop.setImageBitmap(cropBitmap);
            // The blank board is created once, matching the first cropBitmap's size and config,
            // and is kept across entries so the crop window keeps its geometry.
            if (cropBoardBitmap == null) {
                cropBoardBitmap = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), cropBitmap.getConfig());
                imgCropRect.setImageBitmap(cropBoardBitmap);
            }
            // The listener and posted task are set before the dialog is shown.
            // getScaleCorrectDialog needs cropBitmap and cropBoardBitmap, which are already set
            // above.
            imgCropRect.listener = new CropEdgeListener(this);
            imgCropRect.post(new AdjustCropTask(this, 0));
            getScaleCorrectDialog().show();
            FloatAnimation anim = new FloatAnimation(new MultiCallbackAdapter(this, 0));
            rlEdit.startAnimation(anim);
        }
    }

    public Bitmap intellBitmap;//滤镜图
    /**
     * Filter strength from 0 to 1, saved into intellFilterParam.intensityValue and pushed into
     * customFilter.
     */
    public float intellIntensity = 1.0f;
    public boolean fromHistory;
    public IntellFilter intellFilter;
    public IntellFilterPanel intellFilterDialog;

    /**
     * Built once. Its listener keeps the lookup image, intensity and flags in
     * projectAdjust.intellFilterParam so saveCover and history projects can use them.
     */
    public final IntellFilterPanel getIntellFilterDialog() {
        if (intellFilterDialog == null) {
            intellFilterDialog = new IntellFilterPanel(this, rlMain, new FinishCallback(this) {


                // Only history projects with a saved, named filter are restored. The intensity is
                // set before selecting the filter so the first render uses it.
                @Override
                public void onRestore() {
                    if (!fromHistory) {
                        return;
                    }
                    // 历史记录进来
                    if (projectAdjust.intellFilterParam.intellFilter == null || projectAdjust.intellFilterParam.intellFilter.name == null) {
                        return;
                    }
                    intellIntensity = projectAdjust.intellFilterParam.intensityValue;
                    customFilter.setIntensity(intellIntensity);
                    intellFilterDialog.b(projectAdjust.intellFilterParam.intellFilter, intellIntensity);
                    onFilterSelected(projectAdjust.intellFilterParam.intellFilter);
                    btnPreview.setVisibility(View.VISIBLE);
                    rlSave.setVisibility(View.VISIBLE);
                }

                // The previous lookup image is recycled before loading the new one, which comes
                // from the bundled asset when present and otherwise from the downloaded file path.
                @Override
                public void onFilterSelected(IntellFilter intellFilter) {
                    projectAdjust.intellFilterParam.intellFilter = intellFilter;
                    AdjustEditActivity.this.intellFilter = intellFilter;
                    recycleBitmap(intellBitmap);
                    String lookupPath = intellFilter.getLookupPath();
                    if (AssetCopier.assetExists(BaseApplication.appContext, lookupPath)) {
                        intellBitmap = EncryptShaderUtil.instance.getImageFromAsset(lookupPath);
                    } else {
                        intellBitmap = EncryptShaderUtil.instance.getImageFromFullPath(intellFilter.getLookupFilePath());
                    }
                    projectAdjust.intellFilterParam.bitmap = intellBitmap;

                    customFilter.setBitmap(intellBitmap);

                    editView.requestRender();
                    // When loading yields no image and no optimise or angle edit exists, the view
                    // goes back to contrast mode 0 and the save controls hide. Otherwise contrast
                    // mode 0 is moved to 1.
                    if (intellBitmap == null && (!projectAdjust.isOptimised && !projectAdjust.isRotated)) {
                        // 还原
                        editView.applyMode(0);
                        btnPreview.setVisibility(View.GONE);
                        rlSave.setVisibility(View.INVISIBLE);
                        projectAdjust.intellFilterParam.intellFilter = null;
                    } else {
                        if (editView.getContrastMode() == 0) {
                            editView.setContrastMode(1);
                        }
                        btnPreview.setVisibility(View.VISIBLE);
                        rlSave.setVisibility(View.VISIBLE);
                    }
                }

                // The panel gives a percentage. Example: 75 becomes 0.75.
                @Override
                public void onIntensityChanged(int intensity) {

                    intellIntensity = intensity * 1.0f / 100;
                    projectAdjust.intellFilterParam.intensityValue = intellIntensity;
                    customFilter.setIntensity(intellIntensity);
                    editView.requestRender();
                }

                // With no lookup image the filter edit is dropped and the views refresh without
                // background work. Otherwise the flag is kept and the remaining work runs off the
                // main thread.
                @Override
                public void onClose() {
                    topLoading.setVisibility(View.VISIBLE);
                    projectAdjust.intellFilterParam.bitmap = intellBitmap;
                    projectAdjust.intellFilterParam.intensityValue = intellIntensity;
                    if (intellBitmap == null) {
                        projectAdjust.isFiltered = false;
                        getIntellFilterDialog().a();
                        refreshModeViews(AdjustEditActivity.this);
                        topLoading.setVisibility(View.INVISIBLE);
                        return;
                    }
                    projectAdjust.isFiltered = true;
                    MultiCallbackAdapter task = new MultiCallbackAdapter(this, 1);
                    ThreadUtil.runInBackground(new c0_2(AdjustEditActivity.this, task, 3));

                }

            });
        }
        return intellFilterDialog;
    }


    /**
     * While true, touches are swallowed. It is set for face detection and cleared by the overlay's
     * onFinished.
     */
    public boolean faceDetecting;
    /**
     * Makes the first-focus work run once, because focus changes again after dialogs and returns
     * from other screens.
     */
    public boolean windowFocusHandled;

    /**
     * First focus is when the edit view has its real size, so the source and current images are
     * fitted to it then. New projects also start face detection here with the edit view disabled.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !windowFocusHandled) {
            ImageEngine.getInstance().fitSource = BitmapUtil.fitBitmap(ImageEngine.getInstance().getSource(), editView.getWidth(), editView.getHeight());
            ImageEngine.getInstance().fitImage = BitmapUtil.fitBitmap(ImageEngine.getInstance().getImage(), editView.getWidth(), editView.getHeight());
            windowFocusHandled = true;
            if (!fromHistory) {
                editView.setEnabled(false);
                faceLoading.setVisibility(View.VISIBLE);
                faceDetecting = true;
                FaceDetector.checkFace(ImageEngine.getInstance().getImage(), faceCallback);
            }
        }
    }

    public boolean resumedOnce = false;

    /**
     * Returning to the angle tab reapplies the last crop window, reading it from the crop view
     * when none is stored yet.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (resumedOnce && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (mode == 2) {
            btnChangeContrast.setVisibility(View.INVISIBLE);
            if (cropWindowRect == null) {
                cropWindowRect = imgCropRect.getCroppedRect();
            }
            imgCropRect.setCroppedRect(cropWindowRect);
        }
    }

    /**
     * GL resources and the filter chain are released before unregistering from EventBus, and then
     * every bitmap this screen owns is recycled and nulled. project is null when the screen closed
     * for a missing history project.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        TaskRunner.execute(BackgroundTask.RELEASE_ADJUST_EDIT);
        GPUImageView gpuImageView = editView.gpuImageView;
        if (gpuImageView != null) {
            gpuImageView.getGPUImage().a();
        }
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        ImageProcessor.getInstance().releaseAll();
        recycleBitmap(cropBitmap);
        cropBitmap = null;
        recycleBitmap(cropDataBitmap);
        cropDataBitmap = null;
        recycleBitmap(cropBoardBitmap);
        cropBoardBitmap = null;
        recycleBitmap(intellBitmap);
        intellBitmap = null;
        if (project != null) {
            recycleBitmap(project.projectAdjust.intellFilterParam.bitmap);
            project.projectAdjust.intellFilterParam.bitmap = null;
        }
        customFilter.release();
        System.gc();

        System.gc();
    }

    /**
     * Returning true consumes the event, so no view sees touches while processing or face
     * detection runs.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked || faceDetecting) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder e) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
    }

    /**
     * Reprocessing ends with this event; events that arrive after the screen began finishing are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent e) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 恢复触摸
        touchBlocked = false;
    }


    /** Told on a worker thread when ProjectInfoTask has loaded the project's bitmaps. */
    public interface LoadCallback {
        void onLoaded();
    }

    /** Listener of the optimise panel; the dispatchers' loading steps reach the screen through owner. */
    public abstract static class AdjustLoadingTask implements AdjustPanel.Callback2 {
        public final AdjustEditActivity owner;

        public AdjustLoadingTask(AdjustEditActivity owner) {
            this.owner = owner;
        }
    }

    /** Listener of the filter panel; the dispatchers' finish steps reach the screen through activity. */
    public abstract static class FinishCallback implements IntellFilterPanel.IntellFilterPanelListener {
        public final AdjustEditActivity activity;

        public FinishCallback(AdjustEditActivity activity) {
            this.activity = activity;
        }
    }
}
