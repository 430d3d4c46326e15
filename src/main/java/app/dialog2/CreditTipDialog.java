/*
 * A credit-limit notice whose cancel only closes and whose confirm goes to a click listener
 * holding this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchClickListener;
import com.velnoza.enhancefox.R;

/**
 * Tells that the credits are used up; confirm opens the purchase page through the listener.
 */
public class CreditTipDialog extends LoadingDialog2 {
    /**
     * Has no methods; the confirm handler reaches the screen through this field.
     */
    public interface Listener {
    }

    public Listener listener;

    public CreditTipDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.add_credit_limit));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        // The listener is not called here; the dialog is passed to SwitchClickListener.
        buttons[1].setOnClickListener(new SwitchClickListener(this, 13));
    }
}
