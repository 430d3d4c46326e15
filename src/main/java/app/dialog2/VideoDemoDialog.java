package app.dialog2;

import android.content.Context;

public class VideoDemoDialog extends LoadingDialog2 {
    public VideoDemoDialog(Context context) {
        super(context);
    }
}
