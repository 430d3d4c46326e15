package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.dialog2.CreateTaskDialog;
import app.dialog2.ReminderDialog;
import com.velnoza.enhancefox.R;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A grey photo colorized on the device (basic mode): the result is kept and shown once the run ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorizeLocalTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void basicModeColorizesOnTheDevice() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    Intent edit = BackendStandIn.pickInAlbum(1, grey);
    app.util3.ModelPackManager.getPackManager();
    // The colorize model pack counts as installed once the packs are set up (as in AlbumShareTest).
    new File(RuntimeEnvironment.getApplication().getFilesDir(), "assetpacks/asset_pack_colorize_model_param").mkdirs();
    app.util3.MmkvPrefs.putInt2("eh_times", 1); // one free credit left

    ColorizeEditActivity screen = Robolectric.buildActivity(ColorizeEditActivity.class, edit).setup().get();
    // A predicate that never holds makes settle run the looper for the full 300 ms, so the screen
    // finishes its setup before the tap.
    BackendStandIn.settle(300, () -> false);
    screen.findViewById(R.id.tv_start).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof CreateTaskDialog);
    ((CreateTaskDialog) ShadowDialog.getLatestDialog()).watchAdText.performClick(); // the ad has no fill: the run starts
    // The wait lasts up to 20 s and ends only when the result is visible and the tip dialog has
    // closed.
    BackendStandIn.settle(20_000, () -> screen.projectColorization.isColorizeVisible && !screen.getEditTipDialog().isShowing());

    assertTrue(screen.projectColorization.isColorizeVisible);
    assertTrue(new File(screen.projectColorization.curColorize).exists());
    assertFalse("the tip dialog closed for the finished run", screen.getEditTipDialog().isShowing());
    // Starting from the 1 stored above, the run must leave 0.
    assertEquals("the run spent the credit", 0, app.util3.MmkvPrefs.getInt2("eh_times", -1));
  }
}
