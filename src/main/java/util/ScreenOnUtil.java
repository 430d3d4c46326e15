package util;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenOnUtil {
    /** 1 while an activity keeps the screen on, 0 after it cleared the flag. */
    public static int state;

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        state = 1;
    }

    public static void clearScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        state = 0;
    }
}
