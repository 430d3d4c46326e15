/*
 * Sorts detected spans earliest start first; equal starts compare as zero, so a stable sort keeps
 * their order.
 */
package com.applovin.exoplayer2.j;

import com.prilaren.prettyo.bean.DetectBean;

import java.util.Comparator;

/** Orders detected spans by where they start. */
public final class DetectBeanComparator {
    public static final Comparator<DetectBean> BY_START_TIME =
            (first, second) -> Long.compare(first.getStartTimeUs(), second.getStartTimeUs());

    private DetectBeanComparator() {
    }
}
