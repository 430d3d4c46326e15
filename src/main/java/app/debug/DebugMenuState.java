/*
 * Static state shared by the hidden debug-menu tap gesture: the anchor view, whether the gesture
 * is enabled, tap timing and count, and the open dialog.
 */
package app.debug;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

public final class DebugMenuState {

    public static WeakReference<View> anchorRef = null;
    public static boolean enabled;
    public static long lastClickTime;
    public static int clickCount;

    public static WeakReference<Dialog> dialogRef;
}
