/*
 * Ties an IntellFilterPanel to the panel and config callback interfaces, holding only the owning
 * panel.
 */
package app.click;


import callback.ConfigCallback;
import listener2.PanelCallback;

public final class PanelCallbackImpl implements PanelCallback, ConfigCallback {
    public final IntellFilterPanel owner;

    public PanelCallbackImpl(IntellFilterPanel intellFilterPanel) {
        owner = intellFilterPanel;
    }

}
