package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velnoza.enhancefox.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The photo-scan album's collage result is shown and, on export, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFinishTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void exportSavesTheCollageToTheGallery() throws Exception {
    File collage = RetouchTest.writePng(tmp, 64, 48);
    // As the album detail screen starts it when its collage is made.
    Intent intent = new Intent().putExtra("resultPath", collage.getPath()).putExtra("backGroundPath", collage.getPath());
    CollageFinishActivity screen = Robolectric.buildActivity(CollageFinishActivity.class, intent).setup().get();
    RetouchTest.settle(5000, () -> screen.binding.collageLayout.getBackground() != null);
    assertTrue(screen.binding.collageLayout.getBackground() instanceof BitmapDrawable); // the blurred backdrop
    Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_collage)).getDrawable()).getBitmap();
    assertEquals(64, shown.getWidth());

    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    screen.findViewById(R.id.export_button).performClick();
    RetouchTest.settle(5000, () -> Shadows.shadowOf(screen).getResultCode() == android.app.Activity.RESULT_OK);
    assertTrue(screen.saved);
    byte[] saved = gallery.toByteArray();
    assertEquals(48, BitmapFactory.decodeByteArray(saved, 0, saved.length).getHeight());
    assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
  }
}
