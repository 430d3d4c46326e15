package app.dialog2;

import android.content.Context;

/** Loading dialog shown while photos are deleted. */
public class DeletePhotoDialog extends LoadingDialog2 {

    public DeletePhotoDialog(Context context) {
        super(context);
    }
}
