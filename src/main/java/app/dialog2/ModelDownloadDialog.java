package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;

/**
 * Shown while a processing model downloads; the owner writes the percentage into progressText
 * (tvProgress is the same view). Close hides it and tells the listener, if any.
 */
public class ModelDownloadDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;

    public final WaitDialog.WaitDialogListener listener;
    public TextView progressText;
    public TextView tvProgress;

    public ModelDownloadDialog(Context context) {
        this(context, null);
    }

    public ModelDownloadDialog(Context context, WaitDialog.WaitDialogListener listener) {
        super(context, context.getString(R.string.downloading));
        this.listener = listener;
        setOnDismissListener(d -> {
            if (this.listener != null) {
                this.listener.cancel();
            }
        });
    }

    @Override
    public View createView() {
        View content = createMessageView(message, context.getString(R.string.cancel));
        progressText = messageView;
        tvProgress = messageView;
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 18));
    }
}
