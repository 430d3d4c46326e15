package app.dialog2;

import android.content.Context;

public class ProgressDialogHolder extends LoadingDialog2 {
    public ProgressDialogHolder(Context context) {
        super(context);
    }
}
