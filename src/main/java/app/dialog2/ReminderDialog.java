package app.dialog2;

import android.content.Context;
import android.view.View;
import app.reminder.ReminderListener;
import app.util3.MmkvPrefs;
import com.velnoza.enhancefox.R;

/**
 * Friendly reminder before a task: OK stores that it was seen under the key of the listener and
 * runs its callback. local picks the text of tasks done on the device.
 */
public class ReminderDialog extends LoadingDialog2 {
    public interface Listener {
    }

    public Listener listener;
    public boolean local;

    public ReminderDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            if (listener instanceof ReminderListener) {
                ReminderListener reminder = (ReminderListener) listener;
                MmkvPrefs.putBoolean2(reminder.key, true);
                if (reminder.callback != null) {
                    reminder.callback.run();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        setMessage(context.getString(local ? R.string.text_remind_2 : R.string.text_remind));
    }
}
