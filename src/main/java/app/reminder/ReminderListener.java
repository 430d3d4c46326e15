/*
 * Holds the reminder key and deferred action that FriendlyReminder hands to a ReminderDialog,
 * implementing both dialog listener interfaces.
 */
package app.reminder;

import app.dialog2.ReminderDialog;

public final class ReminderListener implements ReminderDialog.Listener, app.dialog2.RemindDialog.Listener {

    public final String key;

    public final Runnable callback;

    public ReminderListener(String key, Runnable callback) {
        this.key = key;
        this.callback = callback;
    }
}
