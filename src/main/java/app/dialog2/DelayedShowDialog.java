package app.dialog2;

import android.content.Context;

public class DelayedShowDialog extends LoadingDialog2 {
    public DelayedShowDialog(Context context) {
        super(context);
    }
}
