/*
 * Flips the newest-event display switch on the select screen, stores the new state in the shared
 * recorder's float display flag and recolors the switches to match.
 */
package app.debug.events;

import android.view.View;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public final class SelectToggleClickListener implements View.OnClickListener {

    public final EventSelectActivity activity;

    public SelectToggleClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean selected = !this.activity.newestEventState.isSelected();
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        // Turning the display off broadcasts an empty display string before the flag is cleared.
        if (!selected) {
            recorder.broadcastDisplay("");
        }
        recorder.floatDisplayEnabled = selected;
        this.activity.newestEventState.setSelected(selected);
        this.activity.updateSwitchColors();
    }
}
