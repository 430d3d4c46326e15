package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Offers unlocking a feature; unlock hands over to the listener (the owner screen), which closes
 * the dialog.
 */
public class UnlockDialog extends LoadingDialog2 {
    public interface Listener {
    }

    public final Listener listener;

    public UnlockDialog(Context context, Listener listener) {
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
