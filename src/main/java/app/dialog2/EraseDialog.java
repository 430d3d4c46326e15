/*
 * A reset confirmation where cancel goes through a click dispatcher and reset closes the dialog
 * and then runs the onReset hook.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Asks whether to reset the object removal; cancel closes, reset tells onReset.
 */
public class EraseDialog extends LoadingDialog2 {
    /**
     * Set by the caller after construction; when left null, reset only closes the dialog.
     */
    public Runnable onReset;

    public EraseDialog(Context context) {
        super(context, context.getString(R.string.reset_ai_correction_tip));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.reset_yes));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 22));
        buttons[1].setOnClickListener(v -> {
            // Dismissed before onReset runs, so the reset sees a closed dialog.
            dismiss();
            if (onReset != null) {
                onReset.run();
            }
        });
    }
}
