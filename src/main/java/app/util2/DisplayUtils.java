/*
 * Exposes screen metrics and dp to pixel conversion based on the application context. Screen width
 * is read once from the default display and cached in a static field; dpToPx uses the live
 * resource density on each call.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnoza.enhancefox.BaseApplication;

public final class DisplayUtils {
    public static final Context appContext = BaseApplication.appContext;

    public static DisplayMetrics getDisplayMetrics2() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // If the window service is unavailable, the returned metrics keep their default zero
        // sizes.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }

        return metrics;
    }

    //用来缓存屏幕宽度和高度
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int getScreenWidth() {
        // Zero means not yet read; a display that reports width 0 is queried again on each call.
        if (screenWidth == 0) {
            DisplayMetrics dm = getDisplayMetrics2();
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static int dpToPx(float dp) {
        float density = appContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5F);
    }

    /** dpToPx and getDisplayMetrics2 under the names other callers use. */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics2();
    }
}
