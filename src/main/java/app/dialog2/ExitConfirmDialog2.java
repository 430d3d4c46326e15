package app.dialog2;

import android.content.Context;

public class ExitConfirmDialog2 extends LoadingDialog2 {
    public ExitConfirmDialog2(Context context) {
        super(context);
    }
}
