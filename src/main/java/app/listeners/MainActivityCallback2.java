/*
 * Binds a prompt-dialog listener to the main activity. The class defines no callback methods of
 * its own and only stores the activity.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.MainActivity;

import app.dialog2.PromptDialog;

/**
 * PromptDialog listener bound to MainActivity.
 */
public final class MainActivityCallback2 implements PromptDialog.Listener {
    public final MainActivity activity;

    public MainActivityCallback2(MainActivity activity) {
        this.activity = activity;
    }
}
