package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;

/**
 * Asks how to go on with a frame rate export: the first button runs the owner's export at
 * once, the second shows the owner's loading dialog first. Both close this dialog.
 */
public class ActionDialog extends LoadingDialog2 {

    /** The owner of the dialog; the click listeners reach the owner through it. */
    public interface ActionListener {
    }

    /** Lets a screen show its dialog on request and on the back key. */
    public interface BackCallback {
        void showDialog();

        void onBackPressed();
    }

    public final ActionListener listener;

    public ActionDialog(Context context, ActionListener listener) {
        super(context, context.getString(R.string.frame_rate_original_convert_tip));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Convert));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickListener(this, 14));
        buttons[1].setOnClickListener(new SwitchClickListener(this, 15));
    }
}
