package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Tells that a shared code's photos are imported into the albums; its button closes it and tells
 * the listener.
 */
public class CodeImportDialog extends LoadingDialog2 {
    public final DismissListener listener;

    public CodeImportDialog(Context context, DismissListener listener) {
        super(context, context.getString(R.string.download_sucess_tips));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            listener.onClick();
        });
    }
}
