package app.dialog2;

import android.content.Context;

public class RateDialog extends LoadingDialog2 {
    public RateDialog(Context context) {
        super(context);
    }
}
