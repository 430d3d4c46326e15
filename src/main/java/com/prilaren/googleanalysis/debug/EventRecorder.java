/*
 * Records, on the device, which analytics events fired and for which app version, so debug screens
 * can browse them. Two lists, version records and event records, are loaded from JSON files in the
 * app's files directory by init and written back by flushRecords at most once every 10 seconds.
 * init must run first: until then recordEnabled is false, so the add and record methods do
 * nothing. Work goes to one background thread, so list changes run one after another on that
 * thread. Pending version events decide whether recordEvent logs every occurrence of an event or
 * only its first occurrence.
 */
package com.prilaren.googleanalysis.debug;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.utils.JsonUtil;

import app.AppContext;
import files.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventRecorder {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    // enabled
    public volatile boolean eventRecordEnabled = false;
    /**
     * Set only by init; it keeps the add and record methods from reaching the executor before it
     * exists. The flags are volatile because callers on any thread read them.
     */
    public volatile boolean recordEnabled = false;
    /**
     * Gates broadcastDisplay, so events are sent to the float display only while this flag is on.
     */
    public volatile boolean floatDisplayEnabled = false;

    /**
     * Loaded once in init and changed only by queued tasks; the debug tasks read it directly.
     */
    public List<VersionRecord> versionRecords;
    public List<EventRecord> eventRecords;
    public ExecutorService executor;
    /**
     * Epoch milliseconds of the last allowed flush; it starts at zero, so the first check after
     * startup always passes.
     */
    public long lastFlushTime;

    /**
     * Version events that recordEvent should log every time they occur; kept free of duplicates by
     * addVersionEvent.
     */
    public LinkedList<VersionEvent> pendingEvents;
    /**
     * Event names already logged once. Keys are names only, so the same name under another version
     * counts as already seen. The set is not saved to disk, so it starts empty after each init.
     */
    public LinkedHashMap<String, Boolean> recordedKeys;

    public VersionRecordComparator versionComparator = new VersionRecordComparator();

    /**
     * Loads the saved records and starts recording on one background thread. Runs once; the
     * debug screens call it before they queue tasks.
     */
    public final synchronized void init() {
        // A non-null executor means init already ran, so a repeated call returns without
        // reloading.
        if (executor != null) {
            return;
        }
        versionRecords = loadVersionRecords();
        eventRecords = loadEventRecords();
        pendingEvents = new LinkedList<>();
        recordedKeys = new LinkedHashMap<>();
        // A single thread keeps queued tasks in submission order, so flushes and list changes
        // never overlap each other.
        executor = Executors.newSingleThreadExecutor();
        recordEnabled = true;
    }

    // Allows a flush at most once every 10 seconds.
    public static boolean shouldFlush(EventRecorder recorder) {
        long now = System.currentTimeMillis();
        // Example: with lastFlushTime 20000, a call at 25000 returns false, and a call at 30001
        // returns true and stores 30001.
        if (now - recorder.lastFlushTime > 10000L) {
            recorder.lastFlushTime = now;
            return true;
        }
        return false;
    }

    /**
     * The duplicate check runs inside the queued task, so it sees every event added by earlier
     * tasks.
     */
    public final synchronized void addVersionEvent(final VersionEvent versionEvent) {
        if (versionEvent != null && recordEnabled) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Iterator<VersionEvent> iterator = pendingEvents.iterator();
                    while (iterator.hasNext()) {
                        // Equality uses VersionEvent.equalsObj, not equals.
                        if (iterator.next().equalsObj(versionEvent)) {
                            return;
                        }
                    }
                    pendingEvents.add(versionEvent);
                }
            });
        }
    }

    public final synchronized void addVersionEvents(final List<VersionEvent> events) {
        if (events != null && recordEnabled) {
            // Each event is queued again through addVersionEvent, so all of these adds run after
            // tasks already waiting in the queue.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    for (VersionEvent event : events) {
                        addVersionEvent(event);
                    }
                }
            });
        }
    }

    public final void recordEvent(final String eventName, final String version) {
        if (recordEnabled) {
            // eventRecordEnabled is a separate switch that turns off only event logging; version
            // recording and pending events keep working without it.
            if (eventRecordEnabled) {
                if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(eventName)) {
                    executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            boolean pass = false;

                            // The pending list is scanned under the recorder's lock because
                            // addVersionEvent takes the same lock.
                            synchronized (EventRecorder.this) {
                                Iterator<VersionEvent> iterator = pendingEvents.iterator();
                                while (iterator.hasNext()) {
                                    VersionEvent v = iterator.next();
                                    if (version.equals(v.version) && eventName.equals(v.event)) {
                                        pass = true;
                                        break;
                                    }
                                }
                            }

                            // Events not pending are recorded only the first time they are seen.
                            if (!pass) {
                                synchronized (EventRecorder.this) {
                                    if (recordedKeys != null) {
                                        // Example: "open" under version 1.0 is logged, and a later
                                        // "open" under 1.1 that is not pending is dropped here.
                                        if (recordedKeys.get(eventName) != null) {
                                            return;
                                        }
                                        recordedKeys.put(eventName, Boolean.TRUE);
                                    }
                                }
                            }

                            EventRecord eventRecord = new EventRecord();
                            eventRecord.event = eventName;
                            eventRecord.version = version;
                            eventRecord.recordTime = System.currentTimeMillis();
                            // Only this executor thread appends to eventRecords, so a flush queued
                            // later sees the new entry.
                            eventRecords.add(eventRecord);

                            broadcastDisplay(eventName);

                            // Called from inside a task, flushRecords queues its write to run
                            // after this task finishes.
                            if (shouldFlush(EventRecorder.this)) {
                                flushRecords();
                            }

                            Log.e("EventRecorder", "run: event record --> " + eventName + " " + version);
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds an event name to the record for one version, creating the record if this version has
     * never been seen. Empty names or versions are ignored.
     */
    public final void recordVersion(final String eventName, final String version) {
        if (recordEnabled && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(eventName)) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    VersionRecord versionRecord = null;
                    Iterator<VersionRecord> iterator = versionRecords.iterator();
                    while (iterator.hasNext()) {
                        VersionRecord record = iterator.next();
                        // Versions are matched by exact string equality, so "1.0" and "1.0.0" get
                        // separate records.
                        if (!TextUtils.isEmpty(record.version) && record.version.equals(version)) {
                            versionRecord = record;
                            break;
                        }
                    }

                    if (versionRecord == null) {
                        versionRecord = new VersionRecord();
                        versionRecord.version = version;
                        versionRecords.add(versionRecord);
                    }

                    versionRecord.addEvent(eventName);

                    if (shouldFlush(EventRecorder.this)) {
                        flushRecords();
                    }

                    Log.e("EventRecorder", "run: version record --> " + eventName + " " + version);
                }
            });
        }
    }

    /**
     * Each list is written to its own file in the files directory, and either write may fail on
     * its own. A failure is printed and logged, and the other file is still attempted.
     */
    public final void flushRecords() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    boolean version = false;
                    boolean event = false;

                    // version
                    try {
                        // A null list writes nothing but still counts as a success in the log
                        // line.
                        if (versionRecords != null) {
                            File versionOutput = new File(AppContext.context.getFilesDir(), "debug_version_record.json");
                            final String json = JsonUtil.writeValueAsString(versionRecords);
                            FileUtil.writeString(json, versionOutput.getPath());
                        }
                        version = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("EventRecorder", "run: flush version record --> " + version);

                    // event
                    try {
                        if (eventRecords != null) {
                            File eventOutput = new File(AppContext.context.getFilesDir(), "debug_event_record.json");
                            final String json = JsonUtil.writeValueAsString(eventRecords);
                            FileUtil.writeString(json, eventOutput.getPath());
                        }
                        event = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("EventRecorder", "run: flush event record --> " + event);
                }
            });
        }
    }

    /**
     * A missing file or a read or parse failure yields a new empty list, so callers never get an
     * exception.
     */
    public final List<EventRecord> loadEventRecords() {
        List<EventRecord> list = new LinkedList<>();
        try {
            File output = new File(AppContext.context.getFilesDir(), "debug_event_record.json");
            if (!output.exists()) {
                return list;
            }
            final String json = FileUtil.readString(output.getPath());
            return JsonUtil.readValue(json, new TypeReference<LinkedList<EventRecord>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same contract as loadEventRecords, but for the version file.
     */
    public final List<VersionRecord> loadVersionRecords() {
        List<VersionRecord> list = new LinkedList<>();
        try {
            File output = new File(AppContext.context.getFilesDir(), "debug_version_record.json");
            if (output.exists()) {
                final String json = FileUtil.readString(output.getPath());
                list = JsonUtil.readValue(json, new TypeReference<LinkedList<VersionRecord>>() {});
                return list;
            } else {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The broadcast carries the event name under the "display" extra; a receiver for that action
     * shows it.
     */
    public final void broadcastDisplay(String event) {
        if (floatDisplayEnabled && AppContext.context != null) {
            Intent intent = new Intent();
            intent.setAction("action_float_service_op");
            intent.putExtra("display", event);
            AppContext.context.sendBroadcast(intent);
        }
    }

    /**
     * The instance is created when this holder class is first used; tasks refer to it directly.
     */
    public static final class InstanceHolder {
        public static EventRecorder instance = new EventRecorder();
    }

}
