package export;

import android.os.Looper;

/** Thread checks for export work. */
public final class ExportAction {

    private ExportAction() {
    }

    /** True on any thread but the main (UI) thread. */
    public static boolean isOnBackgroundThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
