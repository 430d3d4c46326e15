/*
 * A photo adjust screen with three edit modes, chosen by the mode field: 0 runs a chain of tone
 * and detail filters driven by an OptimiseParam, 1 applies a lookup-image filter with an
 * intensity, and 2 straightens, flips, rotates and crops through a shared Matrix on two stacked
 * ImageViews. onCreate builds or reloads the Project and its ProjectAdjust, builds the GPU filter
 * group and starts the photo load in the background. The first window focus scales the engine
 * bitmaps to the edit view and, for new projects, runs face detection. The start button calls
 * startEdit for the current mode, and each panel's close callback hands the result to a background
 * task. The ImageProcessor singleton holds the original, temp, preview, result and mask bitmaps
 * that every step shares. The flags isOptimised, isFiltered and isRotated on projectAdjust decide
 * which save, preview and contrast controls are shown, and whether exit saves the project through
 * saveProject before finishing.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSaturationFilter;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.SaveHelper;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import analytics.AnalyticsHelper;
import app.listeners.ActivityClickListener;
import app.listeners.ClickHandler;
import com.velnoza.enhancefox.view.TouchPointView;
import app.listeners.MultiCallbackAdapter;
import base.NoOpListeners;
import app.listeners.PendingDialogActivity;
import app.listeners.ViewClickDispatcher;
import cleanup.CleanupUtil;
import common.AppGlobals;
import app.dialog2.LoadingDialog5;
import app.editor.CropState;
import app.editor.RotationDetector;
import app.editor.ScaleCorrectParam;
import engine.ImageEngine;
import app.event.model.AppEvent;
import app.event.model.ContrastChangedEvent;
import com.velnoza.enhancefox.model.event.ProjectUpdateEvent;
import app.face.task.FaceDetector;
import app.face.task.UiDispatchTask;
import faceview.FaceMeshOverlay;
import app.click.AdjustPanel;
import app.click.CorrectScalePanel;
import app.click.IntellFilterPanel;
import common.AppContext;
import util3.AssetUtil;
import util3.BitmapUtil;
import app.util3.GeometryUtil;
import util3.DenoiseUtil;
import util3.EditAnimation;
import util3.ImageLoadTask;
import com.velnoza.enhancefox.manager.PurchaseManager;
import app.util3.ImageProcessor;
import util3.PathConfig;
import util3.PrefsUtil;
import util3.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 照片调节编辑页
 */
public class AlbumADEditActivity extends PendingDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_MODE = 0;
    /**
     * Bounds passed to BitmapUtil.scaleToFit for every bitmap placed in the crop views, and used
     * in rotateCropView's fit scale. They are static, so all instances of the screen share one
     * pair.
     */
    public static int maxWidth;
    public static int maxHeight;
    public static float minScaleX;
    public static float minScaleY;
    /**
     * Time of the previous system back press, compared against a 2000 ms window in onBackPressed.
     */
    public long lastBackPressTime;
    /**
     * Set by the top-bar back button just before it calls onBackPressed, so that press exits at
     * once without the double-press toast; onBackPressed clears it on every call.
     */
    public boolean backClicked;
    /**
     * Set when a history project id is not found; onCreate then skips all setup and finishes.
     */
    public boolean projectMissing;
    /**
     * Set at creation and again while the scale panel's close task runs. While it is true,
     * dispatchTouchEvent swallows every touch; the ContrastChangedEvent handler clears it.
     */
    public boolean touchLocked;
    // 查找脸部
    public boolean facesLoading;
    /**
     * True once a crop rect exists, either from the crop screen (request 104) or restored from a
     * history project's cropParam. It makes the edit-crop button pass the rect and matrix back to
     * the crop screen.
     */
    public boolean hasCropRect;
    public boolean hasCropMatrix;
    /**
     * Set by applyCropMatrix, rotateCropView, a flip and a detected slant; cleared only by the
     * scale panel's reset. saveProject needs both this flag and an existing correctScalePanel
     * before it crops the result from the crop views.
     */
    public boolean cropChanged; //是否裁切变化过
    public String cropImagePath; //裁切图像路径
    /**
     * Crop window rect returned by the crop screen; it is stored in cropParam and sent back on the
     * next crop launch.
     */
    public RectF intentCropRect;
    /**
     * Scaled copy of the processed result, or of the preview when nothing is processed, shown in
     * imgCrop. getCroppedBitmap(1) snapshots this layer, and getCorrectScalePanel takes its centre
     * and diagonal from it.
     */
    public Bitmap cropBitmap; //显示image
    /**
     * Scaled copy of the unprocessed preview in imgCropData. It gets the same matrix, rotation and
     * scale as imgCrop, so getCroppedBitmap(0) cuts the same area from the plain image.
     */
    public Bitmap cropDataBitmap;
    /**
     * Blank board, created once with cropBitmap's size and config. The crop window draws over it,
     * so croppedRect is measured in its pixel space; rotateCropView shows a rotated copy while
     * this field keeps the unrotated one.
     */
    public Bitmap cropRectBitmap; // 裁切框对应Bitmap
    public CropOverlayView cropOverlay;
    /**
     * Last crop window rect, in board pixels. getCroppedBitmap refreshes it and onResume puts it
     * back into the crop window.
     */
    public RectF croppedRect;
    public GeometryUtil.FloatRect cropRect;
    public LoadingDialog5 loadingDialog;
    public AdjustPanel adjustPanel;// 调节最优
    public QueryModelDialogView queryModelDialog; //查看型号dialog
    /**
     * Built once in onCreate; see the filter fields below for its order.
     */
    public GPUImageFilterGroup filterGroup;
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;
    @BindView(R.id.iv_preview)
    public View btnPreview;
    @BindView(R.id.btn_save)
    public TextView btnSave;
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
    @BindView(R.id.rl_save)
    public View rlSave;
    public Project project;
    /** Photo loads started and not yet reported to ADEditLoadCallback. */
    public volatile int loadingCount;
    /**
     * Lookup image of the chosen filter. Null means no filter applies. It is recycled before each
     * new selection and in onDestroy, and the same reference is stored into
     * intellFilterParam.bitmap.
     */
    public Bitmap lookupBitmap;
    /**
     * Edit state that is saved with the project. Its isOptimised, isFiltered and isRotated flags
     * drive refreshViewState, exit and saveProject.
     */
    public ProjectAdjust projectAdjust;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    public String photoPath;
    /**
     * Both panels are created lazily by their getters and keep living for the rest of the screen.
     */
    public IntellFilterPanel intellFilterPanel;
    public CorrectScalePanel correctScalePanel;
    public boolean fromHistory; //是否为历史记录产生的project
    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;
    /**
     * One-shot guard, so the bitmap scaling and face check in onWindowFocusChanged happen on the
     * first focus only.
     */
    public boolean windowFocusHandled;
    public int imageWidth; //图片宽度
    public int imageHeight; //图片高度
    // 当前编辑模式
    public int mode = 0;
    /**
     * The nine values of an android.graphics.Matrix; the crop screen's result array replaces them.
     */
    public float[] cropMatrixValues = new float[9];
    /**
     * The GPU filters below are added to filterGroup in onCreate in this order: structure,
     * sharpen, contrast, ambiance, usm, exposure, white balance, vibrance, saturation, custom,
     * then concat last. applyOptimiseParams drives the first nine from an OptimiseParam, and the
     * filter panel drives customFilter.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    public GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    public GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    public VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, false);
    /**
     * Last in the chain; resetContrastIfNeeded sets its sub line to 0 before re-rendering.
     */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    /**
     * Takes the lookup bitmap and intensity from the filter panel; released in onDestroy.
     */
    public GPUImageCustomFilter customFilter = new GPUImageCustomFilter();
    /**
     * Filter strength as progress divided by 100, so a progress of 0 to 100 gives 0 to 1.
     */
    public float filterIntensity = 1f;
    /**
     * When set, onResume dismisses a loading dialog that is still showing.
     */
    public boolean dialogPending = false;
    /** Set once the save step has written the project (AlbumADEditLoadTask kind 1). */
    public boolean saved;
    /**
     * Shared by imgCrop and imgCropData through applyCropMatrix, so both layers stay aligned.
     * onDegreeChanged rebuilds it from identity, and flips post extra scales onto it.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Flip signs: -1 means not mirrored, and each flip multiplies by -1, so 1 means mirrored.
     * onDegreeChanged treats any value above 0 as mirrored.
     */
    public int flipX = -1;
    public int flipY = -1;
    /**
     * Callbacks of the optimise panel. Each one updates projectAdjust, swaps the image shown in
     * editView and re-pushes optimiseParam into the filter chain.
     */
    public AdjustPanel.Callback2 adjustCallback = new AdjustPanel.Callback2() {
        @Override
        public final void onApply() {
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
            applyOptimiseParams(projectAdjust.optimiseParam);
            getAdjustPanel().syncFromParam();
        }

        @Override
        public final void onValueChanged() {
            applyOptimiseParams(projectAdjust.optimiseParam);
        }

        @Override
        public final void onDenoiseToggled(boolean isDeNoise) {
            projectAdjust.isDeNoise = isDeNoise;
            if (isDeNoise) {
                editView.updateImages(ImageProcessor.getInstance().temp, false, false);
            } else {
                editView.updateImages(ImageProcessor.getInstance().getOriginal(), false, false);
            }
            applyOptimiseParams(projectAdjust.optimiseParam);
            getAdjustPanel().syncFromParam();
        }

        @Override
        public final void onOptimiseToggled(boolean isOptimiseOpen) {
            projectAdjust.isOptimiseOpen = isOptimiseOpen;
            projectAdjust.isDeNoise = false;
            if (isOptimiseOpen) {
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageProcessor.defaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageProcessor.alternateOptimiseParam();
                }
                editView.updateImages(ImageProcessor.getInstance().temp, false, false);
            } else {
                projectAdjust.optimiseParam = new OptimiseParam();
                editView.updateImages(ImageProcessor.getInstance().getOriginal(), false, false);
            }
            applyOptimiseParams(projectAdjust.optimiseParam);
            getAdjustPanel().syncFromParam();
        }

        @Override
        public final void onClose() {
            topLoading.bringToFront();
            topLoading.setVisibility(View.VISIBLE);
            if (projectAdjust.isDeNoise || projectAdjust.isOptimiseOpen || !adjustPanel.isUnchanged()) {
                projectAdjust.isOptimised = true;
                MultiCallbackAdapter adapter = new MultiCallbackAdapter(new AlbumADEditCallback(AlbumADEditActivity.this), 10);
                ThreadUtil.runInBackground(new UiDispatchTask(AlbumADEditActivity.this, adapter, 25));
            } else {
                projectAdjust.isOptimised = false;
                getAdjustPanel().hidePanel();
                refreshViewState(AlbumADEditActivity.this);
                topLoading.setVisibility(View.INVISIBLE);
            }
        }
    };
    public FaceDetector.FaceCallback faceCallback = new FaceDetector.FaceCallback() {
        // Keeps at most 10 faces, taken in list order, whose rect is wider and taller than 50 px.
        // For example a 40x80 face is skipped. An empty result goes down the failure path, and the
        // overlay is posted to the UI thread only while the screen is alive.
        @Override
        public final void onFacesDetected(List<FaceInfoBean> list, boolean done) {
            ArrayList<FaceInfoBean> faces = new ArrayList<>();
            int count = 0;
            // 最多保留10张足够大的脸
            for (FaceInfoBean bean : list) {
                if (count > 9) {
                    break;
                }
                if (bean.getRectF().width() > 50.0F && bean.getRectF().height() > 50.0F) {
                    faces.add(bean);
                    count++;
                }
            }
            if (faces.size() == 0) {
                onFaceDetectFailed(AlbumADEditActivity.this);
                return;
            }
            AlbumADEditActivity activity = AlbumADEditActivity.this;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(() -> activity.showFaceView(faces));
            }
        }

        @Override
        public final void onFaceChecked(boolean success) {
            if (success) {
                FaceDetector.detectFaces(ImageEngine.getInstance().getBitmap(), faceCallback);
            } else {
                onFaceDetectFailed(AlbumADEditActivity.this);
            }
        }

        public final void onStart() {}

        @Override
        public final void onFaceSelected(FaceInfoBean bean) {}

        @Override
        public final void onDetectFailed() {
            onFaceDetectFailed(AlbumADEditActivity.this);
        }
    };

    /**
     * In contrast mode 1 the concat sub line is reset to 0 and a render is requested. In mode 2
     * this only happens when an optimise, filter or rotate edit exists. Any other mode, or a null
     * editView, leaves the view as it is.
     */
    public static void resetContrastIfNeeded(AlbumADEditActivity activity) {
        GlAdjustContrastView editView = activity.editView;
        if (editView != null) {
            int contrastMode = editView.getContrastMode();
            if (contrastMode == 1) {
                GPUImageConcatFilter concatFilter = activity.concatFilter;
                if (concatFilter != null) {
                    concatFilter.setSubLine(0.0F);
                }
                activity.editView.requestRender();
            } else if (activity.editView.getContrastMode() == 2) {
                ProjectAdjust adjust = activity.projectAdjust;
                if (adjust != null && (adjust.isOptimised || adjust.isFiltered || adjust.isRotated)) {
                    GPUImageConcatFilter concatFilter = activity.concatFilter;
                    if (concatFilter != null) {
                        concatFilter.setSubLine(0.0F);
                    }
                    activity.editView.requestRender();
                }
            }
        }
    }

    /**
     * Rebuilds the visible controls from projectAdjust. With no edits, save and preview are
     * hidden. Otherwise they show, and a contrast mode of 0 is raised to 1. Mode 2 brings the edit
     * view back over the crop area and hides the crop button once rotated. Modes 0 and 1 drop to
     * plain mode when no optimise or filter edit exists.
     */
    public static void refreshViewState(AlbumADEditActivity activity) {
        activity.updateHintVisibility();
        ProjectAdjust adjust = activity.projectAdjust;
        if (!adjust.isOptimised && !adjust.isFiltered && !adjust.isRotated) {
            activity.rlSave.setVisibility(View.INVISIBLE);
            activity.btnPreview.setVisibility(View.GONE);
        } else {
            if (activity.editView.getContrastMode() == 0) {
                activity.editView.setContrastMode(1);
            }
            activity.rlSave.setVisibility(View.VISIBLE);
            activity.btnPreview.setVisibility(View.VISIBLE);
        }
        int mode = activity.mode;
        if (mode != 0 && mode != 1) {
            if (mode == 2) {
                activity.editView.setVisibility(View.VISIBLE);
                activity.cropEditArea.setVisibility(View.INVISIBLE);
                activity.rlCropCorner.setVisibility(View.INVISIBLE);
                if (activity.projectAdjust.isRotated) {
                    activity.ivCrop.setVisibility(View.GONE);
                } else {
                    activity.ivCrop.setVisibility(View.VISIBLE);
                }
                ProjectAdjust current = activity.projectAdjust;
                if (!current.isFiltered && !current.isOptimised) {
                    activity.editView.applyMode(0);
                } else {
                    activity.btnChangeContrast.setVisibility(View.VISIBLE);
                    if (activity.editView.getContrastMode() == 0) {
                        activity.editView.setContrastMode(1);
                    }
                }
            }
        } else {
            ProjectAdjust current = activity.projectAdjust;
            if (!current.isOptimised && !current.isFiltered) {
                activity.btnChangeContrast.setVisibility(View.INVISIBLE);
                activity.editView.applyMode(0);
            }
        }
    }

    /**
     * Both crop layers get the same matrix, so a later snapshot of either one covers the same
     * area. Any call marks the crop as changed.
     */
    public static void applyCropMatrix(AlbumADEditActivity activity, Matrix matrix) {
        activity.imgCrop.setImageMatrix(matrix);
        activity.imgCropData.setImageMatrix(matrix);
        activity.imgCrop.invalidate();
        activity.imgCropData.invalidate();
        activity.cropChanged = true;
    }

    /**
     * The blank board is rotated by the given degrees, fitted into maxWidth by maxHeight and shown
     * in the crop window, while both image layers rotate as views. For a quarter turn the views
     * are also scaled so the swapped size fits. For example, with bounds 1000x800 and a 1000x600
     * view, the scale is min(1000/600, 800/1000) = 0.8, so the turned 600x1000 view shows as
     * 480x800. Half and full turns reset the scale to 1.
     */
    public static void rotateCropView(AlbumADEditActivity activity, int degrees) {
        activity.imgCropRect.setNeedRefreshCropWindow(true);
        activity.cropChanged = true;
        Matrix matrix = new Matrix();
        float rotation = degrees;
        matrix.postRotate(rotation);
        Bitmap board = activity.cropRectBitmap;
        Bitmap rotated = Bitmap.createBitmap(board, 0, 0, board.getWidth(), activity.cropRectBitmap.getHeight(), matrix, false);
        Bitmap scaled = BitmapUtil.scaleToFit(rotated, maxWidth, maxHeight);
        activity.imgCropRect.setImageBitmap(scaled);
        activity.recycleBitmap(rotated);
        activity.imgCropRect.requestLayout();
        activity.imgCrop.setRotation(rotation);
        activity.imgCropData.setRotation(rotation);
        // 旋转90度时宽高互换，需要缩放以适应显示区域
        float scale = Math.min(maxWidth * 1.0F / activity.imgCrop.getHeight(), maxHeight * 1.0F / activity.imgCrop.getWidth());
        if (degrees % 180 != 0) {
            activity.imgCrop.setScaleY(scale);
            activity.imgCrop.setScaleX(scale);
            activity.imgCropData.setScaleY(scale);
            activity.imgCropData.setScaleX(scale);
        } else {
            activity.imgCrop.setScaleY(1.0F);
            activity.imgCrop.setScaleX(1.0F);
            activity.imgCropData.setScaleY(1.0F);
            activity.imgCropData.setScaleX(1.0F);
        }
    }

    /**
     * A failed photo load with no other load pending (UiTask kind 5): the purchase page opens in
     * place of this screen, which has nothing to edit.
     */
    public final void autoJumpProPage() {
        PurchaseManager.openPurchasePage(this);
        finish();
    }

    /**
     * Face failure, or no usable face, posts AlbumADEditCropTask kind 1 to the UI thread, but only
     * while the screen is not finishing or destroyed.
     */
    public static void onFaceDetectFailed(AlbumADEditActivity activity) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new AlbumADEditCropTask(activity, 1));
        }
    }

    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }

    /**
     * Built on first use, after startEdit has filled cropBitmap. Straightening is measured from
     * the middle of cropBitmap. diagonalRad is the angle between the longer side and the diagonal;
     * for a 400x300 image it is atan(0.75), about 36.87 degrees.
     */
    public final CorrectScalePanel getCorrectScalePanel() {
        if (correctScalePanel == null) {
            float centerX = cropBitmap.getWidth() * 1.0F / 2.0F;
            float centerY = cropBitmap.getHeight() * 1.0F / 2.0F;
            float diagonalRad = (float) Math.atan(Math.min(cropBitmap.getHeight() * 1.0F / cropBitmap.getWidth(),
                    cropBitmap.getWidth() * 1.0F / cropBitmap.getHeight()));
            float diagonalDeg = (float) Math.toDegrees(diagonalRad);
            Bitmap bitmap = ImageProcessor.getInstance().getOriginal();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The slant detector gets a copy whose longer side is 512 px; for example a 4000x3000
            // original becomes 512x384 at scale 0.128.
            float scale = 512.0F / Math.max(width, height);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), false);
            int detectedAngle = (int) RotationDetector.detectSlant(scaledBitmap);
            recycleBitmap(scaledBitmap);
            // A detected slant is applied only to new projects. It is stored as the angle and
            // animated from 0 over 600 ms, and marks the crop as changed; history projects keep
            // their saved angle.
            if (detectedAngle != 0 && !fromHistory) {
                projectAdjust.scaleCorrectParam.angle = detectedAngle;
                ValueAnimator animator = ValueAnimator.ofInt(0, detectedAngle);
                animator.setDuration(600L);
                animator.start();
                animator.addUpdateListener(new AngleAnimatorListener(this, diagonalDeg, diagonalRad, centerX, centerY));
                cropChanged = true;
            }
            correctScalePanel = new CorrectScalePanel(this, rlMain, new CorrectScalePanel.ScaleListener() {
                @Override
                public final void onCancel() {
                    // Only for a history project with a saved crop rect: restores the saved
                    // matrix, flips, angle, quarter rotation and crop window. An all-zero matrix
                    // array is not applied, and the identity is not pushed to the views. isRotated
                    // is set only when the restored rect differs from the full board.
                    AlbumADEditActivity activity = AlbumADEditActivity.this;
                    if (activity.fromHistory && activity.projectAdjust.scaleCorrectParam.cropRect != null) {
                        boolean allZero = true;
                        for (int index = 0; index < 9; index++) {
                            if (projectAdjust.scaleCorrectParam.matrixValues[index] != 0.0F) {
                                allZero = false;
                                break;
                            }
                        }
                        if (!allZero) {
                            imageMatrix.setValues(projectAdjust.scaleCorrectParam.matrixValues);
                        }
                        ScaleCorrectParam scaleCorrectParam = projectAdjust.scaleCorrectParam;
                        flipX = scaleCorrectParam.flipX;
                        flipY = scaleCorrectParam.flipY;
                        if (!imageMatrix.isIdentity()) {
                            applyCropMatrix(activity, imageMatrix);
                        }
                        correctScalePanel.setDegree((int) projectAdjust.scaleCorrectParam.angle);
                        float rotation = projectAdjust.scaleCorrectParam.rotation;
                        if (rotation != 0.0F) {
                            rotateCropView(activity, (int) rotation);
                            correctScalePanel.degree = (int) projectAdjust.scaleCorrectParam.rotation;
                        }
                        croppedRect = projectAdjust.scaleCorrectParam.cropRect;
                        imgCropRect.setNeedRefreshCropWindow(false);
                        imgCropRect.setCroppedRect(croppedRect);
                        if (croppedRect.width() == cropRectBitmap.getWidth()
                                && croppedRect.height() == cropRectBitmap.getHeight()) {
                            return;
                        }
                        projectAdjust.isRotated = true;
                    }
                }

                @Override
                public final void onDegreeChanged(int angle) {
                    imageMatrix.reset();
                    projectAdjust.scaleCorrectParam.angle = angle;
                    if (flipY > 0) {
                        imageMatrix.postScale(1.0F, -1.0F, centerX, centerY);
                        angle *= -1;
                    }
                    if (flipX > 0) {
                        imageMatrix.postScale(-1.0F, 1.0F, centerX, centerY);
                        angle *= -1;
                    }
                    // 旋转后放大，保证图片铺满原区域
                    float fillScale = (float) (Math.sin(Math.toRadians(Math.abs(angle) + diagonalDeg)) / Math.sin(diagonalRad));
                    imageMatrix.postScale(fillScale, fillScale, centerX, centerY);
                    imageMatrix.postRotate(angle, centerX, centerY);
                    applyCropMatrix(AlbumADEditActivity.this, imageMatrix);
                }

                @Override
                public final void onHorizontalScaleChanged(int direction) {
                    float rotation = imgCrop.getRotation();
                    if (direction == 0) {
                        if (rotation % 180.0F == 0.0F) {
                            imageMatrix.postScale(1.0F, -1.0F, centerX, centerY);
                            flipY *= -1;
                        } else {
                            imageMatrix.postScale(-1.0F, 1.0F, centerX, centerY);
                            flipX *= -1;
                        }
                    } else if (direction == 1) {
                        if (rotation % 180.0F == 0.0F) {
                            imageMatrix.postScale(-1.0F, 1.0F, centerX, centerY);
                            flipX *= -1;
                        } else {
                            imageMatrix.postScale(1.0F, -1.0F, centerX, centerY);
                            flipY *= -1;
                        }
                    }
                    applyCropMatrix(AlbumADEditActivity.this, imageMatrix);
                    ScaleCorrectParam scaleCorrectParam = projectAdjust.scaleCorrectParam;
                    scaleCorrectParam.flipY = flipY;
                    scaleCorrectParam.flipX = flipX;
                    cropChanged = true;
                }

                @Override
                public final void onClose() {
                    topLoading.setVisibility(View.VISIBLE);
                    editView.clearProcessed();
                    ImageProcessor.getInstance().setOriginal(getCroppedBitmap(0));
                    AlbumADEditActivity activity = AlbumADEditActivity.this;
                    MultiCallbackAdapter adapter = new MultiCallbackAdapter(this, 9);
                    activity.topLoading.setVisibility(View.VISIBLE);
                    activity.touchLocked = true;
                    ThreadUtil.runInBackground(new UiDispatchTask(activity, adapter, 24));
                }

                @Override
                public final void reset() {
                    imageMatrix.reset();
                    flipX = -1;
                    flipY = -1;
                    imgCrop.setImageMatrix(imageMatrix);
                    imgCrop.setRotation(0.0F);
                    imgCropData.setImageMatrix(imageMatrix);
                    imgCropData.setRotation(0.0F);
                    correctScalePanel.setDegree(0);
                    correctScalePanel.degree = 0;
                    ScaleCorrectParam scaleCorrectParam = projectAdjust.scaleCorrectParam;
                    scaleCorrectParam.angle = 0.0F;
                    scaleCorrectParam.flipY = -1;
                    scaleCorrectParam.flipX = -1;
                    imgCrop.setScaleY(1.0F);
                    imgCrop.setScaleX(1.0F);
                    imgCropData.setScaleY(1.0F);
                    imgCropData.setScaleX(1.0F);
                    imgCropRect.setNeedRefreshCropWindow(true);
                    imgCropRect.setImageBitmap(cropRectBitmap);
                    imgCropRect.setCroppedRect(new RectF(0.0F, 0.0F,
                            cropRectBitmap.getWidth(), cropRectBitmap.getHeight()));
                    cropChanged = false;
                    hasCropRect = false;
                    projectAdjust.cropParam.hasMatrix = false;
                }

                @Override
                public final void onFlipHorizontal() {
                    imgCropRect.setGuidelines(0);
                }

                @Override
                public final void onConfirm() {
                    imgCropRect.setGuidelines(2);
                }

                @Override
                public final void onVerticalScaleChanged(int degrees) {
                    rotateCropView(AlbumADEditActivity.this, degrees);
                }
            }, detectedAngle);
        }
        return correctScalePanel;
    }

    /**
     * Applies the per-mode visibility used once editing starts. Mode 1 shows save and preview only
     * when a lookup bitmap is loaded. Mode 2 swaps the edit view out for the crop area.
     */
    public final void updateModeViews() {
        int mode = this.mode;
        if (mode == 0) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
            if (lookupBitmap == null) {
                btnPreview.setVisibility(View.GONE);
                rlSave.setVisibility(View.INVISIBLE);
            } else {
                btnPreview.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.VISIBLE);
            }
            btnChangeContrast.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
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
     * Skips null and already-recycled bitmaps, so callers can pass fields that may be empty.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Each mode tab shows its hint marker only while that mode's edit flag is set.
     */
    public final void updateHintVisibility() {
        ivOptimiseHint.setVisibility(projectAdjust.isOptimised ? View.VISIBLE : View.INVISIBLE);
        ivFilterHint.setVisibility(projectAdjust.isFiltered ? View.VISIBLE : View.INVISIBLE);
        ivAngleHint.setVisibility(!projectAdjust.isRotated ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Resets the structure filter's second texture and renders again.
     */
    public final void resetStructureTexture() {
        structureFilter.resetTextureId2();
        editView.requestRender();
    }

    /**
     * Ignored on a fast double click. Otherwise it shows the loading dialog and runs
     * AlbumADEditLoadTask kind 1 in the background.
     */
    public final void save() {
        if (AppGlobals.isFastClick()) {
            return;
        }
        AnalyticsHelper.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_adjust_\u4fdd\u5b58", "4.0");
        getLoadingDialog().show();
        ThreadUtil.runInBackground(new AlbumADEditLoadTask(this, 1));
    }

    /**
     * Only updates the tab selection, icons and divider lines; editing in the new mode begins when
     * the start button calls startEdit.
     */
    public final void switchMode(int newMode) {
        this.mode = newMode;
        rlOptimiseMode.setSelected(newMode == 0);
        rlFilterMode.setSelected(this.mode == 1);
        rlAngleMode.setSelected(this.mode == 2);
        int current = this.mode;
        if (current == 0) {
            ivOptimiseSelect.setVisibility(View.VISIBLE);
            ivIconOptimise.setVisibility(View.VISIBLE);
            ivFilterSelect.setVisibility(View.INVISIBLE);
            ivIconFilter.setVisibility(View.GONE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.VISIBLE);
        } else if (current == 1) {
            ivOptimiseSelect.setVisibility(View.INVISIBLE);
            ivIconOptimise.setVisibility(View.GONE);
            ivFilterSelect.setVisibility(View.VISIBLE);
            ivIconFilter.setVisibility(View.VISIBLE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.INVISIBLE);
        } else if (current == 2) {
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
     * The contrast button shows only with an optimise or filter edit; save and preview are shown
     * in every case.
     */
    public final void showSaveViews(boolean visible) {
        ProjectAdjust adjust = this.projectAdjust;
        if (!adjust.isFiltered && !adjust.isOptimised) {
            btnChangeContrast.setVisibility(View.INVISIBLE);
        } else {
            btnChangeContrast.setVisibility(View.VISIBLE);
        }
        rlSave.setVisibility(View.VISIBLE);
        btnPreview.setVisibility(View.VISIBLE);
    }

    /**
     * isFace is true for any non-null list. The overlay is placed where editView draws the
     * letterboxed bitmap. For example, a 1200x800 bitmap in a 1080x1080 view has ratio 1.5 > 1, so
     * offsetY = (1080 - 800/1200*1080) / 2 = 180 and offsetX = 0. The overlay's finish callback
     * re-enables editing and stops swallowing touches.
     */
    public final void showFaceView(List<FaceInfoBean> faces) {
        projectAdjust.isFace = faces != null;
        int width = editView.getWidth();
        int height = editView.getHeight();
        int bitmapWidth = ImageEngine.getInstance().getBitmap().getWidth();
        int bitmapHeight = ImageEngine.getInstance().getBitmap().getHeight();
        float bitmapW = bitmapWidth;
        float bitmapH = bitmapHeight;
        float ratio = bitmapW / bitmapH;
        float viewW = width;
        float viewH = height;
        float offsetX = 0.0F;
        float offsetY;
        // 图片在编辑区内居中显示时的偏移
        if (ratio > viewW / viewH) {
            offsetY = (viewH - bitmapH / bitmapW * viewW) / 2.0F;
        } else {
            offsetY = 0.0F;
            offsetX = (viewW - ratio * viewH) / 2.0F;
        }
        faceLoading.setVisibility(View.GONE);
        FaceMeshOverlay faceView = new FaceMeshOverlay(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        rlEdit.addView(faceView, params);
        faceView.setX(offsetX);
        faceView.setY(offsetY);
        faceView.setFaces(faces);
        faceView.setCallback(new FaceMeshOverlay.OverlayCallback() {
            @Override
            public final void onFinished() {
                facesLoading = false;
                editView.setEnabled(true);
            }
        });
    }

    /**
     * Runs once temp exists. It pushes the params, shows temp when denoise is on and the original
     * otherwise, resets the structure texture, opens the panel if it is closed, and unselects the
     * contrast button.
     */
    public final void onOptimiseReady() {
        showSaveViews(true);
        applyOptimiseParams(projectAdjust.optimiseParam);
        topLoading.setVisibility(View.INVISIBLE);
        editView.updateImages(projectAdjust.isDeNoise ? ImageProcessor.getInstance().temp : ImageProcessor.getInstance().getOriginal(), true, true);
        resetStructureTexture();
        if (!getAdjustPanel().isShow) {
            getAdjustPanel().showPanel();
        }
        btnChangeContrast.setSelected(false);
    }

    /**
     * Mode 0, first time: turns optimise on with face-based defaults. The panel shows at once if
     * temp is ready; otherwise background task kind 24 runs with onOptimiseReady as its callback.
     * Mode 0 again: the panel reopens, or task 24 runs with no callback while temp is missing.
     * Mode 1 marks the filter edit before opening the filter panel.
     */
    public final void startEdit() {
        int mode = this.mode;
        if (mode == 0) {
            updateModeViews();
            ProjectAdjust adjust = this.projectAdjust;
            if (!adjust.isOptimised) {
                adjust.isOptimiseOpen = true;
                adjust.isDeNoise = false;
                adjust.isOptimised = true;
                if (adjust.isFace) {
                    adjust.optimiseParam = ImageProcessor.defaultOptimiseParam();
                } else {
                    adjust.optimiseParam = ImageProcessor.alternateOptimiseParam();
                }
                if (ImageProcessor.getInstance().temp != null) {
                    onOptimiseReady();
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ThreadUtil.runInBackground(new UiDispatchTask(this, (listener2.TaskCallback) this::onOptimiseReady, 24));
                }
            } else if (ImageProcessor.getInstance().temp != null) {
                if (!getAdjustPanel().isShow) {
                    getAdjustPanel().showPanel();
                }
            } else {
                topLoading.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new UiDispatchTask(this, null, 24));
            }
        } else if (mode == 1) {
            this.projectAdjust.isFiltered = true;
            updateModeViews();
            getIntellFilterPanel().c();
        } else if (mode == 2) {
            // Mode 2 marks the rotate edit, adds the touch overlay once, then reloads both crop
            // layers. The data layer comes from the preview. The display layer comes from the
            // processed result only when it is live and an optimise or filter edit exists,
            // otherwise from the preview.
            this.projectAdjust.isRotated = true;
            updateModeViews();
            if (cropOverlay == null) {
                cropOverlay = new CropOverlayView(this, this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cropEditArea.getWidth(),
                        cropEditArea.getHeight());
                cropEditArea.addView(cropOverlay, params);
            }
            imgCropData.setImageBitmap(null);
            recycleBitmap(cropDataBitmap);
            Bitmap sourceCopy = ImageProcessor.getInstance().getPreview().copy(Bitmap.Config.ARGB_8888, true);
            cropDataBitmap = BitmapUtil.scaleToFit(sourceCopy, maxWidth, maxHeight);
            recycleBitmap(sourceCopy);
            imgCropData.setImageBitmap(cropDataBitmap);
            imgCrop.setImageBitmap(null);
            recycleBitmap(cropBitmap);
            Bitmap displayCopy;
            if (ImageProcessor.getInstance().result != null && !ImageProcessor.getInstance().result.isRecycled()) {
                ProjectAdjust adjust = this.projectAdjust;
                if (adjust.isOptimised || adjust.isFiltered) {
                    displayCopy = ImageProcessor.getInstance().result.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    displayCopy = ImageProcessor.getInstance().getPreview().copy(Bitmap.Config.ARGB_8888, true);
                }
            } else {
                displayCopy = ImageProcessor.getInstance().getPreview().copy(Bitmap.Config.ARGB_8888, true);
            }
            cropBitmap = BitmapUtil.scaleToFit(displayCopy, maxWidth, maxHeight);
            recycleBitmap(displayCopy);
            imgCrop.setImageBitmap(cropBitmap);
            // The board is made once, from the first cropBitmap's size, so later entries reuse it
            // and its crop window.
            if (cropRectBitmap == null) {
                Bitmap board = cropRectBitmap = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), cropBitmap.getConfig());
                this.imgCropRect.setImageBitmap(board);
            }
            CropImageView imgCropRect = this.imgCropRect;
            imgCropRect.listener = new CropListener(this);
            // Posting on the crop view runs AlbumADEditCropTask kind 0 after that view's pending
            // layout.
            imgCropRect.post(new AlbumADEditCropTask(this, 0));
            getCorrectScalePanel().show();
            EditAnimation animation = new EditAnimation(new MultiCallbackAdapter(this, 8));
            rlEdit.startAnimation(animation);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchLocked && !facesLoading) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 102) {
            if (requestCode == 104 && resultCode == RESULT_OK && intent != null) {
                hasCropRect = true;
                hasCropMatrix = true;
                intentCropRect = (RectF) intent.getParcelableExtra("ivCropRect");
                cropMatrixValues = intent.getFloatArrayExtra("cropMatrix");
                GeometryUtil.FloatRect rect = cropRect = (GeometryUtil.FloatRect) intent.getSerializableExtra("cropRect");
                CropState cropParam = projectAdjust.cropParam;
                cropParam.hasMatrix = true;
                cropParam.cropRect = intentCropRect;
                cropParam.matrixValues = cropMatrixValues;
                cropParam.transform = rect;
                cropImagePath = intent.getStringExtra("imagePath");
                topLoading.setVisibility(View.VISIBLE);
                editView.clearProcessed();
                ThreadUtil.runInBackground(new AlbumADEditLoadTask(this, 0));
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        QueryModelDialogView dialog = queryModelDialog;
        boolean topBarBack = backClicked;
        backClicked = false;
        if (dialog != null && dialog.isShown) {
            dialog.hide();
            return;
        }
        if (topLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (topBarBack) {
            exit();
        } else {
            // 双击返回退出
            long time = System.currentTimeMillis();
            if (time - lastBackPressTime <= 2000L) {
                lastBackPressTime = time;
                exit();
            } else {
                lastBackPressTime = time;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album_adedit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        touchLocked = true;
        Intent intent = getIntent();
        // The origin extra picks between reloading a saved project and creating a new one.
        this.fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        photoPath = intent.getStringExtra("photoPath");
        if (this.fromHistory) {
            // A missing id reads as -1. An unknown project closes the screen before any setup.
            long projectId = intent.getLongExtra("curProjectId", -1L);
            Project project = DataManager.getInstance().findProjectById(projectId);
            this.project = project;
            if (project == null) {
                finish();
                projectMissing = true;
            } else {
                ProjectAdjust projectAdjust = project.projectAdjust;
                this.projectAdjust = projectAdjust;
                // The stored full-size original path wins over curOrigin when present.
                String curOriginalSize = projectAdjust.curOriginalSize;
                if (curOriginalSize != null) {
                    photoPath = curOriginalSize;
                } else {
                    photoPath = project.curOrigin;
                }
                CropState cropParam = projectAdjust.cropParam;
                // A saved crop from the crop screen is restored, so the next crop launch starts
                // from it.
                if (cropParam.hasMatrix) {
                    hasCropRect = true;
                    intentCropRect = cropParam.cropRect;
                    cropRect = cropParam.transform;
                    cropMatrixValues = cropParam.matrixValues;
                    hasCropMatrix = true;
                }
                mode = projectAdjust.curMode;
                // Both branches clear the shared result bitmap, so no processed image from an
                // earlier screen is shown here.
                ImageProcessor.getInstance().setResult(null);
            }
        } else {
            Log.d("msg2", "" + photoPath);
            this.fromHistory = false;
            // New projects get an id from the low 64 bits of a random UUID, and a save type of png
            // unless the intent names one.
            this.project = new Project(Project.TYPE_ADJUST);
            this.project.id = UUID.randomUUID().getLeastSignificantBits();
            this.project.isModel = intent.getBooleanExtra("isModel", false);
            this.project.curShow = intent.getIntExtra("mode", 0);
            String mimeType = intent.getStringExtra("saveMimeType");
            String saveMimeType = mimeType == null ? "png" : mimeType;
            Project project = this.project;
            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            this.project.demoResult = intent.getStringExtra("after");
            this.project.demoResult2 = intent.getStringExtra("after2");
            this.project.faceCount = intent.getIntExtra("faceCount", 0);
            this.project.resolution = intent.getLongExtra("resolution", 2073600L);
            projectAdjust = this.project.projectAdjust;
            ImageProcessor.getInstance().setResult(null);
        }
        if (!projectMissing) {
            ivQueryModel.setOnClickListener(new ClickHandler(this, 12));
            editView.setCallback(new AlbumADContrastListener(this));
            btnPreview.setOnClickListener(new ViewClickDispatcher(this, 12));
            // The angle tab and its divider are hidden for model projects, or when angle mode is
            // turned off globally.
            if (this.project.isModel || !AppGlobals.angleModeEnabled) {
                rlAngleMode.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            }
            topLoading.setOnClickListener(NoOpListeners.CLICK);
            if (BaseApplication.isDebug && AppGlobals.showDebugLog) {
                logView.setVisibility(View.VISIBLE);
            }
            // Built once; the order is the render order, with the custom lookup filter just before
            // the concat filter.
            if (filterGroup == null) {
                filterGroup = new GPUImageFilterGroup();
                filterGroup.addFilter(structureFilter);
                filterGroup.addFilter(sharpenFilter);
                filterGroup.addFilter(contrastFilter);
                filterGroup.addFilter(ambianceFilter);
                usmFilter.setBlurSize(0.2F);
                filterGroup.addFilter(usmFilter);
                filterGroup.addFilter(exposureFilter);
                filterGroup.addFilter(whiteBalanceFilter);
                filterGroup.addFilter(vibranceFilter);
                filterGroup.addFilter(saturationFilter);
                filterGroup.addFilter(customFilter);
                filterGroup.addFilter(concatFilter);
            }
            // 后台加载图片
            ImageProcessor processor = ImageProcessor.getInstance();
            Project project = this.project;
            boolean fromHistory = this.fromHistory;
            ADEditLoadCallback callback = new ADEditLoadCallback(this);
            // The project and listener must be set on the processor before prepare and the load
            // task, because the task reports through the same callback.
            processor.project = project;
            processor.listener = callback;
            processor.prepare();
            loadingCount++;
            ThreadUtil.runInBackground(new ImageLoadTask(processor, fromHistory, project, callback));
            AnalyticsHelper.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_adjust", "4.0");
            return;
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CleanupUtil.run(butterknife.internal.Tasks.ON_DESTROY);
        GPUImageView glView = editView.gpuImageView;
        if (glView != null) {
            glView.getGPUImage().deleteImage();
        }
        GPUImageFilter group = filterGroup;
        if (group != null) {
            group.destroy();
        }
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);
        recycleBitmap(cropBitmap);
        cropBitmap = null;
        recycleBitmap(cropDataBitmap);
        cropDataBitmap = null;
        recycleBitmap(cropRectBitmap);
        cropRectBitmap = null;
        recycleBitmap(lookupBitmap);
        lookupBitmap = null;
        if (project != null) {
            recycleBitmap(project.projectAdjust.intellFilterParam.bitmap);
            project.projectAdjust.intellFilterParam.bitmap = null;
        }
        customFilter.release();
        System.gc();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProjectUpdateEvent event) {
        if (!isFinishing()) {
            isDestroyed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (dialogPending && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (mode == 2) {
            btnChangeContrast.setVisibility(View.INVISIBLE);
            if (croppedRect == null) {
                croppedRect = imgCropRect.getCroppedRect();
            }
            imgCropRect.setCroppedRect(croppedRect);
        }
    }

    @OnClick({2131362534, 2131362546, 2131362174, 2131363196, 2131363119, 2131363174, 2131363753, 2131362576})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                SaveHelper.checkAndRun(this, new SaveClickTask(this, 0), btnSave);
                break;
            case R.id.iv_back:
                backClicked = true;
                onBackPressed();
                break;
            case R.id.iv_change_contrast:
                {
                    // Cycles contrast modes 1 to 2, 2 to 1, and 0 to 1; the button is selected
                    // only in mode 2. The guide shows the first time mode 2 is entered, when the
                    // stored count is 0, and the count is then raised so it never shows again.
                    int contrastMode = editView.getContrastMode();
                    if (contrastMode == 1) {
                        editView.setContrastMode(2);
                        btnChangeContrast.setSelected(true);
                        // 首次进入整体对比时显示引导
                        int times = PrefsUtil.getInt("times_whole_contrast", 0);
                        if (times == 0) {
                            editWholeContrastGuideView.bringToFront();
                            editWholeContrastGuideView.setVisibility(View.VISIBLE);
                            PrefsUtil.putInt("times_whole_contrast", times + 1);
                        }
                        break;
                    }
                    if (contrastMode == 2) {
                        editView.setContrastMode(1);
                        btnChangeContrast.setSelected(false);
                        break;
                    }
                    if (contrastMode == 0) {
                        editView.setContrastMode(1);
                        btnChangeContrast.setSelected(false);
                    }
                    break;
                }
            case R.id.iv_edit_crop:
                {
                    if (AppGlobals.isFastClick()) {
                        return;
                    }
                    // An open optimise panel is closed before the crop screen opens. The crop
                    // screen gets mode 6, the photo path and size, and any previous crop, and its
                    // result comes back as request 104.
                    if (getAdjustPanel().isShow) {
                        getAdjustPanel().hidePanel();
                        topLoading.setVisibility(View.INVISIBLE);
                    }
                    Intent intent = new Intent(this, CropEditActivity.class);
                    intent.putExtra("mode", 6);
                    intent.putExtra("imagePath", photoPath);
                    intent.putExtra("imageWidth", imageWidth);
                    intent.putExtra("imageHeight", imageHeight);
                    if (hasCropRect) {
                        intent.putExtra("ivCropRect", intentCropRect);
                        intent.putExtra("cropMatrix", cropMatrixValues);
                    }
                    startActivityForResult(intent, 104);
                    break;
                }
            case R.id.rl_angle_mode:
                // A tab that is already selected is ignored.
                if (!rlAngleMode.isSelected()) {
                    switchMode(2);
                }
                break;
            case R.id.rl_filter_mode:
                if (!rlFilterMode.isSelected()) {
                    switchMode(1);
                }
                break;
            case R.id.rl_optimise_mode:
                if (!rlOptimiseMode.isSelected()) {
                    switchMode(0);
                }
                break;
            case R.id.tv_start:
                if (AppGlobals.isFastClick()) {
                    return;
                }
                startEdit();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !windowFocusHandled) {
            ImageEngine.getInstance().scaledOriginal = BitmapUtil.fitToView(ImageEngine.getInstance().getOriginalBitmap(), editView.getWidth(), editView.getHeight());
            ImageEngine.getInstance().scaledBitmap = BitmapUtil.fitToView(ImageEngine.getInstance().getBitmap(), editView.getWidth(), editView.getHeight());
            windowFocusHandled = true;
            if (!fromHistory) {
                editView.setEnabled(false);
                faceLoading.setVisibility(View.VISIBLE);
                facesLoading = true;
                FaceDetector.checkFace(ImageEngine.getInstance().getBitmap(), faceCallback);
            }
        }
    }

    /**
     * Pushes all nine slider values into their filters. The white balance index and the 0.2 blur
     * size are set again on every call, then one render is requested.
     */
    public final void applyOptimiseParams(OptimiseParam param) {
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        usmFilter.setProgress(param.clarityValue);
        usmFilter.setBlurSize(0.2F);
        exposureFilter.setProgress(param.exposureValue);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(param.temperatureValue);
        vibranceFilter.setProgress(param.vibranceValue);
        saturationFilter.setProgress(param.saturationValue);
        editView.requestRender();
    }

    /**
     * New projects flag the return from editing. With no edit the screen finishes at once.
     * Otherwise saveProject runs on a background thread, and only if the screen is still alive
     * does it finish with RESULT_OK and hasResult false.
     */
    public final void exit() {
        boolean fromHistory = this.fromHistory;
        if (!fromHistory) {
            AppContext.returnFromEdit = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        ProjectAdjust adjust = this.projectAdjust;
        if (!(adjust != null && (adjust.isOptimised || adjust.isFiltered || adjust.isRotated))) {
            finish();
        } else {
            ThreadUtil.runInBackground(() -> {
                saveProject();
                if (!isFinishing() && !isDestroyed()) {
                    ThreadUtil.runOnMainThread(() -> {
                        topLoading.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent();
                        intent.putExtra("hasResult", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                }
            });
        }
    }

    // 生成结果图并保存封面与项目
    public final void saveProject() {
        CorrectScalePanel panel = this.correctScalePanel;
        Bitmap result = null;
        if (panel != null && cropChanged) {
            if (this.projectAdjust.isDeNoise) {
                Bitmap cropped = getCroppedBitmap(0);
                Bitmap denoised = DenoiseUtil.denoise(cropped, false);
                if (denoised != null) {
                    ProjectAdjust adjust = this.projectAdjust;
                    OptimiseParam optimiseParam = adjust.optimiseParam;
                    if (optimiseParam != null) {
                        IntellFilterParam intellFilterParam = adjust.intellFilterParam;
                        if (intellFilterParam != null) {
                            result = ImageProcessor.applyOptimise(denoised, optimiseParam, intellFilterParam);
                        }
                    }
                }
                recycleBitmap(cropped);
                recycleBitmap(denoised);
            } else {
                result = getCroppedBitmap(1);
            }
        } else {
            Bitmap base;
            if (this.projectAdjust.isDeNoise) {
                base = ImageProcessor.getInstance().temp;
            } else {
                base = ImageProcessor.getInstance().getOriginal();
            }
            if (base != null) {
                ProjectAdjust adjust = this.projectAdjust;
                OptimiseParam optimiseParam = adjust.optimiseParam;
                if (optimiseParam != null) {
                    IntellFilterParam intellFilterParam = adjust.intellFilterParam;
                    if (intellFilterParam != null) {
                        result = ImageProcessor.applyOptimise(base, optimiseParam, intellFilterParam);
                    }
                }
            }
        }
        // If any input was null, the mask bitmap in ImageProcessor is left as it was. The album
        // photo screen takes the result from the mask, as from the other adjust screen.
        if (result != null) {
            ImageProcessor.getInstance().setMask(result);
        }
        // Model projects stop after the mask is set and are not written to storage.
        if (this.project.isModel) {
            return;
        }
        ProjectAdjust adjust = this.projectAdjust;
        boolean edited;
        if (adjust != null) {
            CorrectScalePanel scalePanel = this.correctScalePanel;
            edited = adjust.isOptimised || adjust.isFiltered || adjust.isRotated
                    || (scalePanel != null && cropChanged);
        } else {
            edited = false;
        }
        if (!edited) {
            return;
        }
        // The cover is 300 px wide with the aspect kept; for example 1200x900 gives 300x225. It is
        // saved under the project's folder as jpg for jpeg projects and as png otherwise, and
        // coverPath is set only if the write succeeds.
        if (result != null) {
            Bitmap cover = BitmapUtil.scale(result, 300, (int) ((float) (result.getHeight() * 300) / result.getWidth()));
            if (cover != null) {
                String projectDir = PathConfig.projectDir;
                String separator = File.separator;
                String dir = projectDir + separator + this.project.id;
                String coverPath;
                if ("jpeg".equals(this.project.saveMimeType)) {
                    coverPath = dir + separator + "adjust_cover.jpg";
                } else {
                    coverPath = dir + separator + "adjust_cover.png";
                }
                if (BitmapUtil.saveBitmap(cover, coverPath, this.project.saveMimeType)) {
                    this.project.coverPath = coverPath;
                }
            }
            recycleBitmap(cover);
        }
        this.projectAdjust.curMode = mode;
        Project project = this.project;
        if (project != null && !project.isModel) {
            // Writes the four ImageProcessor bitmaps and then the project record, after curMode
            // has been recorded.
            DataManager.getInstance().saveAdjustImages(this.project, ImageProcessor.getInstance().getOriginal(), ImageProcessor.getInstance().temp, ImageProcessor.getInstance().getPreview(), ImageProcessor.getInstance().mask);
            DataManager.getInstance().saveProject(this.project);
        }
    }

    // 按裁切框、旋转与矩阵截取图片，source为0时取原图层，否则取效果图层
    public final Bitmap getCroppedBitmap(int source) {
        RectF rect = croppedRect = imgCropRect.getCroppedRect();
        projectAdjust.scaleCorrectParam.cropRect = rect;
        Bitmap viewBitmap;
        if (source == 0) {
            viewBitmap = BitmapUtil.getViewBitmap(imgCropData);
        } else {
            viewBitmap = BitmapUtil.getViewBitmap(imgCrop);
        }
        float rotation = imgCrop.getRotation();
        projectAdjust.scaleCorrectParam.rotation = rotation;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        imageMatrix.getValues(projectAdjust.scaleCorrectParam.matrixValues);
        Bitmap rotated = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, false);
        Bitmap cropped;
        if (rotation % 180.0F != 0.0F) {
            Bitmap scaled = BitmapUtil.scaleToFit(rotated, maxWidth, maxHeight);
            RectF area = croppedRect;
            // A rect within bounds is cut directly; for example (50,40,450,340) on a 500x400 image
            // gives a 400x300 bitmap at 50,40. A negative left or top, or a width or height larger
            // than the image, returns an immutable copy of the whole image.
            if (!(area.left < 0.0F) && !(area.top < 0.0F) && !(area.right - area.left > scaled.getWidth())
                    && !(area.bottom - area.top > scaled.getHeight())) {
                cropped = Bitmap.createBitmap(scaled, (int) area.left, (int) area.top, (int) (area.right - area.left),
                        (int) (area.bottom - area.top));
            } else {
                cropped = scaled.copy(scaled.getConfig(), false);
            }
            recycleBitmap(scaled);
        } else {
            RectF area = croppedRect;
            if (!(area.left < 0.0F) && !(area.top < 0.0F) && !(area.right - area.left > rotated.getWidth())
                    && !(area.bottom - area.top > rotated.getHeight())) {
                cropped = Bitmap.createBitmap(rotated, (int) area.left, (int) area.top, (int) (area.right - area.left),
                        (int) (area.bottom - area.top));
            } else {
                cropped = rotated.copy(rotated.getConfig(), false);
            }
        }
        recycleBitmap(viewBitmap);
        recycleBitmap(rotated);
        return cropped;
    }

    /**
     * Every call re-syncs the panel with projectAdjust: its default params, current params,
     * optimise flag and denoise flag. Callers therefore see current state even if a callback
     * replaced optimiseParam.
     */
    public final AdjustPanel getAdjustPanel() {
        if (adjustPanel == null) {
            adjustPanel = new AdjustPanel(this, rlMain, adjustCallback);
        }
        ProjectAdjust adjust = this.projectAdjust;
        if (adjust.isOptimiseOpen) {
            adjustPanel.defaultParam = adjust.isFace ? ImageProcessor.defaultOptimiseParam() : ImageProcessor.alternateOptimiseParam();
        } else {
            adjustPanel.defaultParam = new OptimiseParam();
        }
        AdjustPanel panel = adjustPanel;
        ProjectAdjust current = this.projectAdjust;
        OptimiseParam optimiseParam = current.optimiseParam;
        boolean isOptimiseOpen = current.isOptimiseOpen;
        boolean isDeNoise = current.isDeNoise;
        panel.param = optimiseParam;
        panel.optimise = isOptimiseOpen;
        panel.denoise = isDeNoise;
        return panel;
    }

    public final IntellFilterPanel getIntellFilterPanel() {
        if (intellFilterPanel == null) {
            intellFilterPanel = new IntellFilterPanel(this, rlMain, new IntellFilterPanel.IntellFilterPanelListener() {
                @Override
                public final void onRestore() {
                    if (fromHistory) {
                        IntellFilterParam intellFilterParam = projectAdjust.intellFilterParam;
                        IntellFilter intellFilter = intellFilterParam.intellFilter;
                        if (intellFilter != null && intellFilter.name != null) {
                            float intensity = filterIntensity = intellFilterParam.intensityValue;
                            customFilter.setIntensity(intensity);
                            intellFilterPanel.b(projectAdjust.intellFilterParam.intellFilter, filterIntensity);
                            onFilterSelected(projectAdjust.intellFilterParam.intellFilter);
                            btnPreview.setVisibility(View.VISIBLE);
                            rlSave.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public final void onFilterSelected(IntellFilter intellFilter) {
                    projectAdjust.intellFilterParam.intellFilter = intellFilter;
                    recycleBitmap(lookupBitmap);
                    String lookupPath = intellFilter.getLookupPath();
                    if (AssetUtil.exists(BaseApplication.context, lookupPath)) {
                        lookupBitmap = EncryptShaderUtil.instance.getImageFromAsset(lookupPath);
                    } else {
                        lookupBitmap = EncryptShaderUtil.instance.getImageFromFullPath(intellFilter.getLookupFilePath());
                    }
                    Bitmap bitmap = projectAdjust.intellFilterParam.bitmap = lookupBitmap;
                    customFilter.setBitmap(bitmap);
                    editView.requestRender();
                    if (lookupBitmap == null) {
                        ProjectAdjust adjust = projectAdjust;
                        if (!adjust.isOptimised && !adjust.isRotated) {
                            editView.applyMode(0);
                            btnPreview.setVisibility(View.GONE);
                            rlSave.setVisibility(View.INVISIBLE);
                            projectAdjust.intellFilterParam.intellFilter = null;
                            return;
                        }
                    }
                    if (editView.getContrastMode() == 0) {
                        editView.setContrastMode(1);
                    }
                    btnPreview.setVisibility(View.VISIBLE);
                    rlSave.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onIntensityChanged(int progress) {
                    float intensity = progress * 1.0F / 100.0F;
                    filterIntensity = intensity;
                    projectAdjust.intellFilterParam.intensityValue = intensity;
                    customFilter.setIntensity(intensity);
                    editView.requestRender();
                }

                @Override
                public final void onClose() {
                    topLoading.setVisibility(View.VISIBLE);
                    AlbumADEditActivity activity = AlbumADEditActivity.this;
                    ProjectAdjust adjust = activity.projectAdjust;
                    IntellFilterParam intellFilterParam = adjust.intellFilterParam;
                    Bitmap bitmap = intellFilterParam.bitmap = activity.lookupBitmap;
                    intellFilterParam.intensityValue = activity.filterIntensity;
                    if (bitmap == null) {
                        adjust.isFiltered = false;
                        activity.getIntellFilterPanel().a();
                        refreshViewState(activity);
                        topLoading.setVisibility(View.INVISIBLE);
                    } else {
                        adjust.isFiltered = true;
                        MultiCallbackAdapter adapter = new MultiCallbackAdapter(new AlbumADEditCallback(activity), 17);
                        ThreadUtil.runInBackground(new UiDispatchTask(activity, adapter, 25));
                    }
                }
            });
        }
        return intellFilterPanel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            touchLocked = false;
        }
    }

    public interface Listener {
        void onEvent();
    }

    /** Carries the screen to MultiCallbackAdapter, which refreshes it once the filter is applied. */
    public static final class AlbumADEditCallback {
        public final AlbumADEditActivity activity;

        public AlbumADEditCallback(AlbumADEditActivity activity) {
            this.activity = activity;
        }
    }

    /** The save step's callback; the dispatchers' save-finished step reaches the screen through activity. */
    public static final class SaveCallback {
        public final AlbumADEditActivity activity;

        public SaveCallback(AlbumADEditActivity activity) {
            this.activity = activity;
        }
    }

    /** The project is saved: the screen closes with RESULT_OK (AlbumADEditLoadTask kind 2). */
    public static void onSaveFinished(AlbumADEditActivity activity) {
        new AlbumADEditLoadTask(activity, 2).run();
    }

    /** Hides the edit panel (optimise or filter) whose edit has just been applied. */
    public final void hideEditPanel() {
        if (getAdjustPanel().isShow) {
            getAdjustPanel().hidePanel();
        }
        if (intellFilterPanel != null && IntellFilterPanel.isShowing) {
            intellFilterPanel.a();
        }
    }

    /** Hears the end of an edit step run in the background (UiDispatchTask kind 25). */
    public interface EditCallback {
        void onDone();
    }

    /** Touch layer over the crop area while the angle tool is open: touches go to the crop window. */
    public static final class CropOverlayView extends TouchPointView {
        public final AlbumADEditActivity activity;

        public CropOverlayView(AlbumADEditActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public final boolean onTouchEvent(MotionEvent e) {
            return activity.imgCropRect.onTouchEvent(e);
        }
    }
}
