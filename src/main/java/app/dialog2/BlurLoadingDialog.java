package app.dialog2;

import android.content.Context;

public class BlurLoadingDialog extends LoadingDialog2 {
    public BlurLoadingDialog(Context context) {
        super(context);
    }
}
