package app.dialog2;

import android.content.Context;

public class EnhanceEditDialog extends LoadingDialog2 {
    public EnhanceEditDialog(Context context) {
        super(context);
    }
}
