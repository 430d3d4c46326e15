/*
 * Holds a reference to the video enhance activity for the query-model video dialog's callback; the
 * class adds no methods of its own.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoDialogListener implements QueryModelVideoDialogView.DialogCallback {
    public final EnhanceVideoActivity activity;

    public VideoDialogListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }
}
