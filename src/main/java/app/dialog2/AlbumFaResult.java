package app.dialog2;

import android.content.Context;

/** Loading dialog shown while a result is saved or moved; the text names the step. */
public class AlbumFaResult extends LoadingDialog2 {

    public AlbumFaResult(Context context, String message) {
        super(context, message);
    }
}
