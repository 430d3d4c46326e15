/*
 * Shows the enhance-completed message with one confirm button that dismisses the dialog. The
 * public callback field has the empty Callback type and is not called here.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Result notice; the callback is its owner.
 */
public class ResultDialog extends LoadingDialog2 {
    /**
     * Declares no methods, so any implementing object can be set as the callback.
     */
    public interface Callback {
    }

    public Callback callback;

    public ResultDialog(Context context) {
        super(context, context.getString(R.string.enhance_completed));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
    }
}
