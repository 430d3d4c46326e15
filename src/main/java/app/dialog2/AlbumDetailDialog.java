package app.dialog2;

import android.content.Context;

public class AlbumDetailDialog extends LoadingDialog2 {
    public AlbumDetailDialog(Context context) {
        super(context);
    }
}
