package app.dialog2;

import android.content.Context;

public class MusicAlbumExportDialog extends LoadingDialog2 {
    public MusicAlbumExportDialog(Context context) {
        super(context);
    }
}
