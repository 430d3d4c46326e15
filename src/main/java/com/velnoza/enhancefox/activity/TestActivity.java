package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.gl2.VideoTextureView2;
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
 * content layout; the card steps to the next template and shows its last frame.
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
        ThreadUtil.runInBackground(() -> {
            templates = AssetConfigManager.getInstance().getTemplates();
            template = createTemplate();
            VideoExportManager.getInstance().template = template;
            VideoExportManager.getInstance().updateShader();
            ThreadUtil.postToMain(this::initPlayer);
        });
        binding.cardView.setOnClickListener(v -> ThreadUtil.runInBackground(this::nextTemplate));
    }

    /** The template for the current run count, or null when none can be read. */
    public final VideoTemplate createTemplate() {
        if (templates == null || templates.isEmpty()) {
            return null;
        }
        ResultTemplate resultTemplate = templates.get(runCount % templates.size());
        return VideoExportManager.getInstance().loadTemplate(resultTemplate.getTemplateAssetPath());
    }

    public final void initPlayer() {
        if (isFinishing() || isDestroyed() || template == null) {
            return;
        }
        videoPlayer = new VideoPlayer2(this);
        videoPlayer.listener = this;
        textureView = new VideoTextureView2(this);
        binding.contentLayout.post(() -> {
            // Fits 720x1280 into the root, centred; needs the root laid out.
            float width = binding.rootLayout.getWidth();
            float height = binding.rootLayout.getHeight();
            if (width / height > 720f / 1280f) {
                width = height * 720f / 1280f;
            } else {
                height = width * 1280f / 720f;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            Log.e("TestActivity", "initVideo: " + params.width + "  " + params.height);
            binding.contentLayout.setLayoutParams(params);
            videoPlayer.frameRenderer = textureView;
            videoPlayer.sizeRenderer = textureView;
            textureView.setRenderer(videoPlayer);
            binding.contentLayout.addView(textureView, new RelativeLayout.LayoutParams(-1, -1));
        });
    }

    /** Runs off the main thread: stops the player, loads the next template and shows its end. */
    public final void nextTemplate() {
        if (videoPlayer == null) {
            return;
        }
        runCount++;
        videoPlayer.running = false;
        videoPlayer.paused = true;
        videoPlayer.audioManager.abandonAudioFocus(null);
        VideoTemplate next = createTemplate();
        if (next == null) {
            return;
        }
        template = next;
        VideoExportManager.getInstance().template = template;
        VideoExportManager.getInstance().updateShader();
        videoPlayer.updateTexture();
        while (!videoPlayer.prepared && !isDestroyed()) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                return;
            }
        }
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        videoPlayer.seekTo(getDuration());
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
