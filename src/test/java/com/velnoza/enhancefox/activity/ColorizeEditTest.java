package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.editor.StatusBase;

import java.io.File;

import enhance.EnhanceController;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A grey photo picked in the album's colorize mode goes to the backend in server mode and comes back coloured. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorizeEditTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void serverModeColorizesThePhoto() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    ColorizeEditActivity screen = BackendStandIn.colorizeOnServer(grey);

    assertTrue(BackendStandIn.requests().contains("POST deoldify/adeoldify2"));
    StatusBase task = screen.project.enhanceServerTask;
    assertEquals(11, task.state);
    // The task's remark holds the path of the downloaded result file.
    assertTrue(new File(task.remark).exists());
    int shown = EnhanceController.getInstance().getBasicBitmapB().getPixel(32, 24);
    // Gray has equal red and blue (136 each), so red above blue by more than 20 means the result
    // came back tinted.
    assertTrue("the grey photo comes back tinted", Color.red(shown) > Color.blue(shown) + 20);
  }
}
