package app.dialog2;

import android.content.Context;

public class ResultDialog extends LoadingDialog2 {
    public ResultDialog(Context context) {
        super(context);
    }
}
