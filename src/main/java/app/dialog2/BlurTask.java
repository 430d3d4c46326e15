/*
 * A one-button notice that shows the message it is given.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * A notice with one OK button; OK closes it (ViewClickDispatcher kind 17).
 */
public class BlurTask extends LoadingDialog2 {

    public BlurTask(Context context, String message) {
        super(context, message);
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // Only one label is passed to createMessageView, so buttons[0] is the only button.
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 17));
    }
}
