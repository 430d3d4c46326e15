package app.dialog2;

import android.content.Context;

public class NoAlbumDialog extends LoadingDialog2 {
    public NoAlbumDialog(Context context) {
        super(context);
    }
}
