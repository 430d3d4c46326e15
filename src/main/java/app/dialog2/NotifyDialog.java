package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Asks to allow notifications; close turns the prompt off through the callback (the settings
 * screen).
 */
public class NotifyDialog extends LoadingDialog2 {
    public ActionDialog.ActionListener callback;

    public NotifyDialog(Context context) {
        super(context, context.getString(R.string.allow_notification));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 26));
    }
}
