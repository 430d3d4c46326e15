/*
 * Pauses the purchase page's auto-scroll while the user drags the pager and restarts it once the
 * pager is idle again. It also records each selected page on the activity.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.activity.PurchaseTestAActivity;

public final class PurchasePageListener implements ViewPager.OnPageChangeListener {
    public boolean scrolling;
    public final PurchaseTestAActivity activity;

    public PurchasePageListener(PurchaseTestAActivity activity) {
        this.activity = activity;
        this.scrolling = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager's dragging state and 0 is idle. The scrolling flag makes
        // auto-scroll restart only after a user drag, and the settling state 2 is ignored.
        if (state == 1) {
            this.activity.autoScroll.cancel();
            this.scrolling = true;
            return;
        }
        if (state == 0 && this.scrolling) {
            this.activity.autoScroll.start();
            this.scrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        PurchaseTestAActivity purchaseTestAActivity = this.activity;
        purchaseTestAActivity.currentPage = i;
        android.support.v4.media.TextHelpers.logError("onPageSelected: ", i, "msg1");
    }
}
