/*
 * Gates a feature action behind a one-time reminder: each feature code maps to a stored boolean
 * key, and while that flag is false a ReminderDialog is shown with a ReminderListener carrying the
 * key and the action; once it is true the action runs at once.
 */
package app.reminder;

import android.content.Context;

import app.util3.MmkvPrefs;

import app.dialog2.ReminderDialog;

public final class FriendlyReminder {

    public static FriendlyReminder instance;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized FriendlyReminder getInstance() {
        if (instance == null) {
            instance = new FriendlyReminder();
        }
        return instance;
    }

    public final void showReminder(Context ctx, int feature, Runnable callback) {
        // Codes outside 0 to 7 keep this default key.
        String key = "KEY_FA_LOCAL_FRIENDLY_REMINDER";
        switch (feature) {
            case 0: key = "KEY_ENHANCE_PHOTO_FRIENDLY_REMINDER"; break;
            case 1: key = "KEY_ENHANCE_VIDEO_FRIENDLY_REMINDER"; break;
            case 2: key = "KEY_BLACK_WHITE_FRIENDLY_REMINDER"; break;
            case 3: key = "KEY_COMIC_FRIENDLY_REMINDER"; break;
            case 4: key = "KEY_SCRATCH_FRIENDLY_REMINDER"; break;
            case 5: key = "KEY_ENHANCE_PHOTO_LOCAL_FRIENDLY_REMINDER"; break;
            case 6: key = "KEY_ENHANCE_VIDEO_LOCAL_FRIENDLY_REMINDER"; break;
            case 7: key = "KEY_BLACK_WHITE_LOCAL_FRIENDLY_REMINDER"; break;
        }
        if (!MmkvPrefs.getBoolean2(key, false)) {
            ReminderDialog.Listener listener = new ReminderListener(key, callback);
            // True for codes 5, 6, 7 and any unmapped code; for example 3 gives false and 6 gives
            // true.
            boolean isLocal =
                    feature != 0 && feature != 1 && feature != 2 && feature != 3 && feature != 4;
            ReminderDialog dialog = new ReminderDialog(ctx);
            dialog.listener = listener;
            dialog.local = isLocal;
            dialog.show();
        } else {
            callback.run();
        }
    }
}
