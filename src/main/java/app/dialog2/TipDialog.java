/*
 * Shows the import tip with a single confirm button, whose click goes to a ViewClickListener of
 * kind 28 holding this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.ViewClickListener;
import com.velnoza.enhancefox.R;

/**
 * A tip with an OK button.
 */
public class TipDialog extends LoadingDialog2 {

    public TipDialog(Context context) {
        super(context, context.getString(R.string.import_tips));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickListener(this, 28));
    }
}
