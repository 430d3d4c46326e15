package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchClickListener;
import app.click.ViewClickListener;
import com.velnoza.enhancefox.R;

/**
 * Asks for a permission that was refused: settings opens the app settings through the listener,
 * cancel closes. content is the text, set before show.
 */
public class ManagerDialog extends LoadingDialog2 {
    public interface ManagerDialogListener {
    }

    public ManagerDialogListener listener;
    public String content;

    public ManagerDialog(Context context, ManagerDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickListener(this, 26));
        buttons[1].setOnClickListener(new SwitchClickListener(this, 26));
    }

    @Override
    public void show() {
        super.show();
        setMessage(content);
    }
}
