/*
 * Tests for FrameRateActivity opened from history, run under Robolectric. The `video` helper
 * writes a small file and registers it with `ShadowMediaExtractor` as one 64x48 H.264 track of a
 * given frame rate. Each test then saves a `Project` through the `DataManager` singleton and
 * launches the activity with that project's id. The first test follows Save through the ad offer
 * to the share screen. The second drags the frame-rate seek bar to its left end and checks the
 * lowest rate.
 */
package com.velnoza.enhancefox.activity.frameconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import app.dispatch3.ExportOptions;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BackendStandIn;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Frame-rate save from history (the conversion itself is a GL export): the project's 60 fps optical-flow result is
 * shown, Save goes through the save ad offer (no fill), the result is copied into the gallery and the share screen
 * opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRateSaveTest {
  /**
   * Each test gets a fresh directory, removed after it, so the two tests' files named clip.mp4 do
   * not collide.
   */
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private File video(String name, int fps) throws Exception {
    File file = temp.newFile(name);
    // The file's bytes are its own name, and the same bytes are handed to the extractor as the
    // track's only sample.
    byte[] sample = name.getBytes();
    Files.write(file.toPath(), sample);
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
    // `KEY_DURATION` is in microseconds, so 2_000_000 is a 2 second clip.
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
    // The track is keyed by the file's path, so an extractor opened on that path reports this
    // format and frame rate.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, sample);
    return file;
  }

  @Test
  public void convertedVideoIsSavedAndShared() throws Exception {
    File clip = video("clip.mp4", 30);
    File result = video("FrameCovert_Video_64x48_RifeResult_60fps.mp4", 60);
    ExportOptions optical60 = new ExportOptions(60, true);
    Project project = new Project(12);
    project.projectFrameRate.key = clip.getPath();
    project.projectFrameRate.updatedAt = 2_000_000L;
    project.projectFrameRate.running = true; // optical flow was paid for
    project.projectFrameRate.currentModel = optical60;
    project.projectFrameRate.models = new HashMap<>();
    project.projectFrameRate.models.put(result.getPath(), optical60);
    // The project must be stored before launch, because the activity finds it only by the id in
    // the intent.
    DataManager.getInstance().saveProject(project);

    Intent intent = new Intent().putExtra("fromPlace", "HISTORY").putExtra("curProjectId", project.id);
    FrameRateActivity a = Robolectric.buildActivity(FrameRateActivity.class, intent).setup().get();
    // Waits up to 1000 for the activity to load the project and show the 60 fps result.
    BackendStandIn.settle(1000, () -> a.frameRateModel.first.equals(optical60));
    assertEquals(optical60, a.frameRateModel.first); // the result is shown

    // Static state that lives across tests in the process; zeroing it gives the Save click a known
    // starting point.
    common.ScreenUtils.lastClickTime = 0;
    a.binding.btnSave.performClick();
    // The condition never holds, so only the 100 argument bounds this wait, which lets the ad
    // offer come up.
    BackendStandIn.settle(100, () -> false);
    // Accepts the save ad offer; with no fill, the flow is expected to go on to the gallery copy.
    a.findViewById(R.id.btn_watch_ad).performClick();
    // `peekNextStartedActivity` leaves the intent queued, so `getNextStartedActivity` below can
    // still take it.
    BackendStandIn.settle(5000, () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    Intent share = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(FrameRateShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(result.getPath(), share.getStringExtra("videoPath"));
    assertEquals(project.id, share.getLongExtra("curProjectId", -1));
    Uri saved = share.getParcelableExtra("videoShareUri");
    assertNotNull(saved); // the copy in the gallery
    // The activity finishes itself once it has handed off to the share screen.
    assertTrue(a.isFinishing());
  }

  @Test
  public void slidingToTheStartPicksTheLowestRate() throws Exception {
    File clip = video("clip.mp4", 30);
    Project project = new Project(12);
    project.projectFrameRate.key = clip.getPath();
    project.projectFrameRate.updatedAt = 2_000_000L;
    DataManager.getInstance().saveProject(project);

    Intent intent = new Intent().putExtra("fromPlace", "HISTORY").putExtra("curProjectId", project.id);
    FrameRateActivity a = Robolectric.buildActivity(FrameRateActivity.class, intent).setup().get();
    // The touch coordinates below come from the bar's size, so the test waits until the view has
    // been laid out with a nonzero width.
    BackendStandIn.settle(1000, () -> a.binding.chooseFrameRateView.getWidth() > 0);
    SeekBar bar = a.binding.chooseFrameRateView.binding.seekBar;
    // Touches go along the bar's vertical middle.
    float y = bar.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // A finger that takes the thumb and lets go at the bar's left end.
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
    // All three events share downTime t, so they form one gesture, with event times 20 ms apart.
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 0, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 0, y, 0));
    BackendStandIn.settle(100, () -> false);
    // Releasing at x = 0 leaves progress at 0, the bar's first stop.
    assertEquals("the bar stays at its first stop", 0, bar.getProgress());
    // The first stop maps to 5 fps, both in the view and in the activity's `frameRateModel.last`.
    assertEquals(5, (int) a.binding.chooseFrameRateView.getPresentFrameRate());
    assertEquals(5, a.frameRateModel.last.quality);
  }
}
