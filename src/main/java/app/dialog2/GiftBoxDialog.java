package app.dialog2;

import android.content.Context;

public class GiftBoxDialog extends LoadingDialog2 {
    public GiftBoxDialog(Context context) {
        super(context);
    }
}
