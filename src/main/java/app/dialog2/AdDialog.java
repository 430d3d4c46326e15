package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;

/**
 * Offered when the user leaves while a task runs behind an ad: watch the ad again, skip it
 * (remove ads), or close. The listener hears each choice and when the dialog is shown.
 */
public class AdDialog extends LoadingDialog2 {

    public interface AdDialogListener {
        void onConfirm();

        void onSkip();

        void onShown();

        void onClose();
    }

    /** The same choices under the names the album screens use. */
    public interface Listener {
        void onAdClick();

        void onVipClick();

        void onShown();

        void onClose();
    }

    /** Told when the dialog is cancelled. */
    public interface Callback {
        void onCancel();
    }

    public AdDialogListener listener;
    public Callback callback;

    public AdDialog(Context context, AdDialogListener listener) {
        super(context);
        this.listener = listener;
        setOnShowListener(dialog -> {
            if (this.listener != null) {
                this.listener.onShown();
            }
        });
    }

    @Override
    public View createView() {
        return createMessageView(context.getString(R.string.layout_enhance_photo_progress_ad_tip),
                context.getString(R.string.retry), context.getString(R.string.remove_ad_content),
                context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchClickListener(this, 28));
        buttons[1].setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSkip();
            }
        });
        buttons[2].setOnClickListener(new ViewClickListener(this, 27));
    }
}
