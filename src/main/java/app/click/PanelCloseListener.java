/*
 * Forwards a close-button tap on an AdjustPanel to its Callback2.onClose, dropping taps that
 * ScreenUtils.isFastClick flags and doing nothing when no listener is set.
 */
package app.click;

import android.view.View;

import display.ScreenUtils;

public final class PanelCloseListener implements View.OnClickListener {
    public final AdjustPanel panel;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        AdjustPanel.Callback2 listener = this.panel.listener;
        if (listener != null) {
            listener.onClose();
        }
    }

    public PanelCloseListener(AdjustPanel adjustPanel) {
        this.panel = adjustPanel;
    }
}
