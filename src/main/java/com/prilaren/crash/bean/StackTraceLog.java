package com.prilaren.crash.bean;

import json.KeepMember;

import java.util.Arrays;

/** A stack trace kept as text lines, so it is written to and read from JSON unchanged. */
public class StackTraceLog {
    public String[] stackTrace;

    public StackTraceLog() {
    }

    public StackTraceLog(StackTraceElement[] elements) {
        if (elements != null) {
            stackTrace = new String[elements.length];
            for (int i = 0; i < elements.length; i++) {
                stackTrace[i] = String.valueOf(elements[i]);
            }
        }
    }

    public boolean sameStackTrace(StackTraceLog other) {
        return Arrays.equals(stackTrace, other.stackTrace);
    }

    /** One frame a line, each indented like a printed stack trace. */
    @KeepMember
    public String getStackTraceContent() {
        StringBuilder builder = new StringBuilder();
        if (stackTrace != null) {
            for (String line : stackTrace) {
                builder.append("\tat ").append(line).append('\n');
            }
        }
        return builder.toString();
    }
}
