package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchedClickListener;
import app.dispatch4.ViewClickDispatcher;

/**
 * Error notice with retry and cancel: retry tells the listener's onConfirm, cancel its onCancel.
 * Without a message it tells of a network error at the server.
 */
public class ToonPhotoDialogs extends LoadingDialog2 {

    public interface ToonPhotoListener {
        void onConfirm();

        void onCancel();
    }

    public final ToonPhotoListener listener;

    public ToonPhotoDialogs(Context context, ToonPhotoListener listener) {
        this(context, context.getString(R.string.server_start_net_error), listener);
    }

    public ToonPhotoDialogs(Context context, String message, ToonPhotoListener listener) {
        super(context, message);
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Retry));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 28));
        // Any kind past SwitchedClickListener's last case comes to handleClick.
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 29));
    }

    /** Retry: closes the dialog, then tells the listener. */
    public static void handleClick(ToonPhotoDialogs dialog) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }

    /** Cancel: closes the dialog, then tells the listener. */
    public static void cancelBtnClicked(ToonPhotoDialogs dialog) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
