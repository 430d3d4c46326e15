package app.dispatch3;

import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.dialog2.ActionDialog;

/**
 * Action dialog listener that holds the frame rate activity, or the settings screen (the
 * notification prompt, whose close ViewClickDispatcher kind 26 turns off through owner).
 */
public final class ActivityCallback implements ActionDialog.ActionListener {
    public final FrameRateActivity activity;
    public final Object owner;

    public ActivityCallback(FrameRateActivity activity) {
        this.activity = activity;
        this.owner = activity;
    }

    public ActivityCallback(SettingActivity owner) {
        this.activity = null;
        this.owner = owner;
    }
}
