package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Shown when the free credits are used up: get a free credit by watching an ad, remove the ads by
 * buying, or close. Each button closes the dialog before the listener hears it.
 */
public final class AddCreditDialog extends LoadingDialog2 {
    public interface AddCreditListener {
        void onGetFreeCredit();

        void removeAd();

        void onClose();
    }

    public final AddCreditListener listener;
    /** Which editor opened it (0 enhance); kept for the caller. */
    public int type;

    public AddCreditDialog(Context context, AddCreditListener listener) {
        super(context, context.getString(R.string.free_time_content1));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel),
                context.getString(R.string.remove_ad_content), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            listener.removeAd();
        });
        buttons[2].setOnClickListener(v -> {
            dismiss();
            listener.onGetFreeCredit();
        });
    }
}
