/*
 * Shows the purchase-off message with a single cancel button that closes the dialog and then
 * notifies the optional Callback.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Purchase promotion; close tells the callback.
 */
public class PromoDialog extends LoadingDialog2 {
    public interface Callback {
        void onClose();
    }

    public Callback callback;

    public PromoDialog(Context context) {
        super(context, context.getString(R.string.purchase_activity_off));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            // Dismissing first means onClose runs with the dialog already closed; with a null
            // callback the tap only closes it.
            dismiss();
            if (callback != null) {
                callback.onClose();
            }
        });
    }
}
