package app.dialog2;

import android.content.Context;

public class ExitAdDialog extends LoadingDialog2 {
    public ExitAdDialog(Context context) {
        super(context);
    }
}
