package app.dialog2;

import android.content.Context;

public class ProgressDialog extends LoadingDialog2 {
    public ProgressDialog(Context context) {
        super(context);
    }
}
