/*
 * Runs SearchEventsTask and SortVersionsTask on the test thread, against a recorder whose
 * versionRecords are set by hand. Each task's result is caught through a callback that appends to
 * a list. run reads the first delivered list right after the task returns, so each task must call
 * its callback before returning. out is cleared between runs so that get(0) sees the new result.
 */
package com.prilaren.googleanalysis.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event debugger finds recorded events by name and lists their versions newest first. */
@RunWith(RobolectricTestRunner.class)
public class EventSearchTest {
  private static VersionRecord record(String version, String... events) {
    VersionRecord record = new VersionRecord();
    record.version = version;
    record.eventList = new ArrayList<>();
    for (String event : events) {
      // Each event also carries its version; eventList is created just before, so every record
      // starts empty.
      record.addEvent(new VersionEvent(version, event));
    }
    return record;
  }

  private static List<VersionRecord> run(Runnable task, List<List<VersionRecord>> out) {
    task.run();
    // get(0) throws when the task delivered nothing during run.
    return out.get(0);
  }

  @Test
  public void searchKeepsOnlyMatchingEventsPerVersionNewestFirst() {
    EventRecorder recorder = new EventRecorder();
    VersionRecord old = record("1.2.3", "home_enhance_click", "home_blur_click");
    VersionRecord newer = record("1.3", "enhance_save", "album_open");
    VersionRecord none = record("1.4", "album_open");
    recorder.versionRecords = new ArrayList<>(Arrays.asList(old, newer, none));

    List<List<VersionRecord>> out = new ArrayList<>();
    // A version is kept only if some event name contains the keyword. The kept version holds a
    // copy with just the matching events: the 1.2.3 entry keeps home_enhance_click, and 1.4, with
    // only album_open, is dropped.
    List<VersionRecord> found = run(new SearchEventsTask(recorder, "enhance", out::add), out);
    // Digit strings are compared place by place: 1.3 ("13") ranks above 1.2.3 ("123").
    assertEquals(2, found.size());
    assertEquals("1.3", found.get(0).version);
    assertEquals("1.2.3", found.get(1).version);
    assertEquals(1, found.get(1).eventList.size());
    assertEquals("home_enhance_click", found.get(1).eventList.get(0).event);
    // The stored records keep all their events.
    assertEquals(2, old.eventList.size());

    out.clear();
    // The search is case-sensitive; an empty keyword hands back the stored list itself.
    assertEquals(0, run(new SearchEventsTask(recorder, "Enhance", out::add), out).size());
    out.clear();
    // assertSame checks identity: an empty keyword must skip filtering and return the very list
    // object the recorder holds.
    assertSame(recorder.versionRecords, run(new SearchEventsTask(recorder, "", out::add), out));
  }

  @Test
  public void versionsWithoutDigitsSortLast() {
    EventRecorder recorder = new EventRecorder();
    recorder.versionRecords = new ArrayList<>(Arrays.asList(record("old_version", "a"), record("2.0", "a"),
        record("10.1", "a")));
    List<List<VersionRecord>> out = new ArrayList<>();
    // By the same digit-by-digit comparison, 2.0 ("20") ranks above 10.1 ("101"). old_version has
    // no digits, so it goes after every numbered version.
    List<VersionRecord> sorted = run(new SortVersionsTask(recorder, out::add), out);
    assertEquals("2.0", sorted.get(0).version);
    assertEquals("10.1", sorted.get(1).version);
    assertEquals("old_version", sorted.get(2).version);
  }
}
