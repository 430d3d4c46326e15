package app.dialog2;

import android.content.Context;

public class CollageLoadingDialog extends LoadingDialog2 {
    public CollageLoadingDialog(Context context) {
        super(context);
    }
}
