package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

/**
 * Loading dialog of a retouch step. Cancel closes it: callback hears that the step was
 * cancelled, then listener that editing was closed.
 */
public class LoadingDialog4 extends LoadingDialog2 {

    public interface OnEditClosedListener {
        void onEditClosed();
    }

    public interface Callback {
        void onStepCancelled();
    }

    public OnEditClosedListener listener;
    public Callback callback;

    public LoadingDialog4(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createMessageView(context.getString(R.string.Please_wait_for_moment), context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onStepCancelled();
            }
            if (listener != null) {
                listener.onEditClosed();
            }
        });
    }
}
