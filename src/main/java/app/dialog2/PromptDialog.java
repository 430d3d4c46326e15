package app.dialog2;

import android.content.Context;

public class PromptDialog extends LoadingDialog2 {
    public PromptDialog(Context context) {
        super(context);
    }
}
