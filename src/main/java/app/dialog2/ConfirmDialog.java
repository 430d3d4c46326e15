package app.dialog2;

import android.content.Context;

public class ConfirmDialog extends LoadingDialog2 {
    public ConfirmDialog(Context context) {
        super(context);
    }
}
