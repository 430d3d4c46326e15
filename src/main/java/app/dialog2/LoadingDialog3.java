package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dispatch4.ViewClickDispatcher;

/**
 * Progress of a video conversion: the owner writes the percentage into titleView. Cancel closes
 * it and asks through callback whether to stop; listener hears when the dialog goes away.
 */
public class LoadingDialog3 extends LoadingDialog2 {

    public interface Callback {
        void onDismiss();
    }

    public final Callback listener;
    public ConvertResultDialog.ConvertDialogListener callback;
    public android.widget.TextView titleView;

    public LoadingDialog3(Context context, Callback listener) {
        super(context, context.getString(R.string.video_converting_title));
        this.listener = listener;
        setOnDismissListener(d -> {
            if (this.listener != null) {
                this.listener.onDismiss();
            }
        });
    }

    @Override
    public View createView() {
        View content = createMessageView(message, context.getString(R.string.cancel));
        titleView = messageView;
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 27));
    }
}
