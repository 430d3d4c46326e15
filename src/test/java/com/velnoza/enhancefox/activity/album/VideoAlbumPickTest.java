package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.bean.Video;

import app.util3.ActionThrottle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** A video tapped in the video album opens the editor its mode names (8 video enhance, 12 frame rate) with it. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumPickTest {
  @Test
  public void tappedVideoOpensTheEnhanceEditor() throws Exception {
    Intent edit = pick(8); // as the home screen's Enhance Video tile opens the album
    assertEquals(EnhanceVideoActivity.class.getName(), edit.getComponent().getClassName());
    EnhanceVideoActivity editor = Robolectric.buildActivity(EnhanceVideoActivity.class, edit).setup().get();
    assertFalse(editor.isFinishing()); // the video is read (its preview draws with GL, which Robolectric lacks)
    assertEquals(Gallery.clip().getPath(), editor.projectVideoEnhance.srcPath);
    assertEquals(2_000_000L, editor.endTime);
  }

  @Test
  public void tappedVideoOpensTheFrameRateCutter() throws Exception {
    Intent cut = pick(12); // the Frame Rate tile
    assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
    CutActivity cutter = Robolectric.buildActivity(CutActivity.class, cut).setup().get();
    assertFalse(cutter.isFinishing());
    assertEquals(Gallery.clip().getPath(), cutter.videoPath);
    assertEquals(2_000_000L, cutter.cropEnd);
  }

  /** Opens the video album in mode with one video in the gallery, taps it; returns the intent the album starts. */
  private static Intent pick(int mode) throws Exception {
    byte[] sample = "one small frame".getBytes();
    Files.write(Gallery.clip().toPath(), sample);
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(Gallery.clip().getPath()), format, sample);
    Robolectric.setupContentProvider(Gallery.class, "media");
    ActionThrottle.lastActionTime = 0; // no tap yet (the static outlives a test in this JVM)

    AlbumVideoActivity album = Robolectric.buildActivity(AlbumVideoActivity.class, new Intent().putExtra("mode", mode)).setup().get();
    ScanImportTest.settle(5000, () -> album.videoListAdapter.getItemCount() == 1);
    album.binding.secondRecycler.measure(800, 800);
    album.binding.secondRecycler.layout(0, 0, 800, 800);
    View cell = album.binding.secondRecycler.getChildAt(0); // a tap in the middle of the video's cell
    long now = SystemClock.uptimeMillis();
    cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getWidth() / 2f, cell.getHeight() / 2f, 0));
    cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getWidth() / 2f, cell.getHeight() / 2f, 0));
    ScanImportTest.settle(5000, () -> Shadows.shadowOf(album).peekNextStartedActivity() != null);
    Intent opened = Shadows.shadowOf(album).getNextStartedActivity();
    assertNotNull("the tap opened nothing", opened);
    assertEquals(Gallery.clip().getPath(), ((Video) opened.getSerializableExtra("video")).path);
    return opened;
  }

  /** Stands in for the media store: one 2 s 64x48 video in the gallery's Camera folder. */
  public static final class Gallery extends ContentProvider {
    static File clip() {
      File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera/clip.mp4");
      clip.getParentFile().mkdirs();
      return clip;
    }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "duration", "mime_type", "width", "height", "date_modified"});
      cursor.addRow(new Object[] {1, clip().getPath(), 2000, "video/mp4", 64, 48, 1});
      return cursor;
    }
    @Override public String getType(Uri uri) { return "video/mp4"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }
}
