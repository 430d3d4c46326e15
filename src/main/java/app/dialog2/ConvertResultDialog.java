package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchedClickListener;
import app.dispatch4.ViewClickDispatcher;

/**
 * Asks before converting a video that was converted already: convert goes on through the
 * listener, cancel runs the callback's follow-up. Both close the dialog.
 */
public class ConvertResultDialog extends LoadingDialog2 {

    public interface Listener {
    }

    public interface ConvertDialogListener extends Listener {
    }

    public Listener listener;
    public Listener callback;

    public ConvertResultDialog(Context context, ConvertDialogListener listener) {
        super(context, context.getString(R.string.frame_rate_already_complete_tip));
        this.listener = listener;
        this.callback = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Convert));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 8));
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 16));
    }
}
