package com.prilaren.crash.bean;

import json.KeepMember;

/**
 * One recorded problem: type 0 holds an exception, type 1 an ANR. A repeat raises crashCount and
 * reopens it (resolved false).
 */
public class CrashLog {
    public int type;
    public ExceptionLog exception;
    public AnrLog anr;
    public long lastCrashTime;
    public int crashCount;
    public boolean resolved;

    public CrashLog() {
    }

    @KeepMember
    public String getStackTraceContent() {
        if (type == 0) {
            return exception != null ? exception.getStackTraceContent() : "";
        }
        return anr != null ? anr.getStackTraceContent() : "";
    }
}
