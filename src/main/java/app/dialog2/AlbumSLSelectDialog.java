package app.dialog2;

import android.content.Context;

public class AlbumSLSelectDialog extends LoadingDialog2 {
    public AlbumSLSelectDialog(Context context) {
        super(context);
    }
}
