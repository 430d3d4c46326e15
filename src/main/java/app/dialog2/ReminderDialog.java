package app.dialog2;

import android.content.Context;

public class ReminderDialog extends LoadingDialog2 {
    public ReminderDialog(Context context) {
        super(context);
    }
}
