package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** Explains the basic enhance mode the first time it is picked; OK closes it and calls onConfirm. */
public final class BasicModeNoticeDialog extends LoadingDialog2 {
    public LoadingDialog2.DismissListener onConfirm;

    public BasicModeNoticeDialog(Context context) {
        super(context, context.getString(R.string.edit_activity_basic));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.onClick();
            } else {
                dismiss();
            }
        });
    }
}
