/*
 * Relays a click from a OneMoreContrastView to the panel's module-selection callback as module
 * index 10; the callback is read at click time, so one set later still gets it.
 */
package com.velnoza.enhancefox.view;

import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

public final class OneMoreContrastSelect10Listener implements OneMoreContrastView.Callback2 {
    public final OneMorePanel panel;

    public OneMoreContrastSelect10Listener(OneMorePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick() {
        OneMorePanel.ModuleSelectionListener moduleSelectionListener = this.panel.callback;
        if (moduleSelectionListener != null) {
            moduleSelectionListener.onModuleSelected(10);
        }
    }
}
