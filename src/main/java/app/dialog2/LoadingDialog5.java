package app.dialog2;

import android.content.Context;

/** Plain loading dialog without text, shown while a screen saves or loads. */
public class LoadingDialog5 extends LoadingDialog2 {

    public LoadingDialog5(Context context) {
        super(context);
    }
}
