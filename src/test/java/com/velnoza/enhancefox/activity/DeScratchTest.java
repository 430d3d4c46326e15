package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.velnoza.enhancefox.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
    screen.findViewById(R.id.btn_start).performClick();
    BackendStandIn.settle(30_000, () -> screen.binding.btnStart.getVisibility() != View.VISIBLE);

    assertTrue(BackendStandIn.requests().contains("POST descratch/descratch"));
    assertEquals(11, screen.project.enhanceServerTask.state);
    assertEquals("the result page shows", View.INVISIBLE, screen.binding.btnStart.getVisibility());
    assertTrue("the scratch is gone", Color.red(screen.resultBitmap.getPixel(32, 20)) < 170);
  }
}
