package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.gl2.VideoTextureView2;
import app.listeners.TestTask;
import app.listeners.ViewClickDispatcher;
import app.util3.ThreadUtil;
import app.video.export.TemplateSource;
import app.video.player.VideoPlayer2;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.databinding.ActivityTestBinding;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.VideoExportManager;

import java.util.List;

/**
 * Debug screen for the share video templates: plays one template at a time at 720x1280 in the
 * content layout (TestTask, TaskRunnable4 and UiTask set it up); the card steps to the next
 * template and shows its last frame (DispatchRunnable 6).
 */
public class TestActivity extends BaseActivity implements TemplateSource, VideoPlayer2.PlayerListener {
    public static int DEFAULT_MODE;
    public static int DEFAULT_FLAG;
    public static int instanceCount;

    public ActivityTestBinding binding;
    public List<ResultTemplate> templates;
    public VideoTemplate template;
    /** How many times the card was tapped; picks the template. */
    public int runCount;
    public VideoPlayer2 videoPlayer;
    public VideoTextureView2 textureView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        binding = new ActivityTestBinding(findViewById(R.id.rl_root), findViewById(R.id.v_divider),
                findViewById(R.id.rl_content), findViewById(R.id.card_view), findViewById(R.id.rl_bottom));
        // TestTask 0 builds the template and posts the player's set-up; the card steps to the next.
        ThreadUtil.runInBackground(new TestTask(this, 0));
        binding.cardView.setOnClickListener(new ViewClickDispatcher(this, 11));
    }

    /** The template for the current run count, or null when none can be read. */
    public final VideoTemplate createTemplate() {
        if (templates == null || templates.isEmpty()) {
            return null;
        }
        ResultTemplate resultTemplate = templates.get(runCount % templates.size());
        return VideoExportManager.getInstance().loadTemplate(resultTemplate.getTemplateAssetPath());
    }

    @Override
    public void prepare() {
    }

    @Override
    public VideoTemplate getTemplate() {
        return template;
    }

    /** The template's length in microseconds. */
    @Override
    public long getDuration() {
        return template == null ? 0L : (long) (template.duration * 1000000L);
    }

    @Override
    public float[] getTransform() {
        return new float[0];
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayFinished() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}
