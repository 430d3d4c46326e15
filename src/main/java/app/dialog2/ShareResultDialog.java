/*
 * Shows a one-button notice with the share title; its confirm click goes to a
 * SwitchedClickListener of kind 21 holding this dialog. listener is a public, reassignable field,
 * and this class never calls it itself.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Result ready to share; the button closes the dialog and tells the listener.
 */
public class ShareResultDialog extends LoadingDialog2 {
    public interface Listener {
        void onClicked();
    }

    public Listener listener;

    public ShareResultDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.share_title_enhance));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchedClickListener(this, 21));
    }
}
