/*
 * Records an uncaught exception's class, message and stack as strings, so two records compare by
 * value and print as stack-trace text.
 */
package com.prilaren.crash.bean;

import json.KeepMember;

/** An uncaught exception: its class, message and stack. */
public class ExceptionLog extends StackTraceLog {
    public String exceptionClass;
    public String message;

    public ExceptionLog() {
    }

    public ExceptionLog(String exceptionClass, String message, StackTraceElement[] stackTrace) {
        super(stackTrace);
        this.exceptionClass = exceptionClass;
        this.message = message;
    }

    /** The same crash: class, message and stack all alike. */
    public boolean equalsObj(ExceptionLog other) {
        // String.valueOf turns a null field into the text null, so two null fields count as equal
        // instead of throwing.
        return other != null && String.valueOf(exceptionClass).equals(String.valueOf(other.exceptionClass))
                && String.valueOf(message).equals(String.valueOf(other.message)) && sameStackTrace(other);
    }

    @KeepMember
    @Override
    public String getStackTraceContent() {
        // Adds a header line such as IOException: timeout above the inherited tab-indented frame
        // lines.
        return exceptionClass + ": " + message + "\n" + super.getStackTraceContent();
    }
}
