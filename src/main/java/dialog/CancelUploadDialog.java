package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;
import listener2.CancellableTask;

/**
 * Asks whether to stop an upload. Each button closes the dialog: back hands the task cancel()
 * (carry on uploading), confirm hands it execute() (stop the upload).
 */
public final class CancelUploadDialog extends LoadingDialog2 {
    public final CancellableTask task;

    public CancelUploadDialog(Context context, CancellableTask task) {
        super(context, context.getString(R.string.cancel_download_tips));
        this.task = task;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            task.cancel();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            task.execute();
        });
    }
}
