/*
 * Builds an album of three solid-colour PNG photos and drives the album detail screen through its
 * menu, select-all and collage buttons. It then follows the recorded intent into the collage
 * result screen. There it checks the rendered collage and its blurred backdrop. A gallery write is
 * caught through a registered content-resolver stream, and the test checks the exported image and
 * the result code. The project has to reach the manager before the detail screen is built.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The photo-scan album's collage: three photos selected, the collage button makes the collage, whose result is
 * shown and, on export, saved to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFinishTest {
  /**
   * Each test gets a fresh folder for its photo files, which is removed when the test ends.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void exportSavesTheCollageToTheGallery() throws Exception {
    // The static last-tap time outlives a test in the same process, and zeroing it keeps the
    // clicks below from being dropped as too soon after an earlier test's tap.
    screen.ScreenUtils.lastClickTime = 0;
    Project album = new Project(7);
    int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
    // One 48x64 photo is made per colour, written as lossless PNG and added to the album by its
    // path, so the album holds three photos.
    for (int i = 0; i < colours.length; i++) {
      File photo = tmp.newFile(i + ".png");
      Bitmap bm = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
      bm.eraseColor(colours[i]);
      try (FileOutputStream out = new FileOutputStream(photo)) {
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), photo.getPath(), photo.getPath(), null));
    }
    // The album goes into the manager's single instance before the detail screen is built, so
    // setup finds it.
    PhotoCutManager.getInstance().setProject(album);
    AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
    detail.findViewById(R.id.bt_more).performClick();
    detail.binding.btAll.performClick();
    detail.albumPanel.binding.btSplit.performClick(); // the collage button
    // Polls for up to 10 s until a start-for-result is recorded; peek leaves it in place so the
    // next line can take it.
    RetouchTest.settle(10000, () -> Shadows.shadowOf(detail).peekNextStartedActivityForResult() != null);
    Intent intent = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
    assertEquals(CollageFinishActivity.class.getName(), intent.getComponent().getClassName());

    CollageFinishActivity screen = Robolectric.buildActivity(CollageFinishActivity.class, intent).setup().get();
    // The backdrop is set after setup, so the test waits for it before checking its type.
    RetouchTest.settle(5000, () -> screen.binding.collageLayout.getBackground() != null);
    assertTrue(screen.binding.collageLayout.getBackground() instanceof BitmapDrawable); // the blurred backdrop
    Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_collage)).getDrawable()).getBitmap();
    // Three 48-pixel-wide photos come back as a 1080-pixel-wide image, so the collage's width does
    // not come from the photos' own widths.
    assertEquals(1080, shown.getWidth());

    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    // The export's gallery insert is expected at image id 1, and bytes written to that URI land in
    // this stream.
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    screen.findViewById(R.id.export_button).performClick();
    // Waits for the screen to set RESULT_OK, which marks the export as finished.
    RetouchTest.settle(5000, () -> Shadows.shadowOf(screen).getResultCode() == android.app.Activity.RESULT_OK);
    assertTrue(screen.saved);
    byte[] saved = gallery.toByteArray();
    // Decoding the captured bytes proves that a whole image was written, and its height is 1080
    // pixels.
    assertEquals(1080, BitmapFactory.decodeByteArray(saved, 0, saved.length).getHeight());
    assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
  }
}
