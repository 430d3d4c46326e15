package app.dialog2;

import android.content.Context;

public class ShareDialog extends LoadingDialog2 {
    public ShareDialog(Context context) {
        super(context);
    }
}
