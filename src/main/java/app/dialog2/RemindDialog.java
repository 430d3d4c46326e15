package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchClickListener;
import com.velnoza.enhancefox.R;

/**
 * Friendly reminder before a task; OK stores that it was seen and runs the follow-up (through the
 * listener).
 */
public class RemindDialog extends LoadingDialog2 {
    public interface Listener {
    }

    public Listener listener;

    public RemindDialog(Context context) {
        super(context, context.getString(R.string.text_remind));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchClickListener(this, 19));
    }
}
