package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.ViewClickListener;
import com.velnoza.enhancefox.R;

/**
 * Loading dialog with a cancel button: cancel goes to the listener, or closes the dialog when
 * there is none.
 */
public class CancelableLoadingDialog extends LoadingDialog2 {
    public interface Listener {
        void onCancel();
    }

    public Listener listener;

    public CancelableLoadingDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.Please_wait_for_second));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickListener(this, 17));
    }
}
