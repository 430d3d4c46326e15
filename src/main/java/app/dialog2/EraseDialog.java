package app.dialog2;

import android.content.Context;

public class EraseDialog extends LoadingDialog2 {
    public EraseDialog(Context context) {
        super(context);
    }
}
