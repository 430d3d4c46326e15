/*
 * One-button dialog showing the free-time offer text; the button's click goes to a
 * ViewClickDispatcher with code 24.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Special offer of the home gift box; close closes it.
 */
public class GiftBoxDialog extends LoadingDialog2 {

    public GiftBoxDialog(Context context) {
        super(context, context.getString(R.string.free_time_content1));
    }

    @Override
    public View createView() {
        // With a single text, buttons holds one entry, the one that bindListeners wires.
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 24));
    }
}
