package com.velnoza.enhancefox.activity.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the white flash shown over the camera preview once its fade-out has run.
 */
public final class ScanAnimListener extends AnimatorListenerAdapter {
    public final ScanPhotoActivity activity;

    public ScanAnimListener(ScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.binding.flashMask.setVisibility(View.GONE);
        }
    }
}
