/*
 * Screen that takes the photo held by PhotoCutManager, finds faces in it and records the chosen
 * face in a new face-animation Project. onCreate inflates the layout, registers for EventBus
 * messages and builds the project through initData; with no photo it stops before the touch view
 * and click listeners are wired. The first time the window gains focus, initFaceDetection fits the
 * origin and edit bitmaps to the touch view and runs detection in the background, reporting to
 * faceDetectCallback. Shown or picked faces flow through showFaces and applyFaceInfo into the
 * project and both views, and onRelease then enables the start button. Purchase messages on the
 * EventBus refresh the pro badge and may resume a pending export through exportManager.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaEditBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import ads.RewardedAdManager;
import analytics.AnalyticsHelper;
import app.click.FaceAnimExportController;
import app.dialog2.AdDialog;
import app.event.model.AppEvent;
import app.event.model.StringHolder;
import app.face.task.AppConfig;
import app.face.task.BackgroundTask;
import app.face.task.FaceDetector;
import app.face.task.UiDispatchTask;
import engine.ImageEngine;
import ads3.AdManager;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.RunnableFinishCallback;
import app.listeners.FaceCallbackBase;
import app.listeners.UiTask;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import texture.TextureCleanupTask;
import app.view.touch.FaceTouchView;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFaEditActivity extends FaceCallbackBase {
    /** Read by the screen's tasks when they first touch the class. */
    public static int instanceCount;
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = 0;
    public static final int NONE;

    /**
     * Set in onCreate before initData runs; onRelease still checks it for null before touching any
     * view.
     */
    public ActivityAlbumFaEditBinding binding;
    public AlbumPhoto albumPhoto;
    public String imagePath;
    public String editPath;
    /**
     * Becomes true only when a successful crop result arrives in onActivityResult; nothing here
     * sets it back to false.
     */
    public boolean imageCropped = false;

    public Project project;
    /**
     * Both crop values come from the crop result extras "ivCropRect" and "cropMatrix" and stay
     * null until a crop returns.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    /**
     * Read from the launching intent; 0 when the extra is absent.
     */
    public int albumImageWidth;
    public int albumImageHeight;
    /**
     * Guards initFaceDetection so that bitmap fitting and detection run once, even though the
     * window can regain focus many times.
     */
    public boolean faceDetectStarted;
    /**
     * Set from the detector callback when detection errors or no face survives the size filter.
     */
    public boolean faceDetectFailed = false;
    /** Set once detected (or picked) faces are shown. */
    public boolean faceDetectFinished = false;
    /**
     * Dismissed in onDestroy and when a pending export starts; null-checked because it may never
     * be built.
     */
    public AdDialog progressDialog;

    /**
     * The next StringHolder message clears this flag before the plan check, so a failed check
     * drops the pending export.
     */
    public boolean pendingExport;
    /**
     * Null until export is set up; each use in this class checks it first.
     */
    @Nullable
    public FaceAnimExportController exportManager;
    /** The screen's listener of its export, handed to the controller when it is made. */
    public FaceAnimExportController.ExportListener exportListener;
    /** The tip shown when a permission is denied; built once (UiTask case 7). */
    public app.dialog2.AlbumFaDialog tipDialog;

    static {
        NONE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumFaEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered before initData, so even a screen that returns early is registered, matching
        // the unconditional unregister in onDestroy.
        EventBus.getDefault().register(this);

        boolean initSuccess = initData();
        // Without a photo the touch view and click listeners stay unset, and the screen is left
        // showing the bare layout.
        if (!initSuccess) {
            return;
        }
        binding.touchView.setActivity(this);
        binding.touchView.setBaseSurface(binding.textureView);

        binding.ivBack.setOnClickListener(new ViewClickDispatcher2(this, 16));
        binding.ivEditCrop.setOnClickListener(new ViewClickDispatcher(this, 15));
        binding.rlDetectOnline.tvDetectOnline.setOnClickListener(new ClickRouter(this, 15));
        binding.ivPro.setOnClickListener(new ClickRouter2(this, 16));
        binding.tvStart.setOnClickListener(new ClickHandler(this, 14));
    }

    private boolean initData() {
        Intent intent = getIntent();
        // The photo comes from the PhotoCutManager singleton; the intent only supplies the project
        // options and the image size.
        albumPhoto = PhotoCutManager.getInstance().albumPhoto;
        if (albumPhoto != null) {
            editPath = albumPhoto.editPath;

            project = new Project(Project.TYPE_FACEANIM);
            // Each screen opens a fresh project whose id is the low 64 bits of a random UUID.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            project.saveMimeType = "jpeg";
            project.projectFaceAnim.faceAnim = (FaceAnim) intent.getSerializableExtra("faceAnim");
            // The id also names the folder of the result video; for example, id 42 gives
            // projectsDir/42/result.mp4.
            project.projectFaceAnim.resultPath = MediaUtil.projectsDir + File.separator + project.id
                    + File.separator + "result.mp4";

            albumImageWidth = intent.getIntExtra("albumImageW", 0);
            albumImageHeight = intent.getIntExtra("albumImageH", 0);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 104 with RESULT_OK and non-null data counts as a crop; any other
        // result leaves the crop state untouched.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            imageCropped = true;
            cropRect = data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            imagePath = data.getStringExtra("imagePath");
            // The online detection prompt is hidden before the cropped image is reloaded in the
            // background.
            binding.rlDetectOnline.rlDetectContent.setVisibility(View.GONE);
            ThreadUtil.runInBackground(new FaEditLoadRunnable(this, 0));
        }
    }

    @Override
    public final void onBackPressed() {
        // confirmExit returning true consumes the back press, so the activity stays open.
        if (exportManager != null && exportManager.confirmExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistered first so no further message reaches this screen while it is torn down; a
        // plain AppEvent then goes to other subscribers.
        EventBus.getDefault().post(new AppEvent());

        if (exportManager != null) {
            PanelFaceAnimExportVideoBinding panelBinding = exportManager.videoPanel;
            if (panelBinding != null) {
                // The export panel may never have been made, hence the checks before its video
                // view loses its callback.
                panelBinding.videoView.setCallback(null);
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the view changes below need no posting.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder stringHolder) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only the exact value "3 years vip" refreshes the pro badge, but any message can still
        // trigger a pending export.
        if (stringHolder.value.equals("3 years vip")) {
            updateProUi();
        }
        if (pendingExport && exportManager != null) {
            pendingExport = false;
            // The export starts only on a one-time plan; otherwise the pending request is simply
            // dropped.
            if (PurchaseManager.isOneTimePlan()) {
                exportManager.startExport(project.projectFaceAnim.resultPath);
                exportManager.pendingFinish = true;
                exportManager.showPanel();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (exportManager != null) {
            exportManager.pauseVideo();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateProUi();
        setFullScreen();
        // The export preview resumes only if its panel was visible, undoing the pause done in
        // onPause.
        if (exportManager != null && exportManager.panelVisible) {
            exportManager.playVideo();
        }
        binding.textureView.runOnGLThread(new FaEditShowRunnable(this, 0));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // By the time the window has focus the touch view has been laid out, so its width and
            // height are usable for fitting.
            initFaceDetection();
        }
    }

    public final void updateProUi() {
        // A three-year plan hides the whole pro bar; any other state shows it with the lantern
        // invisible but still taking its space.
        if (PurchaseManager.isThreeYearPlan()) {
            binding.rlPro.setVisibility(View.GONE);
        } else {
            binding.rlPro.setVisibility(View.VISIBLE);
            binding.ivLantern.setVisibility(View.INVISIBLE);
            binding.ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
        }
    }

    /**
     * The face animation comes from the intent's serializable extra and is null when that extra
     * was absent.
     */
    public final FaceAnim getFaceAnim() {
        return project.projectFaceAnim.faceAnim;
    }

    @Override
    public final void onRelease() {
        if (binding == null) {
            return;
        }
        // Start is enabled once a face is stored in the project; nothing here disables it again.
        if (project.projectFaceAnim.faceInfoBean != null) {
            binding.tvStart.setEnabled(true);
        }
    }

    public final Bitmap getSourceBitmap() {
        return ImageEngine.getInstance().getEditBitmap();
    }

    @Override
    public final void onFaceDetected(FaceInfoBean faceInfoBean) {
        // Applies the face to both views and the project first, so onRelease then finds a stored
        // face and enables Start.
        applyFaceInfo(faceInfoBean, binding.textureView, binding.touchView);
        onRelease();
    }

    @Override
    public final void onReset() {
        AppConfig appConfig = AppConfig.instance;
        appConfig.detecting = false;
        appConfig.touchEnabled = false;
        appConfig.selectingFace = false;
        binding.tvMultiFace.setVisibility(View.GONE);
        binding.touchView.invalidate();
    }

    public final void initFaceDetection() {
        if (!faceDetectStarted) {
            // Scale both source bitmaps to the size of the touch view
            ImageEngine.getInstance().fitOriginBitmap = AssetPathUtil.scaleToFit(
                    ImageEngine.getInstance().getOriginBitmap(),
                    binding.touchView.getWidth(),
                    binding.touchView.getHeight()
            );
            ImageEngine.getInstance().fitEditBitmap = AssetPathUtil.scaleToFit(
                    ImageEngine.getInstance().getEditBitmap(),
                    binding.touchView.getWidth(),
                    binding.touchView.getHeight()
            );

            binding.textureView.refreshImage();
            binding.textureView.runOnGLThread(new TextureCleanupTask(binding.textureView, 0));
            // Set before detection is queued, so a focus change during detection does not start a
            // second run.
            faceDetectStarted = true;
            binding.faceLoadingView.setVisibility(View.VISIBLE);
            binding.tvFaceProgress.setText(R.string.Face_recognition_progress);
            Bitmap bitmap = ImageEngine.getInstance().getEditBitmap();
            // Detection is queued only while this callback field is set.
            FaceDetector.Callback callback = faceDetectCallback;
            if (callback != null) {
                ThreadUtil.runInBackground(new BackgroundTask(bitmap, callback));
            }
        }
    }

    /**
     * onFacesDetected and onDetectError post their UI work with runOnUiThread, while onNoFaceFound
     * and onFaceSelected change views directly and so expect the main thread.
     */
    public FaceDetector.Callback faceDetectCallback = new FaceDetector.Callback() {
        @Override
        public void onNoFaceFound() {
            hideFaceLoading();
            binding.touchView.invalidate();
            AppConfig.instance.detecting = false;
            binding.rlDetectOnline.rlDetectContent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFacesDetected(List<FaceInfoBean> list, boolean needSort) {
            // Keep at most ten faces that are larger than 50 x 50
            List<FaceInfoBean> entities = new ArrayList<>();
            int count = 0;
            for (FaceInfoBean faceEntity : list) {
                // This check comes before the size test, so once ten faces are kept the rest are
                // not examined. For example, faces of 60x60, 40x80 and 70x70 keep the first and
                // third; a 50x50 face is dropped because both sides must exceed 50.
                if (count > 9) break;
                if (faceEntity.getRectF().width() > 50 && faceEntity.getRectF().height() > 50) {
                    entities.add(faceEntity);
                    count++;
                }
            }
            // A list left empty by the filter is handled like an error and marks detection as
            // failed.
            if (entities.size() == 0) {
                faceDetectFailed = true;
                runOnUiThread(new FaEditShowRunnable(AlbumFaEditActivity.this, 1));
                return;
            }
            runOnUiThread(new UiDispatchTask(AlbumFaEditActivity.this, entities, 26));
        }

        @Override
        public void onDetectError(boolean online) {
            faceDetectFailed = true;
            runOnUiThread(new FaEditShowRunnable(AlbumFaEditActivity.this, 1));
        }

        @Override
        public void onFaceSelected(FaceInfoBean faceEntity) {
            binding.touchView.invalidate();
            binding.rlDetectOnline.rlDetectContent.setVisibility(View.GONE);
            // The picked face becomes the only face and is passed as selected, so showFaces
            // applies it directly.
            showFaces(Collections.singletonList(faceEntity), faceEntity);
            AppConfig appConfig = AppConfig.instance;
            appConfig.detecting = false;
            appConfig.touchEnabled = false;
            appConfig.detectEnabled = false;
            binding.touchView.resetSelection();
        }
    };

    public final void hideFaceLoading() {
        // Detector callbacks may land after the screen is finishing; then the loading view is left
        // alone.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        binding.faceLoadingView.setVisibility(View.GONE);
    }

    public final void showFaces(List<FaceInfoBean> faces, @Nullable FaceInfoBean selectedFace) {
        EditTextureView editTextureView = binding.textureView;
        FaceTouchView faceTouchView = binding.touchView;
        faceDetectFinished = true;
        project.projectFaceAnim.faces = faces;
        editTextureView.faceInfos = faces;
        faceTouchView.setFaces(faces, false, true, false);
        hideFaceLoading();
        binding.tvFaceProgress.setText(R.string.Successful_face_recognition);
        // A selected face, or at most one face, hides the multi-face hint. With several faces and
        // none picked the hint shows and no face is applied yet; with zero faces nothing is
        // applied.
        if (selectedFace != null || faces.size() <= 1) {
            binding.tvMultiFace.setVisibility(View.GONE);
            if (selectedFace != null) {
                applyFaceInfo(selectedFace, binding.textureView, binding.touchView);
            } else if (faces.size() == 1) {
                applyFaceInfo(faces.get(0), binding.textureView, binding.touchView);
            }
        } else {
            binding.tvMultiFace.setVisibility(View.VISIBLE);
        }
    }

    public final void resetFaces() {
        // Both face lists are cleared on the calling thread before the GL-thread task is queued,
        // so that task sees them empty.
        binding.textureView.selfieFaceInfos.clear();
        binding.textureView.faceInfos = null;
        binding.textureView.runOnGLThread(new FaEditRunnable(this, 0));
    }

    public final void applyFaceInfo(FaceInfoBean faceInfoBean, EditTextureView editTextureView, GLFaceAnimView faceAnimView) {
        editTextureView.setHistoryList(EditTextureView.selectedFaceIndex);
        // The view gets a clone of the landmarks, so rescaling the bean's array below leaves the
        // view's copy as it was.
        faceAnimView.setLandmark(faceInfoBean.getFaceInfos().clone());
        AppConfig.instance.selectingFace = false;
        faceAnimView.setFaceInfoBean(faceInfoBean);
        faceAnimView.invalidate();
        project.projectFaceAnim.faceInfoBean = faceInfoBean;
        // An index past the end falls back to the first face; the face list must be non-empty or
        // the lookup below fails.
        if (EditTextureView.selectedFaceIndex >= editTextureView.faceInfos.size()) {
            EditTextureView.selectedFaceIndex = 0;
        }
        // Landmarks not stored yet for this face: store them in the scale of the edit bitmap
        if (editTextureView.faceInfos.get(EditTextureView.selectedFaceIndex).getFaceInfos() == null) {
            // scaleX is display width over edit width, and each landmark is divided by it. For
            // example, a 1000-pixel display of a 2000-pixel edit bitmap gives 0.5, so a landmark
            // at 300 is stored as 600.
            float scaleX = (float) ImageEngine.getInstance().getDisplayBitmap().getWidth()
                    / ImageEngine.getInstance().getEditBitmap().getWidth();
            for (int idx = 0; idx < faceInfoBean.getFaceInfos().length; idx++) {
                faceInfoBean.getFaceInfos()[idx] = (int) (faceInfoBean.getFaceInfos()[idx] / scaleX);
            }
            editTextureView.faceInfos.get(EditTextureView.selectedFaceIndex).setFaceInfos(faceInfoBean.getFaceInfos());
        }
    }

    public final void runAfterPermission(Runnable action) {
        // showInterstitial returning false means no interstitial was shown, so the action runs at
        // once; otherwise it goes to a RunnableFinishCallback.
        if (!AdManager.instance.showInterstitial(this, new RunnableFinishCallback(action, 1))) {
            action.run();
        }
    }

    public static void runWithPermissionCheck(AlbumFaEditActivity activity) {
        FaEditRunnable action1 = new FaEditRunnable(activity, 1);
        UiTask deniedHandler = new UiTask(activity, 7);
        // The rewarded ad is skipped on low-end devices or when none is loaded, and a false result
        // from show counts as not shown; each case falls back to runAfterPermission with the same
        // action.
        if ((AnalyticsHelper.isLowEndDevice() || !RewardedAdManager.getInstance().isLoaded())
                || !RewardedAdManager.getInstance()
                .show(activity, new AlbumFaDeferredAction(activity, action1, deniedHandler))) {
            activity.runAfterPermission(action1);
        }
    }
}
