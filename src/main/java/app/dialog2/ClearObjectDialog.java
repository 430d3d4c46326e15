package app.dialog2;

import android.content.Context;

public class ClearObjectDialog extends LoadingDialog2 {
    public ClearObjectDialog(Context context) {
        super(context);
    }
}
