/*
 * Drives the purchase screen's auto-advancing pager from a countdown that in practice never ends.
 * The elapsed counter is reset to 0 on each advance. The page index steps through 0, 1 and 2 and
 * wraps back to 0. Nothing advances once the activity is finishing or destroyed.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.velnoza.enhancefox.activity.PurchaseTestAActivity;

/**
 * Ticks every 500 ms and advances the purchase page's pager once the switch interval has elapsed.
 */
public final class PurchaseTestTimer extends CountDownTimer {

    public final PurchaseTestAActivity activity;

    @Override
    public final void onFinish() {
        // No-op
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.elapsedTime += 500;
        if (activity.elapsedTime >= activity.switchInterval && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.elapsedTime = 0L;
            int next = (activity.pageIndex + 1) % 3;
            activity.pageIndex = next;
            activity.binding.viewPager.setCurrentItem(next);
        }
    }

    public PurchaseTestTimer(PurchaseTestAActivity activity) {
        // Long.MAX_VALUE as the total means onFinish is practically never reached, so the ticks go
        // on until the timer is cancelled.
        super(Long.MAX_VALUE, 500L);
        this.activity = activity;
    }
}
