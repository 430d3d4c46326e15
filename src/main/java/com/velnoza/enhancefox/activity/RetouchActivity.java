/*
 * onCreate either reopens a saved project by id (finishing at once if DataManager has none) or
 * builds a new one from the intent extras. It then wires the removal panel and its callback,
 * installs the GL renderer and posts the first load until the container is laid out. Undo and redo
 * are routed by editMode to one of three histories: the removal panel's own history, the
 * EditorResources items and pending lists for quick repair, or the EditHistory stacks. GL work
 * goes through surfaceView.queueEvent. Bitmap ownership is shared: setCurrentBitmap and
 * recycleBitmap leave alone the current bitmap, the cleanser result and the bitmaps EditHistory
 * holds.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CircleColorView;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.GradeView;
import com.velnoza.enhancefox.view.MagnifiersView;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.RetouchGoView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.mesh.TargetMeshView;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import app.core.EditHistory;
import app.core.EditorResources;
import app.core.HistoryItem;
import app.dialog2.LoadingDialog4;
import app.face.task.UiCallbackTask;
import app.frame.FrameRecord;
import app.gl.filter2.EraserFilter;
import app.listeners.RetouchTask;
import app.listeners.RetouchTask2;
import app.listeners.RetouchTask4;
import app.util3.BitmapUtil;
import app.util3.GeometryUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import texture.BitmapTextureLoader;

/**
 * Object removal screen (project type 3). The image is shown on a GL surface; the tools (removal
 * panel, quick repair, cleanser, restore) and the touch, seek bar and history listeners set up by
 * RetouchTask5 work on the fields kept here. Loading runs UiCallbackTask action 12 in the
 * background; saving runs RetouchTask action 0.
 */
public class RetouchActivity extends BaseEditActivity {
    /** Mask strokes punch the marked area out of the white mask bitmap. */
    public static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /** The inpainted patch is drawn over the previous image. */
    public static final PorterDuffXfermode MERGE_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    /** True while a finger is down on the image, so the seek bars leave the offset view alone. */
    public static boolean isBusy;
    /**
     * While true, updateOffsetView keeps both offset circles invisible whatever its show argument
     * says.
     */
    public static boolean offsetViewDisabled;
    /** Set once a stroke's start event was logged (the touch listeners' flag); set while a removal pass runs. */
    public static boolean toolSwitchLocked;
    public static boolean touchLocked;

    // Views bound by RetouchActivity_ViewBinding.
    public RelativeLayout rlMain;
    public RelativeLayout container;
    public FrameLayout tabContent;
    public View ivTutorial;
    public LinearLayout bottomLayout;
    public TouchPointView touchPointView;
    public MyImageView backImageView;
    public MyImageView imageView;
    public ImageView ivCleanserSize;
    public VideoTextureView surfaceView;
    public View btnCrop;
    public View ivCompare;
    public SeekBar radiusSeekBar;
    public SeekBar offsetSeekBar;
    public CircleColorView offsetBigView;
    public CircleColorView offsetSmallView;
    public RetouchGoView btnGo;
    public TextView removalTextView;
    public ImageView ivRemoval;
    public ImageView ivRestore;
    public TextView restoreTextView;
    public ImageView ivRedo;
    public ImageView ivUndo;
    public View redoContainer;
    public LinearLayout llSeek;
    public LinearLayout llGradeSeek;
    public GradeView gradeView;
    public MagnifiersView magnifierView;
    public RelativeLayout removalBtn;
    public RelativeLayout quickRepairBtn;
    public RelativeLayout quickBtn;
    public RelativeLayout restoreBtn;
    public View ivRestoreSelect;
    public View ivQuickSelect;
    public View ivCleanserSelect;
    public TouchPointView touchBanView;
    public FrameLayout toolsContainer;
    public LinearLayout mainToolsView;
    public RelativeLayout cleanserLayout;
    public TargetMeshView meshView;
    public CleanserTouchView cleanserTouchView;
    public LinearLayout quickRepairToolsView;
    public ImageView ivQuick;
    public TextView quickTextView;
    public ImageView ivquickRepair;
    public TextView quickRepairTextView;
    public ImageView ivCleanser;
    public TextView tvCleanser;
    public ColorMaskView colorMaskView;
    public TextView tvSize;
    public TextView tvOffset;
    public ImageView ivSavePro;
    public RelativeLayout topLoading;
    public View bottomMask;
    public View topMask;
    public List<ImageView> ivList;
    public List<ImageView> quickRepairIvList;
    public List<TextView> tvList;
    public List<TextView> quickRepairTvList;

    // Project and source image.
    public Project project;
    public Project exportOptions;
    public String imagePath;
    public String tempPath;
    public String pathForSaving;
    public String backupPath;
    /** PNG copy of the current bitmap written before a reset. */
    public String recycleBitmap;
    public boolean fromHistory;
    public boolean isCropped;
    public boolean isCropping;
    public boolean hasCropResult;
    public RectF cropRect;
    public float[] cropMatrix;
    public int imageWidth;
    public int imageHeight;
    /** Long side the source is decoded to when it is not from history or a crop. */
    public int maxSize = 2048;

    // Bitmaps.
    public Bitmap currentBitmap;
    public Bitmap curBitmap;
    public Bitmap currentCopy;
    public Bitmap originalBitmap;
    public Bitmap overlayBitmap;
    public Bitmap canvasBitmap;
    public Bitmap previewBitmap;
    public Bitmap applyScale;
    public Bitmap cleanserResultBitmap;
    public Bitmap resultBitmap;
    public Bitmap maskBitmap;
    public Paint paint;
    public Paint maskPaint;
    public Paint bitmapPaint;

    // Geometry of the shown image.
    public GeometryUtil.FloatRect containerRect;
    public GeometryUtil.FloatRect previewFrame;
    public GeometryUtil.FloatRect imageFrame;
    public GeometryUtil.FloatRect displayRect;
    public GeometryUtil.FloatRect imageRect;
    public GeometryUtil.FloatRect touchRect;
    public GeometryUtil.FloatRect focusRect = new GeometryUtil.FloatRect();
    public GeometryUtil.FloatRect displaySize = new GeometryUtil.FloatRect();
    public GeometryUtil.FloatRect imageSize = new GeometryUtil.FloatRect();
    public GeometryUtil.FloatRect previewSize = new GeometryUtil.FloatRect();
    /**
     * Both scales are 1 when nothing is zoomed; resetView returns them to 1.
     */
    public float canvasScale = 1.0f;
    public float currentScale = 1.0f;
    /**
     * Subtracted from the big circle's y only, so that circle floats this far above the finger
     * while the small circle stays centred on the touch.
     */
    public float offsetYCorrection;

    // Touch and brush state.
    public PointF touchPoint;
    public PointF touchStartPoint;
    public boolean isTouching;
    public boolean magnifierEnabled = true;
    /** Magnifier shown on the left (false) or right (true) side. */
    public boolean magnifierOnRight;
    public int brushRadius;
    /**
     * The brush radius is kept as a fraction of the shown image's width; updateRadius maps seek
     * bar progress 0..100 onto minRadius..maxRadius.
     */
    public float minRadius = 0.01f;
    public float maxRadius = 0.1f;
    public int brushSizeMax = 100;
    public int maxUndoSize = 10;
    public int editMode;
    public int currentTab;
    public int cleanserMode;
    public int quickRepairIndex;
    public int quickRepairToolId;
    public int quickRepairCount;
    public int maskStep = -1;
    /**
     * -1 is the value prepareReset sets historyIndex back to.
     */
    public int historyIndex = -1;
    public int currentIndex;
    public int pendingCount;

    // GL state.
    public EraserFilter mainProgram;
    public EraserFilter drawProgram;
    public VideoTextureView.Renderer renderer;
    /** The surface texture of surfaceView, set once its GL context exists. */
    public SurfaceTexture selectMainTool;
    public GLFrameBuffer hideLoadingOnUi;
    public FrameRecord historyState;
    public int currentTexture = -1;
    public int previousTexture = -1;
    public boolean isRenderReady;
    public boolean renderReady;
    public boolean isSurfaceValid;
    public boolean needsFrameBufferReset;
    public boolean needsHistorySave;
    /**
     * The latch has a count of one and SurfaceRenderer.onContextCreated counts it down. A thread
     * awaiting it therefore blocks until the GL context exists, and later context callbacks change
     * nothing.
     */
    public final CountDownLatch surfaceReadyLatch = new CountDownLatch(1);

    // Flow state.
    public boolean isImageLoaded;
    public boolean isLoadingDone;
    public boolean saveAndExit;
    public boolean resultSaved;
    public boolean pendingExport;
    public boolean resetting;
    public boolean panelEnabled = true;
    public Runnable pendingRenderAction;
    public Runnable removalTask;
    public LoadingDialog4 exitDialog;
    public LoadingDialog4 loadingDialog;

    // Tool panels.
    public RemovalPanelControl removalPanel;
    public RemovalPanelControl removalPanelControl;
    public RemovalPanelControl adjustOffsetViewPosition;
    /**
     * Created with the activity, so onPanelClosed can store a result without a null check.
     */
    public RetouchResultHolder retouchView = new RetouchResultHolder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_retouch);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        // A reopening from history looks the project up by id; -1 is passed when the extra is
        // missing.
        if ("HISTORY".equals(intent.getStringExtra("fromPlace"))) {
            fromHistory = true;
            project = DataManager.getInstance().findProjectById(intent.getLongExtra("curProjectId", -1));
            // Finishing before the panel or renderer is set up leaves nothing else to tear down.
            if (project == null) {
                finish();
                return;
            }
            // The picture to edit becomes the project's curOrigin, which saveResult sets to the
            // photo as first loaded.
            imagePath = project.curOrigin;
        } else {
            project = new Project(Project.TYPE_RETOUCH);
            // The id is the low 64 bits of a random UUID.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String saveMimeType = intent.getStringExtra("saveMimeType");
            // With no mime type in the intent, the gallery copy is saved as png.
            project.saveMimeType = saveMimeType == null ? "png" : saveMimeType;
            project.projectRetouch.sourcePath = imagePath;
        }
        // exportOptions refers to the same project object, not a copy.
        exportOptions = project;
        removalPanel = new RemovalPanelControl(tabContent, toolsContainer, this);
        removalPanel.setCallback(new RetouchActivityCallback(this));
        removalPanel.setApplyView(btnGo);
        removalPanelControl = removalPanel;
        adjustOffsetViewPosition = removalPanel;
        // The renderer is installed before anything is queued on the surface's GL thread.
        renderer = new SurfaceRenderer();
        surfaceView.setRenderer(renderer);
        // The overlay stays up until onLoadingFinished or handleLoadError hides it.
        topLoading.setVisibility(View.VISIBLE);
        // The container must be laid out before the fit rects can be computed.
        container.post(new RetouchTask(this, 1));
    }

    /** Reads the source size and decodes it on a background thread (UiCallbackTask action 12). */
    public static void loadSourceBitmap(RetouchActivity activity) {
        // The flag is true only for a fresh, uncropped source, the case in which maxSize applies.
        BitmapFactory.Options options = BitmapUtil.getBitmapOptions(activity.imagePath, !activity.fromHistory && !activity.isCropped);
        // A size of zero or less means the file gave no readable bounds; the error path shows a
        // toast and finishes the screen.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            activity.handleLoadError(true);
            return;
        }
        ThreadUtil.runInBackground(new UiCallbackTask(activity, options, 12));
    }

    /**
     * Does nothing when no result exists; otherwise the result becomes current and the previous
     * bitmap is recycled under setCurrentBitmap's rules.
     */
    public static void applyResult(RetouchActivity activity) {
        if (activity.resultBitmap != null) {
            activity.setCurrentBitmap(activity.resultBitmap);
        }
    }

    /**
     * Hit test against the circle inscribed in the square magnifier, taken to sit at the top of
     * rlMain. Example: size 300, rlMain width 1080, magnifier on the right gives a centre of (930,
     * 150); the point (1000, 200) gives 70² + 50² = 7400 ≤ 150² = 22500, so it is inside.
     */
    public static boolean isPointInCircle(RetouchActivity activity, PointF point) {
        // The magnifier sits in a top corner; a touch under it moves it to the other side.
        int size = activity.magnifierView.getWidth();
        float left = activity.magnifierOnRight ? activity.rlMain.getWidth() - size : 0;
        float cx = left + size / 2.0f;
        float cy = size / 2.0f;
        float dx = point.x - cx;
        float dy = point.y - cy;
        return dx * dx + dy * dy <= (size / 2.0f) * (size / 2.0f);
    }

    public static void toggleMagnifierSide(RetouchActivity activity) {
        // The flag is flipped first, and both rules below read its new value.
        activity.magnifierOnRight = !activity.magnifierOnRight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.magnifierView.getLayoutParams();
        // The old side's rule is removed so that the left and right parent alignments never apply
        // at the same time.
        params.removeRule(activity.magnifierOnRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(activity.magnifierOnRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        activity.magnifierView.setLayoutParams(params);
    }

    /**
     * Routes each tool and toolbar button by view id; ids that match nothing are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            exitEditor();
        } else if (id == R.id.bt_save) {
            // Saving runs as RetouchTask action 0 on a background thread, off the UI thread.
            ThreadUtil.runInBackground(new RetouchTask(this, 0));
        } else if (id == R.id.iv_reset) {
            prepareReset();
        } else if (id == R.id.ivTutorial) {
            removalPanel.showGuide();
        } else if (id == R.id.btnRemoval) {
            selectMainTool(ivRemoval);
            removalPanel.startRemoval();
            // The panel's work image is loaded on the GL thread (RetouchTask 3).
            pendingRenderAction = new RetouchTask(this, 3);
            surfaceView.queueEvent(pendingRenderAction);
        } else if (id == R.id.quickRepairBtn) {
            selectMainTool(ivquickRepair);
        } else if (id == R.id.restoreBtn) {
            selectMainTool(ivRestore);
        } else if (id == R.id.quickBtn) {
            // quickBtn selects quick-repair sub-tool 0 and btnCleanser selects sub-tool 1; this
            // also sets quickRepairToolId to 1 or 2.
            selectQuickRepairTool(0);
        } else if (id == R.id.btnCleanser) {
            selectQuickRepairTool(1);
        } else if (id == R.id.btnQuickLast) {
            // btnQuickLast only switches to the quick-repair main tool, without choosing a
            // sub-tool.
            selectMainTool(ivquickRepair);
        } else if (id == R.id.ivUndo) {
            // The removal panel's own history is used only in removal mode while the panel is
            // active. Mode 2 uses the quick-repair lists. Any other case, including restore mode
            // and removal with an inactive panel, falls through to EditHistory.
            if (editMode == 1 && removalPanel.isActive()) {
                removalPanel.undo();
            } else if (editMode == 2) {
                undoQuickRepair();
            } else {
                undo();
            }
        } else if (id == R.id.ivRedo) {
            if (editMode == 1 && removalPanel.isActive()) {
                removalPanel.redo();
            } else if (editMode == 2) {
                redoQuickRepair();
            } else {
                redo();
            }
        } else if (id == R.id.btnGo) {
            applyRemoval();
        }
    }

    /** Moves the newest step to the redo stack and lets the history renderer draw the one below. */
    private void undo() {
        EditHistory history = EditHistory.instance;
        // Nothing happens before the first frame is drawn (SurfaceRenderer sets isRenderReady) or
        // while EditHistory has no instance.
        if (history == null || history.undoStack.isEmpty() || !isRenderReady) {
            return;
        }
        FrameRecord record = history.undoStack.pop();
        // The popped record moves to the redo stack and is also handed to the GL renderer, which
        // draws the state beneath it.
        history.redoStack.push(record);
        if (history.glRenderer != null) {
            history.glRenderer.onUndo(record);
        }
        // Undo stays lit only while steps remain; redo now has at least one step, so it is always
        // lit.
        ivUndo.setSelected(!history.undoStack.isEmpty());
        ivRedo.setSelected(true);
    }

    private void redo() {
        EditHistory history = EditHistory.instance;
        if (history == null || history.redoStack.isEmpty() || !isRenderReady) {
            return;
        }
        FrameRecord record = history.redoStack.pop();
        // This mirrors undo: the record returns to the undo stack and the renderer is told through
        // onUndoDone.
        history.undoStack.push(record);
        if (history.glRenderer != null) {
            history.glRenderer.onUndoDone(record);
        }
        // Redo stays lit only while steps remain; undo now has at least one step, so it is always
        // lit.
        ivRedo.setSelected(!history.redoStack.isEmpty());
        ivUndo.setSelected(true);
    }

    /**
     * Quick-repair steps (EditorResources.items, each naming the image before and after it): undo
     * moves the newest to pending, which a new step clears, and shows the image before it.
     */
    private void undoQuickRepair() {
        EditorResources resources = EditorResources.instance;
        if (resources.items.isEmpty() || !isRenderReady) {
            return;
        }
        // Only the newest step moves. Example: with items [A→B, B→C], undo moves B→C to pending
        // and shows B (its name); redo moves it back and shows C (its value).
        HistoryItem item = (HistoryItem) resources.items.remove(resources.items.size() - 1);
        resources.pending.add(item);
        showQuickRepairStep(item.name);
    }

    private void redoQuickRepair() {
        EditorResources resources = EditorResources.instance;
        if (resources.pending.isEmpty() || !isRenderReady) {
            return;
        }
        HistoryItem item = (HistoryItem) resources.pending.remove(resources.pending.size() - 1);
        resources.items.add(item);
        showQuickRepairStep(item.value);
    }

    /** Makes the image at path the one quick repair works on and uploads it as on a new step. */
    private void showQuickRepairStep(String path) {
        // If decoding fails, the lists have already changed but only the buttons are updated; the
        // shown image stays as it was.
        Bitmap bitmap = BitmapUtil.decodeFileUpright(path);
        if (bitmap != null) {
            // The previous work bitmap is recycled and replaced by a mutable copy. The decoded
            // bitmap itself is only uploaded and then released on the GL thread.
            BitmapUtil.recycleBitmap(EditorResources.instance.bitmap);
            EditorResources.instance.bitmap = bitmap.copy(bitmap.getConfig(), true);
            surfaceView.queueEvent(() -> {
                // The old texture is deleted before the new one is loaded, so exactly one texture
                // is held.
                EditorResources.instance.deleteTexture();
                EditorResources.instance.textureId = BitmapTextureLoader.load(bitmap, -1, false);
                // recycleBitmap frees the decoded bitmap here, since it is neither currentBitmap
                // nor cleanserResultBitmap.
                recycleBitmap(bitmap);
                surfaceView.requestRender();
            });
        }
        ivUndo.setSelected(!EditorResources.instance.items.isEmpty());
        ivRedo.setSelected(!EditorResources.instance.pending.isEmpty());
    }

    /** Highlights one of the three main tools (removal, quick repair, restore) and switches mode. */
    public void selectMainTool(ImageView tool) {
        // An image view not in ivList gives index -1: nothing is highlighted, editMode becomes 0
        // and currentTab becomes -1.
        int index = ivList.indexOf(tool);
        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setSelected(i == index);
            tvList.get(i).setSelected(i == index);
        }
        // ivList order 0 removal, 1 quick repair, 2 restore maps to editMode 1, 2 and 0.
        editMode = index == 0 ? 1 : index == 1 ? 2 : 0;
        currentTab = index;
        quickRepairToolsView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        updateToolState();
    }

    private void selectQuickRepairTool(int index) {
        quickRepairIndex = index;
        // History items name their tool: 1 quick repair (a result file), 2 cleanser (the mesh bitmap).
        quickRepairToolId = index + 1;
        // The image view and text view lists are parallel, with one entry per sub-tool at the same
        // index.
        for (int i = 0; i < quickRepairIvList.size(); i++) {
            quickRepairIvList.get(i).setSelected(i == index);
            quickRepairTvList.get(i).setSelected(i == index);
        }
        ivQuickSelect.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        ivCleanserSelect.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        updateToolState();
        // Quick repair (RetouchTask2 2) or the cleanser (RetouchTask 3) loads its image on the GL thread.
        pendingRenderAction = index == 0 ? new RetouchTask2(this, 2) : new RetouchTask(this, 3);
        // The sub-tool's image load runs on the GL thread; pendingRenderAction keeps a reference
        // to it.
        surfaceView.queueEvent(pendingRenderAction);
    }

    public void updateToolState() {
        // Only quick repair with the cleanser (sub-tool 1) counts as cleanser mode. In that mode
        // the cleanser layout and grade seek bar replace the tab content and the radius seek bar.
        boolean cleanser = editMode == 2 && quickRepairIndex == 1;
        cleanserLayout.setVisibility(cleanser ? View.VISIBLE : View.INVISIBLE);
        tabContent.setVisibility(cleanser ? View.INVISIBLE : View.VISIBLE);
        llSeek.setVisibility(cleanser ? View.GONE : View.VISIBLE);
        llGradeSeek.setVisibility(cleanser ? View.VISIBLE : View.GONE);
        // The restore marker shows only in editMode 0, which is restore mode.
        ivRestoreSelect.setVisibility(editMode == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public LoadingDialog4 getLoadingDialog() {
        // Created on first use; the same dialog is returned for the rest of the activity's life.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog4(this);
        }
        return loadingDialog;
    }

    public void handleLoadError(boolean finish) {
        // The work is posted to the UI thread so background loaders can call this. It is skipped
        // once the activity is finishing or destroyed.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            topLoading.setVisibility(View.GONE);
            android.widget.Toast.makeText(this, R.string.Something_went_wrong, android.widget.Toast.LENGTH_SHORT).show();
            if (finish) {
                finish();
            }
        });
    }

    public void onLoadingFinished() {
        // The overlay is changed directly here, so callers must be on the UI thread.
        isLoadingDone = true;
        topLoading.setVisibility(View.GONE);
    }

    public void onBitmapUpdated(Bitmap bitmap) {
        // The bitmap is shown on the UI thread, and only while the activity is still alive.
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                backImageView.setImageBitmap(bitmap);
            }
        });
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        Bitmap previous = currentBitmap;
        // currentBitmap is replaced before recycling because recycleBitmap refuses to free
        // whatever is current; swapping the order would leave the old bitmap alive.
        currentBitmap = bitmap;
        // The loaded photo and the reset thumbnail stay in EditHistory after they stop being current.
        if (previous != bitmap && previous != EditHistory.instance.previewBitmap && previous != EditHistory.instance.thumbBitmap) {
            recycleBitmap(previous);
        }
    }

    public void recycleBitmap(Bitmap bitmap) {
        // Null, already recycled, current and cleanser-result bitmaps are left alone; any other
        // bitmap is freed at once.
        if (bitmap != null && !bitmap.isRecycled() && bitmap != currentBitmap && bitmap != cleanserResultBitmap) {
            bitmap.recycle();
        }
    }

    public void releaseBitmap(Bitmap bitmap) {
        // Frees under the same rules as recycleBitmap.
        recycleBitmap(bitmap);
    }

    public void recycle(Bitmap bitmap) {
        // Goes straight to BitmapUtil, without this class's checks for the current and
        // cleanser-result bitmaps.
        BitmapUtil.recycleBitmap(bitmap);
    }

    /** Writes the result as the project's retouch result, records the project and saves it to the gallery. */
    public void saveResult(Bitmap bitmap) {
        // A project that already has a result path reuses it, so a repeat save overwrites the same
        // file. The first save derives the path from tempPath plus "_result.png".
        String path = project.projectRetouch.resultPath;
        if (path == null) {
            path = tempPath + "_result.png";
            project.projectRetouch.resultPath = path;
        }
        // The project copy is always PNG; only the gallery copy follows saveMimeType.
        BitmapUtil.saveBitmap(bitmap, path, "png");
        if (project.curOrigin == null) {
            // The photo as it was loaded (UiCallbackTask 12 keeps it at tempPath): the share screen's "before" and
            // the picture a reopening from history edits.
            project.curOrigin = tempPath;
        }
        project.projectRetouch.albumPhotoW = imageWidth;
        project.projectRetouch.albumPhotoH = imageHeight;
        DataManager.getInstance().addProjectToTop(project);
        // resultSaved is set before the gallery save, so it is true even when that save fails.
        resultSaved = true;
        // The share screen opens only when the gallery save reports success. saveResult can run
        // off the UI thread, so the start is posted.
        if (MediaUtil.savePhoto(this, bitmap, project.saveMimeType)) {
            runOnUiThread(this::openShare);
        }
    }

    /** The share screen's retouch case reads the project's result; this screen closes after it. */
    public void openShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("bmIndex", 307);
        intent.putExtra("isFromHistory", fromHistory);
        intent.putExtra("projectId", project.id);
        intent.putExtra("saveMimeType", project.saveMimeType);
        // Project type 3 is the type this class's comment gives to object removal.
        intent.putExtra("projectType", 3);
        startActivity(intent);
    }

    public void showResult(Bitmap bitmap) {
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public void exitEditor() {
        // The exit is always posted to the UI thread, so it can be called from any thread. The
        // back key uses it as well.
        runOnUiThread(new RetouchTask4(this, 1));
    }

    public void prepareReset() {
        // Only flags and UI change here: the reset flag is set, the loader shows, the history
        // index returns to -1 and both history buttons dim.
        resetting = true;
        topLoading.setVisibility(View.VISIBLE);
        historyIndex = -1;
        ivUndo.setSelected(false);
        ivRedo.setSelected(false);
    }

    public void resetView() {
        // Returns the tab content to its unzoomed, unshifted state and resets both scale fields to
        // 1.
        tabContent.setScaleX(1.0f);
        tabContent.setScaleY(1.0f);
        tabContent.setTranslationX(0.0f);
        tabContent.setTranslationY(0.0f);
        currentScale = 1.0f;
        canvasScale = 1.0f;
    }

    public void applyRemoval() {
        if (removalPanel != null) {
            // Tool switching stays locked until the callback's onProcessEnd clears it. With no
            // panel, nothing happens.
            toolSwitchLocked = true;
            removalPanel.closePanel();
        }
    }

    /** Zooms the compare image to the cleanser view's current scale. */
    public void applyScale(float scale) {
        // The front and back images are scaled together so the comparison stays aligned.
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);
    }

    public void applyOffset(float translationX, float translationY) {
        // The tab content and back image move together; imageView is not shifted here.
        tabContent.setTranslationX(translationX);
        tabContent.setTranslationY(translationY);
        backImageView.setTranslationX(translationX);
        backImageView.setTranslationY(translationY);
    }

    public void initMeshView() {
        meshView.setVisibility(View.VISIBLE);
        if (imageRect != null) {
            // The mesh is sized to the shown image in whole pixels. Before imageRect is computed,
            // it keeps its current layout.
            meshView.setLayoutParams(new RelativeLayout.LayoutParams(imageRect.wInt(), imageRect.hInt()));
        }
    }

    public void initTextures(boolean reset) {
        // One EraserFilter serves as both mainProgram and drawProgram; passing reset forces a new
        // one.
        if (mainProgram == null || reset) {
            mainProgram = new EraserFilter();
            drawProgram = mainProgram;
        }
    }

    /** Maps a view point to 0..1 coordinates of the shown image. */
    public PointF toNormalizedPoint(PointF point) {
        // A zero width or height is replaced by 1 to avoid dividing by zero. Example: displaySize
        // at (100, 200) sized 800×600 maps (500, 500) to (0.5, 0.5).
        float w = displaySize.width == 0 ? 1 : displaySize.width;
        float h = displaySize.height == 0 ? 1 : displaySize.height;
        return new PointF((point.x - displaySize.x) / w, (point.y - displaySize.y) / h);
    }

    public PointF normalizePoint(PointF point) {
        return toNormalizedPoint(point);
    }

    /** A fresh image starts uncropped: the crop covers it whole, with an identity matrix. */
    public void prepareCrop(Bitmap bitmap) {
        cropRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // This is the identity as nine row-major 3×3 values. The project stores the same rect and
        // array objects, so later changes to them show there too.
        cropMatrix = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
        project.projectRetouch.croppedRect = cropRect;
        project.projectRetouch.matrixValue = cropMatrix;
    }

    public void setEraserSize(int progress) {
        updateRadius(progress);
    }

    public void updateRadius(int progress) {
        // Example: progress 50 gives 0.01 + 0.09 × 0.5 = 0.055 of the width, which is 55 px on a
        // 1000 px wide imageRect. With no imageRect the radius is 0. The label shows the raw
        // progress.
        float radius = minRadius + (maxRadius - minRadius) * progress / 100.0f;
        brushRadius = (int) (radius * (imageRect == null ? 0 : imageRect.width));
        offsetBigView.setRadius(brushRadius);
        tvSize.setText(String.valueOf(progress));
    }

    public void setTouchPosition(float x, float y, boolean show) {
        // A new PointF is stored on each call, so earlier references keep the old position.
        touchPoint = new PointF(x, y);
        updateOffsetView(x, y, show);
    }

    public void updateOffsetView(float x, float y, boolean show) {
        // Both circles are centred on the point, and the big one is then lifted by
        // offsetYCorrection.
        offsetBigView.setX(x - offsetBigView.getWidth() / 2.0f);
        offsetBigView.setY(y - offsetYCorrection - offsetBigView.getHeight() / 2.0f);
        offsetSmallView.setX(x - offsetSmallView.getWidth() / 2.0f);
        offsetSmallView.setY(y - offsetSmallView.getHeight() / 2.0f);
        int visibility = show && !offsetViewDisabled ? View.VISIBLE : View.INVISIBLE;
        offsetBigView.setVisibility(visibility);
        offsetSmallView.setVisibility(visibility);
    }

    public void adjustOffsetViewPosition(float x, float y, boolean show) {
        updateOffsetView(x, y, show);
    }

    @Override
    public void onBackPressed() {
        exitEditor();
    }

    /** The result of the last removal pass, read when saving in removal mode. */
    public static final class RetouchResultHolder {
        public Bitmap resultBitmap;
    }

    /** Counts the surface latch down once the GL context exists. */
    private final class SurfaceRenderer implements VideoTextureView.Renderer {
        @Override
        public void onContextCreated() {
            // This runs on the GL thread; the fields set here are read from the UI thread.
            selectMainTool = surfaceView.getSurfaceTexture();
            isSurfaceValid = true;
            surfaceReadyLatch.countDown();
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
        }

        @Override
        public void onFrameUpdate() {
        }

        @Override
        public void onDrawFrame() {
            // The first drawn frame enables the undo and redo paths, which check isRenderReady.
            isRenderReady = true;
        }
    }

    /** Hands the removal panel's events back to this screen. */
    public static final class RetouchActivityCallback implements RemovalPanelControl.Callback {
        public final RetouchActivity activity;

        public RetouchActivityCallback(RetouchActivity activity) {
            this.activity = activity;
        }

        /**
         * requestRender, updateImage and execute all queue the task on the GL thread the same way.
         */
        public void requestRender(Runnable task, boolean render) {
            runOnGLThread(task, render);
        }

        public void updateImage(Runnable task, boolean render) {
            runOnGLThread(task, render);
        }

        public void execute(Runnable task, boolean render) {
            runOnGLThread(task, render);
        }

        public void onPanelTouch(boolean touching, int state) {
            onTouchStateChanged(touching, state);
        }

        @Override
        public void onHistoryStateChanged(boolean undoEnabled, boolean redoEnabled) {
            // The panel decides both states, and the buttons show them as their selected state.
            activity.ivUndo.setSelected(undoEnabled);
            activity.ivRedo.setSelected(redoEnabled);
        }

        @Override
        public void onPanelClosed(Bitmap result) {
            // A null result keeps the previous cleanser result. In either case the main tools
            // reappear.
            if (result != null) {
                activity.cleanserResultBitmap = result;
                activity.retouchView.resultBitmap = result;
            }
            activity.mainToolsView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onModeChanged() {
            activity.updateToolState();
        }

        @Override
        public void onProcessEnd(boolean aborted) {
            // This clears the lock set in applyRemoval and hides the loader whether or not the
            // pass was aborted.
            toolSwitchLocked = false;
            activity.topLoading.setVisibility(View.GONE);
        }

        @Override
        public void runOnGLThread(Runnable task, boolean render) {
            // The task and the render request run together in one GL-thread event, with the render
            // only when asked.
            activity.surfaceView.queueEvent(() -> {
                task.run();
                if (render) {
                    activity.surfaceView.requestRender();
                }
            });
        }

        @Override
        public void onTouchStateChanged(boolean touching, int maskColor) {
            // maskColor is not read. The redo container hides while a finger is down.
            activity.isTouching = touching;
            activity.redoContainer.setVisibility(touching ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
