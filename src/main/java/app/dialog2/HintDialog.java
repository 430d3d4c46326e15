package app.dialog2;

import android.content.Context;

public class HintDialog extends LoadingDialog2 {
    public HintDialog(Context context) {
        super(context);
    }
}
