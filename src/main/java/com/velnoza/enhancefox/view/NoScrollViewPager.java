/*
 * Blocks swipe paging unless scanScrollEnabled is true, which it is not by default. While it is
 * false, both touch methods return false without calling the superclass, so the touch never
 * reaches the pager's own handling. Any exception the superclass throws while handling a touch is
 * caught and treated as unhandled.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public class NoScrollViewPager extends RtlViewPager {


    public boolean scanScrollEnabled = false; 

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The && short-circuit skips the superclass entirely while scrolling is disabled.
            return this.scanScrollEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            return scanScrollEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    public void setScanScroll(boolean scanScroll) {
        scanScrollEnabled = scanScroll;
    }
}
