/*
 * Builds a cancel-confirmation dialog on top of BaseDialog: createView inflates the
 * dialog_server_cancel_confirm layout into the container and keeps its yes and no buttons, and
 * bindListeners then gives those buttons click handlers, so it relies on createView having run
 * first.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;
import app.dialog.base.BaseDialog;
import app.dialog2.DialogKeyListeners;

public final class CancelConfirmDialog extends BaseDialog<CancelConfirmDialog> {

    public static final int DEFAULT_VALUE = 0;

    public Runnable onCancel;
    public Runnable onConfirm;

    public TextView yesButton;
    public TextView noButton;

    public CancelConfirmDialog(Context context) {
        super(context);
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(DialogKeyListeners.CANCEL_CONFIRM);
    }

    @Override
    public final View createView() {
        View inflated = LayoutInflater.from(this.context).inflate(R.layout.dialog_server_cancel_confirm, this.container, false);

        this.yesButton = (TextView) inflated.findViewById(R.id.yes_btn);
        this.noButton = (TextView) inflated.findViewById(R.id.no_btn);

        return inflated;
    }

    @Override
    public final void bindListeners() {
        // The fully qualified name selects app.dialog2's DialogClickListener, not the one in this
        // package, so the local switch cases do not apply to this button.
        this.noButton.setOnClickListener(new app.dialog2.DialogClickListener(this, 2));
        this.yesButton.setOnClickListener(new ViewActionClickListener(this, 27));
    }
}
