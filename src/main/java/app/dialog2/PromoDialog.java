package app.dialog2;

import android.content.Context;

public class PromoDialog extends LoadingDialog2 {
    public PromoDialog(Context context) {
        super(context);
    }
}
