package com.prilaren.googleanalysis.debug.bean;

/** One recorded analytics event: its name, the version that added it and when it was logged. */
public class EventRecord {
    public String event;
    public String version;
    public long recordTime;

    public EventRecord() {
    }
}
