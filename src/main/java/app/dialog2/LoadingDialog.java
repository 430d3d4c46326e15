package app.dialog2;

import android.content.Context;

public class LoadingDialog extends LoadingDialog2 {
    public LoadingDialog(Context context) {
        super(context);
    }
}
