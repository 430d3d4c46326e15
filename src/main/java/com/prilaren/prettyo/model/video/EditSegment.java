/*
 * Ties one edit record to an inclusive time range and a numeric id, which SegmentPool uses to find
 * segments. A segment from 1000 to 2000 contains both 1000 and 2000.
 */
package com.prilaren.prettyo.model.video;

import com.prilaren.prettyo.model.IdGenerator;

/**
 * @desc : 修图信息片段，管理和区分类型的操作交由 SegmentPool。
 */
public class EditSegment<T extends BaseEditInfo> {

    public final int id;
    public long startTime;
    public long endTime;
    public T editInfo;

    public EditSegment() {
        this.id = IdGenerator.genId();
    }

    private EditSegment(int id) {
        this.id = id;
    }

    /**
     * With keepId true, the copy has the same id, so id lookups match it too; with false, it gets
     * a new id from IdGenerator.genId. editInfo is duplicated through its own instanceCopy, and
     * null stays null.
     */
    public EditSegment<T> instanceCopy(boolean keepId) {
        EditSegment<T> segment;
        if (keepId) {
            segment = new EditSegment<>(this.id);
        } else {
            segment = new EditSegment<>();
        }
        segment.startTime = this.startTime;
        segment.endTime = this.endTime;
        segment.editInfo = editInfo != null ? this.editInfo.instanceCopy() : null;
        return segment;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public boolean timeWithin(long time) {
        return startTime <= time && time <= endTime;
    }

    /**
     * Overlap test with inclusive ends: a segment from 100 to 200 overlaps the period 200 to 300.
     */
    public boolean withinPeriod(long start, long end) {
        return startTime <= end && endTime >= start;
    }

}
