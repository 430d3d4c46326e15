package app.dialog2;

import android.content.Context;

public class NextStepDialog extends LoadingDialog2 {
    public NextStepDialog(Context context) {
        super(context);
    }
}
