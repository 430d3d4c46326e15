package app.dialog2;

import android.content.Context;

public class RemindDialog extends LoadingDialog2 {
    public RemindDialog(Context context) {
        super(context);
    }
}
