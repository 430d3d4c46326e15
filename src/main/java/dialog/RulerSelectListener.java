/*
 * A two-button prompt that reuses LoadingDialog2's message layout and passes its answers to a
 * StarRateDialog.StarRateListener, so any listener of that type can be plugged in.
 */
package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;
import app.dialog2.StarRateDialog;

/** A yes/no prompt on leaving the colorize editor; each answer closes it and goes to the listener. */
public final class RulerSelectListener extends LoadingDialog2 {
    public final StarRateDialog.StarRateListener listener;

    public RulerSelectListener(Context context, StarRateDialog.StarRateListener listener) {
        super(context, context.getString(R.string.rate));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.new_rate_no2), context.getString(R.string.new_rate_ok2));
    }

    @Override
    public void bindListeners() {
        // buttons[0] holds the first label given to createMessageView, the no answer, and
        // buttons[1] holds the second, so each listener call follows that order.
        buttons[0].setOnClickListener(v -> {
            dismiss();
            listener.onNo();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            listener.onYes();
        });
    }
}
