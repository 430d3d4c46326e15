/*
 * Runs the photo-scan screen: a camera preview plus an album-import path whose cut results are
 * animated one by one into the project album. onCreate binds the project and builds the camera
 * objects; the preview surface or onResume opens the camera, and onStop closes it. While busy, a
 * 2-second countdown keeps checking pendingResults; a batch found there is shown, each result
 * flies in via showCutResult and out to the album thumbnail via animateNextResult, and advanceScan
 * then picks another countdown or a return to the camera. Accelerometer samples and batch
 * statistics raise timed hints that updateHint shows by priority.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.listeners.CleanupTask;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.PreloadTask;
import app.listeners.ToolClickListener;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import analytics.AnalyticsHelper;
import org.greenrobot.eventbus.EventBus;
import camera.CameraCallback;
import camera.CameraController;
import camera.CameraManagerWrapper;
import camera.CameraSession;
import camera.CloseCameraTask;
import camera.OpenCameraTask;
import app.util5.DateFormatUtils;
import app.dialog2.HintDialog;
import app.dialog2.PhotoCutDialog;
import app.event.model.AppEvent;
import app.anim.CameraPreviewView;
import camera.image.ImageRotator;
import camera.image.TaskExecutor;
import screen.ScreenUtils;
import app.util3.BitmapUtil;
import app.util3.GeometryUtil;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.ThreadUtil;
import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.databinding.ActivityScanPhotoBinding;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.view.ReshapeView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ScanPhotoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, ImageRotator.ResultListener {
    /** Read by the screen's tasks when they first touch the class. */
    public static int sRequestCode;

    public static final int DEFAULT_INDEX = 0;

    /**
     * onActivityResult handles only this request code; any other code just reaches the superclass.
     */
    private static final int REQUEST_CODE_ALBUM = 1001;

    public ActivityScanPhotoBinding binding;

    public CameraController cameraController;
    public CameraSession camera;
    public TaskExecutor imageProcessor;
    public CameraPreviewView cameraView;
    public ImageRotator scanner;
    public SurfaceTexture surfaceTexture;
    public Handler handler;
    public CameraCallback cameraCallback;
    /**
     * Has no overrides of its own; it is handed to the CameraController built in onCreate.
     */
    public CameraManagerWrapper.Listener cameraListener = new CameraManagerWrapper.Listener() {
    };
    /**
     * Holds the ScanCountdownTimer started when a cut result's fly-in ends, so onDestroy can
     * cancel it.
     */
    public CountDownTimer animTimer;
    /**
     * The 2-second countdown from startScanCountdown; it is cancelled and nulled when it finishes,
     * when showResultPanel replaces it, and in onDestroy.
     */
    public CountDownTimer scanTimer;

    /**
     * Album import progress: totalPhotos is set when photos come back from the album, and
     * processedPhotos counts each photo whose results the scan countdown has taken.
     */
    public int totalPhotos;
    public int processedPhotos;
    /**
     * Photos in the project album: reset from projectAlbum by refreshAlbumCount and raised by one
     * for each result that lands on the album thumbnail; zero makes finishScan show a hint instead
     * of leaving.
     */
    public int scannedCount;
    /**
     * Set by loadPhotoFromPath and cleared only when advanceScan finds no waiting batch and no
     * album photo left; while set, dispatchTouchEvent swallows every touch and updateHint keeps
     * the hint hidden.
     */
    public boolean busy = false;

    /**
     * Tracks whether rlHint has been faded in, so recordGesture and updateHint start each fade
     * only once per change.
     */
    public boolean hintVisible = false;
    /**
     * Hint flags raised by recordGesture; each but tapped has a timestamp below and is dropped by
     * updateHint once older than its display time, while tapped, having none, is never expired
     * there.
     */
    public boolean tapped = false;
    public boolean leastHint = false;
    public boolean stillHint = false;
    public boolean closerHint = false;
    public boolean multipleHint = false;
    public long lastLeastHintTime;
    public long lastStillHintTime;
    public long lastCloserHintTime;
    public long lastMultipleHintTime;

    /**
     * Counted per finished batch in animateNextResult: singleResultStreak for batches of exactly
     * one result, goodResultStreak for batches whose combined box spans less than 0.6 of the frame
     * both ways; advanceScan raises a hint when either reaches 3.
     */
    public int singleResultStreak;
    public int goodResultStreak;

    /**
     * Intent extra; the value "DETAIL" makes finishScan close without opening AlbumDetailActivity.
     */
    public String fromPlace;

    /**
     * Set once album photos come back, and only used to pick the import analytics events in
     * startScanCountdown.
     */
    public boolean importedFromAlbum = false;
    public boolean cameraActive = false;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    /**
     * Time and axis values of the last sample the sensor listener accepted, used for the next
     * movement delta.
     */
    public long lastSensorTime;
    public float lastSensorX, lastSensorY, lastSensorZ;
    public float[] transformMatrix = new float[9];
    public CameraStateListener cameraStateListener = new CameraStateListener(this);
    /**
     * A cut batch waiting to be shown; startScanCountdown takes and nulls it, and advanceScan
     * checks it to see whether another batch is already waiting.
     */
    public List<PhotoCutResult> pendingResults;
    /**
     * Preview shown while no result bitmap is available, such as for an empty batch or while album
     * photos are still being processed.
     */
    public Bitmap placeholderBitmap;
    /**
     * The batch being animated; resultIndex and currentResult point at its current entry, and all
     * three are cleared once the batch is done.
     */
    public List<PhotoCutResult> resultList;
    public PhotoCutResult currentResult;
    public int resultIndex;
    /**
     * A private mutable copy of the last result shown in ivAlbum; it is recycled before being
     * replaced, before Glide loads the album cover, and in onDestroy.
     */
    public Bitmap cachedBitmap;
    public boolean hasResults = false;
    public Project project;
    public ProjectAlbum projectAlbum;
    public HintDialog hintDialog;
    public PhotoCutDialog scanCourseDialog;

    public PhotoCutManager.PhotoCutCallback resultListener = new PhotoCutManager.PhotoCutCallback() {
        @Override
        public final void onCutFinished(List<PhotoCutResult> list) {
            // The list is handed to the main thread through ThreadUtil.postToMain together with
            // the activity, since the rest of this screen reads and changes its views and fields
            // there.
            ThreadUtil.postToMain(new androidx.core.content.res.a_2(ScanPhotoActivity.this, list, 29));
        }
    };

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // Samples closer than 100 ms to the last accepted one are dropped, so movement is
            // always measured over at least 100 ms.
            long now = System.currentTimeMillis();
            long diff = now - lastSensorTime;
            if (diff < 100) return;
            lastSensorTime = now;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastSensorX;
            float deltaY = y - lastSensorY;
            float deltaZ = z - lastSensorZ;

            lastSensorX = x;
            lastSensorY = y;
            lastSensorZ = z;

            // Length of the change vector per elapsed millisecond, times 10000; e.g. a change of
            // 1.2 on x alone over 100 ms gives 1.2 / 100 × 10000 = 120, above the limit of 100.
            // The first sample is measured against a time of 0, so its huge diff keeps the value
            // near zero.
            double velocity = Math.sqrt(deltaZ * deltaZ + (deltaY * deltaY + deltaX * deltaX)) / diff * 10000.0;

            // Called on every accepted sample, so expired hints fade out even when no new hint is
            // raised.
            updateHint();

            // the phone is moving too fast: ask the user to hold still
            if (velocity > 100.0) {
                recordGesture(HINT_STILL);
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which follows the
        // binding inflation below.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityScanPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Reuses the manager's open project if there is one; otherwise starts a new scan project
        // with an id from the low 64 bits of a random UUID, and stores it back so the manager and
        // this screen share one project and album.
        project = PhotoCutManager.getInstance().project;
        if (project == null) {
            project = new Project(Project.TYPE_SCAN);
            project.id = UUID.randomUUID().getLeastSignificantBits();
        }
        projectAlbum = project.projectAlbum;
        PhotoCutManager.getInstance().setProject(project);
        this.fromPlace = this.getIntent().getStringExtra("fromPlace");
        com.google.android.play.core.assetpacks.c_2 assetPacks = ModelPackManager.packManager;
        // The asset pack check runs on a background thread so onCreate does not wait on it.
        ThreadUtil.runInBackground(PreloadTask.ASSET_PACK_CHECK);
        // Order matters: the controller takes the image processor, and the camera session and
        // ImageRotator take the main-thread handler built just before them.
        imageProcessor = new TaskExecutor();
        cameraController = new CameraController(this, imageProcessor, cameraListener);
        handler = new Handler(Looper.getMainLooper());
        cameraCallback = new CameraCallback(this);
        camera = new CameraSession(this, handler, cameraCallback);
        scanner = new ImageRotator(this, handler);
        // Makes this activity receive the ImageRotator results through
        // ImageRotator.ResultListener.
        scanner.listener = this;

        // The tutorial dialog opens only while the stored flag is true, and the flag is turned off
        // right after showing it.
        if (MmkvPrefs.getBoolean2("showScanCourse", true)) {
            if (scanCourseDialog == null)
                scanCourseDialog = new PhotoCutDialog(this);
            scanCourseDialog.show();
            MmkvPrefs.putBoolean2("showScanCourse", false);
            AnalyticsHelper.logEventWithValue("照片扫描_新手引导_视频进入", "3.1");
        }

        // Needs projectAlbum, set above, to show the album count and cover.
        refreshAlbumCount();

        binding.layoutAspect.setAspectRatio(0.75d);
        cameraView = new CameraPreviewView(this);
        // The preview view goes inside layoutAspect, held at ratio 0.75; its surface listener
        // opens the camera once the texture exists.
        binding.layoutAspect.addView(cameraView);
        binding.layoutAspect.requestLayout();
        cameraView.setSurfaceTextureListener(this);
        int scanCameraTime = MmkvPrefs.getInt2("SCAN_CAMERA_TIME", 0);
        // The tap hint shows while the stored SCAN_CAMERA_TIME count is below 20.
        if (scanCameraTime < 20) {
            recordGesture(HINT_TAP);
        }

        binding.ivGuide.clearAnimation();
        binding.ivGuide.setTranslationY(0.0f);

        // With infinite reverse repeats, the guide arrow bobs between 0 and 20 px below its place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.ivGuide, "translationY",
                0f, 20f);
        animator.start();
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        binding.topLoadingView.setOnClickListener(ToolClickListener.scanPhoto);
        binding.btDone.setOnClickListener(new ScanPhotoClickListener(this, 0));
        binding.btAlbum.setOnClickListener(new ViewClickDispatcher2(this, 22));
        binding.ivScan.setOnClickListener(new ClickHandler(this, 19));
        binding.ivImport.setOnClickListener(new ViewClickDispatcher(this, 19));
        binding.ivBack.setOnClickListener(new ClickRouter(this, 21));
        binding.ivTutorial.setOnClickListener(new ScanPhotoClickListener(this, 1));
        // The accelerometer is only looked up here. Listening starts in onResume and stops in
        // onStop.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown removes the sensor listener, ends the preview's GL thread, releases the surface
        // texture (onSurfaceTextureDestroyed returns false, leaving that to the app) and drops the
        // ImageRotator listener so no result reaches this destroyed activity.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
        ThreadUtil.runInBackground(CleanupTask.scanCleanup);
        if (cameraView != null) {
            cameraView.quitGlThread();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (scanner != null) {
            scanner.listener = null;
        }
        // cachedBitmap is owned here and recycled; both timers are cancelled so neither fires
        // again.
        BitmapUtil.recycleBitmap(cachedBitmap);
        cachedBitmap = null;

        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }

        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }

        EventBus.getDefault().post(new AppEvent());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first launch the texture is still null and onSurfaceTextureAvailable opens the
        // camera; after a stop, the kept texture lets the camera reopen here.
        if (surfaceTexture != null)
            openCamera();
        // Matches the unregister in onStop; samples come at SENSOR_DELAY_UI and the listener thins
        // them to one per 100 ms.
        if (sensorManager != null)
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Closes in order: capture session, then image reader, each field nulled after closing,
        // then the camera device itself through a task on the controller's executor.
        CameraSession cameraSession = this.camera;
        CameraCaptureSession captureSession = cameraSession.captureSession;
        if (captureSession != null) {
            captureSession.close();
            cameraSession.captureSession = null;
        }

        ImageReader imageReader = cameraSession.imageReader;
        if (imageReader != null) {
            imageReader.close();
            cameraSession.imageReader = null;
        }

        this.cameraController.executor.submit(new CloseCameraTask(this.cameraController));
        cameraActive = false;
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorListener, accelerometer);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // While busy, every touch is consumed without reaching any view, which blocks the buttons
        // during import and animations.
        return busy ? true : super.dispatchTouchEvent(ev);
    }


    /**
     * Hint kinds passed to recordGesture. updateHint shows one at a time, by priority least,
     * multiple, closer, still, tap; each timed one but still stays for HINT_DISPLAY_DURATION ms,
     * still only for 1000 ms.
     */
    private static final int HINT_LEAST = 1;
    private static final int HINT_STILL = 2;
    private static final int HINT_CLOSER = 3;
    private static final int HINT_TAP = 0;
    private static final int HINT_MULTIPLE = 4;
    private static final long HINT_DISPLAY_DURATION = 3000;

    /**
     * Raises a hint: sets its flag and time, lets updateHint pick the text, then fades rlHint in
     * over 500 ms unless busy or already visible. Nothing happens once the activity is finishing
     * or destroyed.
     */
    public final void recordGesture(int hint) {
        if (isFinishing() || isDestroyed()) return;

        switch (hint) {
            case HINT_LEAST:
                leastHint = true;
                lastLeastHintTime = System.currentTimeMillis();
                break;
            case HINT_STILL:
                stillHint = true;
                lastStillHintTime = System.currentTimeMillis();
                break;
            case HINT_CLOSER:
                closerHint = true;
                lastCloserHintTime = System.currentTimeMillis();
                break;
            case HINT_TAP:
                tapped = true;
                System.currentTimeMillis();
                break;
            case HINT_MULTIPLE:
                multipleHint = true;
                lastMultipleHintTime = System.currentTimeMillis();
                break;
        }
        updateHint();
        if (!busy) {
            if (!hintVisible) {
                hintVisible = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rlHint, "alpha", 0f, 1f);
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALBUM) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Photo> photoList = PhotoCutManager.getInstance().photoList;
                if (photoList != null && photoList.size() != 0) {
                    // Only photos the manager has not used yet are counted; e.g. 5 picked with 2
                    // already used gives totalPhotos 3.
                    totalPhotos = photoList.size() - PhotoCutManager.getInstance().usedPhotos.size();
                    processedPhotos = 0;
                    importedFromAlbum = true;
                    // Loads the first photo here; later photos are fetched one per consumed batch
                    // in startScanCountdown.
                    Photo photo = PhotoCutManager.getInstance().nextPhoto();
                    if (photo != null) {
                        loadPhotoFromPath(photo.getPath());
                    }
                }
            }
            // Runs even when the pick was cancelled; once the album has photos, back is disabled
            // and hidden.
            refreshAlbumCount();
            if (scannedCount > 0) {
                binding.ivBack.setEnabled(false);
                binding.ivBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * While busy it fades the hint out and stops; otherwise it expires old flags, then shows the
     * highest-priority flag left.
     */
    public final void updateHint() {
        if (isFinishing() || isDestroyed()) return;

        if (busy) {
            if (hintVisible) {
                hintVisible = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rlHint, "alpha", 1f, 0f);
                animator.setDuration(500);
                animator.start();
            }
            return;
        }
        // Example: least raised at 0 ms and still at 500 ms; at 2000 ms least is shown, at 3100 ms
        // both have expired (still after 1000 ms), so tap shows if tapped is set and otherwise the
        // hint fades out.
        long now = System.currentTimeMillis();
        if (now - lastMultipleHintTime > HINT_DISPLAY_DURATION) multipleHint = false;
        if (now - lastCloserHintTime > HINT_DISPLAY_DURATION) closerHint = false;
        if (now - lastLeastHintTime > HINT_DISPLAY_DURATION) leastHint = false;
        if (now - lastStillHintTime > 1000) stillHint = false;

        int armHint = 0;
        boolean show = false;
        boolean shift = false;
        if (leastHint) {
            binding.tvHint.setText(R.string.scan_activity_hint_least);
            show = true;
        } else if (multipleHint) {
            binding.tvHint.setText(R.string.scan_activity_hint_multiple);
            show = true;
        } else if (closerHint) {
            binding.tvHint.setText(R.string.scan_activity_hint_closer);
            show = true;
        } else if (stillHint) {
            binding.tvHint.setText(R.string.scan_activity_hint_still);
            show = true;
            // Only the still hint shows the ivHint icon.
            armHint = 1;
        } else if (tapped) {
            binding.tvHint.setText(R.string.scan_activity_hint_tap);
            show = true;
            shift = true;
        }

        if (show) {
            binding.rlHint.setVisibility(View.VISIBLE);
            if (armHint != 0) {
                binding.ivHint.setVisibility(View.VISIBLE);
            } else {
                binding.ivHint.setVisibility(View.INVISIBLE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvHint.getLayoutParams();
            // The tap hint lifts the text off the bottom with a 10 dp bottom margin and shows the
            // guide arrow; every other hint stays bottom-aligned with 20 dp.
            if (shift) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(ScreenUtils.dpToPx(50.0f), 0, ScreenUtils.dpToPx(50.0f), ScreenUtils.dpToPx(10.0f));
                binding.ivGuide.setVisibility(View.VISIBLE);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(ScreenUtils.dpToPx(50.0f), 0, ScreenUtils.dpToPx(50.0f), ScreenUtils.dpToPx(20.0f));
                binding.ivGuide.setVisibility(View.GONE);
            }
        } else {
            // rlHint stays VISIBLE and only fades to alpha 0, so the fade-in in recordGesture can
            // bring it back.
            if (hintVisible) {
                hintVisible = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rlHint, "alpha", 1f, 0f);
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    public final void finishScan() {
        // Leaving needs at least one photo in the album; with none, the least hint is raised and
        // the screen stays.
        if (scannedCount == 0) {
            recordGesture(HINT_LEAST);
            return;
        }
        // Logs one bucket event for the final count, e.g. 15 photos falls in the 10_20 bucket.
        if (scannedCount <= 10) {
            AnalyticsHelper.logEventWithValue("照片扫描_扫描页_照片数0_10", "3.1");
        } else if (scannedCount <= 20) {
            AnalyticsHelper.logEventWithValue("照片扫描_扫描页_照片数10_20", "3.1");
        } else if (scannedCount <= 50) {
            AnalyticsHelper.logEventWithValue("照片扫描_扫描页_照片数20_50", "3.1");
        } else if (scannedCount <= 100) {
            AnalyticsHelper.logEventWithValue("照片扫描_扫描页_照片数50_100", "3.1");
        } else {
            AnalyticsHelper.logEventWithValue("照片扫描_扫描页_照片数100以上", "3.1");
        }
        // Unless opened from the detail screen, the album detail screen is opened; this screen
        // finishes either way.
        if (!"DETAIL".equals(fromPlace)) {
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Locks the screen with busy and hides back before handing the activity and path to a
     * background task.
     */
    public final void loadPhotoFromPath(String path) {
        binding.ivBack.setEnabled(false);
        binding.ivBack.setVisibility(View.INVISIBLE);
        busy = true;
        ThreadUtil.runInBackground(new androidx.browser.trusted.d_2(this, path, 21));
    }

    /**
     * Plays the fly-in of one cut result from its spot on the preview to a box centered in
     * rlAnimation; when that ends the left/right contrast view is shown and a ScanCountdownTimer
     * begins. A result without points skips straight to animateNextResult.
     */
    public final void showCutResult(PhotoCutResult result) {
        if (result.points == null) {
            binding.ivAnimation.setVisibility(View.VISIBLE);
            animateNextResult();
            return;
        }
        // Clears the offsets that the single-result path of startScanCountdown puts on these two
        // views.
        binding.ivAnimation.setTranslationX(0);
        binding.ivAnimation.setTranslationY(0);
        binding.contrastView.setTranslationX(0);
        binding.contrastView.setTranslationY(0);
        Bitmap bitmap = result.bitmap;
        // Target box: 80% of rlAnimation with the bitmap's width-to-height ratio; ivAnimation and
        // contrastView both take that size.
        GeometryUtil.FloatRect rect = GeometryUtil.fitRect(
                binding.rlAnimation.getWidth() * 0.8f,
                binding.rlAnimation.getHeight() * 0.8f,
                bitmap.getWidth() * 1.0f / bitmap.getHeight()
        );

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) binding.ivAnimation.getLayoutParams();
        layoutParams1.width = rect.wInt();
        layoutParams1.height = rect.hInt();
        binding.ivAnimation.requestLayout();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.contrastView.getLayoutParams();
        layoutParams.width = rect.wInt();
        layoutParams.height = rect.hInt();
        binding.contrastView.syncChildSizes();

        int[] resultPos = new int[2];
        binding.ivResult.getLocationInWindow(resultPos);
        // Window position of the result's center, from its center fractions times ivResult's size.
        int centerX = resultPos[0] + (int) (result.getCenterX() * binding.ivResult.getWidth());
        int centerY = resultPos[1] + (int) (result.getCenterY() * binding.ivResult.getHeight());

        int screenCenterX = ScreenUtils.screenWidth() / 2;
        int screenCenterY = ScreenUtils.screenHeight() / 2;

        // Start scale is the result's on-screen width over the target width; e.g. 0.25 of an 800
        // px ivResult against a 600 px target starts at 200/600 ≈ 0.33 and grows to 1.
        float scale = result.getWidth() * binding.ivResult.getWidth() / layoutParams1.width;
        binding.ivAnimation.setCorners(
                result.getTl(), result.getTr(),
                result.getBl(), result.getBr()
        );
        binding.ivAnimation.setImageBitmap(result.bitmap);
        binding.ivAnimation.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(800);
        animationSet.addAnimation(new ScaleAnimation(
                scale, 1, scale, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        // The fly-in starts offset by the distance from the screen center to the result's center
        // and ends at the view's own position.
        animationSet.addAnimation(new TranslateAnimation(
                centerX - screenCenterX, 0,
                centerY - screenCenterY, 0));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                if (!isFinishing() && !isDestroyed()) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.setDuration(600L);
                    animator.start();
                    // A 600 ms ValueAnimator feeds ScanPhotoAnimationListener while the fly-in
                    // runs.
                    animator.addUpdateListener(new ScanPhotoAnimationListener(ScanPhotoActivity.this));
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Both listener methods check isFinishing and isDestroyed, since the 800 ms
                // animation can outlive the activity.
                if (!isFinishing() && !isDestroyed()) {
                    binding.contrastView.setIvLeft(currentResult.left);
                    binding.contrastView.setIvRight(currentResult.right);
                    binding.contrastView.setHandleVisibility(View.VISIBLE);
                    binding.contrastView.setVisibility(View.VISIBLE);
                    // Kept in animTimer so onDestroy can cancel it.
                    animTimer = (new ScanCountdownTimer(ScanPhotoActivity.this)).start();
                }
            }
        });

        binding.ivAnimation.startAnimation(animationSet);
    }

    /**
     * rlResultContainer is sized by GeometryUtil.fitRect to rlEdit with the bitmap's ratio, and
     * the result and animation layers replace the camera edit area. An invalid bitmap changes
     * nothing.
     */
    public final void showPreview(Bitmap bitmap) {
        if (!BitmapUtil.isBitmapValid(bitmap)) return;

        GeometryUtil.FloatRect rect = GeometryUtil.fitRect(
                binding.rlEdit.getWidth(),
                binding.rlEdit.getHeight(),
                bitmap.getWidth() * 1.0f / bitmap.getHeight()
        );

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rlResultContainer.getLayoutParams();
        params.width = rect.wInt();
        params.height = rect.hInt();
        binding.rlResultContainer.requestLayout();

        binding.ivResult.setImageBitmap(bitmap);
        binding.rlAnimation.setVisibility(View.VISIBLE);
        binding.rlResult.setVisibility(View.VISIBLE);
        binding.rlEdit.setVisibility(View.INVISIBLE);
    }

    /**
     * Flies the current result's right image from its box into the album thumbnail, then moves to
     * the next entry or ends the batch.
     */
    public final void animateNextResult() {
        binding.ivAnimation.setImageBitmap(currentResult.right);
        binding.contrastView.setVisibility(View.INVISIBLE);

        int[] outPoint = new int[2];
        binding.ivAlbum.getLocationInWindow(outPoint);
        int centerX = binding.ivAlbum.getWidth() / 2 + outPoint[0];
        int centerY = binding.ivAlbum.getHeight() / 2 + outPoint[1];

        int screenCenterX = ScreenUtils.screenWidth() / 2;
        int screenCenterY = ScreenUtils.screenHeight() / 2;

        // Shrinks the shorter side to the thumbnail's width; e.g. a 120 px thumbnail and a 600 ×
        // 800 view give 120 / 600 = 0.2.
        float scale = binding.ivAlbum.getWidth() * 1.0f / Math.min(binding.ivAnimation.getWidth(), binding.ivAnimation.getHeight());

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(800);
        animationSet.addAnimation(new ScaleAnimation(
                1, scale, 1, scale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        ));
        animationSet.addAnimation(new TranslateAnimation(
                0, centerX - screenCenterX,
                0, centerY - screenCenterY
        ));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                if (isFinishing() || isDestroyed()) return;

                // Each result that lands counts one album photo.
                resultIndex++;
                scannedCount++;

                BitmapUtil.recycleBitmap(cachedBitmap);
                cachedBitmap = null;

                Bitmap cutBitmap = currentResult.right;
                // A mutable copy is kept because the batch's results are released at its end while
                // ivAlbum keeps showing this image.
                cachedBitmap = cutBitmap.copy(cutBitmap.getConfig(), true);

                // Clearing Glide's request on ivAlbum keeps a pending cover load from replacing
                // the bitmap set next.
                Glide.with(ScanPhotoActivity.this).clear(binding.ivAlbum);
                binding.ivAlbum.setImageBitmap(cachedBitmap);

                binding.ivAnimation.setImageBitmap(null);
                binding.ivAnimation.setVisibility(View.INVISIBLE);
                binding.contrastView.clearImages();
                ScanContrastView contrastView = binding.contrastView;
                contrastView.clipRect = null;
                contrastView.revealed = false;
                binding.tvCount.setText(String.valueOf(scannedCount));

                // With entries left the next one flies in; otherwise the batch is finished.
                if (resultList != null && resultIndex < resultList.size()) {
                    currentResult = resultList.get(resultIndex);
                    showCutResult(currentResult);
                } else {
                    hasResults = false;
                    binding.ivRect.clearPaths();

                    if (resultList != null) {
                        if (resultList.size() == 1) {
                            singleResultStreak++;
                        } else {
                            singleResultStreak = 0;
                        }

                        // The union box starts inverted (left and top 1, right and bottom 0), so
                        // if no result has points, right > left fails and the good streak resets.
                        // Example: one result spanning x 0.2–0.5 and y 0.3–0.6 gives spans of 0.3
                        // each, so goodResultStreak rises.
                        float left = 1.0f, top = 1.0f, right = 0.0f, bottom = 0.0f;
                        for (PhotoCutResult result : resultList) {
                            float[] points = result.points;
                            if (points == null) continue;

                            left = Math.min(Math.min(left, points[0]), result.points[6]);
                            top = Math.min(Math.min(top, result.points[1]), result.points[3]);
                            right = Math.max(Math.max(right, result.points[2]), result.points[4]);
                            bottom = Math.max(Math.max(bottom, result.points[5]), result.points[7]);
                        }
                        // all photos together cover only a small part of the frame
                        if (right - left < 0.6f && bottom - top < 0.6f && right > left && bottom > top) {
                            goodResultStreak++;
                        } else {
                            goodResultStreak = 0;
                        }
                        android.support.v4.media.session.BuilderAppends.appendAndLogError(new StringBuilder().append("checkPhoto: ").append(left)
                                .append(" ").append(top).append(" ").append(right).append(" ").append(bottom).append(" "),
                                goodResultStreak, "ScanPhotoActivity");
                    }

                    // Results are released only after the box is measured, since the loop above
                    // reads their points.
                    if (resultList != null) {
                        for (PhotoCutResult result : resultList) {
                            result.release();
                        }
                    }
                    currentResult = null;
                    resultList = null;

                    advanceScan();
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        binding.ivAnimation.startAnimation(animationSet);
    }

    /**
     * Runs a 2-second countdown that fills tvContent by an eased fraction, ticking every 8 ms,
     * then looks at pendingResults. With no batch it starts itself again, so it keeps polling
     * every 2 seconds while nothing arrives.
     */
    public final void startScanCountdown() {
        binding.tvContent.setSplitFraction(0f);

        scanTimer = new CountDownTimer(2000, 8) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // Example: 500 ms left gives elapsed 1500 and fraction 0.75 before easing.
                float elapsed = 2000 - millisUntilFinished;
                float fraction = elapsed / 2000;
                float easedFraction = DateFormatUtils.easeOutSine(fraction);
                // 更新UI
                binding.tvContent.setSplitFraction(easedFraction);
            }

            @Override
            public final void onFinish() {
                if (isFinishing() || isDestroyed()) return;
                binding.tvContent.setSplitFraction(1f);

                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer = null;
                }

                List<PhotoCutResult> results = pendingResults;
                if (results != null) {
                    // A batch counts as one processed album photo and hides the top loading view,
                    // which lets the next showResultPanel run again.
                    processedPhotos++;
                    binding.topLoadingView.setVisibility(View.INVISIBLE);
                    if (results != null && results.size() != 0) {
                        // Buckets count results minus one; e.g. 3 results give 2 and log the 2_5
                        // event.
                        int size = results.size() - 1;
                        if (importedFromAlbum) {
                            if (size <= 1) {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_导入_单次扫描照片数1", "3.1");
                            } else if (size <= 5) {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_导入_单次扫描照片数2_5", "3.1");
                            } else if (size <= 8) {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_导入_单次扫描照片数5_8", "3.1");
                            } else {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_导入_单次扫描照片数8以上", "3.1");
                            }
                        } else {
                            if (size <= 1) {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_单次扫描照片数1", "3.1");
                            } else if (size <= 5) {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_单次扫描照片数2_5", "3.1");
                            } else if (size <= 8) {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_单次扫描照片数5_8", "3.1");
                            } else {
                                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_单次扫描照片数8以上", "3.1");
                            }
                        }

                        resultList = results;
                        hasResults = true;
                        // With more than one result, every entry is outlined on ivRect and the
                        // fly-ins start at index 1, so entry 0 is not flown in.
                        if (results.size() > 1) {
                            binding.ivRect.setResultList(resultList);
                            resultIndex = 1;
                            currentResult = resultList.get(1);
                            showCutResult(currentResult);
                        } else {
                            // A single result gets no fly-in: ivAnimation and contrastView are
                            // sized and moved onto ivResult's place, the corners reset, and the
                            // result goes straight to the album.
                            resultIndex = 0;
                            PhotoCutResult result = currentResult = resultList.get(0);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.contrastView.getLayoutParams();
                            layoutParams.width = binding.ivResult.getWidth();
                            layoutParams.height = binding.ivResult.getHeight();
                            binding.contrastView.syncChildSizes();

                            // Offset from the center of rlAnimation to the center of ivResult,
                            // from the layout positions of rlResult and rlResultContainer;
                            // showCutResult clears these offsets later.
                            int horizontalOffset = binding.rlResult.getLeft() + binding.rlResultContainer.getLeft() + binding.ivResult.getWidth() / 2 - binding.rlAnimation.getWidth() / 2;
                            int verticalOffset = binding.rlResult.getTop() + binding.rlResultContainer.getTop() + binding.ivResult.getHeight() / 2 - binding.rlAnimation.getHeight() / 2;
                            binding.ivAnimation.setTranslationX(horizontalOffset);
                            binding.ivAnimation.setTranslationY(verticalOffset);
                            binding.contrastView.setTranslationX(horizontalOffset);
                            binding.contrastView.setTranslationY(verticalOffset);

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivAnimation.getLayoutParams();
                            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) binding.rlResultContainer.getLayoutParams();
                            params.width = containerParams.width;
                            params.height = containerParams.height;
                            binding.ivAnimation.requestLayout();

                            // reset the corners to the full view rectangle
                            ReshapeView reshapeView = binding.ivAnimation;
                            RelativeLayout.LayoutParams reshapeParams = (RelativeLayout.LayoutParams) reshapeView.getLayoutParams();
                            float[] corners = reshapeView.points;
                            corners[0] = 0.0f;
                            corners[1] = 0.0f;
                            float width = corners[2] = reshapeParams.width;
                            corners[3] = 0.0f;
                            corners[4] = 0.0f;
                            float height = corners[5] = reshapeParams.height;
                            corners[6] = width;
                            corners[7] = height;
                            reshapeView.updateMatrix();
                            reshapeView.invalidate();

                            binding.ivAnimation.setImageBitmap(result.bitmap);
                            binding.ivAnimation.setVisibility(View.VISIBLE);
                            animateNextResult();
                        }
                    }
                    // Cleared before the next photo is queued, so a batch arriving for it is seen
                    // as new by the next countdown or advanceScan.
                    pendingResults = null;

                    // One album photo is queued per consumed batch and processed off the main
                    // thread.
                    Photo photo = PhotoCutManager.getInstance().nextPhoto();
                    if (photo != null) {
                        ThreadUtil.runInBackground(new ActivityActionRunnable(ScanPhotoActivity.this, photo.getPath(), 1));
                    }
                    // An empty batch has nothing to fly to the album: the scan goes on as after
                    // the last result of a batch.
                    if (results.size() == 0) {
                        advanceScan();
                    }
                } else {
                    // No batch yet: poll again.
                    startScanCountdown();
                }
            }
        }.start();
    }

    /**
     * Chooses what follows a finished batch. A waiting batch gets its first bitmap (or the
     * placeholder if empty) as preview and a new countdown; more album photos than processed show
     * the placeholder and a countdown; otherwise busy ends, the camera edit view returns and a
     * streak of 3 raises the closer or multiple hint, closer first.
     */
    public final void advanceScan() {
        List<PhotoCutResult> results = pendingResults;
        if (results != null) {
            showPreview(results.isEmpty() ? placeholderBitmap : results.get(0).bitmap);
            showResultPanel();
        } else if (processedPhotos < totalPhotos) {
            showResultPanel();
            showPreview(placeholderBitmap);
        } else {
            busy = false;
            binding.ivRect.clearPaths();
            binding.rlEdit.setVisibility(View.VISIBLE);
            binding.rlResult.setVisibility(View.GONE);
            binding.rlAnimation.setVisibility(View.GONE);
            resultIndex = 0;
            binding.btDone.setSelected(true);
            if (goodResultStreak >= 3) {
                recordGesture(HINT_CLOSER);
            } else if (singleResultStreak >= 3) {
                recordGesture(HINT_MULTIPLE);
            }
        }
    }

    public final void showResultPanel() {
        // A visible topLoadingView means a countdown is already running, so nothing restarts;
        // otherwise the loading view fades in over 300 ms and any old countdown is replaced by a
        // new one.
        if (binding.topLoadingView.getVisibility() == View.VISIBLE) return;

        binding.loadingView.setAlpha(0f);
        binding.topLoadingView.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.loadingView, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
        binding.loadingView.playAnimation();

        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }

        startScanCountdown();
    }

    /**
     * Opens the first camera id the system lists; if listing throws or returns none, no camera is
     * opened.
     */
    public final void openCamera() {
        // CameraController is used as a CameraManagerWrapper here to reach its system camera
        // manager.
        CameraManagerWrapper cameraManager = cameraController;
        String[] idList = null;
        try {
            idList = cameraManager.cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        if (idList != null && idList.length > 0) {
            String id = idList[0];
            cameraController.cameraId = id;
            // Opening runs on the controller's executor, with callbacks on the main-thread
            // handler.
            cameraController.executor.submit(new OpenCameraTask(cameraController, handler));
        }
    }

    /**
     * Loads the count and, for a non-empty album, the cover into ivAlbum; the cached copy is
     * recycled first because the Glide image replaces it.
     */
    public final void refreshAlbumCount() {
        scannedCount = projectAlbum.albumPhotos.size();
        binding.tvCount.setText(String.valueOf(scannedCount));

        if (scannedCount > 0) {
            BitmapUtil.recycleBitmap(cachedBitmap);
            cachedBitmap = null;

            binding.btDone.setSelected(true);
            Glide.with(this)
                    .load(projectAlbum.getCover())
                    .into(binding.ivAlbum);
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept so onResume can reopen the camera after a stop without waiting for a new texture.
        surfaceTexture = surface;
        openCamera();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the texture to the app, which onDestroy does.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
