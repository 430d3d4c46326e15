package app.dialog2;

import android.content.Context;

public class TipDialog extends LoadingDialog2 {
    public TipDialog(Context context) {
        super(context);
    }
}
