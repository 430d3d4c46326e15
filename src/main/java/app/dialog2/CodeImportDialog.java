package app.dialog2;

import android.content.Context;

public class CodeImportDialog extends LoadingDialog2 {
    public CodeImportDialog(Context context) {
        super(context);
    }
}
