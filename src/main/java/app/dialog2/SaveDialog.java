package app.dialog2;

import android.content.Context;

public class SaveDialog extends LoadingDialog2 {
    public SaveDialog(Context context) {
        super(context);
    }
}
