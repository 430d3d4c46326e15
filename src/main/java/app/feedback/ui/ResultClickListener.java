/*
 * A click listener that reports a fixed message, captured at construction, to a result callback.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.crash.CrashResultCallback;

public final class ResultClickListener implements View.OnClickListener {
    public final CrashResultCallback listener;
    public final String message;

    @Override
    public final void onClick(View v) {
        // A null callback turns the click into a no-op.
        if (listener != null) {
            listener.onResult(message);
        }
    }

    public ResultClickListener(CrashResultCallback listener, String message) {
        this.listener = listener;
        this.message = message;
    }
}
