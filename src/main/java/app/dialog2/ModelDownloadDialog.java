package app.dialog2;

import android.content.Context;

public class ModelDownloadDialog extends LoadingDialog2 {
    public ModelDownloadDialog(Context context) {
        super(context);
    }
}
