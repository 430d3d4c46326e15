package com.velnoza.enhancefox.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the dots of PurchaseBActivity on the shown banner. Pages 1 to 5 are the real pages; the
 * edge copies 0 and 6 are swapped for pages 5 and 1 once the pager is idle. A drag stops the
 * auto scroll until it ends.
 */
public final class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PurchaseBActivity activity;
    public boolean dragging;

    public IndicatorPageChangeListener(PurchaseBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.startTime = System.currentTimeMillis();
        if (position == 0) {
            activity.highlightIndicator(4);
        } else if (position == 6) {
            activity.highlightIndicator(0);
        } else {
            activity.highlightIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.countDownTimer.cancel();
            dragging = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (dragging) {
                dragging = false;
                activity.startTime = System.currentTimeMillis();
                activity.countDownTimer.start();
            }
            if (activity.currentPage == 0) {
                activity.binding.viewPager.setCurrentItem(5, false);
            } else if (activity.currentPage == 6) {
                activity.binding.viewPager.setCurrentItem(1, false);
            }
        }
    }
}
