package app.dialog2;

import android.content.Context;

public class CutExitDialog extends LoadingDialog2 {
    public CutExitDialog(Context context) {
        super(context);
    }
}
