package app.dialog2;

import android.content.Context;

public class WatermarkDialog extends LoadingDialog2 {
    public WatermarkDialog(Context context) {
        super(context);
    }
}
