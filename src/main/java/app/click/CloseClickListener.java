package app.click;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    private final SelfieFilterPanel panel;

    public CloseClickListener(SelfieFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.hidePanel();
        SelfieFilterPanel.Listener listener = panel.listener;
        if (listener != null) {
            listener.onClose();
        }
    }
}
