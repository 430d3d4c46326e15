package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.AnalyticsHelper;
import app.util3.SavedDialogs;
import app.util3.ToastUtil;
import share.ShareHelper;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityEhVideoShareBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

/**
 * Share screen after a video enhance export: plays the saved video, shows the saved tip, shares the
 * video and offers one more task through the panel. Extras: curProjectId, videoShareUri.
 */
public class EhVideoShareActivity extends BaseActivity {
    public static int REQUEST_CODE;
    public static int shareFlag;

    public ActivityEhVideoShareBinding binding;
    public Project project;
    public String videoPath;
    public Uri videoUri;
    public SavedDialogView savedTipView;
    /** Set by the share dialog's mute callback; null until it reports. */
    public Boolean shareEnabled;
    /** The video was playing when a dialog paused it, so it resumes afterwards. */
    public boolean wasPlaying;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEhVideoShareBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);

        long projectId = getIntent().getLongExtra("curProjectId", -1);
        videoUri = getIntent().getParcelableExtra("videoShareUri");
        project = DataManager.getInstance().findProjectById(projectId);
        if (project == null) {
            finish();
            return;
        }
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = project.projectVideoEnhance.resultPath;
        }
        binding.videoResult.setVideoPath(videoPath);
        binding.videoResult.setBgVisibility(true);
        binding.ivBack.postDelayed(this::showSavedTip, 100);

        binding.ivBack.setOnClickListener(v -> {
            AnalyticsHelper.logEventWithValue("视频增强_完成页_返回", "3.7");
            finish();
        });
        binding.ivHome.setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        binding.rlShare.setOnClickListener(v -> {
            AnalyticsHelper.event("视频增强_完成页_分享", "3.7");
            // Any failure while building or starting the share becomes an error toast.
            try {
                ShareHelper shareHelper = new ShareHelper(this);
                shareHelper.imageUri = videoUri;
                shareHelper.mimeType = "video/*";
                shareHelper.shareText();
            } catch (Exception e) {
                ToastUtil.show(R.string.error);
            }
        });
        binding.panelOneMore.setCallback(this::startOneMore);
    }

    /** Shows the saved tip once the screen is up; it hides itself when its timer ends. */
    public void showSavedTip() {
        if (binding == null || isDestroyed() || isFinishing()) {
            return;
        }
        if (savedTipView == null) {
            savedTipView = SavedDialogs.showSavedDialog(this, binding.rootView);
        }
        savedTipView.showSaveDialog();
    }

    /**
     * One more task from the panel: mode 5 opens the home page to fetch models, modes 8 and 12 pick
     * a video, the others a photo; the home page is put under the picker.
     */
    public void startOneMore(int mode) {
        if (mode == 5) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("needDownloadModel", true);
            startActivity(intent);
            AnalyticsHelper.logEventWithValue("FA模板选择页_进入_more", "2.7");
            return;
        }
        Intent intent = new Intent(this, mode == 8 || mode == 12 ? AlbumVideoActivity.class : AlbumActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("isOneMore", true);
        startActivity(new Intent(this, MainActivity.class));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPlaying && binding != null) {
            binding.videoResult.resume();
            wasPlaying = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (binding != null && binding.videoResult.isPlaying()) {
            wasPlaying = true;
            binding.videoResult.pause();
        }
    }
}
