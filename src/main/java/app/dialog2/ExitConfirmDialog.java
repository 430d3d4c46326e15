package app.dialog2;

import android.content.Context;

public class ExitConfirmDialog extends LoadingDialog2 {
    public ExitConfirmDialog(Context context) {
        super(context);
    }
}
