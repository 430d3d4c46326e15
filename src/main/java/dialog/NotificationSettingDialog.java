package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Asked before the app's notifications are turned off (SettingActivity's switch): Cancel closes
 * it, the other button closes it and tells the callback, which leads to the system setting.
 */
public final class NotificationSettingDialog extends LoadingDialog2 {

    public final LoadingDialog2.Callback callback;

    public NotificationSettingDialog(Context context, LoadingDialog2.Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(context.getString(R.string.allow_notification),
                context.getString(R.string.cancel), context.getString(R.string.notification_to_setting));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }
}
