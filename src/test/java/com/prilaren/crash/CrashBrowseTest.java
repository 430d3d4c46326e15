/*
 * Drives CrashRecorder in three ways: through ExceptionReporter runs, through a fresh recorder
 * that reads back the saved file, and through a thread's uncaught throw. It then checks the crash
 * list and the tabs of CrashBrowseActivity. setUp sets the static contexts and clears
 * CrashRecorder.instance, so each test gets a new recorder from getInstance. The recorder's
 * executor does work away from the test thread, so settle waits on it and then idles the main
 * looper. The first test reads crashLogs right after the two runs, with no wait in between.
 */
package com.prilaren.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.bean.CrashLog;
import com.velnoza.enhancefox.BaseApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;

/** The crash recorder keeps the app's crashes, real ones among them, and the crash browser lists them by tab. */
@RunWith(RobolectricTestRunner.class)
public class CrashBrowseTest {
  @Before
  public void setUp() {
    // What the application does at start-up for the recorder and the file helpers.
    AppConfig.context = RuntimeEnvironment.getApplication();
    BaseApplication.appContext = RuntimeEnvironment.getApplication();
    // Clearing the singleton makes the next getInstance build a new recorder, so no crash list
    // carries over in memory from an earlier test.
    CrashRecorder.instance = null;
  }

  private static void settle(CrashRecorder recorder) throws Exception {
    // Waiting on an empty task's future returns only after the tasks queued before it have run,
    // given one thread running in order. The idle that follows delivers whatever those tasks
    // posted to the main thread.
    recorder.executor.submit(() -> { }).get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void recordsARepeatedCrashOnceAndListsItUnderUnresolved() throws Exception {
    CrashRecorder recorder = CrashRecorder.getInstance();
    IllegalStateException crash = new IllegalStateException("boom");
    // Two runs with the same exception object are expected to merge into a single entry whose
    // crashCount counts both.
    new ExceptionReporter(recorder, crash).run();
    new ExceptionReporter(recorder, crash).run();
    assertEquals(1, recorder.crashLogs.size());
    CrashLog log = recorder.crashLogs.get(0);
    assertEquals(2, log.crashCount);
    assertFalse(log.resolved);
    assertTrue(new File(AppConfig.context.getFilesDir(), "debug_crash_record.json").exists());

    // setup() takes the screen through create, start and resume. settle then runs what the screen
    // queued on the recorder and the main thread, before the tab and the adapter are read.
    CrashBrowseActivity activity = Robolectric.buildActivity(CrashBrowseActivity.class).setup().get();
    settle(recorder);
    assertTrue(activity.unresolvedTab.isSelected());
    // #FF5722 is the text colour of the selected tab, and #000000, checked below, is the colour of
    // the unselected one.
    assertEquals(Color.parseColor("#FF5722"), activity.unresolvedTab.getCurrentTextColor());
    assertNotNull(activity.logList.getAdapter());
    assertEquals(1, activity.logList.getAdapter().getItemCount());

    // The resolved tab takes the selection; it holds no crash.
    activity.resolvedTab.performClick();
    settle(recorder);
    assertTrue(activity.resolvedTab.isSelected());
    assertFalse(activity.unresolvedTab.isSelected());
    assertEquals(Color.parseColor("#000000"), activity.unresolvedTab.getCurrentTextColor());
  }

  @Test
  public void aSavedListIsReadBackByTheNextRecorder() throws Exception {
    // The report writes the list to the file. Dropping the instance and asking again builds a
    // recorder that can find the entry only by reading that file.
    new ExceptionReporter(CrashRecorder.getInstance(), new RuntimeException("saved")).run();
    CrashRecorder.instance = null;
    CrashRecorder reread = CrashRecorder.getInstance();
    assertEquals(1, reread.crashLogs.size());
    assertEquals("saved", reread.crashLogs.get(0).exception.message);
  }

  @Test
  public void anUncaughtExceptionIsRecordedByTheHandlerTheStartInstalled() throws Exception {
    // The thread sets no handler of its own, so its throw goes to the process-wide default
    // uncaught-exception handler.
    Thread crashing = new Thread(() -> {
      throw new IllegalStateException("uncaught");
    });
    crashing.start();
    // join returns after the thread has died, and the handler runs before the thread dies. The
    // recorder's write may still be queued, hence the empty task on its executor below.
    crashing.join();
    CrashRecorder recorder = CrashRecorder.getInstance();
    recorder.executor.submit(() -> { }).get();
    // The start's ANR watchdog may add stalls (type 1) of its own; the crash is type 0.
    CrashLog crash = recorder.crashLogs.stream().filter(log -> log.type == 0).findFirst().orElse(null);
    assertNotNull(crash);
    assertEquals("uncaught", crash.exception.message);
  }
}
