package app.dialog2;

import android.content.Context;

public class CreditTipDialog extends LoadingDialog2 {
    public CreditTipDialog(Context context) {
        super(context);
    }
}
