/*
 * Shows a caller-given message with one confirm button, whose click goes to
 * ViewActionClickListener code 23.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;

/**
 * Plain information notice: the message over one button that closes it.
 */
public class InfoDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;

    public InfoDialog(Context context, String message) {
        super(context, message);
        setCanceledOnTouchOutside(true);
        // Clearing the key listener removes the base's back-consuming one, so back cancels this
        // dialog and, with the outside-touch setting above, both ways close it.
        setOnKeyListener(null);
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 23));
    }
}
