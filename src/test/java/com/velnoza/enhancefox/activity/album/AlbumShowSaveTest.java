package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The scan album's photo screen: save writes the shown photo to the gallery and shows the saved tip;
 * after a swipe, save writes the newly shown photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumShowSaveTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void saveWritesTheShownPhotoToTheGallery() throws Exception {
    // What the album screen leaves when a photo is tapped (PhotoItemClickListener): the album
    // project in PhotoCutManager and the photo's position.
    File edit = photo("edit.jpg", Color.rgb(200, 120, 40));
    File edit2 = photo("edit2.jpg", Color.rgb(30, 90, 220));
    Project album = new Project(7);
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), edit.getPath(), edit.getPath(), null));
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), edit2.getPath(), edit2.getPath(), null));
    PhotoCutManager.getInstance().setProject(album);

    AlbumShowActivity screen = Robolectric.buildActivity(AlbumShowActivity.class,
        new Intent().putExtra("selectPos", 0)).setup().get();
    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    screen.binding.btnSave.performClick();
    settle(screen, true);

    assertTrue(screen.saved);
    assertArrayEquals(Files.readAllBytes(edit.toPath()), gallery.toByteArray());
    assertEquals(View.VISIBLE, screen.savedView.getVisibility());

    // Swipe to the second photo and save it: it reaches the gallery too.
    ByteArrayOutputStream gallery2 = new ByteArrayOutputStream();
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), gallery2);
    screen.binding.viewPager.setCurrentItem(1, true);
    settle(screen, false);
    screen.binding.btnSave.performClick();
    settle(screen, true);
    assertArrayEquals(Files.readAllBytes(edit2.toPath()), gallery2.toByteArray());
  }

  private File photo(String name, int color) throws Exception {
    Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
    bm.eraseColor(color);
    File f = tmp.newFile(name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return f;
  }

  /** Waits until the shown photo counts as saved (or, after a swipe, as not saved). */
  private static void settle(AlbumShowActivity screen, boolean saved) throws Exception {
    long end = System.currentTimeMillis() + 5000;
    while (screen.saved != saved && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }
}
