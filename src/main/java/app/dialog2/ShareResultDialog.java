package app.dialog2;

import android.content.Context;

public class ShareResultDialog extends LoadingDialog2 {
    public ShareResultDialog(Context context) {
        super(context);
    }
}
