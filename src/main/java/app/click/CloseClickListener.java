/*
 * Closes the linked panel on click, hiding it before telling its listener through onClose; with no
 * listener set it only hides.
 */
package app.click;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    private final ActionPanel panel;

    public CloseClickListener(ActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.hidePanel();
        ActionPanel.Listener listener = panel.listener;
        if (listener != null) {
            listener.onClose();
        }
    }
}
