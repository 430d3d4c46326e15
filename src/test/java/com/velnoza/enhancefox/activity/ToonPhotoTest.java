/*
 * Checks the toon flow end to end against BackendStandIn, which is started once for the class. A
 * 64x48 photo of one colour is picked in album mode 11, and the returned intent must open
 * ToonPhotoActivity. The screen built from that intent is walked through the face tip, the start
 * button and the reminder, and the test then waits for the start button to leave. It then checks
 * the request log, task state 11, that every wait cover is hidden, and that the centre pixel came
 * back with red and green close together.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.dialog2.ReminderDialog;
import app.enhance.dialog.PreProcessTipsDialog;

import com.velnoza.enhancefox.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A photo picked in the album's toon mode goes to the backend and comes back as a toon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToonPhotoTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void backendTurnsThePhotoIntoAToon() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    // One flat colour whose red and green differ by 50, so the final check that they end within 10
    // of each other passes only if the backend changed the pixel.
    photo.eraseColor(Color.rgb(150, 100, 70));
    Intent edit = BackendStandIn.pickInAlbum(11, photo);
    assertEquals(ToonPhotoActivity.class.getName(), edit.getComponent().getClassName());

    ToonPhotoActivity screen = Robolectric.buildActivity(ToonPhotoActivity.class, edit).setup().get();
    BackendStandIn.settle(5000, () -> screen.originalBitmap != null);
    // The face stand-in finds no face: its tip shows and the detection's cover and touch block go.
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof PreProcessTipsDialog);
    assertFalse(screen.binding.faceLoadingView.isShown());
    assertFalse("no Processing label before Start", screen.binding.processingView.isShown());
    assertFalse(screen.binding.loadingMask.isShown());
    ((PreProcessTipsDialog) ShadowDialog.getLatestDialog()).okBtn.performClick();
    BlurTest.tap(screen, screen.binding.btnStart);
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    // The long limit covers the upload and the download; the assertions below, not settle, decide
    // whether the run passed.
    BackendStandIn.settle(30_000, () -> screen.binding.btnStart.getVisibility() != View.VISIBLE);

    assertTrue(BackendStandIn.requests().contains("POST toonme/asubmit"));
    assertEquals(11, screen.enhanceHolder.task.state);
    assertEquals("the result page shows", View.INVISIBLE, screen.binding.btnStart.getVisibility());
    assertFalse("no wait cover over it", screen.binding.loadingView.isShown());
    assertFalse(screen.binding.processingView.isShown());
    assertFalse(screen.binding.loadingMask.isShown());
    // (32, 24) is the centre of the 64x48 photo, so one pixel stands for the whole flat image.
    int shown = screen.resultBitmap.getPixel(32, 24);
    // Posterized to 5 levels, (150, 100, 70) comes back about (127, 127, 63).
    assertTrue("the photo comes back posterized", Math.abs(Color.red(shown) - Color.green(shown)) < 10);
  }
}
