/*
 * Forwards dismiss and show events to the base callback after casting the argument to Snackbar;
 * any other argument type throws ClassCastException.
 */
package app.util3;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public final class SnackbarCallback extends BaseTransientBottomBar.BaseCallback {
    @Override
    public final void onDismissed(Object obj, int i) {
        super.onDismissed((Snackbar) obj, i);
    }

    @Override
    public final void onShown(Object obj) {
        super.onShown((Snackbar) obj);
    }
}
