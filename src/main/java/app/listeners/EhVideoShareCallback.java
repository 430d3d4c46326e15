/*
 * Serves the video share screen in two roles. As a ValueReceiver, it stores the received Boolean
 * in the activity's shareEnabled. As the share prompt listener, it opens the app's system settings
 * page when the user confirms.
 */
package app.listeners;

import app.dialog2.FrameRateShareTask;
import app.util3.PermissionHelper;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import java.util.Objects;
import listener2.ValueReceiver;

public final class EhVideoShareCallback implements ValueReceiver, FrameRateShareTask.SharePromptListener {
    public final EhVideoShareActivity activity;

    public EhVideoShareCallback(EhVideoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShare() {
        EhVideoShareActivity activity = this.activity;
        int i = EhVideoShareActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        // Confirming the prompt opens the app's system settings page.
        PermissionHelper.openAppSettings(activity);
    }

    @Override
    public final void receive(Object obj) {
        EhVideoShareActivity activity = this.activity;
        // The value must be a Boolean or null; any other type makes the cast throw a
        // ClassCastException.
        Boolean bool = (Boolean) obj;
        int i = EhVideoShareActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        activity.shareEnabled = bool;
    }
}
