/*
 * Starts a background position task when the pager settles on a newly selected page. It tracks the
 * scroll state to tell those selections apart from others.
 */
package com.velnoza.enhancefox.activity.album;

import androidx.viewpager2.widget.ViewPager2;

import app.util3.ThreadUtil;

public final class AlbumShowPageListener extends ViewPager2.OnPageChangeCallback {

    /**
     * Holds the last state from onPageScrollStateChanged and starts at 0, which equals
     * SCROLL_STATE_IDLE.
     */
    public int scrollState;

    public AlbumShowPageListener(final AlbumShowActivity activity) {
        activity_ = activity;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
        super.onPageScrolled(i, v, i1);

    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only selections reported while settling, such as after a released swipe, start a task.
        // Selections reported in any other state start nothing.
        if (scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
            android.support.v4.media.TextHelpers.logError("onPageSelected: ", position, "AlbumShowActivity");
            ThreadUtil.runInBackground(new AlbumShowPositionTask(activity_, position));
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        scrollState = state;
    }

    
    
    public  final AlbumShowActivity activity_;
}
