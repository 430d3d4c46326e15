/*
 * RtlViewPager that ignores touch paging until enabled: both touch hooks report false while
 * canScroll is false.
 */
package com.prilaren.album.view;

import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public class CustomViewPager extends RtlViewPager {
    /**
     * Starts false, so swiping does nothing until setCanScroll(true) is called.
     */
    public boolean canScroll;

    protected CustomViewPager() {
        super(null, null);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
