/*
 * Reports an AI-correction toggle on click: it passes the opposite of the switch's current
 * selected state to the listener, without changing the switch itself.
 */
package app.click;

import android.view.View;

public final class ToggleClickListener2 implements View.OnClickListener {
    private final ActionPanel panel;

    public ToggleClickListener2(ActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        ActionPanel panel = this.panel;
        ActionPanel.Listener listener = panel.listener;
        if (listener != null) {
            boolean enabled = !panel.aiCorrectionSwitch.isSelected();
            listener.onAiCorrectionChanged(enabled);
        }
    }
}
