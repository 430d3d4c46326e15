package com.velnoza.enhancefox.activity;

import android.os.CountDownTimer;

/**
 * Turns the banner of PurchaseBActivity to the next of its 7 pages once animDuration has passed
 * since the page was shown.
 */
public final class AutoScrollTimer extends CountDownTimer {
    public final PurchaseBActivity activity;

    public AutoScrollTimer(PurchaseBActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (System.currentTimeMillis() - activity.startTime >= activity.animDuration) {
            activity.startTime = System.currentTimeMillis();
            activity.currentPage = (activity.currentPage + 1) % 7;
            activity.binding.viewPager.setCurrentItem(activity.currentPage);
        }
    }

    @Override
    public void onFinish() {
    }
}
