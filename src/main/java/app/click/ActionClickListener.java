/*
 * Clears the linked panel on click: it calls the listener's onReset when a listener is set, then
 * always refreshes the panel's views.
 */
package app.click;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    private final ActionPanel panel;

    public ActionClickListener(ActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        ActionPanel.Listener listener = panel.listener;
        if (listener != null) {
            listener.onReset();
        }
        panel.updateViews();
    }
}
