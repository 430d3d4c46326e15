/*
 * Shows the rate message with cancel and rate buttons. Cancel only dismisses, while rate goes to
 * SwitchedClickListener with this dialog as target.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Asks for a rating; rate closes and hands over to the host.
 */
public class RateDialog extends LoadingDialog2 {
    public interface Host {
        void onAction();
    }

    /**
     * Passed in at construction and never reassigned; this class does not check it for null.
     */
    public final Host host;

    public RateDialog(Context context, Host host) {
        super(context, context.getString(R.string.rate_play_store));
        this.host = host;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.rate));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 11));
    }
}
