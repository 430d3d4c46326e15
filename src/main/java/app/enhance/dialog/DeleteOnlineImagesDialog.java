/*
 * Builds the confirmation dialog for deleting online images on top of BaseDialog: createView
 * inflates its layout and keeps the cancel and confirm buttons, bindListeners wires them, and the
 * DeleteConfirmListener given to the constructor is kept in listener.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog.base.BaseDialog;
import app.dialog2.KeyListeners;

public final class DeleteOnlineImagesDialog extends BaseDialog<DeleteOnlineImagesDialog> {

    public static final int DEFAULT_VALUE = 0;

    public TextView cancelButton;
    public TextView confirmButton;
    public DeleteConfirmListener listener;

    public DeleteOnlineImagesDialog(Context context, DeleteConfirmListener listener) {
        super(context);
        this.listener = listener;
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(KeyListeners.DELETE_IMAGES);
    }

    @Override
    public final View createView() {
        View inflated = LayoutInflater.from(this.context)
                .inflate(R.layout.dialog_server_pro_enhance_delete_online_images, this.container, false);

        this.cancelButton = (TextView) inflated.findViewById(R.id.cancel_btn);
        this.confirmButton = (TextView) inflated.findViewById(R.id.confirm_btn);

        return inflated;
    }

    @Override
    public final void bindListeners() {
        // This package's DialogClickListener, case 1, logs an analytics event and then dismisses
        // the dialog.
        this.cancelButton.setOnClickListener(new DialogClickListener(this, 1));
        // The confirm button goes to app.dialog2's listener, not to this package's case 3.
        this.confirmButton.setOnClickListener(new app.dialog2.DialogClickListener(this, 3));
    }

    public interface DeleteConfirmListener {
    }
}
