/*
 * Runs the selfie beauty editing screen, either for a new picture passed in by intent or for a
 * saved project reopened from history, which it loads and converts to the current version if
 * needed. onCreate fills the project and the shared EditSession, starts an ImageDrawer on the
 * surface view, and hands that drawer to the edit, export and detect helpers. Touch gestures go
 * through the ZoomController, whose mapped points are pushed into the drawer's stage vertices. The
 * action panel edits the selected face's SelfieParam, and applySelfieParam passes it to the selfie
 * detect module. Exiting exports when the beauty result is in use, and release tears the drawer
 * down once.
 */
package com.prilaren.prettyo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.ScreenUtils;

import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.prilaren.prettyo.media.view.SimpleSurfaceView;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.IdGenerator;
import com.prilaren.prettyo.model.image.MatrixPool;
import com.prilaren.prettyo.model.image.RoundPool;
import com.prilaren.prettyo.view.FaceDetectView;
import com.prilaren.prettyo.view.XConstraintLayout;
import com.prilaren.prettyo.view.manual.BaseTouchView;
import com.prilaren.prettyo.view.manual.TransformView;

import app.util2.ThrottleUtils;
import app.util2.ThreadUtils;
import app.util2.UriUtils;
import app.util2.ZoomController;

import app.lowres.CacheCleaner;

import face.FaceLandmarkView;
import face.AnimatedRectView;

import app.event.model.AppEvent;

import org.greenrobot.eventbus.EventBus;

import app.beauty2.ImageDrawer;

import app.sort.PoseEstimator;
import app.anim.AnimStartTask;



import app.listeners.PendingDialogActivity;

import app.util3.BitmapUtil;
import app.util3.EditSession;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;

import app.click.ActionPanel;

import analytics.AnalyticsHelper;

import app.beauty.selfie.BackPressRunnable;
import app.beauty.selfie.CompareToggleListener;
import app.beauty.selfie.DialogDismissCallback;
import app.beauty.selfie.EditDetectModule;
import app.beauty.selfie.EditManagerHelper;
import app.beauty.selfie.ExportHelperTask;
import app.beauty.selfie.ExportResultCallback;
import app.beauty.selfie.FaceDetectClickListener;
import app.beauty.selfie.FaceNoticeCallback;
import app.beauty.selfie.SelfieDetectModule;

import app.dialog2.DialogClickHandler;
import app.dialog2.CustomTipDialog;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.QueryModelClickListener;

import clicks.BeforeClickListener;

import java.io.File;
import java.util.UUID;

/**
 * 编辑页
 */
public class BeautyEditActivity extends PendingDialogActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * True only when the intent's fromPlace is "HISTORY"; the project is then looked up by id
     * instead of being created.
     */
    public boolean fromHistory;
    public Project project;
    public String imagePath;
    public EditManagerHelper editManagerHelper;
    public SelfieDetectModule selfieDetectModule;
    public ExportHelperTask exportHelperTask;
    public ActionPanel actionPanel;
    public FaceLandmarkView faceLandmarkView;
    public AnimatedRectView animatedRectView;
    public long startTime;
    public long endTime;
    /**
     * Set when an older saved project was converted in onCreate; updateFaceInfo then forces beauty
     * on for a project with exactly one face.
     */
    public boolean migrated = false;
    /**
     * Comes from the intent; it picks which save control is visible, and onDestroy leaves the
     * EditSession alone when it is set.
     */
    public boolean fromScanAlbum = false;
    /**
     * Guard that makes release run once, although it is reached from onPause while finishing, from
     * onDestroy and from releaseResources.
     */
    public boolean released = false;
    /**
     * Set by every parameter edit, reset, AI toggle and applyBeautyVisible; exitEdit exports when
     * it is true, even if beauty is now hidden.
     */
    public boolean beautyChanged = false;
    public boolean exitRequested;
    /**
     * Set when a history project cannot be loaded, so onCreate returns before binding listeners or
     * the drawer.
     */
    public boolean finishRequested;
    /** Time of the last back press that showed the "press again" hint. */
    public long lastBackTime;
    /** Time the "already done" toast last showed, so taps don't stack it. */
    public long lastToastTime;
    /** Set when the project's face list must be rebuilt from the next detection. */
    public boolean faceDirty;
    /** Runs face detection on the drawer's frames for this screen. */
    public EditDetectModule detectModule;

    /**
     * The face being edited. It starts blank and is replaced by an entry of
     * project.projectSelfie.faceInfos in updateFaceInfo. Every beauty, compare and panel method
     * reads the current value of this field.
     */
    public SelfieFaceInfo faceInfo = new SelfieFaceInfo();

    @BindView(R.id.cl_root)
    public XConstraintLayout rootView;

    @BindView(R.id.sv_render)
    public SimpleSurfaceView renderSv;

    @BindView(R.id.view_transform)
    public TransformView transformView;

    @BindView(R.id.view_surface_mask)
    public View surfaceMaskView;

    @BindView(R.id.fl_control)
    public FrameLayout controlLayout;

    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;

    @BindView(R.id.tv_start)
    public TextView tvStart;

    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn; // 自定义

    @BindView(R.id.rl_detect)
    public RelativeLayout rlDetect;

    @BindView(R.id.tv_detect)
    public View tvDetect;

    @BindView(R.id.faceDetectView)
    public FaceDetectView faceDetectView;

    @BindView(R.id.iv_mask2)
    public View ivMask2;

    @BindView(R.id.iv_mask3)
    public View ivMask3;

    @BindView(R.id.tv_multi_face)
    public TextView useTipTv;

    @BindView(R.id.tv_compare)
    public TextView tvCompare;

    @BindView(R.id.iv_contrast)
    public ImageView contrastIv; // Compare 图片

    @BindView(R.id.tv_headline)
    public TextView tvHeadline;

    @BindView(R.id.iv_save)
    public View ivSave;

    @BindView(R.id.tv_save_album)
    public View tvSave;

    @BindView(R.id.bt_save)
    public View saveIv;

    @BindView(R.id.rl_main)
    public RelativeLayout mainView;

    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView backIv;

    @BindView(R.id.rl_change_face)
    public RelativeLayout multiFaceIv;

    @BindView(R.id.iv_change_face)
    public ImageView mIvChangeFace;

    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;

    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;

    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;

    @BindView(R.id.iv_preview)
    public View btnPreview;

    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel; // Before 被选中的图片

    @BindView(R.id.btn_after_sel)
    public View btnAfterSel; // After 被选中的图片

    @BindView(R.id.btn_before)
    public View btnBefore;  // 底部Before区域

    @BindView(R.id.btn_after)
    public View btnAfter; //底部_After区域

    @BindView(R.id.rl_eh_bottom)
    public View bottomBar;  // 底部所有元素

    @BindView(com.weltetec.moledetect.R.id.rl_top_bar)
    public View topBar; // 顶部所有元素

    @BindView(R.id.fl_video_layout)
    public FrameLayout surfaceLayout;

    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;

    /**
     * Created once in onCreate and given to editManagerHelper, exportHelperTask and detectModule.
     * release sets it to null, which is why each use checks it first.
     */
    public ImageDrawer imageDrawer;
    /**
     * Holds the pan and zoom state. After each change its mapped points are written into the
     * drawer stage's vertices.
     */
    public final ZoomController zoomController = new ZoomController();
    /**
     * Help dialog. While it is shown, the back key hides it instead of leaving the screen.
     */
    public QueryModelDialogView queryModelDialog; //提示弹窗

    @OnClick(R.id.iv_back)
    public void clickBack() {

        // Taps are ignored while finishing or when ScreenUtils.isClickAllowed(800) refuses them,
        // so repeated back presses do not start exitEdit twice.
        if (isFinishing() || !ScreenUtils.isClickAllowed(800)) {
            return;
        }

        exitEdit();
    }

    @OnClick(R.id.iv_preview)
    public void clickPreview() {

        // Only runs once the drawer can draw. The loading cover goes up first, and
        // ExportResultCallback handles what follows the export.
        if (imageDrawer != null && imageDrawer.isReadyToDraw()) {
            setTopLoading(true);
            requestPreview(false);
        }
    }

    @OnClick(R.id.bt_save)
    public void clickSave() {

        if (imageDrawer != null && imageDrawer.isReadyToDraw()) {

            // Saving first passes through the guide highlight on the save button; the export with
            // isSave true runs as its callback.
            GuideHighlighter.showHighlight(this,
                    () -> {
                        requestPreview(true);
                    },
                    findViewById(R.id.bt_save));
        }
    }

    public void updateUseTip(boolean flag, @Nullable String tip) {
        // The flag is ANDed with a non-empty check, so a null or empty tip always hides the view.
        // For example (true, "") gives GONE, and (true, "2 faces") shows the text on top.
        flag &= !TextUtils.isEmpty(tip);
        if (flag) {
            useTipTv.setText(tip);
            useTipTv.bringToFront();
        }
        useTipTv.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (queryModelDialog != null && queryModelDialog.isShown) {
            queryModelDialog.hide();
        } else {
            clickBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        fromScanAlbum = intent.getBooleanExtra("fromScanAlbum", false);
        String fromPlace = intent.getStringExtra("fromPlace");
        // History path: the project is found by id, converted if it was saved by an older version,
        // and put into EditSession.
        if ("HISTORY".equals(fromPlace)) {

            // -1 means the id extra is missing, which also ends the screen.
            long projectId = intent.getLongExtra("curProjectId", -1);
            fromHistory = true;
            if (projectId != -1) {
                project = DataManager.getInstance().findProjectById(projectId);
                if (project == null) {
                    finish();
                    finishRequested = true;
                } else {
                    if (project.isNotPrettyProject()) { // 老版本的数据，需要转化处理，然后重新保存
                        // The old cached result file is deleted and curResult cleared, so the
                        // result is produced again from the original.
                        if (!TextUtils.isEmpty(project.projectSelfie.curResult)) {
                            File file = new File(project.projectSelfie.curResult);
                            if (file.exists()) {
                                file.delete();
                            }
                            project.projectSelfie.curResult = null;
                        }
                        if (project.projectSelfie.faceInfos != null) {
                            // Every face gets default parameters. Any face that had the natural,
                            // refined or AI effect visible is marked beauty visible and finished,
                            // so its earlier edited state carries over.
                            for (SelfieFaceInfo info : project.projectSelfie.faceInfos) {
                                info.selfieParam = EditSession.createDefaultSelfieParam();
                                if (info.isNaturalVisible
                                        || info.isRefinedVisible
                                        || info.isAiVisible) {
                                    info.isBeautyVisible = true;
                                    info.isBeautyOver = true;
                                }
                            }
                        }
                        migrated = true;
                        project.isFree = true;
                        // The version is stamped here so that the next save stores the project in
                        // the current format.
                        project.version = Project.getCurrentVersion();
                    }
                    imagePath = project.curOrigin;
                    EditSession.getInstance().setProject(project);
                }
            } else {
                finish();
                finishRequested = true;
            }
        } else {
            // New project path: the id is the low 64 bits of a random UUID, and options come from
            // intent extras with defaults of "png", 1920*1080 = 2073600 resolution and 0 minimum
            // save width.
            fromHistory = false;
            project = new Project(Project.TYPE_SELFIE);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            imagePath = intent.getStringExtra("imagePath");
            String saveMimeType = intent.getStringExtra("saveMimeType");
            project.saveMimeType = saveMimeType == null ? "png" : saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.resolution = intent.getLongExtra("resolution", 1920 * 1080);
            project.projectSelfie.saveImageMinWidth = intent.getIntExtra("saveMinW", 0);
            EditSession.getInstance().setProject(project);
        }

        // Stops here on a failed history load, before any view or drawer is touched.
        if (finishRequested) {
            finish();
            return;
        }

        // Per-session counters and status are reset before the first frame, and the cache is
        // cleared when resources are low.
        CacheCleaner.clearCacheIfLowResources();
        IdGenerator.reset();
        EditStatus.reset();
        setTopLoading(true);

        // INVISIBLE rather than GONE keeps each save control's space in the layout while the other
        // one shows.
        if (fromScanAlbum) {
            ivSave.setVisibility(View.INVISIBLE);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            ivSave.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.INVISIBLE);
        }
        // The gesture and zoom listeners are wired before the drawer exists, since its first
        // frames already use zoomController.
        transformView.setOnTouchListener(touchListener);
        zoomController.listener = processListener;
        editManagerHelper = new EditManagerHelper(this);
        exportHelperTask = new ExportHelperTask(this);
        detectModule = new EditDetectModule(this);

        if (imageDrawer == null) {
            imageDrawer = new ImageDrawer();
            imageDrawer.listener = resultListener;
            renderSv.setViewListener(imageDrawer);
        }

        // Content or file URIs need the application context and a parsed string; a plain path is
        // handed over unchanged. Both paths schedule a resize.
        if (UriUtils.isContentOrFileUri(imagePath)) {
            imageDrawer.context = getApplicationContext();
            imageDrawer.imagePath = Uri.parse(imagePath).toString();
            imageDrawer.scheduleResize();
        } else {
            imageDrawer.imagePath = imagePath;
            imageDrawer.scheduleResize();
        }

        // Reuses the preview bitmap already in EditSession, otherwise decodes project.curOrigin
        // upright. If both are null the screen finishes.
        Bitmap previewBitmap = EditSession.getInstance().previewBitmap;
        if (previewBitmap == null) {
            EditSession.getInstance().previewBitmap = BitmapUtil.decodeFileUpright(project.curOrigin);
            previewBitmap = EditSession.getInstance().previewBitmap;
        }
        if (previewBitmap != null) {
            int wi = previewBitmap.getWidth();
            int hi = previewBitmap.getHeight();
            if (transformView != null) {
                // The intro animation gets the preview's width and height and starts 100 ms later,
                // after the views have been laid out.
                transformView.postDelayed(new AnimStartTask(this, wi, hi, 3), 100);
            }
            // The helpers receive the drawer only when a preview exists; otherwise the screen is
            // finishing anyway.
            editManagerHelper.imageDrawer = imageDrawer;
            exportHelperTask.imageDrawer = imageDrawer;
            detectModule.renderer = imageDrawer;
            PoseEstimator.partGroups = 3;
        } else {
            finish();
        }

        // The empty listeners make the masks and loading covers clickable, so taps on them are
        // consumed and do not reach the controls underneath.
        ivMask2.setOnClickListener(t -> {
        });
        ivMask3.setOnClickListener(t -> {
        });

        topLoading.setOnClickListener(t -> {
        });
        faceLoading.setOnClickListener(t -> {
        });

        // CompareToggleListener and FaceDetectClickListener each serve two views here, told apart
        // by their second argument.
        tvStart.setOnClickListener(new CompareToggleListener(this, 0));
        customeBtn.setOnClickListener(new FaceDetectClickListener(this, 1));
        ivQueryModel.setOnClickListener(new QueryModelClickListener(this, 14));

        contrastIv.setOnClickListener(new DialogClickHandler(this, 22));

        btnBefore.setOnClickListener(new BeforeClickListener(this, 16));
        btnAfter.setOnClickListener(new CompareToggleListener(this, 1));

        tvDetect.setOnClickListener(new FaceDetectClickListener(this, 0));

    }

    /**
     * Cleans up in order: loading cover hidden, drawer released (a no-op if onPause already did
     * it), session cleared unless fromScanAlbum, then an AppEvent is posted on the EventBus.
     */
    @Override
    public void onDestroy() {
        ThreadUtils.execute(butterknife.internal.a_2.n);
        setTopLoading(false);
        release();
        if (!fromScanAlbum) {
            EditSession.getInstance().clear();
        }
        EventBus.getDefault().post(new AppEvent());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on a finishing pause stops the GL work earlier than onDestroy would.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each link is checked because release may already have set imageDrawer to null.
        if (imageDrawer != null && imageDrawer.glThread != null && imageDrawer.glThread.handler != null) {
            imageDrawer.glThread.handler.removeMessages(4);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showCustomTipIfNeeded() {
        // The MMKV flag "show_custom_tip" makes the tip dialog show only the first time, while the
        // panel opens on every call.
        if (!MmkvPrefs.getBoolean("show_custom_tip", false)) {
            CustomTipDialog customTipDialog = new CustomTipDialog(this, 0, 3);
            customTipDialog.show();
            MmkvPrefs.putBoolean("show_custom_tip", true);
        }
        getActionPanel().showPanel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /** The drawer's listener; tasks posted for it reach this screen through owner. */
    public abstract class ResultListener extends ScreenUtils {
        public final BeautyEditActivity owner = BeautyEditActivity.this;
    }

    /**
     * Drawer callbacks. onProcess sets the zoom bounds from the stage viewport on first use, then
     * re-applies the mapped points so each frame draws at the current zoom.
     */
    public final ScreenUtils resultListener = new ResultListener() {

        @Override
        public final void onProcess() {
            if (imageDrawer != null) {
                if (!zoomController.isInitialized()) {
                    int[] b = imageDrawer.postStage().getViewport();
                    zoomController.initBounds(b[0], b[1], b[2], b[3]);
                }
                float[] pos = zoomController.getMappedPoints();
                imageDrawer.postStage().updateVerticesLater(pos);
            }
        }

        @Override
        public final void onResult(boolean firstTime) {
            // The first result posts a task owned by the activity; later ones post a task owned by
            // this listener, which reaches the screen through owner.
            if (firstTime) {
                ThreadUtils.post(new app.dispatch4.TaskRunnable(BeautyEditActivity.this, 14));
            } else {
                ThreadUtils.post(new app.dispatch4.TaskRunnable(this, 15));
            }
        }
    };

    /**
     * Zoom callbacks. When an animation settles, the cached stage update is queued with false;
     * each matrix step during an animation writes fresh vertices.
     */
    public final ZoomController.MatrixListener processListener = new ZoomController.MatrixListener() {
        @Override
        public final void onZoomStart() {
        }

        @Override
        public final void onZoomSettled() {
            if (imageDrawer != null) {
                imageDrawer.queueCachedStageUpdate(false);
            }
        }

        @Override
        public final void onMatrixChanged() {
            if (imageDrawer != null) {
                imageDrawer.postStage().updateVerticesLater(zoomController.getMappedPoints());
            }
        }
    };

    /**
     * Gesture callbacks from transformView. They feed zoomController and then copy its mapped
     * points into the stage.
     */
    public final BaseTouchView.TouchListener touchListener = new BaseTouchView.TouchListener() {

        @Override
        public final void onMove(MotionEvent event) {
            if (imageDrawer != null) {
                // Moves that ThrottleUtils reports as too soon are dropped, which limits vertex
                // updates while dragging.
                if (ThrottleUtils.isTooSoon(ThrottleUtils.getMaxCount())) {
                    return;
                }
                zoomController.onTouchMove(event);
                imageDrawer.postStage().updateVerticesLater(zoomController.getMappedPoints());
            }
        }

        @Override
        public final void onUp(MotionEvent event) {
            // On release the view animates back inside its bounds, and updateCompare switches the
            // result back on after a press-and-hold compare.
            if (imageDrawer != null) {
                zoomController.animateToBounds();
            }

            zoomController.pointerDown = false;
            updateCompare(event);
        }

        @Override
        public final void onSecondDown(MotionEvent event) {
            if (imageDrawer != null) {
                imageDrawer.queueCachedStageUpdate(true);
            }
            zoomController.onPointerDown(event);
        }

        @Override
        public final void onSecondUp(MotionEvent event) {
            // scaling is cleared only when the event still reports two pointers, so lifting one of
            // three fingers keeps the pinch going.
            if (event.getPointerCount() == 2) {
                transformView.scaling = false;
            }
            zoomController.pointerDown = false;
        }

        @Override
        public final boolean onDown(MotionEvent event) {
            // Declines the gesture (returns false) until the drawer can draw, and while the
            // compare button is pressed. Bounds are set lazily here too, because either this or
            // onProcess may run first.
            if (imageDrawer != null && imageDrawer.isReadyToDraw() && !(contrastIv != null && contrastIv.isPressed())) {
                if (!zoomController.isInitialized()) {
                    int[] b = imageDrawer.postStage().getViewport();
                    zoomController.initBounds(b[0], b[1], b[2], b[3]);
                }
                zoomController.onTouchDown(event);
                transformView.scaling = true;
                updateCompare(event);
                return true;
            }
            return false;
        }

        @Override
        public final void onPinch(MotionEvent event) {
            // Pinches count only after onDown has set scaling, and they are throttled the same way
            // as moves.
            if (transformView.scaling && imageDrawer != null) {
                if (ThrottleUtils.isTooSoon(ThrottleUtils.getMaxCount())) {
                    return;
                }
                imageDrawer.queueCachedStageUpdate(true);
                zoomController.onTouchMove(event);
                imageDrawer.postStage().updateVerticesLater(zoomController.getMappedPoints());
            }
        }
    };

    /**
     * Acts only while contrastIv is selected. Down shows the original and "before", up shows the
     * result and "after"; other actions change nothing.
     */
    public void updateCompare(MotionEvent event) {
        if (imageDrawer != null && imageDrawer.isReadyToDraw()) {
            if (contrastIv.isSelected()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imageDrawer.showOriginal(true);
                    tvCompare.setText(getString(R.string.before));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    imageDrawer.showOriginal(false);
                    tvCompare.setText(getString(R.string.after));
                }
            }
        }
    }

    public void requestPreview(boolean isSave) {
        // Creates the export helper with the current drawer if it is missing, then exports to
        // preview or to save depending on isSave.
        if (exportHelperTask == null) {
            exportHelperTask = new ExportHelperTask(this);
            exportHelperTask.imageDrawer = imageDrawer;
        }
        exportHelperTask.export(isSave, new ExportResultCallback(this, isSave));
    }

    public void exitEdit() {
        exitRequested = true;
        setTopLoading(true);
        // Exports when anything changed, or when the face already shows beauty. For example, a
        // reopened project with beauty on and no edits is still exported; with beauty off and no
        // edits, BackPressRunnable runs off the main thread instead.
        boolean needExport = beautyChanged ? true : faceInfo.isBeautyVisible;
        if (needExport) {
            if (exportHelperTask == null) {
                exportHelperTask = new ExportHelperTask(this);
                exportHelperTask.imageDrawer = imageDrawer;
            }
            exportHelperTask.export(false, new FaceNoticeCallback(this));
        } else {
            ThreadUtils.execute(new BackPressRunnable(this, 0));
        }
    }


    public void saveSelfieProject() {
        // Model projects are never saved as projects.
        if (project.isModel) {
            return;
        }

        Bitmap bitmap = EditSession.getInstance().resultBitmap;
        if (bitmap != null) {
            int w = 300;
            // The cover is 300 px wide and keeps the result's aspect ratio. For example, 1200x1600
            // gives 300*1600/1200 = 400 px high.
            int h = (int) (1f * w * bitmap.getHeight() / bitmap.getWidth());
            bitmap = BitmapUtil.resizeBitmap(bitmap, w, h);
            if (bitmap != null) {
                String dir = MediaUtil.projectsDir + File.separator + project.id;
                // Only "jpeg" gives a .jpg cover; "png" and any other type give .png. coverPath
                // changes only when the write succeeds.
                String path = "jpeg".equals(project.saveMimeType) ? dir + File.separator + "selfie_cover.jpg"
                        : dir + File.separator + "selfie_cover.png";
                if (BitmapUtil.saveBitmap(bitmap, path, project.saveMimeType)) {
                    project.coverPath = path;
                }
                AssetPathUtil.recycleBitmap(bitmap);
            }
        }

        // The preview and result bitmaps are stored for the project; the edited project is then
        // saved with curMode 3.
        DataManager.getInstance().saveSelfieImages(project, EditSession.getInstance().previewBitmap, EditSession.getInstance().resultBitmap);

        if (project != null && !project.isModel) {
            project.projectSelfie.curMode = 3;
            DataManager.getInstance().saveEditedProject(project, EditSession.getInstance().previewBitmap, EditSession.getInstance().resultBitmap);
        }
    }

    /** The beauty panel's listener: the reset steps posted for it reach this screen through outer. */
    public abstract class ResetListener implements ActionPanel.Listener {
        public final BeautyEditActivity outer = BeautyEditActivity.this;
    }

    /**
     * Panel callbacks. Each edit marks beautyChanged and re-applies the face's parameters to the
     * render.
     */
    public ActionPanel.Listener resetListener = new ResetListener() {
        @Override
        public void onClose() {
        }


        @Override
        public void onPanelHidden() {
            AnalyticsHelper.logEvent("人像美颜_编辑页_自定义_问号", "2.8");
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onReset() {

            AnalyticsHelper.logEvent("人像美颜_编辑页_自定义_重置", "2.8");
            beautyChanged = true;
            // A reset goes back to the defaults while AI correction is on, otherwise to an empty
            // SelfieParam. The panel is refreshed before the render is updated.
            faceInfo.selfieParam = faceInfo.isAiCorrection
                    ? EditSession.createDefaultSelfieParam()
                    : new SelfieParam();
            getActionPanel().refreshValues();
            applySelfieParam();
        }

        @Override
        public void onValueChanged() {
            beautyChanged = true;
            applySelfieParam();
        }

        @Override
        public void onAiCorrectionChanged(boolean open) {
            beautyChanged = true;
            // Turning AI on applies the defaults at once. Turning it off asks first, and only
            // confirmAction clears the parameters and the flag, so dismissing the dialog keeps
            // them.
            if (open) {
                faceInfo.selfieParam = EditSession.createDefaultSelfieParam();
                faceInfo.isAiCorrection = true;
                getActionPanel().refreshValues();
                applySelfieParam();
            } else {
                ExitConfirmDialog dialog = new ExitConfirmDialog(BeautyEditActivity.this,
                        getString(R.string.reset_ai_correction_tip),
                        getString(R.string.reset_yes), getString(R.string.cancel));
                dialog.show();
                dialog.dismissCallback = new DialogDismissCallback(dialog, 0);
                dialog.confirmAction = () -> {

                    faceInfo.selfieParam = new SelfieParam();
                    faceInfo.isAiCorrection = false;

                    getActionPanel().refreshValues();
                    applySelfieParam();
                };
            }

        }
    };


    public ActionPanel getActionPanel() {
        // The panel is built once, but every call resets savedParam to fresh defaults and points
        // the panel at the current face's parameters and AI flag, so a face switch takes effect on
        // the next call.
        if (actionPanel == null) {
            actionPanel = new ActionPanel(this, mainView, resetListener);
        }
        actionPanel.savedParam = EditSession.createDefaultSelfieParam();
        actionPanel.param = faceInfo.selfieParam;
        actionPanel.aiCorrectionEnabled = faceInfo.isAiCorrection;
        return actionPanel;
    }


    /**
     * Added lazily the first time it is needed and then reused. It is constrained to the surface
     * area above the bottom bar and inserted just after transformView, so it draws above it.
     */
    public FaceLandmarkView ensureFaceLandmarkView() {
        if (faceLandmarkView != null) {
            return faceLandmarkView;
        }
        faceLandmarkView = new FaceLandmarkView(this);
        faceLandmarkView.setActivity(this);
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(1, 1);
        layoutParams.topToTop = surfaceLayout.getId();
        layoutParams.bottomToTop = bottomBar.getId();
        layoutParams.startToStart = surfaceLayout.getId();
        layoutParams.endToEnd = surfaceLayout.getId();
        rootView.addView(faceLandmarkView, rootView.indexOfChild(transformView) + 1, layoutParams);
        return faceLandmarkView;
    }

    /**
     * Same lazy creation and placement as the landmark view, directly above transformView.
     */
    public AnimatedRectView ensureAnimatedRectView() {
        if (animatedRectView != null) {
            return animatedRectView;
        }
        animatedRectView = new AnimatedRectView(this);
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(1, 1);
        layoutParams.topToTop = surfaceLayout.getId();
        layoutParams.bottomToTop = bottomBar.getId();
        layoutParams.startToStart = surfaceLayout.getId();
        layoutParams.endToEnd = surfaceLayout.getId();
        rootView.addView(animatedRectView, rootView.indexOfChild(transformView) + 1, layoutParams);
        return animatedRectView;
    }

    public void applyBeautyVisible() {
        // Turns beauty on for the current face, shows the result instead of the original, and
        // selects "after" in the compare bar. BackPressRunnable follows 100 ms later on tvStart.
        beautyChanged = true;
        faceInfo.isBeautyVisible = true;
        imageDrawer.showOriginal(false);
        applySelfieParam();
        if (faceInfo.isBeautyVisible) {
            contrastIv.setSelected(false);
            rlChange.setVisibility(View.VISIBLE);
            btnBeforeSel.setVisibility(View.INVISIBLE);
            btnAfterSel.setVisibility(View.VISIBLE);
            tvCompare.setVisibility(View.VISIBLE);
        } else {
            rlChange.setVisibility(View.INVISIBLE);
            tvCompare.setVisibility(View.INVISIBLE);
            contrastIv.setVisibility(View.INVISIBLE);
        }
        updateViews();
        tvStart.postDelayed(new BackPressRunnable(this, 1), 100);
    }

    public void updateViews() {
        boolean isBeautyVisible = faceInfo.isBeautyVisible;
        // Model projects toggle the enhanced control; other projects toggle the customize button
        // instead.
        tvStart.setVisibility(isBeautyVisible ? View.GONE : View.VISIBLE);
        if (project.isModel) {
            rlEnhanced.setVisibility(isBeautyVisible ? View.VISIBLE : View.GONE);
        } else {
            customeBtn.setVisibility(isBeautyVisible ? View.VISIBLE : View.GONE);
        }

        // With more than one face and the face switcher not yet visible, only the headline shows;
        // compare, preview and save stay hidden until a face is chosen.
        if (multiFaceIv.getVisibility() != View.VISIBLE && project.faceCount > 1) {
            contrastIv.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
            saveIv.setVisibility(View.GONE);
            tvHeadline.setVisibility(View.VISIBLE);
        } else {
            if (project.faceCount > 1) {
                multiFaceIv.setVisibility(View.VISIBLE);
            } else {
                multiFaceIv.setVisibility(View.GONE);
            }

            if (faceInfo.isBeautyVisible) {
                contrastIv.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
                saveIv.setVisibility(View.VISIBLE);
                tvHeadline.setVisibility(View.INVISIBLE);
                if (project.faceCount > 1) {
                    // Centers the change-face icon while beauty shows; otherwise it is aligned to
                    // the end with a 15 dp margin.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mIvChangeFace.setLayoutParams(params);
                }
            } else {
                contrastIv.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                saveIv.setVisibility(View.GONE);
                tvHeadline.setVisibility(View.VISIBLE);
                if (project.faceCount > 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    params.setMarginEnd(ScreenUtils.dpToPx(15f));
                    mIvChangeFace.setLayoutParams(params);
                }
            }
        }
    }

    public void updateFaceInfo(int index) {

        // An index past the end of the list keeps the current faceInfo. For example, index 2 with
        // two faces changes nothing.
        if (project.projectSelfie.faceInfos != null && project.projectSelfie.faceInfos.size() > index) {
            faceInfo = project.projectSelfie.faceInfos.get(index);
        }

        if (migrated && project.faceCount == 1) {
            faceInfo.isBeautyVisible = true;
        }

        // A face with beauty shows its result and "after"; a face without beauty shows the
        // original and hides the compare bar.
        if (faceInfo.isBeautyVisible) {
            rlChange.setVisibility(View.VISIBLE);
            tvCompare.setVisibility(View.VISIBLE);
            tvCompare.setText(getString(R.string.after));
            btnBeforeSel.setVisibility(View.INVISIBLE);
            btnAfterSel.setVisibility(View.VISIBLE);
            imageDrawer.showOriginal(false);
        } else {
            tvCompare.setVisibility(View.INVISIBLE);
            rlChange.setVisibility(View.INVISIBLE);
            imageDrawer.showOriginal(true);
        }
        ivMask3.setVisibility(View.INVISIBLE);
        applySelfieParam();
        updateViews();
    }

    public void applySelfieParam() {

        // Does nothing until selfieDetectModule is set. A face with beauty hidden gets an empty
        // SelfieParam, so its stored values are kept but not drawn.
        if (selfieDetectModule != null && faceInfo != null) {
            if (faceInfo.isBeautyVisible) {
                selfieDetectModule.applySelfieParam(faceInfo.selfieParam);
            } else {
                selfieDetectModule.applySelfieParam(new SelfieParam());
            }
        }
    }

    /** Leaving the screen (run off the main thread): the project is saved, then the drawer released. */
    public void releaseResources() {
        // The project is saved first on this thread, then release is posted to the UI thread.
        saveSelfieProject();
        runOnUiThread(this::release);
    }

    /** Closes what may be open over the picture (help dialog, compare guide, custom panel), e.g. before the face picker shows. */
    public void hideMenus() {
        if (queryModelDialog != null && queryModelDialog.isShown) {
            queryModelDialog.hide();
        }
        editWholeContrastGuideView.setVisibility(View.GONE);
        if (actionPanel != null && actionPanel.panelVisible) {
            actionPanel.hidePanel();
        }
    }

    public void release() {
        // Runs once. Pending GL messages are removed and the listener detached so no result
        // reaches this screen; one last task is queued on the drawer before the reference is
        // dropped, and both pools are cleared.
        if (released) {
            return;
        }
        released = true;
        if (imageDrawer != null && imageDrawer.glThread != null && imageDrawer.glThread.handler != null) {
            imageDrawer.glThread.handler.removeCallbacksAndMessages(null);
        }
        if (imageDrawer != null) {
            imageDrawer.listener = null;
            imageDrawer.queueDraw(new app.video.export.TaskRunnable(imageDrawer, 24));
            imageDrawer = null;
        }
        RoundPool.getInstance().clear();
        MatrixPool.getInstance().clear();
    }

    public void resetAndRender() {
        if (imageDrawer != null) {
            // The running gesture is marked cancelled before the zoom reset, and the reset points
            // are written to the stage straight away.
            transformView.gestureCancelled = true;
            zoomController.reset();
            imageDrawer.postStage().updateVerticesLater(zoomController.getMappedPoints());
        }
    }

    /** An export's file is written (worker thread): the loading cover stays up until its result is handled. */
    public void onExportStart() {
        runOnUiThread(() -> setTopLoading(true));
    }

    public void setTopLoading(boolean show) {
        // INVISIBLE rather than GONE keeps the cover's layout space, so the views around it do not
        // move when it toggles.
        topLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
