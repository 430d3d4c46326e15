/*
 * Shows the purchase prompt with cancel and confirm; cancel only closes the dialog, while confirm
 * goes to a SwitchedClickListener of kind 23 holding this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * Offers removing the watermark by buying; the listener (the enhance screen) opens the purchase
 * page.
 */
public class WatermarkRemoveDialog extends LoadingDialog2 {
    public interface Listener {
    }

    /**
     * Public and left unset by the constructor; it stays null until the owner assigns it.
     */
    public Listener listener;

    public WatermarkRemoveDialog(Context context) {
        super(context, context.getString(R.string.purchase_continue));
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
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 23));
    }
}
