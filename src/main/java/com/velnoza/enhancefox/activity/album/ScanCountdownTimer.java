/*
 * Drives a one-second reveal on the scan screen's contrast view, ticking about every 8 ms, with
 * progress falling from 1 toward 0 along the ease curve. On finish it sets progress to 0, hides
 * the line, animates the next result and cancels any animTimer.
 */
package com.velnoza.enhancefox.activity.album;

import android.os.CountDownTimer;

import anim.DateFormatUtils;

public final class ScanCountdownTimer extends CountDownTimer {
    public final ScanPhotoActivity activity;

    public ScanCountdownTimer(ScanPhotoActivity scanPhotoActivity) {
        super(1000L, 8L);
        this.activity = scanPhotoActivity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.activity.binding.contrastView.setProgress(0.0f);
        this.activity.binding.contrastView.setLineVisibility(8);
        this.activity.animateNextResult();
        if (this.activity.animTimer != null) {
            this.activity.animTimer.cancel();
            this.activity.animTimer = null;
        }
    }

    @Override // android.os.CountDownTimer
    public void onTick(long j) {
        // The elapsed fraction is (1000 - j) / 1000; for example, 250 ms left gives 0.75, and
        // progress becomes 1 minus ease(0.75).
        this.activity.binding.contrastView.setProgress(1.0f - DateFormatUtils.ease((1000 - j) / 1000.0f));
    }
}
