package app.dialog2;

import android.content.Context;

public class CustomTipDialog extends LoadingDialog2 {
    public CustomTipDialog(Context context) {
        super(context);
    }
}
