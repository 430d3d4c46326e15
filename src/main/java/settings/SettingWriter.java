package settings;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Writes the app's notification delegation (Android 10 and later): with delegation on, Google Play
 * services may post the app's notifications; with it off, a delegation to it is withdrawn.
 */
public final class SettingWriter {
    public static final String DELEGATE_PACKAGE = "com.google.android.gms";

    private SettingWriter() {
    }

    /** Writes the setting, then completes done (also when writing fails). */
    public static void write(Context context, boolean delegationEnabled, TaskCompletionSource<Void> done) {
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (delegationEnabled) {
                manager.setNotificationDelegate(DELEGATE_PACKAGE);
            } else if (DELEGATE_PACKAGE.equals(manager.getNotificationDelegate())) {
                manager.setNotificationDelegate(null);
            }
        } finally {
            done.trySetResult(null);
        }
    }
}
