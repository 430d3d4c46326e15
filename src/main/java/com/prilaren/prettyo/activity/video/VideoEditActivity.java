/*
 * Runs a video beauty-editing screen. It loads a saved project by the id in the launching intent,
 * restores detection caches, edit segments and undo/redo stacks, then queues the video into an
 * ExportSession player. That player's listener drives the seek bar, the time label and the
 * detector ranges. Face and body panels edit the selected person's params, and applyFaceEdit and
 * applyBodyEdit copy those params into the current segment's edit info and ask for a new frame.
 * Touch gestures feed a ZoomController whose mapped points become the render stage's region.
 * Shared state sits in static holders (PortraitCache, EditStatus, SegmentPool,
 * FaceEditor.instance), which onCreate resets or refills and release clears or detaches.
 */
package com.prilaren.prettyo.activity.video;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityVideoEditBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.DefaultUrlConsumer;
import com.prilaren.prettyo.detect.video.DetectDataUtils;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.prettyo.manager.CpuModelManager;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.IdGenerator;
import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;
import com.prilaren.prettyo.view.manual.BaseTouchView;

import app.util2.DisplayUtils;
import util.IO;
import app.util2.ThrottleUtils;
import app.util2.ThreadUtils;
import app.util2.ZoomController;

import app.detect.video.VideoDetectDecoder;
import app.detect.video.FaceTrackVideoDecoder;
import app.detect.video.PortraitSegmentVideoDecoder;

import app.editor.EditParams;
import app.editor.ColorParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Stack;

import app.beauty3.LoadPathTask;
import app.beauty3.LoadUriTask;
import app.beauty3.ExportSession;
import app.beauty3.SeekTask;

import app.render.RenderThread;
import app.beauty3.QuadFilter;

import app.video.VideoDecoder2;

import audio.AudioPlayer;

import app.listeners.UiRunnable;
import app.listeners.PendingDialogActivity;
import app.listeners.ActionRunnable;
import app.listeners.ToolClickListener;

import app.click.CustomizeEditPanel;
import app.click.BeautyPanel;
import app.click.BeautyBodyPanel;

import common.DateFormatUtils;

import app.dialog2.QueryModelClickListener;
import app.dialog2.DialogClickHandler;
import app.dialog2.DialogClickListener;

import video.edit.ActivityModule;
import video.edit.BodyEditModule;
import video.edit.EditModule;
import video.edit.ExportModule;
import video.edit.FaceEditModule;
import video.edit.DetectModule;
import video.edit.EditActionRunnable;
import video.edit.EditEventHandler;
import video.edit.ProgressSeekListener;

import face.FaceRectView;
import face.TipPopup;

import app.portrait.PortraitCache;

import action.EditAction;
import history.FaceEditor;

import analytics.AnalyticsHelper;

import app.lowres.CacheCleaner;

import app.video.export.SwitchTask;
import app.video.export.TaskRunnable;

import app.enhance.dialog.InitTask;



import screen.ScreenUtils;

/**
 * Modules are registered in onCreate into two lists: each resumable gets onStart on every resume,
 * and each pausable gets release when the screen releases.
 */
public class VideoEditActivity extends PendingDialogActivity {

    /**
     * Counter raised by every setPlayingState call and by every deferred play tap; clickPlay hands
     * the raised value to its delayed retry.
     */
    public int playRequestId;
    public DetectModule detectModule;
    public ExportModule exportModule;
    public FaceEditModule faceModule;
    public BodyEditModule bodyModule;
    /**
     * Every entry receives onStart from onResume; 20 is only the initial capacity.
     */
    public final ArrayList<EditModule> resumables = new ArrayList<>(20);
    /**
     * Every entry's release is called from release().
     */
    public final ArrayList<ActivityModule> pausables = new ArrayList<>(3);

    public final ArrayList listeners = new ArrayList<>(2);

    public static final int defaultTabIndex = 0; // 0

    /**
     * Looked up in onCreate from the intent's project id; when it stays null the screen finishes
     * before any module or player is built.
     */
    public Project project;
    public ProjectVideoEnhance projectEnhance;
    public String srcPath;

    /**
     * Subtracted from frame timestamps in onFrame so the time label and seek bar count from the
     * start of the trimmed range.
     */
    public long startTime;
    public long endTime;
    /**
     * When true, the face and body flags come from the project instead of the intent, and the
     * saved segment lists are restored into SegmentPool.
     */
    public boolean isHistory;

    /**
     * Set when no project is found; onCreate then returns before touching the binding's listeners,
     * modules or player.
     */
    public boolean initFailed;
    /**
     * Starts at 1x1; getSizeOverlay sizes the overlay view from it.
     */
    public Size viewSize = new Size(1, 1);

    // video player
    public boolean released = false;
    /**
     * Cleared by the first onSurfaceCreated, so the initial seek is issued only on the first
     * surface.
     */
    public boolean autoPlayPending = true;
    public final ZoomController zoomController = new ZoomController();

    // edit
    public boolean hasFace;
    public BeautyPanel beautyPanel;
    public CustomizeEditPanel customizePanel;
    public EditParams faceParams = new EditParams();
    /**
     * Copy of faceParams taken each time the face tab is opened.
     */
    public EditParams faceSnapshot;
    public boolean hasBody;
    public BeautyBodyPanel beautyBodyPanel;
    public ColorParams bodyParams = new ColorParams();
    /**
     * Copy of bodyParams taken each time the body tab is opened.
     */
    public ColorParams bodySnapshot;
    /** The body panel's reset step (VideoEditClickListener). */
    public final EditHelper editHelper = new EditHelper();

    /**
     * An inner class, so commit reads whatever bodyParams the screen currently points at.
     */
    public final class EditHelper {
        /** Resets the selected body's params and records the change, so undo restores the values before it. */
        public void commit() {
            // The copy is taken before the next line runs resetToDefault on bodyParams, so it
            // holds the values from before the reset.
            ColorParams before = new ColorParams(bodyParams);
            FaceEditor.instance.recordBodyChange(EditStatus.selectedBody, before, new ColorParams(bodyParams.resetToDefault()));
        }
    }
    /**
     * Built on first use by getSizeOverlay and kept for the life of the screen.
     */
    public FaceRectView sizeOverlay;
    public long lastUpdateTime;

    // save
    public boolean pendingSave = false;

    @BindView(R.id.rootView)
    public RelativeLayout rootView;
    @BindView(R.id.videoLayout)
    public FrameLayout videoLayout;
    @BindView(R.id.iv_multi_face)
    public ImageView multiFaceIv;
    @BindView(R.id.iv_multi_body)
    public ImageView multiBodyIv;
    /**
     * Inflated in onCreate; ButterKnife binds the annotated view fields from the same content
     * after setContentView.
     */
    public ActivityVideoEditBinding binding;
    /**
     * Created once in onCreate and set to null by release, which is why most methods here check it
     * for null first.
     */
    public ExportSession videoDrawer;
    public long lastSeekTime;

    /**
     * faceParams starts at its defaults, so the panels and applyFaceEdit see default values before
     * any face is selected.
     */
    public VideoEditActivity() {
        faceParams.resetToDefault();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVideoEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Binding has to come after setContentView, because the annotated views must already be in
        // the content for ButterKnife to find them.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // -1 marks a missing extra; with it no lookup is made and project stays null.
        long projectId = intent.getLongExtra("curProjectId", -1L);
        hasFace = intent.getBooleanExtra("hasFace", false);
        hasBody = intent.getBooleanExtra("hasBody", false);
        isHistory = intent.getBooleanExtra("isHistory", false);
        if (projectId != -1) {
            project = DataManager.getInstance().findProjectById(projectId);
        }
        if (project == null) {
            finish();
            initFailed = true;
        } else {
            projectEnhance = project.projectVideoEnhance;
            srcPath = projectEnhance.srcPath;
            startTime = projectEnhance.startTime;
            endTime = projectEnhance.endTime;
            // Seeds the static caches with detection results saved in the project, so the face and
            // body checks below have data before new detection runs.
            PortraitCache.landmarkCache.putAll(projectEnhance.faceInfo);
            PortraitCache.maskCache.putAll(projectEnhance.bodyInfo);

            // A history project overrides the intent's face and body flags with the saved ones.
            if (isHistory) {
                hasFace = projectEnhance.hasFace;
                hasBody = projectEnhance.hasBody;
                SegmentPool.getInstance().recoverBeautySegments(projectEnhance.beautyEditSegmentList);
                SegmentPool.getInstance().recoverBeautyBodySegments(projectEnhance.beautyBodyEditSegmentList);
            }
        }

        // Also reached right after the null-project branch above; returning here keeps every later
        // step from dereferencing a null project.
        if (initFailed) {
            finish();
            return;
        }

        // Static edit selection and id counters are reset here, because they keep their values
        // from any earlier use of this screen.
        CacheCleaner.clearCacheIfLowResources();
        EditStatus.reset();
        IdGenerator.reset();

        binding.trackLayout.setOnClickListener(ToolClickListener.videoEdit);

        binding.middleLayout.setVisibility(View.INVISIBLE);
        binding.topLayout.setVisibility(View.VISIBLE);
        binding.secondText.setEnabled(true);
        binding.firstText.setEnabled(false);
        binding.toolbar.post(new SwitchTask(this, 21));

        // modules
        faceModule = new FaceEditModule(this);
        resumables.add(faceModule);

        bodyModule = new BodyEditModule(this);
        resumables.add(bodyModule);

        detectModule = new DetectModule(this);
        pausables.add(detectModule);

        binding.transformView.setOnTouchListener(touchListener);
        zoomController.listener = drawerCallback;

        binding.secondText.setOnClickListener(new DialogClickListener(this, 16));
        binding.firstText.setOnClickListener(new app.dialog.DialogClickListener(this, 7));
        binding.secondImage.setOnClickListener(new QueryModelClickListener(this, 15));
        binding.cropLayout.setOnClickListener(new DialogClickHandler(this, 24));
        binding.firstImage.setOnClickListener(new app.enhance.dialog.DialogClickListener(this, 18));

        // undo / redo history
        FaceEditor manager = FaceEditor.instance;
        manager.callback = new n_2(this, 26);
        manager.listener = new EditEventHandler(this);
        Project curProject = project;
        manager.project = curProject;
        manager.undoStack = new Stack<>();
        manager.redoStack = new Stack<>();
        if (curProject != null) {
            ProjectVideoEnhance enhance = curProject.projectVideoEnhance;
            Stack<EditAction> undos = enhance.undos;
            if (undos != null) {
                manager.undoStack = undos;
            }
            Stack<EditAction> redos = enhance.redos;
            if (redos != null) {
                manager.redoStack = redos;
            }
        }
        // The callback receives two flags: whether undoStack and whether redoStack has any
        // entries.
        n_2 callback = manager.callback;
        if (callback != null) {
            callback.w(!manager.undoStack.empty(), !manager.redoStack.empty());
        }

        binding.controlLayout.setVisibility(View.VISIBLE);

        // The player session is built once; its listener and the surface view's listener are wired
        // before any load task is queued.
        if (videoDrawer == null) {
            videoDrawer = new ExportSession();
            videoDrawer.listener = playerListener;
            binding.surfaceView.setViewListener(videoDrawer);
        }

        // Devices flagged as low-codec load at 0.5 speed, others at 1.0; the value is passed to
        // the load task.
        float speed;
        if (CpuModelManager.lowCodecDevice) {
            speed = 0.5f;
        } else {
            speed = 1.0f;
        }
        // isLoading is raised before the load is queued; onLoaded clears it when the load task
        // reports back.
        videoDrawer.isLoading = true;
        // Content URIs are parsed and loaded through the application context; any other string is
        // loaded as a file path.
        if (IO.isContentUri(srcPath)) {
            videoDrawer.queueDraw(new LoadUriTask(videoDrawer, getApplicationContext(), Uri.parse(srcPath), speed));
        } else {
            videoDrawer.queueDraw(new LoadPathTask(videoDrawer, srcPath, speed));
        }

        binding.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    @Override
    public final void onDestroy() {
        // release() is idempotent through the released flag, so calling it here after onPause
        // already did is harmless; caches are cleared only on destroy.
        release();
        PortraitCache.clearAll();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        // Each module in resumables is restarted on every resume, including the first one after
        // onCreate.
        super.onResume();
        for (EditModule module : resumables) {
            module.onStart();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releasing as soon as the screen is finishing frees the player before onDestroy arrives.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // setPlayingState stops playback whatever its argument; passing false skips narrowing the
        // detector ranges.
        setPlayingState(false);
    }

    @Override
    public final void onBackPressed() {
        clickBack();
    }

    /**
     * Persists the project state before finishing; the actual write runs on a background thread
     * started by saveProjectState.
     */
    public final void saveAndExit() {
        // save preview
        saveProjectState();
        // finish
        finish();
    }

    /** The bottom panel's listener: the panel reaches this screen through outer. */
    public abstract class BeautyPanelCallback implements BeautyPanel.PanelListener {
        public final VideoEditActivity outer = VideoEditActivity.this;
    }

    // bottom bar
    public final BeautyPanel getStepPanel() {
        if (beautyPanel == null) {
            beautyPanel = new BeautyPanel(this, binding.rootLayout, new BeautyPanelCallback() {
                @Override
                public void onTabSelected(int tab) {
                    if (tab == 0) {
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_portrait_人脸", "4.6");
                        getFacePanel().showPanel();
                        faceSnapshot = new EditParams(faceParams);

                        EditModule module = faceModule;
                        module.activity.getSizeOverlay().setRectSelectListener(new app.beauty.EventRelay(module, 26));
                        // videoDrawer.getDuration() is the time key used for all cache lookups on
                        // this screen, the same value onFrameDetected compares against.
                        faceModule.applyFaceDetection(videoDrawer.getDuration());
                        faceModule.selectFaceRegion(EditStatus.selectedFace);

                        boolean shouldShowTip = false;
                        float[] resultArray = DetectDataUtils.getCachedPoints(videoDrawer.getDuration());
                        // The tip is shown only when a cached entry exists and its first value is
                        // 0; a missing entry shows nothing.
                        if (resultArray != null && resultArray[0] == 0) {
                            shouldShowTip = true;
                        }
                        if (shouldShowTip) {
                            showTipText(getString(R.string.no_face_tip_video));
                        }
                    } else if (tab == 1) {
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_portrait_人体", "4.6");
                        getBodyPanel().show();
                        // Resets any zoom before the body panel opens, so the body overlay lines
                        // up with an unzoomed frame.
                        applyTouchTransform();
                        bodySnapshot = new ColorParams(bodyParams);

                        EditModule module = bodyModule;
                        module.activity.getSizeOverlay().setRectSelectListener(new n_2(module, 25));
                        bodyModule.applyBodyDetection(videoDrawer.getDuration());

                        boolean shouldShowTip = false;
                        float[] points = PortraitCache.maskCache.get(videoDrawer.getDuration());
                        if (points != null && points[0] == 0) {
                            shouldShowTip = true;
                        }
                        if (shouldShowTip) {
                            showTipText(getString(R.string.no_body_tip_video));
                        }
                    }
                }
            });
        }
        return beautyPanel;
    }

    // tip text
    public TextView toastView;
    public TipPopup tipView;
    public long lastToastTime;

    /**
     * The text view is built once and added to the window's decor view, centered horizontally 220
     * dp above the bottom edge.
     */
    public final void showToast(boolean isFaceDetection, @Nullable String currentBeautyType) {
        if (isDestroyed()) {
            return;
        }
        if (toastView == null) {
            toastView = new TextView(this);
            toastView.setTextColor(Color.parseColor("#FF6B6B6B"));
            toastView.setTextSize(14f);
            int padding = DisplayUtils.dp2px(10f);
            toastView.setPadding(padding, padding, padding, padding);
            toastView.setGravity(Gravity.CENTER);
            toastView.setBackgroundResource(R.drawable.shape_toast_bg_white);

            ViewGroup decor = (FrameLayout) getWindow().getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int offsetY = DisplayUtils.dp2px(220f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.bottomMargin = offsetY;
            decor.addView(toastView, layoutParams);
        }

        boolean showToast = false;
        if (showToast) {
            toastView.setText(null);
        }
        toastView.setVisibility(showToast ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup is built once. Its anchor is 300 dp above the bottom of the screen: on a 2400 px
     * screen at 3x density that is 2400 - 900 = 1500 px.
     */
    public final void showTipText(@Nullable String tipText) {
        if (tipView == null) {
            tipView = new TipPopup(this);
            tipView.backgroundRes = R.drawable.shape_toast_bg_white;
            tipView.textSize = 16;
            tipView.textColor = Color.parseColor("#777B8C");

            // screenHeight is filled lazily from the display metrics the first time it is still 0.
            if (DisplayUtils.screenHeight == 0) {
                DisplayUtils.screenHeight = DisplayUtils.getDisplayMetrics().heightPixels;
            }
            float y = DisplayUtils.screenHeight - DisplayUtils.dp2px(300f);
            tipView.anchor.set(0f, (int) y);
        }
        tipView.show(tipText);
        // Recorded so showNoDetectTip can hold back further tips for 2 seconds.
        lastToastTime = System.currentTimeMillis();
    }

    /**
     * Does nothing within 2000 ms of the last tip. Otherwise it checks the face or body cache at
     * the current time key and shows the matching tip when the entry's first value is 0.
     */
    public static void showNoDetectTip(VideoEditActivity act, boolean faceNoDetect) {
        if (System.currentTimeMillis() - act.lastToastTime > 2000) {
            boolean shouldShowTip = false;
            if (faceNoDetect) {
                long time = act.videoDrawer.getDuration();
                float[] resultArray = DetectDataUtils.getCachedPoints(time);
                if (resultArray != null && resultArray[0] == 0) {
                    shouldShowTip = true;
                }
                if (shouldShowTip) {
                    act.showTipText(act.getString(R.string.no_face_tip_video));
                }
            } else {
                long time = act.videoDrawer.getDuration();
                float[] points = PortraitCache.maskCache.get(time);
                if (points != null && points[0] == 0) {
                    shouldShowTip = true;
                }
                if (shouldShowTip) {
                    act.showTipText(act.getString(R.string.no_body_tip_video));
                }
            }
        }
    }

    /**
     * Uses the face landmark cache and the body mask cache at the current time key; a first value
     * above 0 in each is what counts as present.
     */
    public static void updateMultiButtons(VideoEditActivity act) {
        float[] resultArray = DetectDataUtils.getCachedPoints(act.videoDrawer.getDuration());
        float[] maskPoints = PortraitCache.maskCache.get(act.videoDrawer.getDuration());
        boolean showMultiFace = resultArray != null && resultArray[0] > 0;
        boolean showMultiBody = maskPoints != null && maskPoints[0] > 0;

        // the step panel is shown only when both a face and a body are detected
        if (showMultiFace && showMultiBody) {
            if (!act.getStepPanel().shown) {
                act.getStepPanel().show();
            }
        } else {
            if (act.getStepPanel().shown) {
                act.getStepPanel().hide();
            }
            // Whenever both are not present, the track layout's vertical offset is reset to 0,
            // whether or not the panel was shown.
            act.binding.trackLayout.setTranslationY(0f);
        }
    }

    /**
     * The pattern holds only minutes and seconds, so a time of an hour or more is shown without
     * its hour part.
     */
    public static String formatTime(VideoEditActivity act, long time) {
        return DateFormatUtils.getDateFormat("mm:ss").format(new Date(time));
    }

    // video player
    public final ZoomController.MatrixListener drawerCallback = new ZoomController.MatrixListener() {
        @Override
        public final void onZoomSettled() {
            if (videoDrawer != null) {
                videoDrawer.queueCachedStageUpdate(false);
            }
        }

        @Override
        public final void onMatrixChanged() {
            if (videoDrawer != null) {
                QuadFilter stage = videoDrawer.postStage();
                stage.setRegionAsync(zoomController.getMappedPoints());
            }
        }

        @Override
        public final void onZoomStart() {
        }
    };

    /**
     * The player's listener; ActionRunnable case 8 (posted from onLoaded) reaches the screen
     * through activity.
     */
    public abstract class VideoEditActivityCallback extends com.android.billingclient.api.VideoEventListener {
        public final VideoEditActivity activity = VideoEditActivity.this;
    }

    /**
     * Player events arrive here: the first surface triggers the initial seek, a finished load
     * updates the session flags, frames update the time display, and range changes re-aim the
     * detectors.
     */
    public final com.android.billingclient.api.VideoEventListener playerListener = new VideoEditActivityCallback() {

        public long lastUiUpdate;

        @Override
        public final void onSurfaceCreated() {
            // autoPlayPending is cleared before the seek is issued, so a recreated surface does
            // not seek again.
            if (!autoPlayPending) {
                return;
            }
            autoPlayPending = false;

            videoDrawer.seekAsync(new DefaultUrlConsumer(VideoEditActivity.this, 1));
        }

        @Override
        public final void onLoaded(boolean isPlaying) {
            // The load task reports here; UiRunnable kind 10 (clickPlay's retry) reads both flags.
            ExportSession session = videoDrawer;
            // The session flags are written before the destroyed check, so the session reflects
            // the load result even when the screen is already gone.
            if (session != null) {
                session.isPrepared = isPlaying;
                session.isLoading = false;
            }
            if (VideoEditActivity.this.isDestroyed()) {
                return;
            }
            VideoEditActivity.this.runOnUiThread(new ActionRunnable(this, isPlaying, 8));
        }

        // UI refresh is throttled to one every 50 ms. A difference of 75,000,000 from startTime is
        // divided down to 75,000 and shown as "01:15". The seek bar takes the same
        // milliseconds.
        @Override
        public final void onFrame(long timestamp) {
            if (System.currentTimeMillis() - lastUiUpdate > 50) {
                binding.thirdText.setText("" + formatTime(VideoEditActivity.this, (timestamp - startTime) / 1000));
                binding.seekBar.setProgress((int) ((timestamp - startTime) / 1000L));
                lastUiUpdate = System.currentTimeMillis();
            }
        }

        @Override
        public final void onRangeChanged(long start, long end, boolean seeked) {
            // The face and body detectors are re-ranged only when the range change came from a
            // seek; the segmentation detector is re-ranged on every change.
            FaceTrackVideoDecoder faceDetector = DetectorManager.firstDetector;
            if (faceDetector != null && seeked) {
                faceDetector.setRange(start, end);
            }
            VideoDetectDecoder bodyDetector = DetectorManager.secondDetector;
            if (bodyDetector != null && seeked) {
                bodyDetector.seekRange(start, end);
            }
            PortraitSegmentVideoDecoder segmentDetector = DetectorManager.fourthDetector;
            if (segmentDetector != null) {
                segmentDetector.setRange(start, end);
            }

            // Posted after all three detectors have their new range.
            ThreadUtils.post(new InitTask(VideoEditActivity.this, 11));
        }

        @Override
        public final void onGlContextReleased() {
        }

        @Override
        public final void onPlaybackStart() {
        }

        @Override
        public final void onFinished() {
        }

        @Override
        public final void onSeekComplete() {
        }
    };

    /**
     * Ignored until the GL surface is ready and a decoder exists. A new seek id is taken and the
     * seeks still pending are dropped before the task is posted to the seek thread. A coarse seek
     * sets fastSeek on the decoder.
     */
    public final void seekPreview(long time, boolean force, boolean coarse) {
        if (videoDrawer != null && videoDrawer.glSurfaceReady) {
            ExportSession drawer = videoDrawer;
            if (drawer.player != null) {
                int seekId = drawer.nextSeekId();
                drawer.cancelSeeks();
                if (coarse) {
                    drawer.player.fastSeek = true;
                }
                drawer.resetClock();
                drawer.ensureSeekThread();
                drawer.seekHandler.post(new SeekTask(drawer, time, force, coarse, seekId));
            }
        }
    }

    /**
     * Stops playback, marks thirdImage selected, and raises playRequestId. thirdImage's selected
     * state therefore marks playback as stopped, and clickPlay reads it to choose between stopping
     * and resuming.
     */
    public final void setPlayingState(boolean playing) {
        if (videoDrawer == null) {
            return;
        }

        playRequestId += 1;
        videoDrawer.stopPlayback();
        binding.thirdImage.setSelected(true);

        // With true, each detector that has not finished is narrowed to a zero-length range at the
        // current time key; the face and segmentation detectors also have their seeking flag
        // cleared.
        if (playing) {
            DetectModule module = detectModule;
            long time = videoDrawer.getDuration();
            FaceTrackVideoDecoder faceDetector = DetectorManager.firstDetector;
            if (faceDetector != null && !module.faceDone) {
                faceDetector.seeking = false;
                faceDetector.setRange(time, time);
            }
            VideoDetectDecoder bodyDetector = DetectorManager.secondDetector;
            if (bodyDetector != null && !module.bodyDone) {
                bodyDetector.seekRange(time, time);
            }
            PortraitSegmentVideoDecoder segmentDetector = DetectorManager.fourthDetector;
            if (segmentDetector != null) {
                segmentDetector.seeking = false;
                segmentDetector.setRange(time, time);
            }
        }

        // The multi-person buttons appear only when the cached entry's first value is above 1: a
        // value of 2 shows the button, while 1 leaves it as it was.
        if (faceModule != null && getFacePanel().panelShowing) {
            boolean showMultiFace = false;
            float[] resultArray = DetectDataUtils.getCachedPoints(videoDrawer.getDuration());
            if (resultArray != null && resultArray[0] > 1) {
                showMultiFace = true;
            }
            if (showMultiFace) {
                multiFaceIv.setVisibility(View.VISIBLE);
            }
        }
        if (bodyModule != null && getBodyPanel().isVisible) {
            boolean showMultiBody = false;
            float[] maskPoints = PortraitCache.maskCache.get(videoDrawer.getDuration());
            if (maskPoints != null && maskPoints[0] > 1) {
                showMultiBody = true;
            }
            if (showMultiBody) {
                multiBodyIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(2131362128)
    public void clickBack() {
        // Ignores taps while finishing and taps that come before
        // ScreenUtils.isIntervalElapsed(1000) reports true.
        if (isFinishing() || !ScreenUtils.isIntervalElapsed(1000)) {
            return;
        }

        saveAndExit();
    }

    @OnClick(R.id.iv_play)
    public void clickPlay() {
        if (videoDrawer == null || !videoDrawer.glSurfaceReady) {
            return;
        }
        // The fresh id is captured by the delayed UiRunnable, and any later play-state change
        // raises playRequestId past it.
        if (videoDrawer.seekPending) {
            playRequestId += 1;
            final int id = playRequestId;
            ThreadUtils.postDelayed(new UiRunnable(this, id, 10), 300);
            return;
        }
        if (!ScreenUtils.isIntervalElapsed(400)) {
            return;
        }
        // Not selected means playing, so the tap stops playback.
        if (!binding.thirdImage.isSelected()) {
            setPlayingState(true);
        } else {
            // Resuming needs the GL thread and its handler to exist; without them nothing restarts
            // and thirdImage stays selected.
            if (videoDrawer != null && videoDrawer.glSurfaceReady && !videoDrawer.isPaused()) {
                ExportSession drawer = videoDrawer;
                RenderThread glThread = drawer.glThread;
                if (glThread != null && glThread.handler != null) {
                    drawer.queueCachedStageUpdate(false);
                    // resume decoding and audio playback
                    VideoDecoder2 decoder = drawer.player;
                    if (decoder != null && decoder.decoder != null) {
                        // An unprepared decoder is only logged. The audio and decoder are not
                        // restarted, yet thirdImage is still deselected below.
                        if (!drawer.player.prepared) {
                            Log.e("VideoDrawer", "start: decoder is not prepared");
                        } else {
                            drawer.resetClock();
                            AudioPlayer audioPlayer = drawer.audioOutput;
                            if (audioPlayer != null) {
                                AudioTrack audioTrack = audioPlayer.track;
                                // play() is called only when the track is not already playing, and
                                // any exception from it is printed rather than propagated.
                                if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    try {
                                        audioPlayer.track.play();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            VideoDecoder2 activeDecoder = drawer.player;
                            if (activeDecoder != null) {
                                // The params are written before notifyAll so the woken decoder
                                // thread sees it. notifyAll must be called while holding the
                                // lock's monitor, or it throws IllegalMonitorStateException.
                                activeDecoder.params = new VideoDecoder2.Params(true, 1.0F);
                                synchronized (activeDecoder.lock) {
                                    activeDecoder.lock.notifyAll();
                                }
                            }
                        }
                    } else {
                        Log.e("VideoDrawer", "start: can't start decoder");
                    }
                    binding.thirdImage.setSelected(false);
                    // Detectors are moved to the current time key once playback resumes.
                    detectModule.seekDetectors(videoDrawer.getDuration());
                }
            }

            // On resume, a selected multi-person button first has its click handler fired, then
            // the button is hidden.
            if (faceModule != null && getFacePanel().panelShowing) {
                if (multiFaceIv.isSelected()) {
                    multiFaceIv.callOnClick();
                }
                multiFaceIv.setVisibility(View.INVISIBLE);
            }
            if (bodyModule != null && getBodyPanel().isVisible) {
                if (multiBodyIv.isSelected()) {
                    multiBodyIv.callOnClick();
                }
                multiBodyIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    // edit
    public final void saveProjectState() {
        if (project == null) {
            return;
        }
        projectEnhance.selectFace = EditStatus.selectedFace;
        projectEnhance.selectBody = EditStatus.selectedBody;
        projectEnhance.hasFace = hasFace;
        projectEnhance.hasBody = hasBody;

        // A live cache replaces the saved copy only when it holds more entries. For example, saved
        // 10 and live 12 causes a replace, while live 10 or fewer leaves the saved copy untouched;
        // the segment lists below follow the same rule.
        if (PortraitCache.landmarkCache.size() > projectEnhance.faceInfo.size()) {
            projectEnhance.faceInfo.clear();
            projectEnhance.faceInfo.putAll(PortraitCache.landmarkCache);
        }
        if (PortraitCache.maskCache.size() > projectEnhance.bodyInfo.size()) {
            projectEnhance.bodyInfo.clear();
            projectEnhance.bodyInfo.putAll(PortraitCache.maskCache);
        }

        if (SegmentPool.getInstance().getBeautySegmentList().size() > projectEnhance.beautyEditSegmentList.size()) {
            projectEnhance.beautyEditSegmentList.clear();
            projectEnhance.beautyEditSegmentList.addAll(SegmentPool.getInstance().getBeautySegmentList());
        }
        if (SegmentPool.getInstance().getBeautyBodySegmentList().size() > projectEnhance.beautyBodyEditSegmentList.size()) {
            projectEnhance.beautyBodyEditSegmentList.clear();
            projectEnhance.beautyBodyEditSegmentList.addAll(SegmentPool.getInstance().getBeautyBodySegmentList());
        }

        ThreadUtils.execute(new EditActionRunnable(this, 0));
    }

    /**
     * Called for each detected frame. The first detection of a face or a body selects person 0.
     * Then, for a visible panel whose engine is not paused, detection is applied again at the
     * engine's time, and a redraw is posted when the detected time equals the current time key.
     */
    public final void onFrameDetected(long time, int frameIndex) {
        Log.e("BaseActivity", "notifyFrameDetected: " + PortraitCache.landmarkCache.size());
        Log.e("BaseActivity", "notifyFrameDetected: " + PortraitCache.maskCache.size());
        if (!hasFace) {
            float[] resultArray = PortraitCache.landmarkCache.get(time);
            hasFace = resultArray != null && resultArray[0] > 0;
            if (hasFace) {
                selectFace(0);
            }
        }
        if (!hasBody) {
            float[] maskPoints = PortraitCache.maskCache.get(time);
            hasBody = maskPoints != null && maskPoints[0] > 0;
            if (hasBody) {
                selectBody(0);
            }
        }

        if (faceModule != null && getFacePanel().panelShowing) {
            FaceEditModule module = faceModule;
            if (module.engine != null && !module.engine.isPaused()) {
                module.applyFaceDetection(module.engine.getDuration());
            }
        }
        if (bodyModule != null && getBodyPanel().isVisible) {
            BodyEditModule module = bodyModule;
            if (module.engine != null && !module.engine.isPaused()) {
                module.applyBodyDetection(module.engine.getDuration());
            }
        }
        if (videoDrawer != null && time == videoDrawer.getDuration()) {
            videoDrawer.postFrame(false);
        }
    }

    public final void selectBody(int personIndex) {
        // The selection is stored in EditStatus before the segment lookup below, which reads it.
        EditStatus.selectedBody = personIndex;

        ColorParams beautyParams = projectEnhance.bodyParams.get(personIndex);
        // A person seen for the first time gets default params stored in the project, a new body
        // segment, and an immediate save.
        if (beautyParams == null) {
            beautyParams = new ColorParams();
            beautyParams.resetToDefault();
            projectEnhance.bodyParams.put(personIndex, beautyParams);
            bodyModule.prepareBodySegment();
            saveProjectState();
        } else {
            BodyEditModule module = bodyModule;
            long time = videoDrawer.getDuration();
            // For a known person, the segment covering the current time key becomes the module's
            // segment; when there is none and the module holds none either, a new one is prepared.
            EditSegment<BeautyBodyEditInfo> segment = SegmentPool.getInstance()
                    .findContainTimeBeautyBodySegment(time, EditStatus.selectedBody);
            if (segment != null && segment != module.segment) {
                module.segment = segment;
            }
            if (bodyModule.segment == null) {
                bodyModule.prepareBodySegment();
            }
        }
        // bodyParams is the same object stored in the project's map, so later panel edits change
        // the project's values directly.
        bodyParams = beautyParams;

        applyBodyEdit();
    }

    public final void selectFace(int selectFaceIndex) {
        // Same flow as selectBody for faces: first-time faces get stored defaults, a new segment
        // and a save, and known faces pick up the segment covering the current time key.
        EditStatus.selectedFace = selectFaceIndex;

        EditParams beautyParams = projectEnhance.beautyParams.get(selectFaceIndex);
        if (beautyParams == null) {
            beautyParams = new EditParams();
            beautyParams.resetToDefault();
            projectEnhance.beautyParams.put(selectFaceIndex, beautyParams);
            faceModule.prepareFaceSegment();
            saveProjectState();
        } else {
            FaceEditModule module = faceModule;
            long time = videoDrawer.getDuration();
            EditSegment<BeautyEditInfo> segment = SegmentPool.getInstance()
                    .findContainTimeBeautySegment(time, EditStatus.selectedFace);
            if (segment != null && segment != module.segment) {
                module.segment = segment;
            }
            if (faceModule.segment == null) {
                faceModule.prepareFaceSegment();
            }
        }
        // faceParams is the object held in the project's map, so edits through the face panel
        // write through to the project.
        faceParams = beautyParams;

        applyFaceEdit();
    }

    /**
     * Built once. Every call replaces defaultParams with a fresh default set and rebinds params to
     * the current faceParams, so after selectFace the panel edits the newly selected face.
     */
    public final CustomizeEditPanel getFacePanel() {
        if (customizePanel == null) {
            customizePanel = new CustomizeEditPanel(this, binding.rootLayout, faceToolListener);
        }
        customizePanel.defaultParams = new EditParams();
        customizePanel.defaultParams.resetToDefault();
        customizePanel.params = faceParams;

        return customizePanel;
    }

    /**
     * Built once; every call rebinds the panel to the current bodyParams object.
     */
    public final BeautyBodyPanel getBodyPanel() {
        if (beautyBodyPanel == null) {
            beautyBodyPanel = new BeautyBodyPanel(this, binding.rootLayout, toolListener);
        }
        beautyBodyPanel.beautyParams = bodyParams;

        return beautyBodyPanel;
    }

    /** The face panel's listener: its edits reach this screen through activity. */
    public static class FaceListener implements CustomizeEditPanel.EditListener {
        public final VideoEditActivity activity;

        public FaceListener(VideoEditActivity activity) {
            this.activity = activity;
        }
    }

    /** The body panel's listener: its reset button reaches this screen through activity. */
    public abstract static class VideoEditProgressCallback implements BeautyBodyPanel.BeautyBodyPanelListener {
        public final VideoEditActivity activity;

        public VideoEditProgressCallback(VideoEditActivity activity) {
            this.activity = activity;
        }
    }

    public CustomizeEditPanel.EditListener faceToolListener = new FaceListener(this);

    /**
     * A mode change is written into bodyParams and applied at once, so the segment's mode and
     * intensity follow the panel.
     */
    public BeautyBodyPanel.BeautyBodyPanelListener toolListener = new VideoEditProgressCallback(this) {

        @Override
        public void onModeChanged(int mode) {
            bodyParams.type = mode;
            applyBodyEdit();
        }
    };

    /**
     * Copies the selected face's params into the current segment's edit info; a missing segment or
     * edit info leaves the frame unchanged.
     */
    public final void applyFaceEdit() {
        if (faceModule == null || faceParams == null) {
            return;
        }
        if (faceModule.segment != null && faceParams != null) {
            BeautyEditInfo editInfo = faceModule.segment.editInfo;
            if (editInfo != null) {
                // Most values are 0 to 100 sliders scaled to 0 to 1, so a value of 40 becomes 0.4.
                editInfo.smoothIntensity = faceParams.brightness / 100f; //磨皮
                editInfo.skinTextureIntensity = faceParams.shadow / 100f; //皮肤纹理增强
                editInfo.eyebagIntensity = faceParams.warmth / 100f; //卧蚕消除
                editInfo.nasolabialIntensity = faceParams.tint / 100f;//法令纹消退
                editInfo.teethIntensity = faceParams.sharpness / 100f; //牙齿美白
                editInfo.eyesBrightenIntensity = faceParams.vignette / 100f; //提亮眼睛
                editInfo.matteIntensity = faceParams.saturation / 100f;
                editInfo.highlightIntensity = faceParams.highlight / 100f;
                editInfo.lipsBrightenIntensity = faceParams.grain / 100f; //口唇
                // Centered at 50 to give a signed value: 75 becomes 0.5, 50 becomes 0, and 25
                // becomes -0.5.
                editInfo.skinIntensity = (faceParams.strength - 50) / 50f; //肤色
                editInfo.tuningIntensity = faceParams.fade / 100f; //调肤
                if (faceModule.engine != null) {
                    // A redraw is posted only after the edit info is updated, so the new frame
                    // uses the new values.
                    faceModule.engine.postFrame(false);
                }
            }
        }
    }

    /**
     * Sets the segment's body mode and then updates only the intensity for that mode. Mode 2, for
     * example, takes offset / 100, so an offset of 30 gives 0.3; modes outside 1 to 4 set the mode
     * alone.
     */
    public final void applyBodyEdit() {
        if (bodyModule == null || bodyParams == null) {
            return;
        }
        if (bodyModule.segment != null && bodyParams != null) {
            bodyModule.segment.editInfo.setBeautyBodyMode(bodyParams.type);
            switch (bodyParams.type) {
                case 1:
                    bodyModule.segment.editInfo.setNatureIntensity(bodyParams.radius / 100f);
                    break;
                case 2:
                    bodyModule.segment.editInfo.setPearIntensity(bodyParams.offset / 100f);
                    break;
                case 3:
                    bodyModule.segment.editInfo.setBananaIntensity(bodyParams.size / 100f);
                    break;
                case 4:
                    bodyModule.segment.editInfo.setTopIntensity(bodyParams.opacity / 100f);
                    break;
                default:
                    break;
            }
        }
        // The redraw is posted even when there is no segment, as long as the engine exists.
        if (bodyModule.engine != null) {
            bodyModule.engine.postFrame(false);
        }
    }

    /**
     * Cancels the transform view's current gesture, resets the zoom, and sends the reset mapped
     * points to the render stage, which brings the preview back to its unzoomed framing.
     */
    public final void applyTouchTransform() {
        if (videoDrawer != null) {
            binding.transformView.gestureCancelled = true;
            zoomController.reset();
            QuadFilter renderStage = videoDrawer.postStage();
            float[] values = zoomController.getMappedPoints();
            renderStage.setRegionAsync(values);
        }
    }

    /**
     * Runs at most once per screen. It stops and detaches the player, hands its teardown to the
     * player's draw queue, releases the pausable modules, clears the edit segments, and detaches
     * the undo manager's callbacks.
     */
    public final void release() {
        if (released) {
            return;
        }
        released = true;
        if (videoDrawer != null) {
            videoDrawer.stopPlayback();
            ExportSession drawer = videoDrawer;
            // The listener is cleared before teardown is queued, so player events that arrive
            // later do not reach this screen.
            drawer.listener = null;
            // Teardown goes through queueDraw rather than a direct call, and videoDrawer is set to
            // null so the null checks elsewhere stop using the session.
            drawer.queueDraw(drawer::release);
            drawer.queueDraw(new TaskRunnable(drawer, 25));
            videoDrawer = null;
        }

        for (EditModule module : resumables) {
            Objects.requireNonNull(module);
        }
        for (ActivityModule module : pausables) {
            module.release();
        }

        // Clears the static segment pool so a later edit session starts with no segments.
        SegmentPool.getInstance().clear();

        FaceEditor manager = FaceEditor.instance;
        manager.callback = null;
        manager.listener = null;
    }

    /**
     * pointerState is 1 after a first finger goes down and 2 after a second finger lifts while two
     * were down; onUp treats a lift as a possible tap only while it is not 2.
     */
    public final BaseTouchView.TouchListener touchListener = new BaseTouchView.TouchListener() {
        public int pointerState = 0;

        public float downX;
        public float downY;
        public long downTime;

        @Override
        public final boolean onDown(MotionEvent event) {
            pointerState = 1;
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();

            binding.thirdImage.isSelected();
            // The down is consumed only when the surface is ready and neither multi-person button
            // is both shown and selected. A selected but hidden button is clicked first, then zoom
            // tracking starts within the current viewport.
            if (videoDrawer != null && videoDrawer.glSurfaceReady) {
                EditModule face = faceModule;
                if (face != null && face.activity.multiFaceIv.isShown() && face.activity.multiFaceIv.isSelected()) {
                    return false;
                }
                EditModule body = bodyModule;
                if (body != null && body.activity.multiBodyIv.isShown() && body.activity.multiBodyIv.isSelected()) {
                    return false;
                }
                if (faceModule != null && faceModule.activity.multiFaceIv.isSelected()) {
                    faceModule.activity.multiFaceIv.callOnClick();
                }
                if (bodyModule != null && bodyModule.activity.multiBodyIv.isSelected()) {
                    bodyModule.activity.multiBodyIv.callOnClick();
                }

                zoomController.onTouchDown(event);
                int[] viewport = videoDrawer.postStage().getViewport();
                zoomController.initBounds(viewport[0], viewport[1], viewport[2], viewport[3]);
                // scaling lets onMove apply drags to the zoom until a second finger lifts.
                binding.transformView.scaling = true;
                return true;
            }
            return false;
        }

        @Override
        public final void onUp(MotionEvent event) {
            if (videoDrawer != null) {
                // Every lift lets the zoom animate back inside its bounds, even when the gesture
                // is not a tap.
                zoomController.animateToBounds();
            }
            if (pointerState == 2) {
                return;
            }
            // A tap is a lift within 200 ms and within 10 px of the down point: a lift after 150
            // ms, 6 px away, toggles playback, while one after 250 ms does not.
            if ((System.currentTimeMillis() - downTime) <= 200
                    && DateFormatUtils.distance(downX, downY, event.getX(), event.getY()) <= 10) {
                // is click
                clickPlay();
            }
        }

        @Override
        public final void onPinch(MotionEvent event) {
            if (videoDrawer == null) {
                return;
            }
            // Moves that arrive too soon after the last handled one are dropped, and so are
            // pinches with more than two pointers.
            if (ThrottleUtils.isTooSoon(ThrottleUtils.getMaxCount())) {
                return;
            }
            if (event.getPointerCount() > 2) {
                return;
            }
            zoomController.onTouchMove(event);
            QuadFilter renderStage = videoDrawer.postStage();
            renderStage.setRegionAsync(zoomController.getMappedPoints());
        }

        @Override
        public final void onSecondDown(MotionEvent event) {
            // A second finger stops playback and queues a cached stage update before the pinch
            // starts.
            if (videoDrawer != null) {
                videoDrawer.queueCachedStageUpdate(true);
                setPlayingState(true);
            }

            zoomController.onPointerDown(event);
        }

        @Override
        public final void onMove(MotionEvent event) {
            if (videoDrawer == null) {
                return;
            }
            if (ThrottleUtils.isTooSoon(ThrottleUtils.getMaxCount())) {
                return;
            }
            // Drags are applied only while scaling is set, and each applied drag also stops
            // playback before updating the zoom.
            if (binding.transformView.scaling) {
                if (videoDrawer != null) {
                    videoDrawer.queueCachedStageUpdate(true);
                    setPlayingState(true);
                }

                zoomController.onTouchMove(event);

                QuadFilter renderStage = videoDrawer.postStage();
                renderStage.setRegionAsync(zoomController.getMappedPoints());
            }
        }

        @Override
        public final void onSecondUp(MotionEvent event) {
            // A count of 2 at this point means one finger remains, so scaling stops and the
            // remaining finger's lift is not taken as a tap.
            if (event.getPointerCount() == 2) {
                pointerState = 2;
                binding.transformView.scaling = false;
            }
        }
    };

    /**
     * Built once, sized to viewSize, centered, and inserted into effectLayout directly above
     * transformView, so it is drawn over the video.
     */
    public final FaceRectView getSizeOverlay() {
        if (sizeOverlay != null) {
            return sizeOverlay;
        }
        sizeOverlay = new FaceRectView(this);
        int width = viewSize.getWidth();
        sizeOverlay.viewHeight = viewSize.getHeight();
        sizeOverlay.viewWidth = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewSize.getWidth(), viewSize.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewGroup effectLayout = binding.effectLayout;
        effectLayout.addView(sizeOverlay, effectLayout.indexOfChild(binding.transformView) + 1, params);

        return sizeOverlay;
    }
}
