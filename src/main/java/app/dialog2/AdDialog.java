package app.dialog2;

import android.content.Context;

public class AdDialog extends LoadingDialog2 {
    public AdDialog(Context context) {
        super(context);
    }
}
