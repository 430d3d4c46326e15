package app.dialog2;

import android.content.Context;

public class WaitDialog extends LoadingDialog2 {
    public WaitDialog(Context context) {
        super(context);
    }
}
