package app.dialog2;

import android.content.Context;

public class LoadingDialog5 extends LoadingDialog2 {
    public LoadingDialog5(Context context) {
        super(context);
    }
}
