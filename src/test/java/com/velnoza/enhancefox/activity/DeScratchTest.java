package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.dialog2.CreateTaskDialog;
import com.velnoza.enhancefox.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A scratched photo picked in the album's de-scratch mode goes to the backend and comes back without the scratch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeScratchTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void backendRemovesTheScratch() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    for (int x = 0; x < 64; x++) {
      grey.setPixel(x, 20, Color.WHITE);
    }
    Intent edit = BackendStandIn.pickInAlbum(9, grey);
    assertEquals(DeScratchActivity.class.getName(), edit.getComponent().getClassName());

    DeScratchActivity screen = Robolectric.buildActivity(DeScratchActivity.class, edit).setup().get();
    BackendStandIn.settle(5000, () -> screen.sourceBitmap != null);
    // Installed today: no heavy user, so the start offers the task for an ad.
    Shadows.shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).firstInstallTime = System.currentTimeMillis();
    screen.findViewById(R.id.btn_start).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof CreateTaskDialog);
    ((CreateTaskDialog) ShadowDialog.getLatestDialog()).watchAdText.performClick(); // no ad fills: the task starts
    BackendStandIn.settle(30_000, () -> screen.binding.btnStart.getVisibility() != View.VISIBLE);

    String requests = BackendStandIn.requests();
    assertTrue(requests.contains("POST descratch/descratch"));
    // One start: one upload, and no second start that lost the saved source to the first.
    assertEquals(requests.indexOf("POST upload/tmp/raw/inpaint"), requests.lastIndexOf("POST upload/tmp/raw/inpaint"));
    assertFalse(ShadowToast.showedToast("Sorry, Please Try Again"));
    assertEquals(11, screen.project.enhanceServerTask.state);
    assertEquals("the result page shows", View.INVISIBLE, screen.binding.btnStart.getVisibility());
    assertTrue("the scratch is gone", Color.red(screen.resultBitmap.getPixel(32, 20)) < 170);

    // Real taps: the first visit's model help closes, Customize opens its panel at the bottom, so
    // the top bar's Pro still answers while it is open; its close button shuts it and the compare
    // button answers again.
    BlurTest.tap(screen, screen.queryModelView.cancelView);
    BackendStandIn.settle(600, () -> false); // taps under 500 ms apart drop
    BlurTest.tap(screen, screen.binding.btnCustomize);
    BackendStandIn.settle(600, () -> false);
    assertTrue("Customize opened the panel", screen.customizePanel.root.isShown());
    while (Shadows.shadowOf(screen).getNextStartedActivity() != null) {
    }
    BlurTest.tap(screen, screen.binding.rlPro);
    BackendStandIn.settle(100, () -> false);
    assertNotNull("Pro answers over the open panel", Shadows.shadowOf(screen).getNextStartedActivity());
    BackendStandIn.settle(600, () -> false);
    BlurTest.tap(screen, screen.customizePanel.binding.closeBtn);
    BackendStandIn.settle(600, () -> false);
    int contrastMode = screen.binding.editView.getContrastMode();
    BlurTest.tap(screen, screen.binding.ivChangeContrast);
    BackendStandIn.settle(100, () -> false);
    assertNotEquals("compare answers after the close", contrastMode, screen.binding.editView.getContrastMode());
  }
}
