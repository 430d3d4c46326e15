package app.dialog2;

import android.content.Context;

public class CancelableLoadingDialog extends LoadingDialog2 {
    public CancelableLoadingDialog(Context context) {
        super(context);
    }
}
