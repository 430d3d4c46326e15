/*
 * Listens to page changes on the purchase screen's pager. It pauses the activity's auto-scroll
 * timer while the user drags, restarts it once the pager goes idle again, and records the selected
 * page index on the activity.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import android.support.v4.media.TextHelpers;

import com.velnoza.enhancefox.activity.PurchaseTestBActivity;

public final class PurchaseTestPageListener implements ViewPager.OnPageChangeListener {
    public final PurchaseTestBActivity activity;
    public boolean pageScrolling;

    public PurchaseTestPageListener(PurchaseTestBActivity activity) {
        this.activity = activity;
        pageScrolling = false;
    }

    @Override
    public final void  onPageScrollStateChanged(int state) {
        // pageScrolling makes sure the timer restarts only after a drag that this listener
        // cancelled. Idle states reached without a drag leave the timer alone.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pageScrolling) {
                activity.autoScrollTimer.start();
                pageScrolling = false;
            }
        } else if (state == 1) {
            activity.autoScrollTimer.cancel();
            pageScrolling = true;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentPage = position;
        TextHelpers.logError("onPageSelected: ",position,"msg1");
    }
}
