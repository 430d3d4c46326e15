package app.dialog2;

import android.content.Context;

public class AlbumSLDialog extends LoadingDialog2 {
    public AlbumSLDialog(Context context) {
        super(context);
    }
}
