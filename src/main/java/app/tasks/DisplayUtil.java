/*
 * Returns the default display's metrics, looked up through the application context captured when
 * the class loads.
 */
package app.tasks;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnoza.enhancefox.BaseApplication;

public final class DisplayUtil {
    public static final Context appContext;

    public static DisplayMetrics getDisplayMetrics() {
        final WindowManager windowManager = (WindowManager)
                appContext.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills a new DisplayMetrics on every call, so callers never share one instance.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    static {
        // BaseApplication.appContext must already be set when this class is first touched, since
        // it is read only once here.
        appContext = BaseApplication.appContext;
    }
}
