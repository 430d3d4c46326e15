/*
 * Rotates the pages of a PurchaseCActivity's view pager on a timer. It ticks every 500 ms and adds
 * each tick to the activity's shared elapsed-time counter. Once that counter reaches the
 * activity's switch interval, it resets the counter and moves the pager to the next page.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.velnoza.enhancefox.activity.PurchaseCActivity;

public final class CarouselTimer extends CountDownTimer {
    public final PurchaseCActivity activity;

    public CarouselTimer(PurchaseCActivity purchaseCActivity) {
        // Long.MAX_VALUE as the total duration means onFinish is in practice never reached, so
        // ticking continues until the timer is cancelled.
        super(Long.MAX_VALUE, 500L);
        this.activity = purchaseCActivity;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long j) {
        PurchaseCActivity purchaseCActivity = this.activity;
        // Elapsed time is counted in ticks of 500 ms, not measured from the clock; with a
        // switchInterval of 3000 the page changes on every sixth tick.
        purchaseCActivity.elapsedTime += 500L;
        // advance to the next of the 7 pages once the interval has passed
        if (purchaseCActivity.elapsedTime >= purchaseCActivity.switchInterval && !purchaseCActivity.isFinishing() && !this.activity.isDestroyed()) {
            PurchaseCActivity purchaseCActivity2 = this.activity;
            purchaseCActivity2.elapsedTime = 0L;
            // The modulo wraps the last page back to the first: from page 6, (6 + 1) % 7 gives
            // page 0.
            purchaseCActivity2.currentPage = (purchaseCActivity2.currentPage + 1) % 7;
            purchaseCActivity2.binding.viewPager.setCurrentItem(purchaseCActivity2.currentPage);
        }
    }
}
