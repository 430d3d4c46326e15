/*
 * Holds one final RetouchActivity reference set in the constructor, and declares no methods.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;

public final class RetouchActivityHolder {

    public final RetouchActivity activity;

    public RetouchActivityHolder(RetouchActivity activity) {
        this.activity = activity;
    }
}
