/*
 * A one-button guide that shows the tap-twice text.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.ViewClickListener;
import com.velnoza.enhancefox.R;

/**
 * Guide about tapping twice; OK closes it.
 */
public class ClickGuideDialog extends LoadingDialog2 {

    public ClickGuideDialog(Context context) {
        super(context, context.getString(R.string.double_press));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // Only the confirm label is passed, so buttons[0] is the sole button.
        buttons[0].setOnClickListener(new ViewClickListener(this, 11));
    }
}
