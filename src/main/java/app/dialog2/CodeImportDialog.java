package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Asks whether to import a shared code; import tells the listener, cancel closes.
 */
public class CodeImportDialog extends LoadingDialog2 {
    public final DismissListener listener;

    public CodeImportDialog(Context context, DismissListener listener) {
        super(context, context.getString(R.string.import_tips));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            listener.onClick();
        });
    }
}
