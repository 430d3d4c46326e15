/*
 * Both tests register a fake H.264 track for a cache file with Robolectric's media extractor
 * shadow, open the test export screen on that path and inspect its pipeline and buttons. The first
 * starts an export, checks the parameters taken from the track, cancels it and waits on the main
 * looper until export is enabled again. The second hands a failed end straight to a status
 * listener built on the screen and checks that the same buttons unlock. Each test rewrites the
 * same cache file and registers its own track.
 */
package com.prilaren.vavcomposition.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import app.export.EndCause;
import app.export.ExportStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The reverse-export test screen exports the given video at its own size and length into a new
 * file, locking its buttons meanwhile; cancel stops it, and the end unlocks them. (The frames
 * need GL, which Robolectric lacks, so no export finishes here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseExportTest {
  @Test
  public void exportsTheVideoAndCancelStopsIt() throws Exception {
    File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    // Only zeros are written; the size and length the screen reads come from the shadow track
    // registered under this same path.
    Files.write(video.toPath(), new byte[64]);
    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
    // 2_000_000 microseconds is two seconds, the value the export parameters must carry back as
    // durationUs.
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, new byte[16]);

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestExportActivity.class)
        .putExtra(TestExportActivity.EXTRA_PATH, video.getPath());
    TestExportActivity screen = Robolectric.buildActivity(TestExportActivity.class, intent).setup().get();
    screen.exportBtn.performClick();
    assertFalse(screen.exportBtn.isEnabled());
    assertTrue(screen.cancelBtn.isEnabled());
    ExportParams params = screen.pipeline.exportParams;
    assertEquals(640, params.width);
    assertEquals(360, params.height);
    assertEquals(2_000_000L, params.durationUs);
    File output = new File(params.outputPath);
    // The output file already exists right after the click, so it is created when the export
    // starts.
    assertTrue(output.exists());
    assertEquals(new File(Environment.getExternalStorageDirectory(), "test_reverse_export"), output.getParentFile());

    screen.cancelBtn.performClick();
    assertTrue(screen.pipeline.cancelled);
    // Up to 500 rounds of 10 ms, about five seconds, each running pending main-looper work, so the
    // end of the cancelled export can re-enable the buttons.
    for (int i = 0; i < 500 && !screen.exportBtn.isEnabled(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(screen.exportBtn.isEnabled());
    assertFalse(screen.cancelBtn.isEnabled());
    assertFalse(screen.statusText.getText().toString().isEmpty());
  }

  @Test
  public void anExportThatFailsUnlocksTheButtons() throws Exception {
    File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    Files.write(video.toPath(), new byte[64]);
    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, new byte[16]);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestExportActivity.class)
        .putExtra(TestExportActivity.EXTRA_PATH, video.getPath());
    TestExportActivity screen = Robolectric.buildActivity(TestExportActivity.class, intent).setup().get();
    screen.exportBtn.performClick();
    // The muxer does not finish: the exporter ends with code 1006, as the screen's listener hears it.
    new ExportStatusListener(screen).onEnd(screen.pipeline.exportParams, new EndCause(1006, "muxer did not finish", null));
    // Runs any work the listener posted before the button states are checked.
    ShadowLooper.idleMainLooper();
    assertTrue(screen.exportBtn.isEnabled());
    assertFalse(screen.cancelBtn.isEnabled());
  }
}
