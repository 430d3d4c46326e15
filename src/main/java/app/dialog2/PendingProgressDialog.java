package app.dialog2;

import android.content.Context;

/** Loading dialog shown while a video task waits for its turn. */
public class PendingProgressDialog extends LoadingDialog2 {

    public PendingProgressDialog(Context context) {
        super(context);
    }
}
