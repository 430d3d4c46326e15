/*
 * A one-button LoadingDialog2 whose text is fixed in the constructor; its only button, cancel, is
 * handed a SwitchedClickListener that is given this dialog and kind 10.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Offered when leaving a task that runs behind an ad; close tells the listener.
 */
public class AdExitDialog extends LoadingDialog2 {
    public interface Listener {
        void onClose();
    }

    public Listener listener;

    public AdExitDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.layout_enhance_photo_progress_ad_tip2));
        this.listener = listener;
    }

    @Override
    public View createView() {
        // Only the cancel label is passed, and bindListeners reaches that button as buttons[0].
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchedClickListener(this, 10));
    }
}
