package app.dialog2;

import android.content.Context;

/** Loading dialog shown while a collage is made; the callback is its owner. */
public class CollageLoadingDialog extends LoadingDialog2 {

    /** The owner that made the dialog. */
    public interface LoadingCallback {
    }

    public final LoadingCallback callback;

    public CollageLoadingDialog(Context context, LoadingCallback callback) {
        super(context);
        this.callback = callback;
    }
}
