package app.dialog2;

import android.content.Context;

public class ConfirmCancelDialog extends LoadingDialog2 {
    public ConfirmCancelDialog(Context context) {
        super(context);
    }
}
