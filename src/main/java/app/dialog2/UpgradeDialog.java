/*
 * Shows the purchase prompt with cancel and confirm; cancel goes to a DialogClickHandler of kind
 * 3, while confirm closes the dialog and then runs task.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import listener2.CancellableTask;

/**
 * Offers the upgrade: upgrade runs the task, cancel cancels it. Both close the dialog first.
 */
public class UpgradeDialog extends LoadingDialog2 {

    public final CancellableTask task;

    public UpgradeDialog(Context context, CancellableTask task) {
        super(context, context.getString(R.string.purchase_continue));
        this.task = task;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new DialogClickHandler(this, 3));
        buttons[1].setOnClickListener(v -> {
            dismiss();
            // task is used without a null check, so the constructor must be given a non-null task;
            // it runs after dismiss.
            task.execute();
        });
    }
}
