package app.util3;

import android.app.Activity;

/** Notification switch of the settings screen. */
public final class NotificationUtil {

    /**
     * An app can't turn its own notifications off: this opens the system page where the user
     * does; the settings screen re-reads the switch when it resumes.
     */
    public static void closePrompt(Activity activity) {
        UserSession.openNotificationSettings(activity);
    }
}
