package com.applovin.exoplayer2.j;

import com.prilaren.prettyo.bean.DetectBean;

import java.util.Comparator;

/** Orders detected spans by where they start. */
public final class m_2 {
    public static final Comparator<DetectBean> f =
            (first, second) -> Long.compare(first.getStartTimeUs(), second.getStartTimeUs());

    private m_2() {
    }
}
