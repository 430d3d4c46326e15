package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Offered when the user is not satisfied with a trial result: try hands over to the listener (the
 * colorize screen), cancel closes.
 */
public class ColorizeDialog extends LoadingDialog2 {
    public interface Listener {
    }

    public Listener listener;

    public ColorizeDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.enhance_server_try));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 17));
    }
}
