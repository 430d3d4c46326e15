package app.dialog2;

import android.content.Context;

public class PendingTaskDialog extends LoadingDialog2 {
    public PendingTaskDialog(Context context) {
        super(context);
    }
}
