package app.dialog2;

import android.content.Context;

public class CopyEmailDialog extends LoadingDialog2 {
    public CopyEmailDialog(Context context) {
        super(context);
    }
}
