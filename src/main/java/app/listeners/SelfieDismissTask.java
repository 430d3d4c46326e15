/*
 * Runnable that dismisses the selfie activity's tip dialog, so the dismissal can be posted and run
 * later.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.SelfieActivity;

public final class SelfieDismissTask implements Runnable {
    public final SelfieActivity activity;

    public SelfieDismissTask(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SelfieActivity activity = this.activity;
        int index = SelfieActivity.sessionIndex;
        activity.getTipDialog().dismiss();
    }
}
