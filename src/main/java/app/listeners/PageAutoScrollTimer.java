/*
 * Turns the pages of a three-page ViewPager on its own. The timer ticks every 500 ms for
 * Long.MAX_VALUE ms and adds 500 to tickElapsed on each tick. Once tickElapsed reaches
 * pageInterval, the counter resets and currentPage moves to (currentPage + 1) % 3. With
 * pageInterval 3000 the page turns every 6 ticks, and page 2 wraps to 0.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.velnoza.enhancefox.activity.PurchaseTestBActivity;

public final class PageAutoScrollTimer extends CountDownTimer {
    public final PurchaseTestBActivity activity;

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        PurchaseTestBActivity purchaseTestBActivity = this.activity;
        purchaseTestBActivity.tickElapsed += 500L;
        if (purchaseTestBActivity.tickElapsed >= this.activity.pageInterval && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.tickElapsed = 0L;
            this.activity.currentPage = (this.activity.currentPage + 1) % 3;
            this.activity.binding.viewPager.setCurrentItem(this.activity.currentPage);
        }
    }

    public PageAutoScrollTimer(PurchaseTestBActivity purchaseTestBActivity) {
        super(Long.MAX_VALUE, 500L);
        this.activity = purchaseTestBActivity;
    }
}
