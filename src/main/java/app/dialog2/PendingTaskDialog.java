package app.dialog2;

import android.content.Context;

/** Loading dialog shown while a pending task is set up. */
public class PendingTaskDialog extends LoadingDialog2 {

    public PendingTaskDialog(Context context) {
        super(context);
    }
}
