package app.dialog2;

import android.content.Context;

public class BackPressDialog extends LoadingDialog2 {
    public BackPressDialog(Context context) {
        super(context);
    }
}
