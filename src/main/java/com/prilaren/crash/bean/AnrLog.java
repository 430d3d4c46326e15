package com.prilaren.crash.bean;

import json.KeepMember;

/** A main-thread stall: the activity in front and the main thread's stack at the time. */
public class AnrLog extends StackTraceLog {
    public String activity;

    public AnrLog() {
    }

    public AnrLog(String activity, StackTraceElement[] stackTrace) {
        super(stackTrace);
        this.activity = activity;
    }

    /** The same stall: same activity and stack. */
    public boolean equalsObj(AnrLog other) {
        return other != null && String.valueOf(activity).equals(String.valueOf(other.activity)) && sameStackTrace(other);
    }

    @KeepMember
    @Override
    public String getStackTraceContent() {
        return "ANR in " + activity + "\n" + super.getStackTraceContent();
    }
}
