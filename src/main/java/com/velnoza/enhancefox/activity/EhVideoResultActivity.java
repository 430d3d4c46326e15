package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.click.AdjustFilterPanel;
import app.editor.SkinParams;
import app.enhance.dialog.VideoOffFrameDialog;
import app.export.VideoExporter;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter2;
import app.listeners.VideoResultListener;
import app.listeners.ViewClickDispatcher2;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.video.player.FilteredVideoSource;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

/**
 * The result of a video enhance, opened when the enhance finishes and from the history list
 * (extra curProjectId). It plays the enhanced video, lets basic results be adjusted in the edit
 * panel, and saving exports (basic results with the adjustments, trimmed demos with their range),
 * copies the video into the gallery and opens the share page.
 */
public class EhVideoResultActivity extends BaseActivity {
    public static int DEFAULT_INDEX;
    public static int DEFAULT_SIZE;
    public static int sPageState;

    public static final class Views {
        public final TextView titleText;
        public final TextView resolutionText;
        public final ImageView backButton;
        public final TextView saveButton;
        public final EnhanceVideoView videoView;
        public final View resultView;
        public final View progressView;
        public final View loadingView;
        public final ImageView playIcon;
        public final ImageView pauseIcon;
        public final View bottomBar;
        public final ImageView playButton;
        public final ImageView pauseButton;
        public final TextView timeText;
        public final ImageView adjustButton;
        public final View adjustBar;
        /** The adjust mode's reset button and the result tab's enhance button. */
        public final View btnReset;
        public final View btnEnhance;

        Views(Activity a) {
            titleText = a.findViewById(R.id.tv_title);
            resolutionText = a.findViewById(R.id.tv_resolution);
            backButton = a.findViewById(R.id.iv_back);
            saveButton = a.findViewById(R.id.tv_save);
            videoView = a.findViewById(R.id.video_view);
            resultView = a.findViewById(R.id.result_view);
            progressView = a.findViewById(R.id.progress_view);
            loadingView = a.findViewById(R.id.loading_view);
            playIcon = a.findViewById(R.id.iv_play);
            pauseIcon = a.findViewById(R.id.iv_pause);
            bottomBar = a.findViewById(R.id.rl_bottom);
            playButton = a.findViewById(R.id.btn_play);
            pauseButton = a.findViewById(R.id.btn_pause);
            timeText = a.findViewById(R.id.tv_time);
            adjustButton = a.findViewById(R.id.btn_adjust);
            adjustBar = a.findViewById(R.id.rl_adjust);
            btnReset = a.findViewById(R.id.btn_reset);
            btnEnhance = a.findViewById(R.id.btn_enhance);
        }
    }

    /** The edit panel's listener: its changes go to this screen's preview and project. */
    public static final class ResultCallback implements AdjustFilterPanel.AdjustFilterListener {
        public final EhVideoResultActivity this$0;

        public ResultCallback(EhVideoResultActivity activity) {
            this.this$0 = activity;
        }
    }

    public Views binding;
    public Project project;
    public ProjectVideoEnhance enhance;
    public String videoPath;
    /** Microseconds of the whole video. */
    public long duration;
    public String durationText;
    /** 0: basic enhance (adjustable, re-exported on save); otherwise the server's result. */
    public int enhanceType;
    /** The video is set on the player. */
    public boolean ready;
    /** A video (re)load is under way. */
    public boolean isLoading;
    public boolean playing;
    /** The result was exported and copied to the gallery: a later save only opens the share page. */
    public boolean exporting;
    /** Tab of the bottom bar; 0 is the result itself. */
    public int tabIndex;
    public String statusText;
    public String adjustTitle;
    public SkinParams adjustParams;
    public VideoExporter exporter;
    public Uri videoUri;
    public VideoOffFrameDialog progressDialog;
    public AdjustFilterPanel editPanel;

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
        enhanceType = enhance.useBasic ? 0 : 1;
        videoPath = enhance.resultPath;
        statusText = getString(R.string.share_title_enhance);
        adjustTitle = getString(R.string.share_title_adjust);
        binding.titleText.setText(statusText);

        adjustParams = new SkinParams();
        enhance.adjustParam.copyTo(adjustParams);
        binding.videoView.setAdjustParam(adjustParams);
        binding.videoView.setInfoCallBack(new VideoResultListener(this));
        if (project.isModel) {
            binding.videoView.setStartTime(enhance.startTime);
            binding.videoView.setEndTime(enhance.endTime);
        }
        binding.videoView.setVideoPath(videoPath);
        if (binding.videoView.mediaMetadata.isValid()) {
            duration = binding.videoView.mediaMetadata.durationUs;
            durationText = binding.videoView.formatTime(binding.videoView.duration / 1000);
            binding.timeText.setText(durationText);
            ready = true;
        }
        // Only basic results of user videos can be adjusted.
        binding.adjustButton.setEnabled(enhanceType == 0 && !project.isModel);

        binding.backButton.setOnClickListener(new ViewClickDispatcher2(this, 4));
        binding.saveButton.setOnClickListener(new ClickHandler(this, 3));
        binding.adjustButton.setOnClickListener(new ClickRouter2(this, 4));
        binding.playButton.setOnClickListener(v -> setPlaying(true));
        binding.pauseButton.setOnClickListener(v -> setPlaying(false));
    }

    private void setPlaying(boolean play) {
        playing = play;
        // The view names its calls by the state it leaves: markPaused starts, markPlaying stops.
        if (play) {
            binding.videoView.markPaused();
        } else {
            binding.videoView.markPlaying();
        }
        binding.playButton.setEnabled(!play);
        binding.pauseButton.setEnabled(play);
        binding.playIcon.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
        binding.pauseIcon.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
    }

    /** Progress of the save and export; created once. */
    public final VideoOffFrameDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new VideoOffFrameDialog(this);
        }
        return progressDialog;
    }

    /** The adjust panel over the screen, created the first time it opens. */
    public final AdjustFilterPanel getEditPanel() {
        if (editPanel == null) {
            editPanel = new AdjustFilterPanel(this, (ViewGroup) findViewById(R.id.rl_root), new ResultCallback(this));
            editPanel.adjustParam = adjustParams;
            editPanel.initialParam = new SkinParams();
            enhance.adjustParam.copyTo(editPanel.initialParam);
        }
        return editPanel;
    }

    /** The player behind the video view; null until the view has built it. */
    public final FilteredVideoSource getPlayer() {
        return binding.videoView.filteredSource;
    }

    public final void saveProject(Project project) {
        project.saveProjectInfo();
    }

    /**
     * An export ended well with the video at path: it is copied into the gallery and the share
     * page opens. Called from the exporter's thread.
     */
    public final void showResult(String path) {
        videoPath = path;
        Uri uri = MediaUtil.saveVideo(this, path, FileUtil.videoDir, System.currentTimeMillis() + ".mp4");
        runOnUiThread(() -> {
            videoUri = uri;
            exporting = true;
            if (!isFinishing() && !isDestroyed()) {
                goShare();
            }
        });
    }

    /** The project was saved without an export (server results): the video itself is shared. */
    public final void onExit() {
        ThreadUtil.runInBackground(() -> showResult(videoPath));
    }

    /** Opens the share page for the saved video. */
    public final void goShare() {
        Intent intent = new Intent(this, EhVideoShareActivity.class);
        intent.putExtra("curProjectId", project.id);
        intent.putExtra("videoShareUri", videoUri);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }
}
