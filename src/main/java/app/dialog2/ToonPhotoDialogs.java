package app.dialog2;

import android.content.Context;

public class ToonPhotoDialogs extends LoadingDialog2 {
    public ToonPhotoDialogs(Context context) {
        super(context);
    }
}
