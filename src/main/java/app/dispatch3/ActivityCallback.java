package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.dialog2.ActionDialog;

/**
 * Action dialog listener that holds the frame rate activity.
 */
public final class ActivityCallback implements ActionDialog.ActionListener {
    public final FrameRateActivity activity;

    public ActivityCallback(FrameRateActivity activity) {
        this.activity = activity;
    }
}
