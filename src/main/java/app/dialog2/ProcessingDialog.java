package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click2.ViewActionClickListener;

/**
 * Shown while a project is processed. Close goes to the listener, which decides; without one,
 * or with hide, the dialog closes.
 */
public class ProcessingDialog extends LoadingDialog2 {

    /** The owner screen of the dialog. */
    public interface Callback extends CutExitDialog.Listener {
    }

    public Listener listener;

    public ProcessingDialog(Context context) {
        super(context, context.getString(R.string.server_enhance_processing));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 25));
        buttons[1].setOnClickListener(new SwitchClickListener(this, 21));
    }
}
