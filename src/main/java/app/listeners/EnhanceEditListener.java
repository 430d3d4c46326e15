/*
 * Holds the enhance edit activity for the progress view's callback, without overriding any
 * callback method.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import ui.progress.EnhanceProgressView;

public final class EnhanceEditListener implements EnhanceProgressView.ProgressCallback {

    public final EnhanceEditActivity activity;

    public EnhanceEditListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }
}
