/*
 * A reset confirmation whose cancel button only closes it and whose reset button is handed to a
 * click dispatcher holding this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Asks whether to reset the retouch edits; confirm resets through the listener (the retouch
 * screen), cancel closes.
 */
public class ClearObjectDialog extends LoadingDialog2 {
    /**
     * Declares no methods, so a confirm handler has to reach the screen through this field some
     * other way.
     */
    public interface Listener {
    }

    public Listener listener;

    public ClearObjectDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.reset_ai_correction_tip));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.reset_yes));
    }

    @Override
    public void bindListeners() {
        // Cancel closes without telling the listener.
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 24));
    }
}
