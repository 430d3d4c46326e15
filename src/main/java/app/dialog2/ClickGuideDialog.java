package app.dialog2;

import android.content.Context;

public class ClickGuideDialog extends LoadingDialog2 {
    public ClickGuideDialog(Context context) {
        super(context);
    }
}
