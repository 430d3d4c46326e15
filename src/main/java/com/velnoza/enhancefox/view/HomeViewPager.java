/*
 * A subclass of RtlViewPager whose touch overrides pass every event unchanged to the superclass.
 * Its protected no-argument constructor passes null context and attributes to the superclass.
 */
package com.velnoza.enhancefox.view;

import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public class HomeViewPager extends RtlViewPager {
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(ev);
    }

    protected HomeViewPager() {
        super(null, null);
    }
}
