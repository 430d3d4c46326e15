package app.dialog2;

import android.content.Context;

public class ConvertResultDialog extends LoadingDialog2 {
    public ConvertResultDialog(Context context) {
        super(context);
    }
}
