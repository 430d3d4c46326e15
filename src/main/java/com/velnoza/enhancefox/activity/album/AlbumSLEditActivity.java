/*
 * Runs the selfie enhance screen for a photo picked from the album. onCreate reads the image path,
 * history flag, chosen mode and project id from the launching intent, then reuses the stored
 * project or makes a new enhance project, shows the top loading view and starts setup work off the
 * main thread. Taps from the bound views arrive at onViewClick, which routes them to mode
 * selection, enhancement, customize, save or cancel. The isLoading and isProcessing flags are
 * shared state: canExport needs both clear, and updateLoadingState shows the top loading view
 * while either is set. Cancel, from the back icon or the back key, finishes with RESULT_OK and
 * hasResult false.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;

import java.util.List;
import java.util.UUID;

import app.click.ActionPanel;
import app.dialog2.AlbumSLDialog;
import app.dialog2.LoadingDialog4;
import app.util3.ThreadUtil;
import app.util3.BitmapSaver;
import app.util3.MediaUtil;
import enhance.EnhanceController;

/**
 * Album selfie edit: shows the cropped photo on an AutoBeautyTextureView, detects faces, runs the
 * selfie enhancement and returns the result to the album with RESULT_OK. Views are bound by
 * AlbumSLEditActivity_ViewBinding, whose click listeners all call onViewClick.
 */
public class AlbumSLEditActivity extends BaseEditActivity {
    /** At most this many faces are offered for selection. */
    public static int faceCountLimit = 5;
    /**
     * Counts live instances: raised in onCreate and lowered in onDestroy, so it is above zero only
     * while some instance has been created and not yet destroyed.
     */
    public static int instanceCount;
    public static int sRequestCode = 1001;

    // Views bound by AlbumSLEditActivity_ViewBinding.
    public RelativeLayout rlEdit;
    public RelativeLayout rlChangeFace;
    public TextView tvHeadline;
    public ImageView ivQueryModel;
    public TextView btnStart;
    public RelativeLayout rlMain;
    public RelativeLayout rlSubLine;
    public GlSFContrastView editView;
    public AutoBeautyTextureView textureView;
    public GLFaceTouchView touchView;
    public ImageView ivPro;
    public RelativeLayout rlSave;
    public TextView btnSave;
    public View btnCrop;
    public RelativeLayout topLoading;
    public RelativeLayout faceLoading;
    public EditWholeContrastGuideView editWholeContrastGuideView;
    public View tvDetect;
    public RelativeLayout rlDetect;
    public FaceDetectView faceDetectView;
    public View ivMask2;
    public View ivMask3;
    public TextView mTvMultiFace;
    public ImageView mIvChangeFace;
    public View btnChangeContrast;
    public View btnPreview;
    public RelativeLayout rlEnMode;
    public RelativeLayout rlChMode;
    public RelativeLayout rlAiMode;
    public RelativeLayout rlEnhanced;
    public RelativeLayout customeBtn;
    public ScrollView logView;
    public TextView logTv;
    public LoadingFinishDialogView enhanceFinishAnimation;
    public ImageView ivIconNatural;
    public ImageView ivIconRefined;
    public ImageView ivIconAi;
    public ImageView ivNaturalSelect;
    public ImageView ivRefinedSelect;
    public ImageView ivAiSelect;
    public View ehLineBasic;
    public View ehLinePortrait;

    /**
     * Found through the curProjectId extra in onCreate, or else a new enhance project, so it is
     * not null once onCreate has run.
     */
    public Project project;
    /**
     * Its isBeautyVisible flag decides which bottom controls updateViewVisibility shows and what
     * isBeautyShown reports.
     */
    public SelfieFaceInfo faceInfo = new SelfieFaceInfo();
    public ActionPanel beautyPanel;
    public QueryModelDialogView queryModelDialog;
    public AlbumSLDialog resultDialog;
    public LoadingDialog4 enhanceDialog;
    public LoadingDialog4 progressDialog;
    /**
     * Taken from the "imagePath" extra and null when the intent carries none.
     */
    public String croppedImagePath;
    /**
     * Set by SaveCallback only when the PNG write succeeds, so a failed write leaves the earlier
     * value, which may be null.
     */
    public String savedImagePath;
    /** 0 natural, 1 refined, 2 AI. */
    public int curMode;
    public float resultScale = 1.0f;
    public float viewWidth = 1.0f;
    /**
     * From the "isFromHistory" extra, and also the starting value of skipInit.
     */
    public boolean fromHistory;
    public boolean enhanceRequested;
    public boolean showHints = true;
    /**
     * While true, onViewClick drops every tap, but the back key still cancels through
     * onBackPressed.
     */
    public boolean touchBlocked;
    /**
     * Starts equal to fromHistory and is cleared by initOnFocus.
     */
    public boolean skipInit;
    /**
     * Set in onCreate and cleared only by hideLoading; while true, canExport returns false.
     */
    public boolean isLoading;
    /** Set once the result is saved and the progress dialog waits to be closed. */
    public boolean progressPending;
    /**
     * Set by startEnhanceTask; tryEnhance and canExport both check it.
     */
    public boolean isProcessing;
    public boolean freeTrialUsed;
    public boolean editEnabled = true;
    /**
     * The last list given to showFaces, which may be null.
     */
    public List<?> faces;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentView(R.layout.activity_album_sledit);
        // Runs after setContentView so the bound view fields exist before topLoading is used
        // below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        croppedImagePath = intent.getStringExtra("imagePath");
        fromHistory = intent.getBooleanExtra("isFromHistory", false);
        curMode = intent.getIntExtra("userSelectMode", 0);
        // -1 stands for no id passed. findProjectById may also return null, and both cases fall
        // through to a new project below.
        long projectId = intent.getLongExtra("curProjectId", -1);
        if (projectId != -1) {
            project = DataManager.getInstance().findProjectById(projectId);
        }
        if (project == null) {
            project = new Project(Project.TYPE_ENHANCE);
            // Uses the low 64 bits of a random UUID, so the id is a random long that can be
            // negative.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
        }
        // A screen opened from history keeps skipInit true until initOnFocus clears it.
        skipInit = fromHistory;
        isLoading = true;
        topLoading.setVisibility(View.VISIBLE);
        // Setup action 1 runs in the background while isLoading keeps save disabled.
        ThreadUtil.runInBackground(new SlEditSetupRunnable(this, 1));
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }

    /** Appends a line to the on-screen debug log. */
    public static void appendLog(AlbumSLEditActivity activity, String line) {
        // Posted to the UI thread so background work can call this. The scroll follows the text so
        // the newest line stays in view.
        activity.runOnUiThread(() -> {
            activity.logTv.append(line + "\n");
            activity.logView.fullScroll(View.FOCUS_DOWN);
        });
    }

    public void onViewClick(View view) {
        // Blocked taps are ignored for every button, including back and save.
        if (touchBlocked) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            // The back icon behaves the same as the back key.
            new CancelCallback(this).run();
        } else if (id == R.id.bt_save || id == R.id.tv_save) {
            // A save tap while loading or processing does nothing.
            if (canExport()) {
                saveProject();
            }
        } else if (id == R.id.tv_start) {
            tryEnhance();
        } else if (id == R.id.rl_customize) {
            onCustomizeClick();
        } else if (id == R.id.rl_en_mode) {
            selectMode(0);
        } else if (id == R.id.rl_ch_mode) {
            selectMode(1);
        } else if (id == R.id.rl_ai_mode) {
            selectMode(2);
        } else if (id == R.id.rl_detect_online) {
            // Action 2 is posted to the main thread, unlike onCreate's action 1, which runs in the
            // background.
            ThreadUtil.postToMain(new SlEditSetupRunnable(this, 2));
        } else if (id == R.id.iv_change_contrast) {
            // Toggles the button and shows the contrast view only while it is selected; for
            // example, unselected becomes selected and editView becomes VISIBLE.
            btnChangeContrast.setSelected(!btnChangeContrast.isSelected());
            editView.setVisibility(btnChangeContrast.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Mode 0 is natural, 1 refined and 2 AI. Only the matching check mark shows, and INVISIBLE
     * keeps the hidden marks' layout space. For example, selectMode(2) shows only ivAiSelect,
     * hides ehLineBasic and shows ehLinePortrait; modes 0 and 1 show ehLineBasic instead.
     */
    private void selectMode(int mode) {
        curMode = mode;
        ivNaturalSelect.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
        ivRefinedSelect.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
        ivAiSelect.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
        ehLineBasic.setVisibility(mode == 2 ? View.INVISIBLE : View.VISIBLE);
        ehLinePortrait.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public ActionPanel getBeautyPanel() {
        return beautyPanel;
    }

    public boolean canExport() {
        return !isProcessing && !isLoading;
    }

    public boolean isBeautyShown() {
        return faceInfo.isBeautyVisible;
    }

    public void tryEnhance() {
        // Re-entry guard: a second start tap while an enhancement is running does nothing.
        if (isProcessing) {
            return;
        }
        enhanceRequested = true;
        startEnhanceTask();
    }

    public void startEnhanceTask() {
        isProcessing = true;
        // The dialog is shown on the UI thread, so startEnhanceTask may be called from any thread.
        runOnUiThread(() -> getEnhanceDialog().show());
    }

    public LoadingDialog4 getEnhanceDialog() {
        // Created on first use and reused after that.
        if (enhanceDialog == null) {
            enhanceDialog = new LoadingDialog4(this);
        }
        return enhanceDialog;
    }

    public LoadingDialog4 getProgressDialog() {
        // A separate instance from enhanceDialog, so the save progress and the enhance progress
        // can be shown and dismissed independently.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog4(this);
        }
        return progressDialog;
    }

    public void onCustomizeClick() {
        // Switches the bottom bar to the beauty controls: the sub line and the save area show, and
        // the start button hides.
        faceInfo.isBeautyVisible = true;
        rlSubLine.setVisibility(View.VISIBLE);
        updateViewVisibility();
    }

    public void showAiCompletedToast() {
        android.widget.Toast.makeText(this, R.string.ai_completed, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void initOnFocus() {
        // Clears the history skip, then refreshes both the bottom bar and the loading state.
        skipInit = false;
        updateViews();
    }

    public void markFreeTrial() {
        freeTrialUsed = true;
    }

    public void applyBeautyParams() {
        textureView.queueRefresh();
    }

    public void captureOriginal() {
        textureView.queueDrawBitmap(EnhanceController.getInstance().getOrBlankBitmap());
    }

    public void selectSingleFace() {
        mTvMultiFace.setVisibility(View.GONE);
        rlChangeFace.setVisibility(View.GONE);
    }

    public void showFaces(List<?> faceList) {
        faces = faceList;
        // several is true only for a non-null list with more than one face; null, empty or
        // single-face lists hide both the hint and the change-face control.
        boolean several = faceList != null && faceList.size() > 1;
        mTvMultiFace.setVisibility(several ? View.VISIBLE : View.GONE);
        rlChangeFace.setVisibility(several ? View.VISIBLE : View.GONE);
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        rlEdit.setEnabled(enabled);
        touchView.setEnabled(enabled);
    }

    public void refreshUndoState() {
        btnChangeContrast.setSelected(false);
    }

    public void updateLoadingState() {
        // For example, with isLoading false and isProcessing true the top loading view still
        // shows.
        topLoading.setVisibility(isLoading || isProcessing ? View.VISIBLE : View.GONE);
    }

    public void updateViewVisibility() {
        // With beauty visible, the sub line and the save area show and start hides; otherwise it
        // is the reverse.
        boolean beauty = faceInfo.isBeautyVisible;
        rlSubLine.setVisibility(beauty ? View.VISIBLE : View.GONE);
        btnStart.setVisibility(beauty ? View.GONE : View.VISIBLE);
        rlSave.setVisibility(beauty ? View.VISIBLE : View.GONE);
    }

    public void updateViews() {
        updateViewVisibility();
        updateLoadingState();
    }

    public void updateUi() {
        updateViews();
        touchView.invalidate();
    }

    public void hideLoading() {
        // Clearing isLoading lets canExport return true once isProcessing is also clear.
        isLoading = false;
        faceLoading.setVisibility(View.GONE);
        topLoading.setVisibility(View.GONE);
    }

    public void dismissLoading() {
        hideLoading();
        // Dismisses the enhance dialog only if it was ever created, and never creates one.
        if (enhanceDialog != null) {
            enhanceDialog.dismiss();
        }
    }

    /** Saves the project in the background, then finishes with the result (SLEditTaskRunnable 0). */
    public void saveProject() {
        // The dialog is shown before the background task starts, so it is already up while the
        // save runs.
        getProgressDialog().show();
        ThreadUtil.runInBackground(new SLEditTaskRunnable(this, 0));
    }

    /** Records the project with the saved image path. */
    public void saveOp() {
        // SaveCallback runs right here on the calling thread, so savedImagePath is final before it
        // is read below.
        new SaveCallback(this).run();
        if (savedImagePath != null) {
            // If the PNG write failed, curOrigin gets any path kept from an earlier save or stays
            // unchanged when there is none.
            project.curOrigin = savedImagePath;
        }
        DataManager.getInstance().addProjectToTop(project);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; CancelCallback does the finishing itself and sets the result.
        new CancelCallback(this).run();
    }

    /** Receives the enhanced bitmap (UiCallbackTask action for AlbumSLEditActivity2). */
    public static final class AlbumSLEditActivity2 {
        public final AlbumSLEditActivity outer;

        public AlbumSLEditActivity2(AlbumSLEditActivity outer) {
            this.outer = outer;
        }
    }

    /** Appends the path of each written debug file to the log. */
    public static final class AlbumSLEditCallback {
        public final AlbumSLEditActivity activity;

        public AlbumSLEditCallback(AlbumSLEditActivity activity) {
            this.activity = activity;
        }
    }

    /** Leaves without a result. */
    public static final class CancelCallback implements Runnable {
        public final AlbumSLEditActivity activity;

        public CancelCallback(AlbumSLEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Intent intent = new Intent();
            intent.putExtra("hasResult", false);
            // RESULT_OK is sent even on cancel, and the caller tells the two apart by the
            // hasResult extra, which is false here.
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /** Receives the exported bitmap. */
    public static final class ExportListener {
        public final AlbumSLEditActivity outer;

        public ExportListener(AlbumSLEditActivity outer) {
            this.outer = outer;
        }
    }

    public static final class ProcessListener {
        public final AlbumSLEditActivity activity;

        public ProcessListener(AlbumSLEditActivity activity) {
            this.activity = activity;
        }
    }

    /** Writes the enhanced image as a PNG and keeps its path in savedImagePath. */
    public static final class SaveCallback implements Runnable {
        public final AlbumSLEditActivity activity;

        public SaveCallback(AlbumSLEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The file name is the temp directory plus a timestamp plus ".png".
            String path = MediaUtil.tempDir + BitmapSaver.timestampNow() + ".png";
            if (BitmapSaver.saveAsPng(EnhanceController.getInstance().getOrBlankBitmap(), path)) {
                activity.savedImagePath = path;
            }
        }
    }

    public static final class SaveListener {
        public final AlbumSLEditActivity activity;

        public SaveListener(AlbumSLEditActivity activity) {
            this.activity = activity;
        }
    }

    public static final class SelfiePanelListener {
        public final AlbumSLEditActivity activity;

        public SelfiePanelListener(AlbumSLEditActivity activity) {
            this.activity = activity;
        }
    }

    /** Keeps a scaled copy of the drawn texture; this$0 is the owning screen. */
    public static final class TextureListener {
        public final AlbumSLEditActivity this$0;

        public TextureListener(AlbumSLEditActivity activity) {
            this.this$0 = activity;
        }
    }
}
