package app.dialog2;

import android.content.Context;

public class ScanDialog extends LoadingDialog2 {
    public ScanDialog(Context context) {
        super(context);
    }
}
