package serverdialog;

import android.content.Context;

import com.velnoza.enhancefox.R;

import app.dialog2.ConfirmDialog;

/**
 * Tells the user that a photo larger than the server takes is sent at a reduced size (its longer
 * side 2048 px); confirming hands over to the callback, which starts the server task.
 */
public final class CompressTipDialog extends ConfirmDialog {

    public CompressTipDialog(Context context, Callback callback) {
        super(context, R.string.server_compress_tip, null);
        this.callback = callback;
    }
}
