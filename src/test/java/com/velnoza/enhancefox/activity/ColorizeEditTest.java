package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.dialog2.ReminderDialog;
import app.editor.StatusBase;
import com.velnoza.enhancefox.R;

import java.io.File;

import enhance.EnhanceController;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
    Intent edit = BackendStandIn.pickInAlbum(1, grey);
    assertEquals(ColorizeEditActivity.class.getName(), edit.getComponent().getClassName());

    ColorizeEditActivity screen = Robolectric.buildActivity(ColorizeEditActivity.class, edit).setup().get();
    screen.findViewById(R.id.rl_server_mode).performClick();
    BackendStandIn.settle(300, () -> false); // the screen drops clicks less than 200 ms apart
    screen.findViewById(R.id.tv_server_start).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    BackendStandIn.settle(30_000, () -> screen.project.enhanceServerTask != null && screen.project.enhanceServerTask.state == 11);

    assertTrue(BackendStandIn.requests().contains("POST deoldify/adeoldify2"));
    StatusBase task = screen.project.enhanceServerTask;
    assertEquals(11, task.state);
    assertTrue(new File(task.remark).exists());
    int shown = EnhanceController.getInstance().getBasicBitmapB().getPixel(32, 24);
    assertTrue("the grey photo comes back tinted", Color.red(shown) > Color.blue(shown) + 20);
  }
}
