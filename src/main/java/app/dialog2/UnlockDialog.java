package app.dialog2;

import android.content.Context;

public class UnlockDialog extends LoadingDialog2 {
    public UnlockDialog(Context context) {
        super(context);
    }
}
