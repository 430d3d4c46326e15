/*
 * Keeps an EnhanceVideoActivity as the video demo query dialog's callback; it overrides no methods
 * of its own.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public final class EnhanceVideoDemoListener implements QueryModelVideoDemoDialogView.Callback2 {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoDemoListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }
}
