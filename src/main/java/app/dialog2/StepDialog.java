package app.dialog2;

import android.content.Context;

public class StepDialog extends LoadingDialog2 {
    public StepDialog(Context context) {
        super(context);
    }
}
