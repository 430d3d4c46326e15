/*
 * Records three events under two versions, opens EventSelectActivity, ticks version 1.0, switches
 * recording on, then checks which later events are kept. It borrows settle and view from
 * EventBrowseTest, so each check follows a drain of the recorder's executor and the main looper.
 * As in EventBrowseTest, the recorder is installed as the singleton by hand, so the screen and the
 * test act on one instance.
 */
package com.prilaren.googleanalysis.debug;

import static com.prilaren.googleanalysis.debug.EventBrowseTest.settle;
import static com.prilaren.googleanalysis.debug.EventBrowseTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.AppContext;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Versions picked on the select screen are watched: their events are recorded every time they occur. */
@RunWith(RobolectricTestRunner.class)
public class EventSelectTest {
  @Test
  public void pickedVersionsEventsAreRecordedEachTime() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.context = app;
    EventRecorder recorder = EventRecorder.InstanceHolder.instance = new EventRecorder();
    recorder.init();
    // These calls file event names under versions; the screen then lists two versions, 2.0 and
    // 1.0.
    recorder.recordVersion("home_open", "1.0");
    recorder.recordVersion("enhance_save", "1.0");
    recorder.recordVersion("album_open", "2.0");
    settle(recorder);

    EventSelectActivity screen = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
    settle(recorder);
    assertEquals(2, screen.versionAdapter.getItemCount());
    assertEquals("2.0", screen.versionAdapter.versions.get(0).version);

    // Ticking version 1.0 makes its events pending.
    view(screen, "1.0").performClick();
    settle(recorder);
    // With the list newest first, index 1 is version 1.0.
    assertTrue(screen.versionAdapter.versions.get(1).active);
    // Both names filed under 1.0, home_open and enhance_save, become pending; album_open, filed
    // under 2.0, does not.
    assertEquals(2, recorder.pendingEvents.size());

    // The record switch (overlay allowed) turns recording and the floating label on.
    ShadowSettings.setCanDrawOverlays(true);
    view(screen, "record events").performClick();
    settle(recorder);
    assertTrue(recorder.eventRecordEnabled);
    assertTrue(screen.newestEventState.isSelected());
    assertEquals(FloatViewService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());

    // A watched event is recorded each time; any other only the first time.
    recorder.recordEvent("enhance_save", "1.0");
    recorder.recordEvent("enhance_save", "1.0");
    recorder.recordEvent("share_open", "1.0");
    recorder.recordEvent("share_open", "1.0");
    settle(recorder);
    // Three records: enhance_save twice, as a pending event of the ticked version, and share_open
    // once.
    assertEquals(3, recorder.eventRecords.size());
  }
}
