package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import app.dialog2.WatermarkRemoveDialog;

/** Owner of the watermark purchase offer: the enhance screen opens the purchase page for it. */
public final class WatermarkDialogCallback implements WatermarkRemoveDialog.Listener {
    public final EnhanceEditActivity activity;

    public WatermarkDialogCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }
}
