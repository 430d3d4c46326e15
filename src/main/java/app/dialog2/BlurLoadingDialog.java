package app.dialog2;

import android.content.Context;

/** Loading dialog of the blur screen. */
public class BlurLoadingDialog extends LoadingDialog2 {

    public BlurLoadingDialog(Context context) {
        super(context);
    }
}
