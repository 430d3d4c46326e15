/*
 * Keeps a RetouchActivity as the cleanser touch view's double-event callback; it overrides no
 * methods of its own.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.view.CleanserTouchView;

public final class RetouchTouchListener implements CleanserTouchView.DoubleEventCallback {
    public final RetouchActivity activity;

    public RetouchTouchListener(RetouchActivity activity) {
        this.activity = activity;
    }
}
