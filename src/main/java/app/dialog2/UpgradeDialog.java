package app.dialog2;

import android.content.Context;

public class UpgradeDialog extends LoadingDialog2 {
    public UpgradeDialog(Context context) {
        super(context);
    }
}
