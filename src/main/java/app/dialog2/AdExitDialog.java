package app.dialog2;

import android.content.Context;

public class AdExitDialog extends LoadingDialog2 {
    public AdExitDialog(Context context) {
        super(context);
    }
}
