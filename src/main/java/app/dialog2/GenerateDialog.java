package app.dialog2;

import android.content.Context;

public class GenerateDialog extends LoadingDialog2 {
    public GenerateDialog(Context context) {
        super(context);
    }
}
