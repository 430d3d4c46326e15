package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Asks before deleting. Cancel closes it; confirm goes to callback, which closes it and deletes
 * (without a callback confirm only closes it).
 */
public class CloseClickListener extends LoadingDialog2 {
    public LoadingDialog2.DismissListener callback;

    /** message may be null for the default question. */
    public CloseClickListener(Context context, String message) {
        super(context, TextUtils.isEmpty(message) ? context.getString(R.string.confirm_delete_projects) : message);
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
        buttons[1].setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick();
            } else {
                dismiss();
            }
        });
    }
}
