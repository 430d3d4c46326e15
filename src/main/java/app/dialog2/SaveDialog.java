/*
 * Shows a one-button notice whose message is the saving string from resources; the button,
 * labelled confirm, hands its click to a ViewClickDispatcher of kind 18 that holds this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Tells that the result was saved; OK closes it.
 */
public class SaveDialog extends LoadingDialog2 {
    public interface Listener {
    }


    public SaveDialog(Context context) {
        super(context, context.getString(R.string.saving));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 18));
    }
}
