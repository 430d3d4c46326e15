package app.dialog2;

import android.content.Context;

public class LoadingDialog4 extends LoadingDialog2 {
    public LoadingDialog4(Context context) {
        super(context);
    }
}
