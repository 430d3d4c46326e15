/*
 * Shows the purchase-continue message with a single cancel button whose click goes to
 * ViewClickDispatcher.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Purchase offer; close closes it.
 */
public class PurchaseDialog extends LoadingDialog2 {

    public PurchaseDialog(Context context) {
        super(context, context.getString(R.string.purchase_continue));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        // The dialog itself is the dispatcher's target, and 19 selects the action taken.
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 19));
    }
}
