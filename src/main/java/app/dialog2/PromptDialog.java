/*
 * Shows the reminder text with one confirm button that only dismisses the dialog. The nested
 * interfaces extend other dialogs' listener types, and no field here holds either.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Prompt whose owner is told through listener or callback; OK closes it.
 */
public class PromptDialog extends LoadingDialog2 {
    /**
     * Adds no methods to CreditTipDialog.Listener.
     */
    public interface Listener extends CreditTipDialog.Listener {
    }

    public interface Callback extends ClearObjectDialog.Listener {
    }


    public PromptDialog(Context context) {
        super(context, context.getString(R.string.text_remind_2));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
    }
}
