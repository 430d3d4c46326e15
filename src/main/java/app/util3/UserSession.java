package app.util3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * A server result that reached the app outside the polling loop (for example from a notification):
 * the server task id and the URL of its result. Also opens the system notification settings.
 */
public final class UserSession {
    public static String taskId;
    public static String resultUrl;

    public static boolean hasPendingResult() {
        return taskId != null && resultUrl != null;
    }

    /** Opens this app's notification settings page, or its app details page on old systems. */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
