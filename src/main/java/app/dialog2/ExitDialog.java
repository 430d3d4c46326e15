/*
 * Builds a message dialog from the back-confirm tip with one confirm button, whose click is handed
 * to a SwitchClickListener with code 29.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchClickListener;
import com.velnoza.enhancefox.R;

/**
 * Notice shown when leaving; OK closes it.
 */
public class ExitDialog extends LoadingDialog2 {

    public ExitDialog(Context context) {
        super(context, context.getString(R.string.back_confirm_tips));
    }

    @Override
    public View createView() {
        // A single button text makes buttons one long, so index 0 is the only slot bindListeners
        // can use.
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchClickListener(this, 29));
    }
}
