/*
 * An exit confirmation for the cut screen; cancel only closes, confirm is handed to a click
 * listener holding this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Asks before leaving the cut screen; confirm goes on through the listener (the cut screen),
 * cancel closes.
 */
public class CutExitDialog extends LoadingDialog2 {
    public interface Listener {
    }

    /**
     * Set once in the constructor and read only by the confirm handler outside this class.
     */
    public Listener listener;

    public CutExitDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.back_confirm_tips));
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
        // The listener is never called directly from this class.
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 13));
    }
}
