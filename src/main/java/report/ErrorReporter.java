package report;

import android.util.Log;

/** Reports an error the app recovers from: it goes to the log, nothing is thrown. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message, new Exception(message));
    }
}
