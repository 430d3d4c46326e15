package app.dialog2;

import android.content.Context;

public class ColorizeDialog extends LoadingDialog2 {
    public ColorizeDialog(Context context) {
        super(context);
    }
}
