package app.dialog2;

import android.content.Context;

public class GuideDialog extends LoadingDialog2 {
    public GuideDialog(Context context) {
        super(context);
    }
}
