package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import dialog.LoadingDialog;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

/**
 * The result of a video enhance, opened when the enhance finishes and from the history list
 * (extra curProjectId). It plays the enhanced video (a demo project's trimmed result when it has
 * one); saving stores the project, copies the video into the gallery and opens the share page.
 */
public class EhVideoResultActivity extends BaseActivity {
    public static int DEFAULT_INDEX;
    public static int DEFAULT_SIZE;
    public static int sPageState;

    public static final class Views {
        public final EnhanceVideoView previewView;
        public final TextView resolutionText;
        public final ImageView backButton;
        public final TextView saveButton;

        Views(Activity a) {
            previewView = a.findViewById(R.id.video_view);
            resolutionText = a.findViewById(R.id.tv_resolution);
            backButton = a.findViewById(R.id.iv_back);
            saveButton = a.findViewById(R.id.tv_save);
        }
    }

    public Views binding;
    public Project project;
    public ProjectVideoEnhance enhance;
    public String videoPath;
    public boolean exporting;
    public LoadingDialog savingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        project = DataManager.getInstance().findProjectById(getIntent().getLongExtra("curProjectId", -1));
        if (project == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_eh_video_result);
        binding = new Views(this);
        enhance = project.projectVideoEnhance;
        videoPath = project.isModel && !TextUtils.isEmpty(enhance.demoResultPath)
                ? enhance.demoResultPath : enhance.resultPath;

        binding.previewView.setVideoPath(videoPath);
        if (binding.previewView.mediaMetadata.isValid()) {
            // Shown as "1920×1080" with the multiplication sign.
            binding.resolutionText.setText(binding.previewView.mediaMetadata.getDisplayWidth() + "×"
                    + binding.previewView.mediaMetadata.getDisplayHeight());
        }
        binding.backButton.setOnClickListener(v -> {
            finish();
            AnalyticsHelper.logEventWithValue("视频增强_编辑页_返回", "3.7");
        });
        binding.saveButton.setOnClickListener(v -> {
            AnalyticsHelper.logEvent("视频增强_编辑页_保存", "3.7");
            if (exporting) {
                return;
            }
            exporting = true;
            getSavingDialog().show();
            ThreadUtil.runInBackground(() -> {
                saveProject(project);
                Uri uri = MediaUtil.saveVideo(this, videoPath, FileUtil.videoDir, System.currentTimeMillis() + ".mp4");
                ThreadUtil.postToMain(() -> {
                    exporting = false;
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    getSavingDialog().dismiss();
                    goShare(uri);
                });
            });
        });
    }

    public final LoadingDialog getSavingDialog() {
        if (savingDialog == null) {
            savingDialog = new LoadingDialog(this, getString(R.string.saving));
        }
        return savingDialog;
    }

    public final void saveProject(Project project) {
        project.saveProjectInfo();
    }

    /** Opens the share page for the saved video and closes this one. */
    public final void goShare(Uri videoUri) {
        Intent intent = new Intent(this, EhVideoShareActivity.class);
        intent.putExtra("curProjectId", project.id);
        intent.putExtra("videoShareUri", videoUri);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
        finish();
    }
}
