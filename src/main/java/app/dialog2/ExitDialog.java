package app.dialog2;

import android.content.Context;

public class ExitDialog extends LoadingDialog2 {
    public ExitDialog(Context context) {
        super(context);
    }
}
