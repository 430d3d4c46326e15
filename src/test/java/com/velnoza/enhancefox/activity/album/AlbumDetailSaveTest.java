/*
 * Runs AlbumDetailActivity on a project put into PhotoCutManager beforehand, with no backend. The
 * first test writes a red JPEG and a blue one, selects all, opens and dismisses the delete prompt,
 * then saves. It polls the main looper until the saved view exists, and the gallery writes, caught
 * by output streams registered on the content resolver, must match the files byte for byte. The
 * second test selects the single photo of album 5, moves it to album 8, confirms, and waits for
 * the screen to finish. It then checks the new folder path and that every file still exists.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import app.dialog2.ConfirmDialog;
import com.velnoza.enhancefox.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The scan album screen's "more, save": every selected photo goes to the gallery, then the saved tip shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDetailSaveTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void selectedPhotosAreSavedToTheGallery() throws Exception {
    // Cleared so that no click time left from an earlier test in this JVM is compared with the
    // taps below.
    screen.ScreenUtils.lastClickTime = 0;
    Project album = new Project(7);
    File[] photos = {tmp.newFile("1.jpg"), tmp.newFile("2.jpg")};
    for (File photo : photos) {
      Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      bm.eraseColor(photo == photos[0] ? Color.RED : Color.BLUE);
      try (FileOutputStream out = new FileOutputStream(photo)) {
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      // The edit and original paths both point at the JPEG just written, so the saved gallery
      // bytes can be compared with that file.
      album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), photo.getPath(), photo.getPath(), null));
    }
    PhotoCutManager.getInstance().setProject(album);

    AlbumDetailActivity screen = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
    ByteArrayOutputStream[] gallery = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
    // Streams are registered for image ids 1 and 2; the byte checks below expect the first photo
    // under id 1 and the second under id 2.
    for (int i = 0; i < 2; i++) {
      Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), gallery[i]);
    }
    screen.findViewById(R.id.bt_more).performClick();
    screen.binding.btAll.performClick();
    screen.albumPanel.binding.btDelete.performClick(); // delete asks first, with the count
    assertEquals("Delete 2 photos?", ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);
    // Dismissed rather than confirmed, so both photos remain selected for the save.
    ShadowDialog.getLatestDialog().dismiss();
    screen.albumPanel.binding.btSave.performClick();
    // Polls for up to 5 seconds, running main-looper work between 20 ms sleeps; on timeout the
    // loop just ends and the assertions below fail.
    long end = System.currentTimeMillis() + 5000;
    while (screen.savedDialogView == null && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }

    assertArrayEquals(Files.readAllBytes(photos[0].toPath()), gallery[0].toByteArray());
    assertArrayEquals(Files.readAllBytes(photos[1].toPath()), gallery[1].toByteArray());
    assertEquals(View.VISIBLE, screen.savedDialogView.getVisibility());
    assertFalse(screen.loadingDialog.isShowing());
    assertEquals(-1, screen.selectMode); // the selection ended
  }

  @Test
  public void movedPhotosKeepTheirFilesInTheOtherAlbum() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    Project album = new Project(7), other = new Project(7);
    album.id = 5;
    other.id = 8;
    // A cut photo's folder and picture are named by the time of the cut, which holds the id's digit.
    String from = app.util3.MediaUtil.projectsDir + File.separator + 5 + File.separator;
    // Both the folder name and the uncropped file name end in 5, album's id, which is the digit
    // the comment above ties to the cut.
    File folder = new File(from + "1700000000005");
    File picture = new File(folder, "1700000000005.png"), unCropped = new File(from + "1700000000015.png");
    folder.mkdirs();
    for (File f : new File[] {picture, unCropped}) {
      try (FileOutputStream out = new FileOutputStream(f)) {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    AlbumPhoto photo = new AlbumPhoto(folder.getPath(), picture.getPath(), picture.getPath(), null);
    photo.unCropPath = unCropped.getPath();
    album.projectAlbum.albumPhotos.add(photo);
    PhotoCutManager.getInstance().setProject(album);

    AlbumDetailActivity screen = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
    screen.findViewById(R.id.bt_more).performClick();
    screen.binding.btAll.performClick();
    // Called directly rather than through a menu tap; it asks first with a ConfirmDialog whose
    // second button confirms the move.
    screen.moveSelectedPhotos(other);
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).buttons[1].performClick();
    long end = System.currentTimeMillis() + 5000;
    // Waits on isFinishing because the move ends by closing the screen; on timeout the path checks
    // below still run and fail.
    while (!screen.isFinishing() && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }

    String to = app.util3.MediaUtil.projectsDir + File.separator + 8 + File.separator;
    // Example: the folder keeps its name 1700000000005 and only its album directory changes, from
    // projectsDir/5/ to projectsDir/8/.
    assertEquals(to + "1700000000005", photo.folderPath);
    assertEquals(photo, other.projectAlbum.albumPhotos.get(0));
    // editPath and originalPath are both the picture file, so these two checks cover it and the
    // third covers the uncropped copy.
    assertTrue(new File(photo.editPath).isFile());
    assertTrue(new File(photo.originalPath).isFile());
    assertTrue(new File(photo.unCropPath).isFile());
  }
}
