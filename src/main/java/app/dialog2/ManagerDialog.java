package app.dialog2;

import android.content.Context;

public class ManagerDialog extends LoadingDialog2 {
    public ManagerDialog(Context context) {
        super(context);
    }
}
