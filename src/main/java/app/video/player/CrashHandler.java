/*
 * Uncaught-exception handler whose behavior is picked by an integer kind, with one shared instance
 * each for kinds 0, 1 and 2; any other kind takes the default branch. None of the branches logs or
 * rethrows the throwable, so the exception stops here and the thread simply ends.
 */
package app.video.player;

import app.util3.MmkvPrefs;
import com.velnoza.enhancefox.manager.VideoExportManager;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Attached to the audio thread made by NamedThreadFactory kind 0.
     */
    public static final CrashHandler QUIT_HANDLER = new CrashHandler(0);
    public static final CrashHandler PREFS_HANDLER = new CrashHandler(1);
    public static final CrashHandler LOG_HANDLER = new CrashHandler(2);
    public final int kind;

    public CrashHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                // The app's settings store (MMKV) is loaded.
                com.tencent.mmkv.MMKV manager = MmkvPrefs.store;
                break;
            }
            default: {
                // Same for VideoExportManager: the read can initialize its class, and the value is
                // discarded.
                VideoExportManager manager = VideoExportManager.instance;
                return;
            }
        }
    }
}
