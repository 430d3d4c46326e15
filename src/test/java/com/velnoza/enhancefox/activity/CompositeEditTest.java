package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import app.dialog2.CreateTaskDialog;
import app.dialog2.ReminderDialog;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import enhance.EnhanceController;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A photo imported in the album's composite mode is enhanced by the backend, applied as a step and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositeEditTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void enhanceStepComesFromTheBackendAndIsSaved() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(120, 90, 60));
    Intent edit = BackendStandIn.pickInAlbum(13, photo);
    assertEquals(CompositeEditActivity.class.getName(), edit.getComponent().getClassName());

    CompositeEditActivity screen = Robolectric.buildActivity(CompositeEditActivity.class, edit).setup().get();
    BackendStandIn.settle(1000, () -> false);
    screen.findViewById(R.id.btn_enhance).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof CreateTaskDialog);
    ((CreateTaskDialog) ShadowDialog.getLatestDialog()).watchAdText.performClick(); // no ad fills: the task starts
    BackendStandIn.settle(10_000, () -> screen.project.enhanceServerTask != null && screen.project.enhanceServerTask.state >= 3);
    // The main thread is busy while the result downloads: the download's state-7 event arrives after state 8.
    for (long end = System.currentTimeMillis() + 30_000; screen.project.enhanceServerTask.state != 8 && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
    BackendStandIn.settle(30_000, () -> screen.project.enhanceServerTask != null
        && (screen.project.enhanceServerTask.state == 11 || screen.project.enhanceServerTask.isDone()));

    // The stand-in doubled the uploaded photo; the enhance step is applied to the composite.
    assertTrue(BackendStandIn.requests().contains("POST enhancefox/aenhance2"));
    assertEquals(11, screen.project.enhanceServerTask.state);
    assertEquals(Arrays.asList(0, 1), screen.projectComposite.stepIds);
    Bitmap result = EnhanceController.getInstance().getFaceBitmap(1);
    assertEquals(128, result.getWidth());
    assertEquals(96, result.getHeight());

    // Compare on and off brings up the compare view's Before/After pills; a real tap on the centre of
    // "After" selects After (the compare buttons stand above the pills) and compare still answers.
    GlEhContrastView contrast = screen.binding.editView;
    View compare = screen.binding.ivChangeContrast;
    BlurTest.tap(screen, compare);
    BackendStandIn.settle(300, () -> false); // the screen drops taps under 200 ms apart
    if (screen.binding.wholeContrastGuideView.isShown()) {
      BlurTest.tap(screen, screen.binding.wholeContrastGuideView); // the first compare's guide goes on a tap
      BackendStandIn.settle(300, () -> false);
    }
    BlurTest.tap(screen, compare);
    BackendStandIn.settle(300, () -> false);
    assertTrue("compare off shows the pills", contrast.btnAfter.isShown());
    BlurTest.tap(screen, contrast.btnAfter);
    BackendStandIn.settle(300, () -> false);
    assertTrue("a tap on After's centre leaves the pills up", contrast.btnAfter.isShown());
    assertEquals("and does not turn compare on", 1, contrast.getContrastMode());
    assertTrue("After is selected", contrast.isAfterSelected && contrast.btnAfterSel.isShown());
    BlurTest.tap(screen, compare);
    BackendStandIn.settle(300, () -> false);
    assertEquals("compare still answers", 2, contrast.getContrastMode());
    assertTrue(compare.isSelected());

    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    screen.findViewById(R.id.btn_save).performClick();
    BackendStandIn.settle(1000, () -> false);
    screen.findViewById(R.id.btn_watch_ad).performClick();
    BackendStandIn.settle(10_000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
    assertEquals(ShareActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    byte[] saved = gallery.toByteArray();
    assertEquals(128, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
  }
}
