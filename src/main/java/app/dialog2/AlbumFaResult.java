package app.dialog2;

import android.content.Context;

public class AlbumFaResult extends LoadingDialog2 {
    public AlbumFaResult(Context context) {
        super(context);
    }
}
