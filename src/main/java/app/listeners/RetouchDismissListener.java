/*
 * Clears RetouchActivity's isTouching flag whenever the dialog it listens to is dismissed; a flag
 * that is already false is left as it is.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.RetouchActivity;

public final class RetouchDismissListener implements DialogInterface.OnDismissListener {
    public final RetouchActivity activity;

    public RetouchDismissListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RetouchActivity activity = this.activity;
        if (activity.isTouching) {
            activity.isTouching = false;
        }
    }
}
