package app.util3;

import android.app.Activity;

/** Whether a screen can still be worked on. */
public final class ActivityStateUtil {

    /** Not null, not finishing and not destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Alive and not being torn down for a configuration change. */
    public static boolean isActive(Activity activity) {
        return isAlive(activity) && !activity.isChangingConfigurations();
    }
}
