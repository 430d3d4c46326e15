package logging;

import android.util.Log;

/** Log lines of the event transport, under the "TransportRuntime." tag prefix. */
public final class Logging {
    private Logging() {
    }

    public static void log(String format, Object... args) {
        Log.i("TransportRuntime", String.format(format, args));
    }

    public static void debug(String tag, String format, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e("TransportRuntime." + tag, message, e);
    }
}
