package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.VideoExportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The template test screen readies a share template with the photo in its media slot and sizes
 * the player at 720x1280 in its root; the card steps to the next template. (The player's frames need
 * GL, which Robolectric lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {
  /** A template from the asset config, with one media texture; the placeholder assets hold none. */
  private static VideoTemplate template(String name) {
    ResultTemplate listed = new ResultTemplate();
    listed.name = name;
    AssetConfigManager.getInstance().templates.add(listed);
    Texture media = new Texture();
    media.type = "media";
    media.keyPath = "media_1";
    Shader shader = new Shader();
    shader.textures = Collections.singletonList(media);
    VideoTemplate template = new VideoTemplate();
    template.duration = 3;
    template.shaders = Collections.singletonList(shader);
    VideoExportManager.getInstance().templateCache.put(listed.getTemplateAssetPath(), template);
    return template;
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void readiesTheTemplateAndStepsToTheNext() throws Exception {
    AssetConfigManager.getInstance().templates = new ArrayList<>();
    VideoTemplate first = template("first.json");
    VideoTemplate second = template("second.json");

    TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
    waitFor(() -> screen.textureView != null && screen.textureView.getParent() != null);
    assertSame(first, VideoExportManager.getInstance().template);
    assertSame(screen, screen.videoPlayer.listener);
    // The photo fills the media slot on a 720x1280 frame.
    Texture media = first.shaders.get(0).textures.get(0);
    assertEquals(720, media.bitmap.getWidth());
    assertEquals(1280, media.bitmap.getHeight());
    // The player fits the (wider than 9:16) root at 9:16.
    RelativeLayout.LayoutParams size = (RelativeLayout.LayoutParams) screen.binding.contentLayout.getLayoutParams();
    assertEquals(screen.binding.rootLayout.getHeight(), size.height);
    assertEquals(720f / 1280f, size.width / (float) size.height, 0.01f);

    screen.binding.cardView.performClick();
    waitFor(() -> VideoExportManager.getInstance().template == second);
    assertEquals(1, screen.runCount);
    assertSame(second, screen.template);
    assertTrue(screen.videoPlayer.paused);
  }
}
