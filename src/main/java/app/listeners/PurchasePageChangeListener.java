/*
 * Keeps a looping purchase carousel in step with swipes and with the activity's auto-scroll timer.
 * A user drag cancels the timer and sets the scrolling flag. When the pager settles, the timer
 * restarts and a landing on edge page 0 or 6 jumps to real page 5 or 1 without animation.
 * onPageSelected stores the page on the activity and maps it to one of five indicator positions.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.activity.PurchaseCActivity;

public final class PurchasePageChangeListener implements ViewPager.OnPageChangeListener {
    public final PurchaseCActivity activity;
    public boolean scrolling;

    public PurchasePageChangeListener(PurchaseCActivity cActivity) {
        this.activity = cActivity;
        this.scrolling = false;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // State 1 is dragging and 0 is idle; the timer restarts only after a drag set the flag, so
        // a settle without a drag leaves it alone.
        if (i == 0) {
            if (this.scrolling) {
                this.activity.autoScroll.start();
                this.scrolling = false;
            }
            // Jump from the looping pager's edge pages to their real counterparts.
            PurchaseCActivity _this = this.activity;
            int page = _this.currentPage;
            if (page == 0) {
                _this.binding.viewPager.setCurrentItem(5, false);
            } else if (page == 6) {
                _this.binding.viewPager.setCurrentItem(1, false);
            }
        } else if (i == 1) {
            this.activity.autoScroll.cancel();
            this.scrolling = true;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        PurchaseCActivity _this = this.activity;
        _this.currentPage = i;
        android.support.v4.media.TextHelpers.logError("onPageSelected: ", i, "msg1");
        // Edge pages show their counterpart's dot. For example, page 0 shows indicator 4, page 6
        // shows 0, and page 3 shows 2.
        if (i == 0) {
            _this.updateIndicator(4);
        } else if (i == 6) {
            _this.updateIndicator(0);
        } else {
            _this.updateIndicator(i - 1);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }
}
