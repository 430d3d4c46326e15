package app.dialog2;

import android.content.Context;

public class NotifyDialog extends LoadingDialog2 {
    public NotifyDialog(Context context) {
        super(context);
    }
}
