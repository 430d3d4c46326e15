package app.dialog2;

import android.content.Context;

public class PhotoCutDialog extends LoadingDialog2 {
    public PhotoCutDialog(Context context) {
        super(context);
    }
}
