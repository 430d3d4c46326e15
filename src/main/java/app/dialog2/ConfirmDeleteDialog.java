package app.dialog2;

import android.content.Context;

public class ConfirmDeleteDialog extends LoadingDialog2 {
    public ConfirmDeleteDialog(Context context) {
        super(context);
    }
}
