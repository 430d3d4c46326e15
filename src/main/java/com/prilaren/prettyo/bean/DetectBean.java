/*
 * Mutable holder for a start time, an end time and an interval; the accessors only read and write
 * the fields, with no check that end follows start.
 */
package com.prilaren.prettyo.bean;

public class DetectBean {
    private long endTimeUs;
    private long interval;
    private long startTimeUs;

    public long getEndTimeUs() {
        return endTimeUs;
    }

    public long getInterval() {
        return interval;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }
}
