package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityEditFaceAnimBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectFaceAnim;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ads.RewardedAdManager;
import app.click.FaceAnimExportPanel;
import app.dialog2.AdDialog;
import app.face.task.AppConfig;
import app.face.task.BackgroundTask;
import app.face.task.FaceDetector;
import app.face.task.UiCallbackTask;
import app.listeners.FaceAnimCallback;
import app.listeners.FaceAnimClickListener;
import app.listeners.FaceAnimRunnable;
import app.listeners.FaceAnimToolClickListener;
import app.listeners.FaceCallbackBase;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import engine.ImageEngine;

/**
 * Face animation edit (project type 5): shows the photo handed over in ImageEngine, detects the
 * faces, previews the chosen animation and exports it through FaceAnimExportPanel. Export may ask
 * for a rewarded ad first (AdDialog / CreateTaskDialog).
 */
public class FaceAnimActivity extends FaceCallbackBase {
    public ActivityEditFaceAnimBinding binding;
    public FaceAnimExportPanel exportPanel;
    public AdDialog adDialog;
    /** Hears the photo's face detection (BackgroundTask) and the online detection of a picked spot. */
    public FaceDetector.Callback detectListener = new FaceDetector.Callback() {
        @Override
        public void onFacesDetected(List<FaceInfoBean> list, boolean online) {
            runOnUiThread(new UiCallbackTask(FaceAnimActivity.this, list, 7));
        }

        @Override
        public void onFaceSelected(FaceInfoBean faceInfoBean) {
            hideLoading();
            binding.tipBar.content.setVisibility(View.GONE);
            binding.faceView.setVisibility(View.GONE);
            binding.faceDetectView.resetSelection();
            showFaceList(Collections.singletonList(faceInfoBean), faceInfoBean);
            AppConfig.instance.detecting = false;
            AppConfig.instance.touchEnabled = false;
            AppConfig.instance.detectEnabled = false;
        }

        @Override
        public void onNoFaceFound() {
            onDetectError(true);
        }

        /**
         * No face: the online detection of a picked spot is offered. The detect frame is linked to
         * the picture and the touch view first, as in the album editor, so the spot can be marked.
         */
        @Override
        public void onDetectError(boolean online) {
            hideLoading();
            binding.faceDetectView.detecting = false;
            AppConfig.instance.detecting = false;
            AppConfig.instance.touchEnabled = true;
            AppConfig.instance.detectEnabled = true;
            binding.tipBar.content.setVisibility(View.VISIBLE);
            binding.faceDetectView.setFaceDetectView(binding.faceView);
            binding.faceView.setTextureView(binding.surfaceView);
            binding.faceView.setTouchView(binding.faceDetectView);
            binding.faceView.setVisibility(View.VISIBLE);
            binding.faceView.startDetect();
        }
    };
    public Project project;
    public FaceAnim faceAnim;
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    public float[] cropMatrix;
    public RectF ivCropRect;
    public boolean cropped;
    public boolean imageLoaded;
    public boolean initializing = true;
    public boolean purchaseOpened;
    public boolean toPurchase;
    public List<?> faces;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditFaceAnimBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("photoPath");
        imageWidth = intent.getIntExtra("albumImageW", 0);
        imageHeight = intent.getIntExtra("albumImageH", 0);
        faceAnim = (FaceAnim) intent.getSerializableExtra("faceAnim");
        project = new Project(Project.TYPE_FACEANIM);
        project.id = UUID.randomUUID().getLeastSignificantBits();
        project.isModel = intent.getBooleanExtra("isModel", false);
        project.curOrigin = imagePath;
        project.projectFaceAnim.faceAnim = faceAnim;
        project.projectFaceAnim.resultPath = MediaUtil.projectsDir + File.separator + project.id
                + File.separator + "result.mp4";
        imageLoaded = getSourceBitmap() != null;
        exportPanel = new FaceAnimExportPanel(this, binding);
        binding.ivBack.setOnClickListener(new FaceAnimClickListener(this, 1));
        binding.ivPro.setOnClickListener(new FaceAnimClickListener(this, 0));
        binding.tipBar.tvDetectOnline.setOnClickListener(new FaceAnimToolClickListener(this, 0));
        binding.tvStart.setOnClickListener(new FaceAnimToolClickListener(this, 1));
        binding.surfaceView.post(new FaceAnimRunnable(this, 1));
        binding.loadingView.setVisibility(View.VISIBLE);
        ThreadUtil.runInBackground(new BackgroundTask(getSourceBitmap(), detectListener));
    }

    public Bitmap getSourceBitmap() {
        return ImageEngine.getInstance().getBitmap();
    }

    public FaceAnim getFaceAnim() {
        return faceAnim;
    }

    public FaceAnim getTemplate() {
        return faceAnim;
    }

    public ProjectFaceAnim getResultParams() {
        return project.projectFaceAnim;
    }

    public void startPreview() {
        binding.animView.setVisibility(View.VISIBLE);
        binding.surfaceView.requestRender();
    }

    public void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Keeps the detected faces; the selected one, or a single face, is animated. Start (disabled in
     * the layout while the no-face tip may show) is enabled once a face is stored, as in the album
     * editor.
     */
    public void showFaceList(List<?> faceList, Object selected) {
        faces = faceList;
        if (selected != null || faceList.size() == 1) {
            project.projectFaceAnim.faceInfoBean = (FaceInfoBean) (selected != null ? selected : faceList.get(0));
            binding.tvStart.setEnabled(true);
            startPreview();
        }
    }

    /** Shows the rewarded ad; when the reward is earned the export already started is kept. */
    public static void showRewardAd(FaceAnimActivity activity) {
        Runnable onSuccess = () -> activity.exportPanel.showPanel();
        Runnable onFailure = () -> activity.exportPanel.cancelExport();
        if (!RewardedAdManager.getInstance().show(activity, new FaceAnimCallback(activity, onSuccess, onFailure))) {
            activity.handleAdFailed(onSuccess);
        }
    }

    /** Asks again for the ad after the user chose to watch it from the ad dialog. */
    public static void rewatchAd(FaceAnimActivity activity) {
        if (activity.adDialog != null) {
            activity.adDialog.dismiss();
        }
        showRewardAd(activity);
    }

    /** An ad that can't be shown doesn't hold the user back: the export goes on. */
    public void handleAdFailed(Runnable onSuccess) {
        runOnUiThread(onSuccess);
    }

    @Override
    public void onBackPressed() {
        // While the export panel shows, its exit confirmation takes the back press.
        if (exportPanel != null && exportPanel.confirmExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toPurchase) {
            toPurchase = false;
            pendingShow = false;
        }
    }
}
