package app.dialog2;

import android.content.Context;

public class IvCodeDialog extends LoadingDialog2 {
    public IvCodeDialog(Context context) {
        super(context);
    }
}
