package app.dialog2;

import android.content.Context;

public class LoadingDialog3 extends LoadingDialog2 {
    public LoadingDialog3(Context context) {
        super(context);
    }
}
