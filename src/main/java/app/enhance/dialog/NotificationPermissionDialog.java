/*
 * Asks the user to allow notifications in a dialog that outside touches do not cancel. createView
 * inflates the layout and keeps the two buttons; bindListeners labels the yes button and wires
 * both buttons to the callbacks passed to the constructor, each followed by dismissal.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog.base.BaseDialog;
import app.dialog2.KeyListeners;

public final class NotificationPermissionDialog extends BaseDialog<NotificationPermissionDialog> {

    public static final int DEFAULT_STATE = 0;
    public Runnable onAllow;
    public Runnable onDeny;

    public ImageView noButton;
    /**
     * Chooses the yes-button label; it is read in bindListeners, so it has to be set before that
     * runs to take effect. Starts false.
     */
    public boolean toSettings;
    public TextView yesButton;

    public NotificationPermissionDialog(Context context, Runnable onAllow, Runnable onDeny) {
        super(context);
        this.onAllow = onAllow;
        this.onDeny = onDeny;
        this.toSettings = false;
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(KeyListeners.NOTIFICATION);
    }

    @Override
    public final View createView() {

        View example = LayoutInflater.from(this.context).inflate(
                R.layout.dialog_server_allow_notification, this.container, false);

        yesButton = (TextView) example.findViewById(R.id.yes_btn);
        noButton = (ImageView) example.findViewById(R.id.no_btn);

        return example;
    }


    @Override
    public final void bindListeners() {
        int allowNoticeTextRes;

        if (this.toSettings) {
            allowNoticeTextRes = R.string.notification_to_setting;
            this.yesButton.setText(allowNoticeTextRes);
        } else {
            allowNoticeTextRes = R.string.allow_notification;
            this.yesButton.setText(allowNoticeTextRes);
        }

        // This package's case 0 runs onDeny, if set, and then dismisses.
        this.noButton.setOnClickListener(new DialogClickListener(this, 0));
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A null onAllow skips straight to dismissal.
                Runnable onAllow = NotificationPermissionDialog.this.onAllow;
                if (onAllow != null) {
                    onAllow.run();
                }
                NotificationPermissionDialog.this.dismiss();
            }
        });
    }
}
