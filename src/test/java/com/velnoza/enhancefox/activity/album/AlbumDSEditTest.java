/*
 * Checks the scan album's scratch repair against BackendStandIn, which is started once for the
 * class. A grey 64x48 PNG with one white row as the scratch is opened in AlbumDSEditActivity with
 * the scan album's extras and started. The rating dialog is closed so the enhance goes on, and the
 * test waits for BitmapCache's tertiary bitmap. It passes when the descratch request was sent and
 * the scratch pixel is no longer near white.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.velnoza.enhancefox.activity.BackendStandIn;

import java.io.File;

import app.dialog2.MotivationRateDialog;
import app.util3.BitmapCache;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A scanned photo opened in the scan album's scratch repair goes to the backend and its result reaches the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDSEditTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void backendResultReachesTheScreen() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    // Row 20 is made white across all 64 columns; the final check reads (32, 20) in the middle of
    // this line and wants red below 170, where white has 255.
    for (int x = 0; x < 64; x++) {
      grey.setPixel(x, 20, Color.WHITE);
    }
    File png = BackendStandIn.savePng(grey);
    // As AlbumShowActivity.startEdit opens it in mode 9.
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), AlbumDSEditActivity.class)
        .putExtra("imagePath", png.getPath()).putExtra("fromScanAlbum", true);
    AlbumDSEditActivity screen = Robolectric.buildActivity(AlbumDSEditActivity.class, edit).setup().get();
    BackendStandIn.settle(3000, () -> false);
    screen.binding.btnStart.performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof MotivationRateDialog);
    ((MotivationRateDialog) ShadowDialog.getLatestDialog()).closeView.performClick(); // no rating: the enhance starts
    BackendStandIn.settle(30_000, () -> BitmapCache.getInstance().tertiaryBitmap != null);

    assertTrue(BackendStandIn.requests().contains("POST descratch/descratch"));
    Bitmap shown = BitmapCache.getInstance().tertiaryBitmap; // the result, as the edit view shows it
    assertTrue("the scratch is gone", Color.red(shown.getPixel(32, 20)) < 170);
  }
}
