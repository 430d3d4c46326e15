/*
 * Shows a finished face animation project, which it looks up by "curProjectId" and plays from its
 * result path. onCreate ends the page when no project or no face-animation data is found. Each
 * button gets a listener object built from this activity and a small number, and the listeners
 * call back into the exit methods here. The exits differ only in what they report: makeAnother
 * returns RESULT_OK with a flag, exitWithSave also moves the project to the top of DataManager's
 * list, and closePage sets no result. instanceCount tracks how many of these pages are alive.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityFaceAnimFinishBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import app.listeners.ClickHandler;
import app.listeners.FaceAnimFinishClickListener;
import app.listeners.FaceAnimFinishClickListener2;
import app.listeners.FaceAnimFinishClickListener3;
import app.listeners.MediaCompletionListener;
import app.listeners.PreparedListener;
import app.listeners.ViewClickDispatcher;

/**
 * Result of a face animation (project type 5): loops the exported video, saves it to the gallery,
 * shares it, or goes back to make another. Opened from history with "fromPlace"/"curProjectId".
 */
public class FaceAnimFinishActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public static final int REQUEST_CODE = 1005;
    /**
     * Starts equal to REQUEST_CODE but, unlike it, can be reassigned.
     */
    public static int requestCode = REQUEST_CODE;
    public static int defaultIndex;
    /**
     * Raised in onCreate before any early finish, so the onDestroy that follows still balances it.
     */
    public static int instanceCount;

    public ActivityFaceAnimFinishBinding binding;
    public Project project;
    public View savedTipView;
    public Uri savedUri;
    public Uri shareUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        binding = ActivityFaceAnimFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra gives -1, which the lookup is expected not to match, so the page closes.
        project = DataManager.getInstance().findProjectById(getIntent().getLongExtra("curProjectId", -1));
        if (project == null || project.projectFaceAnim == null) {
            finish();
            return;
        }
        // Buttons that share a listener class differ only in the number passed with the activity.
        binding.ivSave.setOnClickListener(new FaceAnimFinishClickListener(this, 0));
        binding.ivShare.setOnClickListener(new FaceAnimFinishClickListener(this, 1));
        binding.tvOneMore.setOnClickListener(new ClickHandler(this, 5));
        binding.tvMore.setOnClickListener(new FaceAnimFinishClickListener2(this, 0));
        binding.ivFullScreen.setOnClickListener(new FaceAnimFinishClickListener2(this, 1));
        binding.btnSound.setOnClickListener(new FaceAnimFinishClickListener3(this, 0));
        binding.ivHome.setOnClickListener(new FaceAnimFinishClickListener3(this, 1));
        binding.ivBack.setOnClickListener(new ViewClickDispatcher(this, 5));
        binding.videoView.setOnPreparedListener(new PreparedListener(this, 0));
        binding.videoView.setOnCompletionListener(new MediaCompletionListener(this, 0));
        // The view is given the file path only after its prepared and completion listeners are
        // set.
        binding.videoView.setVideoPath(project.projectFaceAnim.resultPath);
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }

    public FaceAnim getTemplate() {
        return project.projectFaceAnim.faceAnim;
    }

    /** Back to the editor to pick another animation for the same photo. */
    public void makeAnother() {
        // The caller tells this apart from finishPage's plain RESULT_OK only by the makeAnother
        // extra.
        setResult(RESULT_OK, new Intent().putExtra("makeAnother", true));
        finish();
    }

    public void exitWithSave() {
        // Only this exit stores the project in the list; exitWithoutSave finishes the same way but
        // skips this step.
        DataManager.getInstance().addProjectToTop(project);
        finishPage();
    }

    public void exitWithoutSave() {
        finishPage();
    }

    public void closePage() {
        // No result is set, so unless one was set earlier the caller gets Android's default
        // RESULT_CANCELED.
        finish();
    }

    public void finishPage() {
        setResult(RESULT_OK);
        finish();
    }
}
