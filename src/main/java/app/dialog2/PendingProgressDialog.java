package app.dialog2;

import android.content.Context;

public class PendingProgressDialog extends LoadingDialog2 {
    public PendingProgressDialog(Context context) {
        super(context);
    }
}
