package app.dialog2;

import android.content.Context;

public class CountProgressDialog extends LoadingDialog2 {
    public CountProgressDialog(Context context) {
        super(context);
    }
}
