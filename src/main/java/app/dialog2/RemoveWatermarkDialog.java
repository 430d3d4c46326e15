/*
 * Shows the purchase-continue message with one cancel button that only dismisses. The
 * EnhanceEditDialog.Listener given to the constructor is kept in a final field, and no code here
 * calls it.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Offers removing the watermark of the enhance result; the listener is the enhance screen.
 */
public class RemoveWatermarkDialog extends LoadingDialog2 {
    public final EnhanceEditDialog.Listener listener;

    /**
     * The listener may be null, since nothing here dereferences it.
     */
    public RemoveWatermarkDialog(Context context, EnhanceEditDialog.Listener listener) {
        super(context, context.getString(R.string.purchase_continue));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
    }
}
