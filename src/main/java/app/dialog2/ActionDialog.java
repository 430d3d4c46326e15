package app.dialog2;

import android.content.Context;

public class ActionDialog extends LoadingDialog2 {
    public ActionDialog(Context context) {
        super(context);
    }
}
