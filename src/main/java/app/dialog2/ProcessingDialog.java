package app.dialog2;

import android.content.Context;

public class ProcessingDialog extends LoadingDialog2 {
    public ProcessingDialog(Context context) {
        super(context);
    }
}
