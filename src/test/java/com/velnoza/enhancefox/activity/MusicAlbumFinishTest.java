/*
 * Drives the music-album finish screen under Robolectric with native graphics. One test opens it
 * with a written video file and a PNG cover as extras, waits for the blurred cover background,
 * then saves into a registered MediaStore stream and shares through a chooser. Another builds a
 * nine-photo album in the album detail screen and counts its clip pieces. The last checks that the
 * screen's timer threads die after destroy. Waits go through RetouchTest.settle and covers come
 * from RetouchTest.writePng, with files kept in the temporary folder.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import app.dispatch2.DualClip;
import app.dispatch2.TailClip;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The photo-scan album's music video is shown over its blurred cover, saved to the gallery and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicAlbumFinishTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void musicVideoIsSavedAndShared() throws Exception {
    // The last click time is static, so it is zeroed to keep an earlier test's clicks from bearing
    // on the taps here.
    screen.ScreenUtils.lastClickTime = 0;
    File cover = RetouchTest.writePng(tmp, 64, 48);
    // Where the album detail screen's generator writes the video, and the extras it starts this screen with.
    File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "1.mp4");
    // These bytes become the video's whole content; the save check below compares the gallery
    // stream with them byte for byte.
    byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
    Files.write(video.toPath(), bytes);
    Intent intent = new Intent().putExtra("videoPath", video.getPath()).putExtra("coverPath", cover.getPath());
    MusicAlbumFinishActivity a = Robolectric.buildActivity(MusicAlbumFinishActivity.class, intent).setup().get();
    // Polls for up to 5000 ms until the cover has been set as the background, so the checks below
    // see it.
    RetouchTest.settle(5000, () -> a.binding.blurBackground.getBackground() != null);
    assertEquals(video.getPath(), a.binding.playerView.videoPath);
    assertTrue(a.binding.blurBackground.getBackground() instanceof BitmapDrawable);

    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    // Robolectric's content resolver writes to this stream when the uri with id 1 is opened for
    // output, the id its first insert into the video collection hands out, so the saved copy lands
    // in gallery.
    Shadows.shadowOf(a.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    a.findViewById(R.id.btn_save).performClick();
    // exitAllowed is waited on as the sign that saving has ended.
    RetouchTest.settle(5000, () -> a.exitAllowed);
    assertTrue(a.isSaved);
    assertArrayEquals(bytes, gallery.toByteArray());

    a.findViewById(R.id.btn_share).performClick();
    Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
    // The share tap starts a chooser, and the ACTION_SEND intent it offers travels in its
    // EXTRA_INTENT extra.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("1.mp4"));
  }

  @Test
  public void musicAlbumShowsEachPhotoOnce() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    // Nine photos: six tall ones get a clip each, the other three one split pair and one single.
    Project album = new Project(8);
    for (int i = 0; i < 9; i++) {
      File photo = tmp.newFile(i + ".png");
      // Width 20 by height 40 makes the first six tall; 40 by 30 makes the last three wide.
      Bitmap bm = i < 6 ? Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      try (FileOutputStream out = new FileOutputStream(photo)) {
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), photo.getPath(), photo.getPath(), null));
    }
    // The album is put on the manager first so the detail screen built next has it.
    PhotoCutManager.getInstance().setProject(album);
    AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
    detail.findViewById(R.id.bt_more).performClick();
    detail.binding.btAll.performClick();
    detail.albumPanel.binding.btMsAlbum.performClick();
    // Waits up to ten seconds for a TailClip among the pieces, which marks the clips as built.
    RetouchTest.settle(10_000, () -> detail.pieces.stream().anyMatch(p -> p instanceof TailClip));

    assertTrue("the clips were built", detail.pieces.stream().anyMatch(p -> p instanceof TailClip));
    assertEquals("the photo left over from the pairs", 1, detail.pieces.stream().filter(p -> p instanceof DualClip).count());
  }

  @Test
  public void leavingTheScreenEndsItsPlayerTimerThread() throws Exception {
    File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "1.mp4");
    Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    File cover = RetouchTest.writePng(tmp, 64, 48);
    Intent intent = new Intent().putExtra("videoPath", video.getPath()).putExtra("coverPath", cover.getPath());
    // Threads alive before the screen exists are remembered so only those it starts are checked.
    Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
    ActivityController<MusicAlbumFinishActivity> screen = Robolectric.buildActivity(MusicAlbumFinishActivity.class, intent).setup();
    Set<Thread> timers = new HashSet<>();
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      // java.util.Timer names its threads Timer- followed by a number.
      if (!before.contains(t) && t.getName().startsWith("Timer-")) {
        timers.add(t);
      }
    }
    assertFalse(timers.isEmpty()); // the player view's progress timer
    screen.pause().stop().destroy();
    for (Thread t : timers) {
      // The join is bounded at 2000 ms so a timer that never stops fails the assertion instead of
      // hanging the test.
      t.join(2000);
      assertFalse(t.getName() + " outlives the screen", t.isAlive());
    }
  }
}
