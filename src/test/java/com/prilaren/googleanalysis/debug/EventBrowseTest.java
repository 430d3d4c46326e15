/*
 * Seeds EventRecorder with two events and starts FloatViewService. It taps the floating layout and
 * follows the started intent into EventBrowseActivity, then clears the list and opens the version
 * select screen. The recorder is put into EventRecorder.InstanceHolder.instance by hand, so the
 * service and the screens act on it, and AppContext.context is set before init. Work runs on the
 * recorder's executor, so settle drains it before each check. view finds controls by their shown
 * text, so renaming a label breaks the lookup.
 */
package com.prilaren.googleanalysis.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.debug.events.FloatViewManager;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on the floating label opens the recorded events, newest first; they can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class EventBrowseTest {
  /** Lets the recorder's thread finish what is queued (tasks queue more tasks), then the main thread. */
  static void settle(EventRecorder recorder) throws Exception {
    // Each wait covers the tasks queued before it, and a task queued during a wait is caught by
    // the next round, so up to two levels of follow-on tasks are drained.
    for (int i = 0; i < 3; i++) {
      recorder.executor.submit(() -> { }).get();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  static View view(Activity activity, String text) {
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // findViewsWithText matches TextViews whose text contains the search text, ignoring case.
    // get(0) throws IndexOutOfBoundsException when nothing matches.
    return found.get(0);
  }

  private static void touch(View view, int action) {
    // The down time and event time are both 0, and the point (10, 10) lies inside the label. A
    // down followed by an up reads as a tap.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
  }

  @Test
  public void floatingLabelOpensTheEventsNewestFirst() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.context = app;
    // Installing a new recorder as the singleton makes the service and the screens below use this
    // instance.
    EventRecorder recorder = EventRecorder.InstanceHolder.instance = new EventRecorder();
    recorder.init();
    // Recording is switched on directly rather than through the select screen.
    recorder.eventRecordEnabled = true;
    recorder.recordEvent("album_open", "1.0");
    recorder.recordEvent("enhance_save", "1.0");
    settle(recorder);

    Robolectric.buildService(FloatViewService.class).create();
    View label = FloatViewManager.getInstance().floatLayout;
    touch(label, MotionEvent.ACTION_DOWN);
    touch(label, MotionEvent.ACTION_UP);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(EventBrowseActivity.class.getName(), opened.getComponent().getClassName());

    EventBrowseActivity screen = Robolectric.buildActivity(EventBrowseActivity.class, opened).setup().get();
    settle(recorder);
    assertEquals(2, screen.recordAdapter.getItemCount());
    // records holds untyped entries, hence the casts. enhance_save, recorded later, comes first.
    assertEquals("enhance_save", ((EventRecord) screen.recordAdapter.records.get(0)).event);
    assertEquals("album_open", ((EventRecord) screen.recordAdapter.records.get(1)).event);

    // Clearing empties the list and the saved record file.
    view(screen, "clear").performClick();
    settle(recorder);
    assertEquals(0, screen.recordAdapter.getItemCount());
    File saved = new File(app.getFilesDir(), "debug_event_record.json");
    // After clearing, the saved file holds an empty JSON array, compared with surrounding
    // whitespace trimmed.
    assertEquals("[]", new String(Files.readAllBytes(saved.toPath())).trim());

    // The versions button swaps to the select screen.
    view(screen, "versions").performClick();
    assertEquals(EventSelectActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // Opening the select screen finishes this one, so the two screens do not stack.
    assertTrue(screen.isFinishing());
  }
}
