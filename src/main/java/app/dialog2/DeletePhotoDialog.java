package app.dialog2;

import android.content.Context;

public class DeletePhotoDialog extends LoadingDialog2 {
    public DeletePhotoDialog(Context context) {
        super(context);
    }
}
