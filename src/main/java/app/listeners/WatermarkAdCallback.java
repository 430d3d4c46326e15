package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import app.dialog2.WatermarkDialog;

/** Owner of the watermark ad offer: the enhance screen shows the rewarded ad for it. */
public final class WatermarkAdCallback implements WatermarkDialog.Callback {
    public final EnhanceEditActivity activity;

    public WatermarkAdCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }
}
