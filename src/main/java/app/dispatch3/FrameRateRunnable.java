/*
 * Runs a deferred step picked by the action code: 0 creates the player and updates the blend icon,
 * but only while the activity is neither finishing nor destroyed, and any other code confirms the
 * conversion.
 */
package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

public final class FrameRateRunnable implements Runnable {

    private final FrameRateActivity activity;
    private final int action;

    public FrameRateRunnable(FrameRateActivity context, int action) {
        this.action = action;
        this.activity = context;
    }

    @Override
    public void run() {
        switch (action) {
            default:{
                activity.confirmConvert();
                break;
            }
            case 0:{
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.initPlayer();
                    activity.updateBlendIcon(true, false);
                }
            }
        }
    }
}
