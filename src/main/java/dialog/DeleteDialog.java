package dialog;

import android.content.Context;

/** Asks before deleting an album project; see CloseClickListener. */
public final class DeleteDialog extends CloseClickListener {
    public DeleteDialog(Context context, String message) {
        super(context, message);
    }
}
