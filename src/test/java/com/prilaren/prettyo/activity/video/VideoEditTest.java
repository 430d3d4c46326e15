package com.prilaren.prettyo.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.view.ruler.RulerView;

import app.dialog2.ReminderDialog;
import app.dispatch4.PendingTaskRunnable;
import app.portrait.PortraitCache;

import video.edit.ExportModule;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Portrait video enhance: a video from the album, the portrait mode and Start open the portrait editor; customise
 * looks at the playhead: a body at the clip's end only gives the no-face tip, one at the playhead opens the body
 * panel, whose ruler, dragged and lifted at once, keeps the value it ends on (as the face panel's does), "original"
 * closes it, playback stops; with a face at the playhead too, the face tab zooms to it; export waits
 * for GL, and the export's end opens the share screen on the exported clip.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void portraitEditorOpensItsPanelsAndExports() throws Exception {
    File clip = temp.newFile("clip.mp4");
    byte[] sample = "one small frame".getBytes();
    Files.write(clip.toPath(), sample);
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, sample);

    ProCardPurchaseManager.getInstance().addTimes(1); // one bought card pays for the clip
    // As the video album opens the enhance editor with the tapped video.
    Video video = new Video(clip.getPath(), null, 2000, "video/mp4", 64, 48, 0, "mp4");
    Intent pick = new Intent().putExtra("mode", 8).putExtra("video", video);
    EnhanceVideoActivity enhance = Robolectric.buildActivity(EnhanceVideoActivity.class, pick).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    enhance.binding.rlChMode.performClick(); // portrait
    // The segmentation stand-in finds nobody: a body in the first and last frames, as the detector reports them.
    for (long frame : new long[] {0L, 2_000_000L}) {
      PortraitCache.maskCache.put(frame, new float[] {1f});
      enhance.notifyFrameDetected(frame, 0);
    }
    enhance.binding.tvStart.performClick();
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick(); // the friendly reminder's OK
    settle(10_000, () -> Shadows.shadowOf(enhance).peekNextStartedActivity() != null);
    Intent open = Shadows.shadowOf(enhance).getNextStartedActivity();
    assertNotNull("Start opened nothing", open);
    assertEquals(VideoEditActivity.class.getName(), open.getComponent().getClassName());

    VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, open).setup().get();
    assertFalse(editor.isFinishing());
    assertEquals("the seek bar counts the clip's milliseconds", 2000, editor.binding.seekBar.getMax());
    // Customise looks at the playhead (0), as the step tabs do: a body at the clip's end only is no body there.
    PortraitCache.maskCache.remove(0L);
    tap(editor, editor.binding.cropLayout);
    assertFalse(editor.getBodyPanel().isVisible);
    assertEquals("No face found in the video", editor.tipView.tipView.getText().toString());
    PortraitCache.maskCache.remove(2_000_000L);
    PortraitCache.maskCache.put(0L, new float[] {1f});
    tap(editor, editor.binding.cropLayout); // a body at the playhead only opens the body panel
    assertTrue(editor.getBodyPanel().isVisible);
    // A quick drag on the first slider's ruler, lifted at once: the value it ends on is applied.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the panel slides up
    tap(editor, editor.getBodyPanel().natureButton);
    RulerView ruler = quickDrag(editor, editor.getBodyPanel().ruler);
    assertEquals(ruler.getValue(), editor.getBodyPanel().beautyParams.radius);
    assertEquals(String.valueOf(ruler.getValue()), editor.getBodyPanel().natureValue.getText().toString());
    editor.findViewById(com.velnoza.enhancefox.R.id.iv_play).performClick(); // play
    editor.binding.secondText.performClick(); // "original" closes the panels
    assertFalse(editor.getBodyPanel().isVisible);
    editor.setPlayingState(false); // pause
    assertTrue(editor.binding.thirdImage.isSelected());
    // A face at the playhead (0) and none at the clip's end: customise offers both, and the face tab zooms to it.
    float[] face = new float[217];
    face[0] = 1f;
    face[1] = -0.5f; face[2] = 0.5f; face[3] = 0.5f; face[4] = -0.5f;
    PortraitCache.landmarkCache.put(0L, face);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the closed panels slide away
    tap(editor, editor.binding.cropLayout);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    tap(editor, editor.getStepPanel().faceModuleView);
    assertNotNull("the face tab did not zoom to the face at the playhead", editor.zoomController.originalPoints);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    tap(editor, editor.getFacePanel().smoothButton); // the same quick drag on the face panel's ruler
    ruler = quickDrag(editor, editor.getFacePanel().rulerLayout);
    assertEquals(ruler.getValue(), editor.getFacePanel().params.brightness);
    editor.binding.firstImage.performClick(); // export: here it waits for the GL surface

    // The encoder's end, as the export posts it: the result is kept and its share screen opened with it.
    File result = temp.newFile("portrait_enhance_result.mp4");
    Files.write(result.toPath(), sample);
    ExportModule export = new ExportModule(editor);
    ExportModule.ExportTaskImpl task = export.new ExportTaskImpl(result.getPath()) {
      @Override public void clearExporter() {}
    };
    new PendingTaskRunnable(task, result.getPath(), 7).run();
    ShadowLooper.idleMainLooper();
    Intent share = Shadows.shadowOf(editor).getNextStartedActivity();
    assertEquals(EhVideoShareActivity.class.getName(), share.getComponent().getClassName());
    EhVideoShareActivity shareScreen = Robolectric.buildActivity(EhVideoShareActivity.class, share).setup().get();
    assertEquals(result.getPath(), shareScreen.videoPath);
  }

  /** A real tap: a touch through the window to whatever lies on top at the view's middle. */
  private static void tap(Activity screen, View view) {
    com.velnoza.enhancefox.activity.BlurTest.tap(screen, view);
    ShadowLooper.idleMainLooper(); // the click runs posted
  }

  /** Down, two moves to the left and up through the window at once, on the ruler in this layout. */
  private static RulerView quickDrag(Activity screen, android.view.ViewGroup layout) {
    RulerView ruler = (RulerView) layout.getChildAt(0);
    int[] at = new int[2];
    ruler.getLocationInWindow(at);
    long now = SystemClock.uptimeMillis();
    for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_UP, 80}}) {
      screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0],
          at[0] + ruler.getWidth() / 2f - touch[1], at[1] + ruler.getHeight() / 2f, 0));
    }
    return ruler;
  }

  static void settle(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
      ShadowLooper.idleMainLooper();
    }
  }
}
