package app.dialog2;

import android.content.Context;

public class WatermarkRemoveDialog extends LoadingDialog2 {
    public WatermarkRemoveDialog(Context context) {
        super(context);
    }
}
