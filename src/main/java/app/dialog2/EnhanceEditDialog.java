/*
 * A one-button notice about server processing; its button only closes it, and the listener is kept
 * for others to read.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Dialog of the enhance screen; the listener is that screen.
 */
public class EnhanceEditDialog extends LoadingDialog2 {
    public interface Listener {
    }

    /**
     * Stored but not called from this class.
     */
    public final Listener listener;

    public EnhanceEditDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.server_enhance_processing));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // The single button closes without telling the listener.
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
    }
}
