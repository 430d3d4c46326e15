/*
 * A two-button contact dialog; cancel only closes, and the confirm button goes to a click listener
 * that holds this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.ViewClickListener;
import com.velnoza.enhancefox.R;

/**
 * Support contact: copy puts the support address on the clipboard.
 */
public class CopyEmailDialog extends LoadingDialog2 {

    public CopyEmailDialog(Context context) {
        super(context, context.getString(R.string.click_the_link));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        // The clipboard copy happens in ViewClickListener; nothing here touches the clipboard.
        buttons[1].setOnClickListener(new ViewClickListener(this, 25));
    }
}
