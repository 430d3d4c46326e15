/*
 * A background-blur editor screen: it loads one image (fresh from the intent or from a saved
 * history project) and lets the user pick one of five blur modes, with previews drawn through an
 * OpenGL texture view for which this class is the renderer. Mode buttons go through setBlurMode
 * and then queue GL work with requestBlurRender or renderRadial. onDrawFrame shows either the
 * processed or the original texture. When needsRender is set, it also renders at mask size, reads
 * the pixels back and hands the bitmap to a background task; needsCapture picks the save path over
 * the display path. glReady gates drawing, capture, preview and save. onDestroy releases the GL
 * objects and bitmaps.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import common.ScreenUtils;
import app.AppContext;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.BlurShapeInfo;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectBlur;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.guide.EditBlurGuideView;
import com.prilaren.ncnn4j.SegHelper;

import app.event.model.StringHolder;
import app.event.model.AppEvent;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import com.velnoza.enhancefox.activity.BaseActivity;
import app.listeners.NavUtil;
import app.listeners.ToolClickListener;
import app.listeners.BlurProcessRunnable;
import app.listeners.BlurRunnable2;
import app.listeners.BlurSurfaceTask;
import app.listeners.BlurTask;
import app.listeners.BlurTask2;
import app.listeners.ActionRunnable2;
import app.listeners.CleanupTask;
import app.listeners.DispatchRunnable;
import app.listeners.UiRunnable;
import app.util3.BlurRenderTask;
import app.util3.PassRenderTask;

import app.util3.BitmapUtil;
import app.util3.BlurRenderer;
import app.util3.DateUtil;
import app.util3.GeometryUtil;
import app.util3.GlUtils;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ToastUtil;

import analytics.AnalyticsHelper;

import util.ThreadUtil;

import helper.DateFormatUtils;

import app.gl.filter2.RadiusBlurFilter;
import app.gl.filter2.CustomProgramDrawer;

import app.dialog2.LoadingDialog2;
import app.dialog2.LoadingDialog5;

import app.blur.raw.BokehBlurBravoFilter;
import app.blur.raw.BokehBlurDebugFilter;
import app.blur.raw.BokehBlurDiagonalFilter;
import app.blur.raw.BokehBlurPreFilter;
import app.blur.raw.BokehBlurVerticalFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the surfaceView's renderer: the view calls onContextCreated, onSurfaceChanged and
 * onFrameUpdate, and the work that needs the GL context is handed over through
 * surfaceView.queueEvent rather than run directly on the UI thread.
 */
public class BlurActivity extends BaseActivity implements VideoTextureView.Renderer {

    private static final String TAG = "BlurActivity";

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.rl_edit)
    public RelativeLayout container;
    @BindView(R.id.surfaceView)
    public VideoTextureView surfaceView;
    @BindView(R.id.textureView)
    public VideoTextureView textureView;
    @BindView(R.id.portraitView)
    public MyImageView portraitView;
    @BindView(R.id.backImageView)
    public MyImageView backImageView;
    @BindView(R.id.intensitySeekBar)
    public SeekBar intensitySeekBar;
    @BindView(R.id.smoothSeekBar)
    public SeekBar smoothSeekBar;
    @BindView(R.id.ivCenter)
    public ImageView ivCenter;
    @BindView(R.id.bt_line)
    public LinearLayout btLine;
    @BindView(R.id.iv_line)
    public ImageView ivLine;
    @BindView(R.id.iv_lantern)
    public ImageView ivLantern;
    @BindView(R.id.bt_round)
    public LinearLayout btRound;
    @BindView(R.id.iv_round)
    public ImageView ivRound;
    @BindView(R.id.guide_view)
    public EditBlurGuideView editBlurGuideView;
    @BindView(R.id.blurSmoothMenu)
    public View blurSmoothMenu;
    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;

    /**
     * The five button lists below share one order, normal, blur, radius, round, line, and that
     * index is the blurMode value; setBlurMode walks ivList, tvList and ivListSelect by the same
     * index, so the three lists must stay aligned.
     */
    @BindViews({R.id.bt_normal, R.id.bt_blur, R.id.bt_radius, R.id.bt_round, R.id.bt_line})
    public List<View> btList;

    @BindViews({R.id.iv_normal, R.id.iv_blur, R.id.iv_radius, R.id.iv_round, R.id.iv_line})
    public List<ImageView> ivList;

    @BindViews({R.id.iv_normal_select, R.id.iv_blur_select, R.id.iv_radius_select, R.id.iv_round_select, R.id.iv_line_select})
    public List<ImageView> ivListSelect;

    @BindViews({R.id.tv_normal, R.id.tv_blur, R.id.tv_radius, R.id.tv_round, R.id.tv_line})
    public List<TextView> tvList;
    @BindView(R.id.tabContent)
    public FrameLayout tabContent;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    public Project project;
    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public Bitmap portraitBitmap;
    public String sourcePath;
    public String imagePath;

    /**
     * Mode index: 0 normal, 1 portrait (bt_blur, only allowed when faces were detected), 2 radial,
     * 3 round, 4 line; any other value selects no button and is ignored by onIntensityChanged.
     */
    public int blurMode = 0;
    /**
     * Image width divided by height, set in onContextCreated from the decoded bounds; for a
     * 4000x3000 image it is 1.333 and the radial filter height becomes 1/1.333 = 0.75.
     */
    public float aspectRatio = 1.0f;

    /**
     * Set by the back icon so the next onBackPressed saves and leaves at once, without the
     * double-press check.
     */
    public boolean exitRequested = false;
    /**
     * Time of the previous system back press; a second press within 2000 ms of it starts the
     * save-and-exit path.
     */
    public long lastBackPressTime = 0;
    /**
     * Makes onResize run its layout once; onPause clears it so the rects are recomputed when the
     * screen is shown again.
     */
    public boolean sizeInitialized = false;
    /**
     * Gates onDrawFrame, captureBlurResult, preview and save; onActivityResult clears it before
     * reloading a cropped image.
     */
    public boolean glReady = false;
    public GeometryUtil.FloatRect frameRect;
    public GeometryUtil.FloatRect previewRect;
    /**
     * Current slider level passed to every render request; the initial 30 is replaced in
     * setBlurMode by the level stored in the project.
     */
    public int blurIntensity = 30;
    public BokehBlurDiagonalFilter diagonalFilter;
    public BokehBlurVerticalFilter verticalFilter;
    public BokehBlurPreFilter preFilter;
    public BokehBlurBravoFilter bravoFilter;
    public BokehBlurDebugFilter debugFilter;
    public GLFrameBuffer mainBuffer;
    public GLFrameBuffer outputBuffer;
    public GLFrameBuffer spareBuffer;

    public RadiusBlurFilter radiusFilter;
    public CustomProgramDrawer drawer;
    /**
     * Cleared when the compare touch ends in round or line mode, just before that mode is
     * re-rendered.
     */
    public boolean blurEnabled = true;
    /**
     * Asks the next onDrawFrame to render offscreen at mask size and read the result back;
     * onDrawFrame clears it after one capture.
     */
    public boolean needsRender = false;
    /**
     * Only meaningful together with needsRender: when set, the captured bitmap goes down the save
     * path instead of the display path.
     */
    public boolean needsCapture = false;
    /**
     * Set once the processing dialog was shown; onResume then re-renders round or line mode.
     */
    public boolean dialogShown = false;
    /**
     * Set by onSaved so that onResume dismisses the loading dialog that is still showing when the
     * user comes back.
     */
    public boolean dismissOnResume = false;
    /**
     * Texture ids drawn by onDrawFrame: the original one while the compare touch is held, the
     * processed one otherwise.
     */
    public int originalTexture;
    public int processedTexture;
    public SurfaceTexture surfaceTexture;
    public int imageWidth;
    public int imageHeight;
    public boolean cropApplied = false;
    public RectF cropRect;
    public float[] cropMatrix;
    public boolean imageReplaced = false;
    /**
     * Also decides the flag passed to getBitmapOptions and whether the back and compare analytics
     * events are logged.
     */
    public boolean fromHistory = false;  // 是否从History进入
    public GLFrameBuffer cacheBufferA;
    public GLFrameBuffer cacheBufferB;
    public GLFrameBuffer cacheBufferC;

    public GeometryUtil.FloatRect imageRect;
    /**
     * Normalized 0..1 point; multiplying by imageRect size gives blurCenter in pixels, e.g. 0.5 of
     * a 1080 px wide rect is x = 540.
     */
    public PointF touchCenter;
    /**
     * Blur center in pixels of the fitted image; onResize defaults it to the middle of frameRect.
     */
    public PointF blurCenter;
    public float frameOffsetX, frameOffsetY;
    public int smoothValue;
    public BlurShapeInfo shapeInfo;
    /**
     * 0 for round and 1 for line, set both by the button handlers and by setBlurMode.
     */
    public int shapeKind;
    public int intensity;
    public int faceCount;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_blur_pro)
    public ImageView ivBlurPro;
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    /**
     * Read from the intent with 1080 as the default.
     */
    public int maxLengthAfterScale;
    /**
     * True while the compare view is pressed; onDrawFrame then draws originalTexture instead of
     * processedTexture.
     */
    public boolean touchHeld = false;
    public boolean pendingFlag = false;
    public LoadingDialog5 loadingDialog;
    public LoadingDialog2 blurLoadingDialog;
    public long timestamp;
    public SegHelper.SegId segId;
    public Bitmap loadedBitmap;
    /** The last blurred result (the source until a blur is applied), shown and saved by the fallbacks. */
    public Bitmap resultBitmap;

    /**
     * Runs the layout step once per sizeInitialized cycle: reads only the image bounds, fits the
     * three rects to the container with the image's aspect, and centers the frame. If frameRect
     * came out 1080x810 inside a 1080x1920 container, the offsets would be (0, 555).
     */
    public static void onResize(BlurActivity activity) {
        if (!activity.sizeInitialized) {
            activity.sizeInitialized = true;
            // The second argument is true only for a fresh image, one that did not come from
            // history and was not replaced by a crop.
            BitmapFactory.Options options = BitmapUtil.getBitmapOptions(activity.imagePath, !activity.fromHistory && !activity.imageReplaced);
            float imageAspect = (float) options.outWidth / options.outHeight;
            GeometryUtil.FloatSize containerSize = new GeometryUtil.FloatSize(activity.container.getWidth(), activity.container.getHeight());
            activity.frameRect = GeometryUtil.fitRect(containerSize.width, containerSize.height, imageAspect);
            activity.previewRect = GeometryUtil.fitRect(containerSize.width, containerSize.height, imageAspect);
            activity.imageRect = GeometryUtil.fitRect(containerSize.width, containerSize.height, imageAspect);
            activity.frameOffsetX = (activity.container.getWidth() - activity.frameRect.width) / 2.0F;
            activity.frameOffsetY = (activity.container.getHeight() - activity.frameRect.height) / 2.0F;
            // A new center and shape are built when none was restored from history or the image
            // was swapped by crop; both start at the middle of the frame with scale 1 and rotation
            // 0.
            if (activity.blurCenter == null || activity.imageReplaced) {
                GeometryUtil.FloatRect rect = activity.frameRect;
                activity.blurCenter = new PointF(rect.width / 2.0F, rect.height / 2.0F);
                PointF center = activity.blurCenter;
                activity.shapeInfo = new BlurShapeInfo(new PointF(center.x, center.y), 1.0F, 0.0F);
                activity.project.projectBlur.initShapeInfo(activity.blurCenter, activity.imageReplaced);
            }
            // After a crop in radial mode the center marker is moved to the stored center, since
            // its margins refer to the new layout.
            if (activity.imageReplaced && activity.blurMode == 2) {
                activity.updateCenterIcon(activity.project.projectBlur.getCenter());
            }
            Log.e(TAG, "resize: " + activity.imageRect + " " + activity.blurCenter.x + " " + activity.blurCenter.y);
            // The follow-up surface task with argument 1 is scheduled on a background thread after
            // 160 ms.
            ThreadUtil.executeDelayed(new BlurSurfaceTask(activity, 1), 160L);
        }
    }

    /**
     * Pans the zoomed preview and keeps the image covering the view. The limit on each axis is
     * (scale - 1) * size / 2: at scale 2 and width 1000 it is 500, so a request to reach 600 is
     * cut back to 500 and -700 to -500. At scale 1 the limit is 0, so panning is pinned to 0. All
     * three stacked views get the same translation so they stay aligned.
     */
    public static void translateViews(BlurActivity activity, float dx, float dy) {
        float translationX = activity.surfaceView.getTranslationX() + dx;
        float translationY = activity.surfaceView.getTranslationY() + dy;
        float width = activity.surfaceView.getWidth();
        float maxOffsetX = (activity.surfaceView.getScaleX() - 1.0F) * width / 2.0F;
        float height = activity.surfaceView.getHeight();
        float maxOffsetY = (activity.surfaceView.getScaleY() - 1.0F) * height / 2.0F;
        // 限制平移范围，使放大后的视图不露出边缘
        float overflowX = translationX - maxOffsetX;
        if (overflowX > 0.0F) {
            translationX -= overflowX;
        } else {
            float underflowX = maxOffsetX + translationX;
            if (underflowX < 0.0F) {
                translationX -= underflowX;
            }
        }
        float overflowY = translationY - maxOffsetY;
        if (overflowY > 0.0F) {
            translationY -= overflowY;
        } else {
            float underflowY = maxOffsetY + translationY;
            if (underflowY < 0.0F) {
                translationY -= underflowY;
            }
        }
        activity.surfaceView.setTranslationX(translationX);
        activity.surfaceView.setTranslationY(translationY);
        activity.backImageView.setTranslationX(translationX);
        activity.backImageView.setTranslationY(translationY);
        activity.portraitView.setTranslationX(translationX);
        activity.portraitView.setTranslationY(translationY);
    }

    /**
     * Stores the level in the project first so that setBlurMode can read it back later, then
     * re-renders: mode 2 through renderRadial, modes 0, 1, 3 and 4 through requestBlurRender, and
     * any other mode not at all.
     */
    public static void onIntensityChanged(BlurActivity activity, int value) {
        activity.blurIntensity = value;
        activity.project.projectBlur.setIntensity(value);
        int mode = activity.blurMode;
        if (mode != 0 && mode != 1) {
            if (mode == 2) {
                activity.renderRadial(activity.blurIntensity);
                return;
            }
            if (mode != 3 && mode != 4) {
                return;
            }
        }
        activity.requestBlurRender(activity.blurIntensity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_blur);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        // 恢复状态
        if (savedInstanceState != null) {
            // Only frameRect and the project id survive recreation; the project itself is looked
            // up again by that id.
            frameRect = (GeometryUtil.FloatRect) savedInstanceState.getSerializable("frameRect");
            if (project == null) {
                long projectId = savedInstanceState.getLong("projectId");
                project = DataManager.getInstance().findProjectById(projectId);
            }
        }

        updateProBadge();

        // Intent extras with defaults: maxLengthAfterScale 1080 and faceCount 0; imagePath may be
        // replaced below by the history project's origin.
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        maxLengthAfterScale = intent.getIntExtra("maxLengthAfterScale", 1080);
        faceCount = intent.getIntExtra("faceCount", 0);

        String fromPlace = intent.getStringExtra("fromPlace");
        // When opened from history, mode, faces, image, shape and center all come from the stored
        // project, and the screen closes if the id is not found. sourcePath falls back to
        // imagePath when the project has none recorded.
        if ("HISTORY".equals(fromPlace)) {
            long curProjectId = intent.getLongExtra("curProjectId", -1);
            fromHistory = true;  // 标记从History进入
            if (curProjectId != -1) {
                project = DataManager.getInstance().findProjectById(curProjectId);
                if (project == null) {
                    finish();
                    return;
                }
                this.blurMode = project.projectBlur.curMode;
                faceCount = project.projectBlur.faceCount;
                imagePath = project.curOrigin;
                shapeInfo = project.projectBlur.getShapeInfo();
                blurCenter = project.projectBlur.getCenter();

                if (TextUtils.isEmpty(project.projectBlur.sourcePath)) {
                    sourcePath = imagePath;
                } else {
                    sourcePath = project.projectBlur.sourcePath;
                }
            }
        } else {
            // 设置参数
            fromHistory = false;
            // A fresh project gets an id from the low 64 bits of a random UUID, png as the default
            // save type and 1920*1080 as the default resolution.
            if (project == null) {
                project = new Project(Project.TYPE_BLUR);
                project.id = UUID.randomUUID().getLeastSignificantBits();
                project.isModel = intent.getBooleanExtra("isModel", false);
                String saveMimeType = intent.getStringExtra("saveMimeType");
                if (null == saveMimeType) {
                    saveMimeType = "png";
                }
                project.saveMimeType = saveMimeType;

                project.demoOrigin = intent.getStringExtra("before");
                project.demoResult = intent.getStringExtra("after");
                project.resolution = intent.getLongExtra("resolution", 1920 * 1080);
                project.projectBlur.faceCount = faceCount;
            }

            // Opens directly in portrait mode when faces were detected.
            if (faceCount > 0) {
                this.blurMode = 1;
            }
            // isSmartPro is false on the one-time plan and true otherwise; while it is true,
            // saving in portrait mode opens the purchase screen (see the iv_save case).
            if (PurchaseManager.isOneTimePlan()) {
                project.projectBlur.isSmartPro = false;
            } else {
                project.projectBlur.isSmartPro = true;
            }

            sourcePath = imagePath;
        }
        if (!project.projectBlur.isSmartPro) {
            ivBlurPro.setVisibility(View.GONE);
        }

        AnalyticsHelper.logEventWithValue("背景虚化_进入编辑页", "2.4");

        if (fromHistory) {
            AnalyticsHelper.logEventWithValue("背景虚化_进入编辑页_历史页", "2.4");
        } else {
            AnalyticsHelper.logEventWithValue("背景虚化_进入编辑页_主页", "2.4");
        }

        // The renderer is attached before setBlurMode; captureBlurResult returns early at this
        // point because glReady is still false.
        surfaceView.setRenderer(this);

        setBlurMode(blurMode);

        // 根据ReserveRound/ReserveLine修改圆形/线性选中态的图标
        ivRound.setImageResource(project.projectBlur.reverseRound ? R.drawable.edit_bgblur_icon_round_inside : R.drawable.edit_bgblur_icon_round_outside);
        ivLine.setImageResource(project.projectBlur.reverseLine ? R.drawable.edit_bgblur_icon_line_inside : R.drawable.edit_bgblur_icon_line_outside);

        // The surface task with argument 0 runs 48 ms later on the UI thread; onActivityResult
        // uses the same call to reload after a crop.
        tabContent.postDelayed(new BlurSurfaceTask(this, 0), 48);

        // The top loading overlay is shown from the start and takes clicks through
        // ToolClickListener.blur.
        topLoading.setVisibility(View.VISIBLE);
        topLoading.setOnClickListener(ToolClickListener.blur);
    }

    /**
     * Order matters: captureBlurResult runs before blurMode is assigned, so it renders with the
     * outgoing mode, and it does nothing until GL is ready. After that the selection UI, shape
     * kind, center, transform, smooth menu visibility and both sliders are synced to the new mode.
     */
    public final void setBlurMode(int mode) {
        captureBlurResult(null);

        this.blurMode = mode;

        // Exactly the entry at index mode is selected; the others are cleared and their select
        // markers made INVISIBLE so the layout keeps its size.
        for (int i = 0; i < ivList.size(); i++) {
            boolean selected = (i == mode);
            ivList.get(i).setSelected(selected);
            tvList.get(i).setSelected(selected);
            ivListSelect.get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        if (mode == 3) {
            shapeKind = 0;
        } else if (mode == 4) {
            shapeKind = 1;
        }

        // The normalized touch point is turned into pixels of the fitted image and saved as the
        // project's center.
        if (touchCenter != null) {
            blurCenter.x = imageRect.width * touchCenter.x;
            blurCenter.y = imageRect.height * touchCenter.y;
            project.projectBlur.setCenter(blurCenter);
        }

        project.projectBlur.curMode = blurMode;

        resetTransform();

        // The smooth slider applies only to the round and line shapes; the portrait overlay and
        // center marker are hidden until their modes show them again.
        blurSmoothMenu.setVisibility((mode == 3 || mode == 4) ? View.VISIBLE : View.GONE);
        portraitView.setVisibility(View.INVISIBLE);
        ivCenter.setVisibility(View.INVISIBLE);

        // Both sliders are loaded from the values stored in the project, and blurIntensity follows
        // the intensity slider.
        intensity = project.projectBlur.getIntensity();
        intensitySeekBar.setProgress(intensity);
        smoothValue = project.projectBlur.getSmooth();
        smoothSeekBar.setProgress(smoothValue);

        blurIntensity = intensity;
    }

    /**
     * Shows the blur loading dialog and queues a render. If no usable portrait cut-out exists yet,
     * the surface task with argument 2 is scheduled after 16 ms and the dialog stays up; otherwise
     * the cut-out is laid over the preview and the dialog is dismissed here.
     */
    public final void applyPortraitBlur() {
        if (PurchaseManager.isOneTimePlan()) {
            project.projectBlur.isSmartPro = false;
        }

        getBlurLoadingDialog().show();

        requestBlurRender(blurIntensity);

        if (portraitBitmap == null || portraitBitmap.isRecycled()) {
            ThreadUtil.postDelayed(new BlurSurfaceTask(this, 2), 16L);
        } else {
            portraitView.setImageBitmap(portraitBitmap);
            portraitView.setVisibility(View.VISIBLE);

            getBlurLoadingDialog().dismiss();
        }
    }

    /**
     * Logs the current mode, then queues a UiRunnable carrying the level and argument 1 on the
     * surfaceView's event queue, so the render runs with the GL context.
     */
    public final void requestBlurRender(int level) {
        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onBlur: "), blurMode, TAG);
        surfaceView.queueEvent(new UiRunnable(this, level, 1));
    }

    /**
     * The image views are cleared before their bitmaps are recycled, because Android throws when a
     * view draws a recycled bitmap.
     */
    public final void recycleImages() {
        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (portraitView != null) {
            portraitView.setImageBitmap(null);
        }

        // 回收Bitmap
        BitmapUtil.recycleBitmap(sourceBitmap);
        BitmapUtil.recycleBitmap(maskBitmap);
        BitmapUtil.recycleBitmap(portraitBitmap);
    }

    /**
     * Makes the next frame capture for saving. Round and line modes are re-rendered through
     * requestBlurRender; the other modes only ask the view for a new frame of the existing
     * surfaceTexture.
     */
    public final void prepareSave() {
        needsRender = true;
        needsCapture = true;

        if (isRoundOrLine()) {
            requestBlurRender(blurIntensity);
        } else {
            surfaceView.requestFrameUpdate(surfaceTexture);
        }
    }

    /**
     * Round and line modes restore the touch overlay scale from the project's shape info, other
     * modes use 1. The zoom and pan of the three stacked views go back to identity together.
     */
    public final void resetTransform() {
        if (isRoundOrLine()) {
            shapeInfo = project.projectBlur.getShapeInfo();
            touchPointView.scale = shapeInfo.scale;
        } else {
            touchPointView.scale = 1.0f;
        }

        surfaceView.setScaleX(1.0f);
        surfaceView.setScaleY(1.0f);
        backImageView.setScaleX(1.0f);
        backImageView.setScaleY(1.0f);
        portraitView.setScaleX(1.0f);
        portraitView.setScaleY(1.0f);

        surfaceView.setTranslationX(0);
        surfaceView.setTranslationY(0);
        backImageView.setTranslationX(0);
        backImageView.setTranslationY(0);
        portraitView.setTranslationX(0);
        portraitView.setTranslationY(0);
    }

    public final boolean isRoundOrLine() {
        return blurMode == 3 || blurMode == 4;
    }

    /**
     * needsRender without needsCapture sends the captured frame down the display path in
     * onDrawFrame; radial mode renders through renderRadial, every other mode through
     * requestBlurRender.
     */
    public final void showProcessingDialog() {
        needsRender = true;
        dialogShown = true;

        getLoadingDialog().show();

        if (blurMode == 2) {
            renderRadial(blurIntensity);
        } else {
            requestBlurRender(blurIntensity);
        }
    }

    /**
     * Renders the full-size result on the shared BlurRenderer's texture view, sized to
     * sourceBitmap, which must already be loaded. Radial mode first sets the renderer's radial
     * filter: width 1, height 1/aspectRatio, center as normalized image coordinates, radius
     * intensityRadial * 0.4 truncated (50 gives 20, 37 gives 14). callback2 may be null, as
     * setBlurMode passes it.
     */
    public final void captureBlurResult(BlurRenderer.Callback2 callback2) {
        if (!glReady) {
            return;
        }
        if (blurMode == 2) {
            RadiusBlurFilter radiusBlurFilter = BlurRenderer.getInstance().radiusBlurFilter;
            if (radiusBlurFilter != null) {
                float imageAspectRatio = 1f / aspectRatio;
                radiusBlurFilter.width = 1.0f;
                radiusBlurFilter.height = imageAspectRatio;

                PointF center = convertToImageCoords(project.projectBlur.getCenter());

                radiusBlurFilter.centerX = center.x;
                radiusBlurFilter.centerY = center.y;

                radiusBlurFilter.radius = (int) (project.projectBlur.intensityRadial * 0.4);
            }

            BlurRenderer renderer = BlurRenderer.getInstance();
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            renderer.textureView.queueEvent(new PassRenderTask(renderer, width, height, callback2));
        } else {
            BlurRenderer renderer = BlurRenderer.getInstance();
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            renderer.textureView.queueEvent(new BlurRenderTask(renderer, blurMode, width, height, callback2));
        }
    }

    /**
     * Does nothing without a project. Otherwise it syncs the center, writes a 300 px wide cover,
     * and queues the project for saving with the current mode.
     */
    public final void saveBlurProject(Bitmap finalBitmap) {
        if (project == null) {
            return;
        }

        if (touchCenter != null) {
            blurCenter.x = imageRect.width * touchCenter.x;
            blurCenter.y = imageRect.height * touchCenter.y;
            project.projectBlur.setCenter(blurCenter);
        }

        if (finalBitmap != null) {
            int targetWidth = 300;
            // The height keeps the aspect ratio: a 1200x1600 result gives (float)300 * 1600 / 1200
            // = 400.
            int targetHeight = (int) ((float) targetWidth * finalBitmap.getHeight() / finalBitmap.getWidth());
            Bitmap coverBitmap = BitmapUtil.resizeBitmap(finalBitmap, targetWidth, targetHeight);
            if (coverBitmap != null) {
                String filePath = null;
                String dir = MediaUtil.projectsDir + File.separator + project.id;
                if ("jpeg".equals(project.saveMimeType)) {
                    filePath = dir + File.separator + "blur_cover.jpg";
                } else {
                    filePath = dir + File.separator + "blur_cover.png";
                }

                // coverPath changes only when the write succeeds, and the scaled cover is recycled
                // in either case.
                if (BitmapUtil.saveBitmap(coverBitmap, filePath, project.saveMimeType)) {
                    project.coverPath = filePath;
                }
                BitmapUtil.recycleBitmap(coverBitmap);
            }
        }

        project.projectBlur.curMode = blurMode;
        DataManager.getInstance().queueProjectSave(project);
    }

    /**
     * The one-time plan hides both pro badges and pins the save button to the end with a 15 dp
     * margin. Otherwise the badges show, the save button is centered with no margin, the lantern
     * is hidden and the pro icon is set. Each call adds its rule to the existing layout params.
     */
    public final void updateProBadge() {
        if (PurchaseManager.isOneTimePlan()) {
            ivBlurPro.setVisibility(View.GONE);
            rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(ScreenUtils.dp2px(15.0f));
            btnSave.setLayoutParams(layoutParams);
        } else {
            ivBlurPro.setVisibility(View.VISIBLE);
            rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(ScreenUtils.dp2px(0.0f));
            btnSave.setLayoutParams(layoutParams);

            int status = DateUtil.FLAG_NONE;
            ivLantern.setVisibility(View.GONE);
            ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
        }
    }

    /**
     * Shows the round or line guide only once per install; the flag is written to MmkvPrefs before
     * highlighting, so even an interrupted guide is not shown again. Modes other than 3 and 4 do
     * nothing.
     */
    public final void showGuideIfNeeded() {
        if (blurMode == 3) {
            boolean isShow = MmkvPrefs.getBoolean("show_round_blur_guide", false);
            if (isShow) {
                return;
            }
            MmkvPrefs.putBoolean("show_round_blur_guide", true);
            float[] offset = new float[]{0, 0};
            // Fills offset with the button's position relative to the guide view, so the highlight
            // lands on the button.
            DateFormatUtils.getLocationInView(offset, btRound, editBlurGuideView);
            editBlurGuideView.highlight(offset, btRound.getWidth(), btRound.getHeight());
            AnalyticsHelper.logEventWithValue("编辑页_背景虚化_圆形模糊引导", "1.9");
        } else if (blurMode == 4) {
            boolean isShow = MmkvPrefs.getBoolean("show_line_blur_guide", false);
            if (isShow) return;
            MmkvPrefs.putBoolean("show_line_blur_guide", true);

            float[] offset = new float[]{0, 0};
            DateFormatUtils.getLocationInView(offset, btLine, editBlurGuideView);
            editBlurGuideView.highlight(offset, btLine.getWidth(), btLine.getHeight());
            AnalyticsHelper.logEventWithValue("编辑页_背景虚化_线性模糊引导", "1.9");
        }
    }

    /**
     * Centers the marker on a pixel point of the fitted image. In RTL layouts marginStart counts
     * from the right edge, so x is mirrored: with a 1080 px rect, center.x 300 becomes 780. With a
     * 60 px icon in LTR, marginStart is 300 - 30 = 270.
     */
    public final void updateCenterIcon(PointF center) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCenter.getLayoutParams();
        Log.e(TAG, "updateIvCenter: " + center.x + "  " + tabContent.getWidth() + "  " + ivCenter.getWidth());
        float x = (DateFormatUtils.isRtl() ? imageRect.width - center.x : center.x);
        layoutParams.setMarginStart((int) (x - ivCenter.getWidth() / 2));
        layoutParams.topMargin = (int) center.y - ivCenter.getHeight() / 2;
        ivCenter.setLayoutParams(layoutParams);

        ivCenter.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "onGLSurfaceChanged: " + width + ", " + height);
    }

    @Override
    public final void onContextCreated() {
        //surface 创建或恢复时回调, 在此创建OpenGL program
        Log.e(TAG, "onGLSurfaceCreated: ");
        // Each object is created only when missing, so a context that is created again reuses what
        // the fields already hold; the five bokeh filters run init only at creation.
        if (mainBuffer == null) {
            mainBuffer = new GLFrameBuffer();
        }
        if (outputBuffer == null) {
            outputBuffer = new GLFrameBuffer();
        }
        if (spareBuffer == null) {
            spareBuffer = new GLFrameBuffer();
        }
        if (radiusFilter == null) {
            radiusFilter = new RadiusBlurFilter();
        }
        if (drawer == null) {
            drawer = new CustomProgramDrawer();
        }

        // The radial filter starts centered in normalized coordinates, with width 1 and height
        // 1/aspectRatio taken from the image bounds.
        PointF center = new PointF(0.5f, 0.5f);
        radiusFilter.centerX = center.x;
        radiusFilter.centerY = center.y;

        BitmapFactory.Options options = BitmapUtil.getBitmapOptions(imagePath, !fromHistory && !imageReplaced);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        aspectRatio = (float) imgWidth / imgHeight;
        radiusFilter.width = 1.0f;
        radiusFilter.height = 1f / aspectRatio;

        if (diagonalFilter == null) {
            diagonalFilter = new BokehBlurDiagonalFilter();
            diagonalFilter.init();
        }

        if (verticalFilter == null) {
            verticalFilter = new BokehBlurVerticalFilter();
            verticalFilter.init();
        }

        if (preFilter == null) {
            preFilter = new BokehBlurPreFilter();
            preFilter.init();
        }

        if (bravoFilter == null) {
            bravoFilter = new BokehBlurBravoFilter();
            bravoFilter.init();
        }

        if (debugFilter == null) {
            debugFilter = new BokehBlurDebugFilter();
            debugFilter.init();
        }

        if (cacheBufferA == null) {
            cacheBufferA = new GLFrameBuffer();
        }
        if (cacheBufferB == null) {
            cacheBufferB = new GLFrameBuffer();
        }
        if (cacheBufferC == null) {
            cacheBufferC = new GLFrameBuffer();
        }
    }

    @Override
    public final void onDrawFrame() {
        //执行具体的绘制任务
        if (!glReady) return;

        // While the compare touch is held, the untouched original is drawn instead of the
        // processed texture.
        int input = touchHeld ? originalTexture : processedTexture;

        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        // Radial mode with no touch draws straight to the screen. Every other case first draws
        // into mainBuffer at view size on a white clear with no matrix, then draws that texture to
        // the screen with screenMatrix.
        if (blurMode == 2 && !touchHeld) {
            drawer.draw(GlUtils.screenMatrix, input);
        } else {
            mainBuffer.bindFrameBuffer(surfaceView.getWidth(), surfaceView.getHeight());
            GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            drawer.draw(null, input);

            int outputTexId = mainBuffer.getAttachedTexture();
            mainBuffer.unBindFrameBuffer();

            drawer.draw(GlUtils.screenMatrix, outputTexId);
        }

        // Offscreen pass at mask size. Non-radial modes first redraw the input into mainBuffer at
        // mask size, then the result is drawn into outputBuffer. captureBitmap reads whatever
        // framebuffer is bound, so it has to run before outputBuffer is unbound below.
        if (needsRender) {
            if (blurMode != 2) {
                mainBuffer.bindFrameBuffer(maskBitmap.getWidth(), maskBitmap.getHeight());
                GLES20.glViewport(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
                GLES20.glClearColor(1f, 1f, 1f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                drawer.draw(null, input);

                int outputTexId = mainBuffer.getAttachedTexture();
                mainBuffer.unBindFrameBuffer();

                input = outputTexId;
            }

            outputBuffer.bindFrameBuffer(maskBitmap.getWidth(), maskBitmap.getHeight());
            GLES20.glViewport(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            drawer.draw(GlUtils.screenMatrix, input);

            // Save path: both flags are cleared before the capture, so a failed read is not
            // repeated on the next frame. A null capture runs BlurTask2 with argument 1 in the
            // background. Otherwise portrait mode draws the cut-out over the capture at the
            // origin, the result is copied into a new bitmap of the same size and config, the
            // capture is recycled, and the copy goes to BlurProcessRunnable.
            if (needsCapture) {
                needsRender = false;
                needsCapture = false;
                Bitmap finalBitmap = captureBitmap();
                if (finalBitmap == null) {
                    ThreadUtil.execute(new BlurTask2(this, 1));
                } else {
                    if (blurMode == 1) {
                        Canvas canvas = new Canvas(finalBitmap);
                        if (portraitBitmap != null) {
                            canvas.drawBitmap(portraitBitmap, 0, 0, null);
                        }
                    }

                    Bitmap finalBitmap2 = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), finalBitmap.getConfig());
                    new Canvas(finalBitmap2).drawBitmap(finalBitmap, 0, 0, null);

                    if (!finalBitmap.isRecycled()) {
                        finalBitmap.recycle();
                    }

                    ThreadUtil.execute(new BlurProcessRunnable(this, finalBitmap2, 0));
                }
            } else {
                needsRender = false;
                Bitmap finalBitmap = captureBitmap();
                if (finalBitmap == null) {
                    ThreadUtil.post(new BlurTask(this, 0));
                } else {
                    if (blurMode == 1) {
                        Canvas canvas = new Canvas(finalBitmap);
                        if (portraitBitmap != null) {
                            canvas.drawBitmap(portraitBitmap, 0, 0, null);
                        }
                    }

                    Bitmap finalBitmap2 = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), finalBitmap.getConfig());
                    new Canvas(finalBitmap2).drawBitmap(finalBitmap, 0, 0, null);

                    if (!finalBitmap.isRecycled()) {
                        finalBitmap.recycle();
                    }

                    ThreadUtil.execute(new BlurRunnable2(this, finalBitmap2, 0));
                }
            }

            outputBuffer.unBindFrameBuffer();
        }
    }

    public final void onSurfaceDestroyed() {
    }

    /** The surface view draws each requested frame through this callback. */
    @Override
    public final void onFrameUpdate() {
        onDrawFrame();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 is the request code used when the crop screen is opened. The crop rect and matrix
        // are kept both here, to reopen the crop in the same state, and in the project.
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            cropApplied = true;
            cropRect = data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            String newImagePath = data.getStringExtra("imagePath");

            ProjectBlur projectBlur = project.projectBlur;
            projectBlur.croppedRect = cropRect;
            projectBlur.matrixValue = cropMatrix;

            // The cropped file becomes the working image. imageReplaced makes onResize and
            // onContextCreated treat it as new, and the old bitmaps are released and glReady
            // cleared before the same reload task as in onCreate runs.
            imagePath = newImagePath;
            imageReplaced = true;

            portraitView.setVisibility(View.INVISIBLE);

            recycleImages();
            glReady = false;
            resetTransform();

            tabContent.postDelayed(new BlurSurfaceTask(this, 0), 48);
        }
    }

    /**
     * AppContext.projectChanged is set only for a project started in this session, not one opened
     * from history; the remaining exit step runs as BlurTask with argument 2 on the UI thread.
     */
    public final void finishEditing() {
        if (!fromHistory) {
            AnalyticsHelper.logEventWithValue("编辑页_背景虚化_返回", "1.9");
            AppContext.projectChanged = true;
        }
        runOnUiThread(new BlurTask(this, 2));
    }

    /**
     * Every exit goes through the loading overlay and prepareSave. The back icon skips
     * confirmation; the system back needs two presses within 2000 ms. A press at 0 ms shows the
     * toast, a second at 1500 ms saves, while one at 2500 ms shows the toast again and restarts
     * the window.
     */
    @Override
    public final void onBackPressed() {
        if (exitRequested) {
            exitRequested = false;
            topLoading.setVisibility(View.VISIBLE);
            prepareSave();
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime <= 2000) {
            // 双击退出
            lastBackPressTime = currentTime;
            topLoading.setVisibility(View.VISIBLE);
            prepareSave();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The project is stored only by id and reloaded from DataManager in onCreate.
        outState.putSerializable("frameRect", frameRect);
        if (project != null) {
            outState.putLong("projectId", project.id);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Forces onResize to fit the rects again once the screen returns.
        sizeInitialized = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Closes the loading dialog left open by onSaved, and re-renders round or line mode when
        // the processing dialog was shown before leaving.
        if (dismissOnResume && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (dialogShown && surfaceView != null && isRoundOrLine()) {
            requestBlurRender(blurIntensity);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Teardown order: the shared BlurRenderer's bitmaps are recycled and event 29 is queued on
        // its own view, local bitmaps are recycled, the GL thread is stopped, and then
        // framebuffers, programs, the surface texture and the bokeh filters are released.
        ThreadUtil.execute(CleanupTask.noopCleanup);

        BlurRenderer renderer = BlurRenderer.getInstance();
        renderer.recycleAllBitmaps();
        VideoTextureView renderView = renderer.textureView;
        if (renderView != null) {
            renderView.queueEvent(new DispatchRunnable(renderer, 29));
        }

        recycleImages();
        BitmapUtil.recycleBitmap(loadedBitmap);
        // 释放GLSurfaceView
        if (surfaceView != null) {
            surfaceView.quitGlThread();
        }

        if (mainBuffer != null) {
            mainBuffer.destroyFrameBuffer();
        }
        if (outputBuffer != null) {
            outputBuffer.destroyFrameBuffer();
        }
        if (spareBuffer != null) {
            spareBuffer.destroyFrameBuffer();
        }

        // 释放Filter
        if (radiusFilter != null) {
            // A program id of -1 marks an already deleted program, and resetting it to -1 keeps a
            // repeated release from deleting it twice.
            int program = radiusFilter.program;
            if (program != -1) {
                GLES20.glDeleteProgram(program);
                radiusFilter.program = -1;
            }
        }
        if (drawer != null) {
            int program = drawer.program;
            if (program != -1) {
                GLES20.glDeleteProgram(program);
                drawer.program = -1;
            }
        }
        // 释放SurfaceTexture
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        if (diagonalFilter != null) {
            diagonalFilter.release();
        }
        if (verticalFilter != null) {
            verticalFilter.release();
        }
        if (preFilter != null) {
            preFilter.release();
        }
        if (bravoFilter != null) {
            bravoFilter.release();
        }
        if (debugFilter != null) {
            debugFilter.release();
        }
        if (cacheBufferA != null) {
            cacheBufferA.destroyFrameBuffer();
        }
        if (cacheBufferB != null) {
            cacheBufferB.destroyFrameBuffer();
        }
        if (cacheBufferC != null) {
            cacheBufferC.destroyFrameBuffer();
        }

        // The AppEvent is posted before unregistering, so other subscribers learn the editor
        // closed.
        EventBus.getDefault().post(new AppEvent());
        EventBus.getDefault().unregister(this);

        // 提示 GC 回收
        System.gc();
        System.gc();
    }

    /**
     * 将视图中的像素坐标换算为图片内的归一化坐标, 结果限制在 0~1 之间。
     *
     * @param eventPoint 视图中的像素坐标
     * @return 归一化后的坐标
     */
    public final PointF convertToImageCoords(PointF eventPoint) {
        Log.e(TAG, "coordinateConvert: " + eventPoint);

        PointF newPoint = new PointF(eventPoint.x, eventPoint.y);
        double angle = surfaceView.getRotation() * -0.017453292519943295;
        double sin = Math.sin(angle), cos = Math.cos(angle);

        newPoint.x -= imageRect.width / 2.0f;
        newPoint.y -= imageRect.height / 2.0f;

        // 反向旋转
        newPoint.x -= surfaceView.getTranslationX();
        newPoint.y -= surfaceView.getTranslationY();
        double x3 = (cos * newPoint.x - sin * newPoint.y);
        double y3 = (cos * newPoint.y + sin * newPoint.x);

        newPoint.x = (float) x3;
        newPoint.y = (float) y3;

        newPoint.x = (float) (surfaceView.getScaleX() * imageRect.width / 2.0 + newPoint.x);
        newPoint.y = (float) (surfaceView.getScaleY() * imageRect.height / 2.0 + newPoint.y);

        newPoint.x /= imageRect.width;
        newPoint.y /= imageRect.height;

        newPoint.x /= surfaceView.getScaleX();
        newPoint.y /= surfaceView.getScaleY();
        Log.e(TAG, "coordinateConvert: " + imageRect);

        newPoint.x = Math.max(0, Math.min(newPoint.x, 1));
        newPoint.y = Math.max(0, Math.min(newPoint.y, 1));

        return newPoint;
    }

    /**
     * Created on first use and reused for every later show and dismiss.
     */
    public final LoadingDialog2 getBlurLoadingDialog() {
        if (blurLoadingDialog == null) {
            blurLoadingDialog = new LoadingDialog2(this);
        }
        return blurLoadingDialog;
    }

    /**
     * Reads a mask-sized region from the currently bound framebuffer as RGBA, 4 bytes per pixel:
     * 1080x1440 needs 6,220,800 bytes. glReadPixels returns rows from the bottom of the
     * framebuffer up, and the 180° rotation followed by a horizontal flip is applied to that
     * order. The intermediate bitmap is recycled only when the flip returned a different object.
     */
    public final Bitmap captureBitmap() {
        int width = maskBitmap.getWidth();
        int height = maskBitmap.getHeight();

        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.position(0);

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);

        Bitmap rotatedBitmap = BitmapUtil.rotateBitmapIfNeeded(bitmap, 180);
        Bitmap retBitmap = BitmapUtil.flipHorizontal(rotatedBitmap);

        if (rotatedBitmap != retBitmap && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }

        return retBitmap;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder holder) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Log.e(TAG, "onMessage: " + holder.value);

        if (PurchaseManager.isOneTimePlan()) {
            updateProBadge();
            ivBlurPro.setVisibility(View.GONE);
            if (project != null) {
                project.projectBlur.isSmartPro = false;
            }
        } else {
            ivBlurPro.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_edit_crop, R.id.iv_preview, R.id.rl_pro, R.id.iv_save, R.id.bt_normal, R.id.bt_blur, R.id.bt_radius, R.id.bt_round, R.id.bt_line})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pro:
                AnalyticsHelper.logEventWithValue("内购按钮_B版_点击", "2.4");
                NavUtil.startTargetActivity(this, TAG);
                break;
            case R.id.iv_back:
                // Flags the press as coming from the back icon, so onBackPressed saves at once.
                exitRequested = true;
                onBackPressed();
                break;
            case R.id.iv_edit_crop: {
                // Repeated fast taps are dropped so the crop screen is not opened twice. It always
                // gets the uncropped sourcePath plus any earlier crop state, and the result
                // returns as request 104.
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("背景模糊_编辑页_裁剪页", "2.8");

                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 2);
                intent.putExtra("imagePath", sourcePath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (cropApplied) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            }
            case R.id.iv_preview:
                // Preview and save both wait for GL; preview runs BlurTask2 with argument 2 in the
                // background behind the loading overlay.
                if (!glReady) {
                    break;
                }
                topLoading.setVisibility(View.VISIBLE);
                ThreadUtil.execute(new BlurTask2(this, 2));
                break;
            case R.id.iv_save: {
                if (!glReady) {
                    return;
                }

                // Portrait mode on a smart-pro project opens the purchase screen instead of
                // saving; every other case goes on through GuideHighlighter anchored on the save
                // button.
                if (blurMode == 1) {
                    if (project.projectBlur.isSmartPro) {
                        AnalyticsHelper.logEventWithValue("编辑页_背景虚化_人像_保存_内购", "2.0");
                        NavUtil.startTargetActivity(this, TAG);
                        return;
                    }
                }

                GuideHighlighter.showHighlight(this, new androidx.core.widget.c_2(this, 6), btnSave);
                break;
            }
            case R.id.bt_normal: {
                // Tapping the mode already selected does nothing here, except for round and line
                // below.
                if (blurMode == 0) {
                    return;
                }

                setBlurMode(0);

                requestBlurRender(blurIntensity);
                break;
            }
            case R.id.bt_blur: {
                if (blurMode == 1) {
                    return;
                }
                // Portrait mode needs at least one detected face; without one a toast is shown and
                // the mode stays unchanged.
                if (faceCount == 0) {
                    ToastUtil.showToastResId(R.string.no_portrait_detected);
                    return;
                }

                setBlurMode(1);

                applyPortraitBlur();
                break;
            }
            case R.id.bt_radius: {
                if (blurMode == 2) {
                    return;
                }

                setBlurMode(2);

                // Without a stored center, the marker goes to the middle of tabContent before the
                // radial render.
                PointF center = blurCenter;
                if (center == null) {
                    center = new PointF(tabContent.getWidth() / 2f, tabContent.getHeight() / 2f);
                }
                updateCenterIcon(center);

                renderRadial(blurIntensity);
                break;
            }
            case R.id.bt_round: {
                // Tapping round or line while already selected toggles between blurring inside and
                // outside the shape instead of reselecting it.
                if (blurMode == 3) {
                    boolean reverse = !project.projectBlur.isReverse();
                    applyReverse(reverse);

                    return;
                }

                shapeKind = 0;

                setBlurMode(3);

                showGuideIfNeeded();

                requestBlurRender(blurIntensity);
                break;
            }
            case R.id.bt_line: {
                if (blurMode == 4) {
                    boolean reverse = !project.projectBlur.isReverse();
                    applyReverse(reverse);

                    return;
                }

                shapeKind = 1;

                setBlurMode(4);

                showGuideIfNeeded();

                requestBlurRender(blurIntensity);

                break;
            }
        }
    }

    /**
     * Stores the flag in the project and swaps the icon of the round button in mode 3, otherwise
     * of the line button, then re-renders with the current level.
     */
    public final void applyReverse(boolean newReverse) {
        project.projectBlur.setReverse(newReverse);

        // 根据ReserveRound/ReserveLine修改圆形/线性选中态的图标
        if (blurMode == 3) {
            ivRound.setImageResource(newReverse ? R.drawable.edit_bgblur_icon_round_inside : R.drawable.edit_bgblur_icon_round_outside);
        } else {
            ivLine.setImageResource(newReverse ? R.drawable.edit_bgblur_icon_line_inside : R.drawable.edit_bgblur_icon_line_outside);
        }

        requestBlurRender(blurIntensity);
    }

    /**
     * Press-and-hold compare. Returning true consumes ACTION_DOWN so the later up and cancel
     * events still arrive. Release in round or line mode re-renders with blurEnabled cleared and
     * runs BlurTask2 with argument 0 after 1500 ms; other modes just redraw the current frame.
     */
    @OnTouch(2131362134)
    public boolean touchContrast(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchHeld = true;
                surfaceView.requestFrameUpdate(surfaceTexture);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHeld = false;
                if (!fromHistory) {
                    AnalyticsHelper.logEventWithValue("编辑页_背景虚化_长按对比", "1.9");
                }
                if (isRoundOrLine()) {
                    blurEnabled = false;
                    requestBlurRender(blurIntensity);

                    surfaceView.postDelayed(new BlurTask2(this, 0), 1500);
                } else {
                    surfaceView.requestFrameUpdate(surfaceTexture);
                }

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Queues an ActionRunnable2 carrying the radius and argument 0 on the surfaceView's event
     * queue, so the radial pass runs with the GL context.
     */
    public final void renderRadial(int radius) {
        surfaceView.queueEvent(new ActionRunnable2(this, radius, 0));
    }

    /** The first decoded image stands as the result until a blur is applied. */
    public final void onBitmapReady(Bitmap bitmap) {
        resultBitmap = bitmap;
    }

    /** Keeps an applied render (in portrait mode with the cut-out already drawn over it). */
    public final void applyPortrait(Bitmap bitmap) {
        resultBitmap = bitmap;
    }

    /** Shows the result, if any, and dismisses the loading dialog on the UI thread. */
    public final void updateViews() {
        runOnUiThread(new BlurTask(this, 0));
    }

    /**
     * True only for a result bitmap that exists and has not been recycled.
     */
    public final boolean canShowResult() {
        return resultBitmap != null && !resultBitmap.isRecycled();
    }

    /** Puts the result in the image view under the GL view; callable from any thread. */
    public final void showResult(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            backImageView.post(() -> backImageView.setImageBitmap(bitmap));
        }
    }

    /** After the project was saved: the share screen opens as on the normal save path. */
    public final void onSaved() {
        dismissOnResume = true;
        runOnUiThread(new BlurTask(this, 1));
    }

    /**
     * Created on first use; onResume and showProcessingDialog share the same instance, so a
     * dismiss reaches the dialog that was shown.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }
}
