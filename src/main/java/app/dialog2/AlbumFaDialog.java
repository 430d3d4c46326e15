package app.dialog2;

import android.content.Context;

public class AlbumFaDialog extends LoadingDialog2 {
    public AlbumFaDialog(Context context) {
        super(context);
    }
}
