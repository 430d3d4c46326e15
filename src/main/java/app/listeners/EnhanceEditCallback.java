/*
 * Holds an EnhanceEditActivity as an EnhanceEditDialog listener and overrides nothing, so it adds
 * no behaviour beyond keeping that reference.
 */
package app.listeners;

import app.dialog2.EnhanceEditDialog;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public final class EnhanceEditCallback implements EnhanceEditDialog.Listener {

    public final EnhanceEditActivity activity;

    public EnhanceEditCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }
}
