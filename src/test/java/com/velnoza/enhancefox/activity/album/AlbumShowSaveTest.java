package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CropEdge;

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
import org.robolectric.shadows.ShadowActivity;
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

  @Test
  public void cropKeepsTheChosenCorner() throws Exception {
    // A photo of four coloured quarters; the crop frame is dragged onto the top-left quarter.
    Bitmap quarters = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(quarters);
    int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    for (int i = 0; i < 4; i++) {
      Paint paint = new Paint();
      paint.setColor(colours[i]);
      canvas.drawRect(i % 2 * 40, i / 2 * 30, i % 2 * 40 + 40, i / 2 * 30 + 30, paint);
    }
    File edit = tmp.newFile("quarters.png");
    try (FileOutputStream out = new FileOutputStream(edit)) {
      quarters.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Project album = new Project(7);
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.newFolder("p").getPath(), edit.getPath(), edit.getPath(), null));
    PhotoCutManager.getInstance().setProject(album);
    AlbumShowActivity screen = Robolectric.buildActivity(AlbumShowActivity.class,
        new Intent().putExtra("selectPos", 0)).setup().get();
    screen.binding.btnCrop.performClick();
    ShadowActivity.IntentForResult crop = Shadows.shadowOf(screen).getNextStartedActivityForResult();
    AlbumCropActivity cropper = Robolectric.buildActivity(AlbumCropActivity.class, crop.intent).setup().get();
    CropEdge frame = cropper.binding.cropEdge;
    long end = System.currentTimeMillis() + 5000;
    while (frame.maxX == 0 && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    // The image fills the container as the frame measures it: the frame's corners sit on the image's edges.
    assertEquals(cropper.binding.cardView.getWidth(), frame.getWidth());
    assertEquals(frame.getWidth(), frame.maxX - frame.minX, 1);
    float midX = (frame.pointOne.x + frame.pointFour.x) / 2;
    float midY = (frame.pointOne.y + frame.pointFour.y) / 2;
    drag(frame, frame.pointTwo, midX, frame.pointOne.y);
    drag(frame, frame.pointThree, frame.pointOne.x, midY);
    drag(frame, frame.pointFour, midX, midY);
    cropper.binding.btnConfirm.performClick();
    end = System.currentTimeMillis() + 5000;
    while (!cropper.isFinishing() && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    Shadows.shadowOf(screen).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(),
        Shadows.shadowOf(cropper).getResultIntent());
    assertEquals(40, screen.bitmap.getWidth(), 1);
    assertEquals(30, screen.bitmap.getHeight(), 1);
    assertEquals(Color.RED, screen.bitmap.getPixel(20, 15));
  }

  @Test
  public void adjustResultReachesThePhotoScreen() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    File edit = photo("adjust.jpg", Color.rgb(90, 160, 60));
    Project album = new Project(7);
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.newFolder("a").getPath(), edit.getPath(), edit.getPath(), null));
    PhotoCutManager.getInstance().setProject(album);
    AlbumShowActivity screen = Robolectric.buildActivity(AlbumShowActivity.class,
        new Intent().putExtra("selectPos", 0)).setup().get();
    long end = System.currentTimeMillis() + 5000;
    while (screen.bitmap == null && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    screen.binding.btnAdjust.performClick();
    ShadowActivity.IntentForResult adjust = Shadows.shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(107, adjust.requestCode);
    AlbumADEditActivity editor = Robolectric.buildActivity(AlbumADEditActivity.class, adjust.intent).setup().get();
    idle(1000);
    editor.findViewById(R.id.tv_start).performClick(); // smart optimise
    idle(1000);
    assertTrue(editor.projectAdjust.isOptimised);
    editor.findViewById(R.id.btn_save).performClick();
    end = System.currentTimeMillis() + 5000;
    while (!editor.isFinishing() && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    Shadows.shadowOf(screen).receiveResult(adjust.intent, Shadows.shadowOf(editor).getResultCode(),
        Shadows.shadowOf(editor).getResultIntent());
    assertEquals(60, screen.bitmap.getWidth());
    end = System.currentTimeMillis() + 5000;
    while (edit.getPath().equals(screen.currentPath) && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    assertEquals(60, android.graphics.BitmapFactory.decodeFile(screen.currentPath).getWidth()); // the adjusted photo is kept
  }

  private static void idle(long ms) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
      Thread.sleep(20);
    }
  }

  private static void drag(CropEdge frame, android.graphics.PointF corner, float x, float y) {
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner.x, corner.y, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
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
