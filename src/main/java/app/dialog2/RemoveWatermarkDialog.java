package app.dialog2;

import android.content.Context;

public class RemoveWatermarkDialog extends LoadingDialog2 {
    public RemoveWatermarkDialog(Context context) {
        super(context);
    }
}
