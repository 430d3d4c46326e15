/*
 * Groups the events recorded under one version and tracks which of them are active. The
 * record-level active flag and the per-event flags are set together by activeEvents, and
 * getActiveEvents falls back to the whole list when no event is active.
 */
package com.prilaren.googleanalysis.debug.bean;

import android.text.TextUtils;

import json.KeepMember;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VersionRecord {
    public String version;
    public List<VersionEvent> eventList;
    @KeepMember
    public boolean active;

    @KeepMember
    public boolean hasActiveEvents() {
        if (eventList != null) {
            for (VersionEvent event : eventList) {
                if (event.active) {
                    return true;
                }
            }
        }
        return false;
    }

    @KeepMember
    public boolean isEventExist(String event) {
        if (eventList == null) {
            return false;
        }
        for (VersionEvent versionEvent : eventList) {
            if (!TextUtils.isEmpty(versionEvent.event) && versionEvent.event.equals(event)) {
                return true;
            }
        }
        return false;
    }

    @KeepMember
    public void activeEvents(boolean active) {
        this.active = active;
        if (eventList != null) {
            // Activating a record that already has some active events keeps that partial
            // selection; otherwise every event takes the new flag, so deactivating always clears
            // all of them.
            if (active && hasActiveEvents()) {
                return;
            }
            Iterator<VersionEvent> it = eventList.iterator();
            while (it.hasNext()) {
                it.next().active = active;
            }
        }
    }

    @KeepMember
    public synchronized void addEvent(VersionEvent versionEvent) {
        if (eventList == null) {
            eventList = new LinkedList();
        }
        if (isEventExist(versionEvent.event)) {
            return;
        }
        eventList.add(versionEvent);
    }

    @KeepMember
    public synchronized void addEvent(String event) {

        if (eventList == null) {
            eventList = new LinkedList<>();
        }
        if (isEventExist(event)) {
            return;
        }
        // The new event copies this record's current version, which may still be null.
        eventList.add(new VersionEvent(version, event));
    }

    @KeepMember
    public List<VersionEvent> getActiveEvents() {
        // events and eventRecords point to the same new list until the fallback below replaces
        // eventRecords.
        LinkedList events = new LinkedList();
        List eventRecords = events;
        if (eventList != null) {
            for (VersionEvent versionEvent : eventList) {
                if (!versionEvent.active) {
                    continue;
                }
                events.add(versionEvent);
            }
        }
        // no events active, return all events
        if (events.size() <= 0) {
            eventRecords = eventList;
        }
        return eventRecords;
    }
}
