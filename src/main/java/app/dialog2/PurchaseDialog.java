package app.dialog2;

import android.content.Context;

public class PurchaseDialog extends LoadingDialog2 {
    public PurchaseDialog(Context context) {
        super(context);
    }
}
